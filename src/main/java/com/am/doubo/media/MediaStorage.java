/*
 * startCaptureMedias runs scan on a new thread, which queries the videos and cuts them into pages
 * of pageSize. deliver posts each page to the main thread. cancelTask and a later start both stop
 * stale pages: cancelTask sets the flag, interrupts the thread and clears mThread, while deliver
 * drops any page whose thread is no longer mThread. mMediaList is only written in those posted
 * runnables.
 */
package com.am.doubo.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos from MediaStore, newest first. A background thread reads them in pages;
 * each page is added to the live list on the main thread and then handed to the listener.
 */
public class MediaStorage {

    /**
     * Receives only the newly added page, not the whole list, which is available from
     * getMediaList.
     */
    public interface OnMediaDataUpdateListener {
        void onDateUpdate(List<MediaInfo> newBatch);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<MediaInfo> mMediaList = new ArrayList<>();
    private OnMediaDataUpdateListener mListener;
    /**
     * Volatile because it is written on the caller's thread and read by the scan loop on the
     * background thread.
     */
    private volatile boolean mCancelled;
    private Thread mThread;

    public MediaStorage(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The list the adapter shows; it only grows, on the main thread. */
    public List<MediaInfo> getMediaList() {
        return mMediaList;
    }

    public void setOnMediaDataUpdateListener(OnMediaDataUpdateListener listener) {
        mListener = listener;
    }

    /** Scans every video, pageSize at a time. */
    public void startCaptureMedias(final int pageSize) {
        // A thread from an earlier start may still be running, but its pages are dropped in
        // deliver because mThread no longer points at it.
        mCancelled = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                scan(pageSize);
            }
        }, "MediaStorage");
        mThread.start();
    }

    public void cancelTask() {
        mCancelled = true;
        if (mThread != null) {
            // The interrupt ends the scan loop at its next check, and clearing mThread makes pages
            // already posted fail the source check.
            mThread.interrupt();
            mThread = null;
        }
    }

    private void scan(int pageSize) {
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION
        };
        Cursor cursor;
        try {
            // Sorted by DATE_ADDED descending, so the newest video comes first; the query throws
            // SecurityException without storage permission.
            cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // No storage permission: nothing to show.
            return;
        }
        // ContentResolver.query can return null instead of a cursor; then no page is delivered.
        if (cursor == null) {
            return;
        }
        try {
            List<MediaInfo> page = new ArrayList<>();
            // The cancel flag and the interrupt are checked before each row, so a cancel takes
            // effect within one row.
            while (!mCancelled && !Thread.currentThread().isInterrupted() && cursor.moveToNext()) {
                MediaInfo info = new MediaInfo();
                // Column indices follow the projection order: 0 _ID, 1 DATA, 2 TITLE, 3 MIME_TYPE,
                // 4 DURATION.
                info.id = cursor.getInt(0);
                // The query covers only video, so each item gets the video media type.
                info.type = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                info.filePath = cursor.getString(1);
                info.title = cursor.getString(2);
                info.mimeType = cursor.getString(3);
                info.duration = cursor.getInt(4);
                page.add(info);
                // For example, with pageSize 20 and 45 videos, pages of 20 and 20 go out here and
                // the last 5 go out after the loop. With a pageSize of 0 or less, every row
                // becomes its own page.
                if (page.size() >= pageSize) {
                    deliver(page);
                    // A fresh list is needed because the posted runnable still holds the one just
                    // delivered.
                    page = new ArrayList<>();
                }
            }
            if (!page.isEmpty()) {
                deliver(page);
            }
        } finally {
            // Closed in finally, so the cursor is released on cancel or when reading throws.
            cursor.close();
        }
    }

    private void deliver(final List<MediaInfo> page) {
        // Records which scan produced the page, so the main thread can tell whether that scan is
        // still current.
        final Thread source = Thread.currentThread();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the page if scanning was cancelled or replaced after it was posted.
                if (mCancelled || mThread != source) {
                    return;
                }
                // Appended only on the main thread, so the adapter reading this list never sees it
                // change from another thread.
                mMediaList.addAll(page);
                if (mListener != null) {
                    mListener.onDateUpdate(page);
                }
            }
        });
    }
}
