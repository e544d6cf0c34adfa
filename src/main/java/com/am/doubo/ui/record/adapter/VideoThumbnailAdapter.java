/*
 * Supplies one ImageView per VideoThumbnailInfo for a horizontal strip, each as wide as its info's
 * mWidth and as tall as the parent. Only type 2 cells get a picture. A FrameTask asks the edit kit
 * for the frame at that cell's time, sized to the cell, on a background thread, then sets it on
 * the view on the main thread. getView ignores convertView, so each call makes a new view and, for
 * a frame cell, starts a new task.
 */
package com.am.doubo.ui.record.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.am.doubo.videorange.VideoThumbnailInfo;
import com.ksyun.media.shortvideo.kit.KSYEditKit;

/**
 * Cells of the trim strip: the two mask cells (type 1 and 3) stay empty, each frame cell (type 2)
 * shows the video frame at its time, taken from the edit kit off the main thread.
 */
public class VideoThumbnailAdapter extends BaseAdapter {
    private Context mContext;
    private VideoThumbnailInfo[] mThumbnails;
    private KSYEditKit mEditKit;

    public VideoThumbnailAdapter(Context context, VideoThumbnailInfo[] thumbnails, KSYEditKit editKit) {
        mContext = context;
        mThumbnails = thumbnails;
        mEditKit = editKit;
    }

    @Override
    public int getCount() {
        return mThumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return mThumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoThumbnailInfo info = mThumbnails[position];
        // Because no view is reused, a late-finishing task can only fill the view it was created
        // for, never a cell that now shows another time.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(info.mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        if (info.mType == 2) {
            // The parent's height is read when the cell is bound. mCurrentTime is scaled by 1000
            // into the millisecond value the task passes on: 2.5 gives 2500.
            new FrameTask(imageView, info.mWidth, parent.getHeight()).execute((long) (info.mCurrentTime * 1000));
        }
        return imageView;
    }

    private class FrameTask extends AsyncTask<Long, Void, Bitmap> {
        private ImageView mImageView;
        private int mWidth;
        private int mHeight;

        FrameTask(ImageView imageView, int width, int height) {
            mImageView = imageView;
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected Bitmap doInBackground(Long... timeMs) {
            // Runs off the main thread; the bitmap it returns is handed to onPostExecute, which
            // runs on the main thread.
            return mEditKit.getVideoThumbnailAtTime(timeMs[0], mWidth, mHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            mImageView.setImageBitmap(bitmap);
        }
    }
}
