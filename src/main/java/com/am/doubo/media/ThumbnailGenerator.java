package com.am.doubo.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MediaStore thumbnails of images and videos, made on a background thread and kept in memory by
 * generateKey(type, id). The listener is called on the main thread.
 */
public class ThumbnailGenerator {

    public interface OnThumbnailGenerateListener {
        void onThumbnailGenerate(int key, Bitmap bitmap);
    }

    private final ContentResolver mResolver;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final LruCache<Integer, Bitmap> mCache = new LruCache<Integer, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ThumbnailGenerator(Context context) {
        mResolver = context.getApplicationContext().getContentResolver();
    }

    /** type is MediaInfo.type (a MediaStore media type). */
    public static int generateKey(int type, int id) {
        return id * 10 + type;
    }

    /**
     * Hands the thumbnail of media (type, id) to listener; nothing when none can be made. position
     * is the caller's list position and does not change the result.
     */
    public void generateThumbnail(final int type, final int id, int position, final OnThumbnailGenerateListener listener) {
        final int key = generateKey(type, id);
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            listener.onThumbnailGenerate(key, cached);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(mResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                } else {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(mResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
                if (bitmap == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCache.put(key, bitmap);
                        listener.onThumbnailGenerate(key, bitmap);
                    }
                });
            }
        });
    }
}
