/*
 * Plays a video URL on a TextureView with a MediaPlayer, showing a cover image until playback
 * starts. Playback needs both a URL and a Surface, in either order. play(String) stores the URL
 * and prepares now if the Surface exists, or else the surface callback prepares once it does.
 * prepare wires this class's listeners onto the player and starts async preparation, then
 * onPrepared starts playback and onCompletion starts it again. Taps on the video are sorted into
 * single or double clicks, and every player and surface event is forwarded to one optional
 * OnVideoViewListener.
 */
package com.am.doubo.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.am.doubo.R;
import com.am.doubo.utils.MediaHelper;

public class YLVideoPlayer extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "YLVideoPlayer";
    private TextureView mVideoView;
    private YLVideoPlayer myVideoPlayer;

    private Surface mSurface;
    /**
     * It is set in prepare from MediaHelper.getInstance() and stays null until then, so play()
     * before any prepare does nothing.
     */
    public MediaPlayer mPlayer;
    private ImageView mIvCover;//封面图片
    private OnVideoViewListener mOnVideoViewListener;
    /**
     * Kept so that a Surface created later can still start the last requested video.
     */
    private String mVideoUrl;//play 给出的视频地址

    public YLVideoPlayer(Context context) {
        this(context, null);
    }

    public YLVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.video_play, this);
        mVideoView = inflate.findViewById(R.id.textureView);
        mIvCover = inflate.findViewById(R.id.iv_cover);
        // The listener must be attached here, before the view is laid out, or the first
        // onSurfaceTextureAvailable would be missed.
        mVideoView.setSurfaceTextureListener(surfaceTextureListener);
        mVideoView.setOnClickListener(this);

    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The player renders into this Surface. prepare passes it to setSurface, so a URL is
            // only prepared once it exists.
            mSurface = new Surface(surface);
            /**
             * 开始播放内容
             */
            if (mVideoUrl != null) {
                prepare(mVideoUrl);
            }
            if (mOnVideoViewListener != null) {
                mOnVideoViewListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is detached from the Surface first, so that it does not keep drawing into
            // a released Surface.
            if (mPlayer != null) {
                mPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true tells TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnVideoViewListener != null) {
                mOnVideoViewListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            /**
             * 播放完自动继续播放
             */
            mIvCover.setVisibility(View.VISIBLE);
            // Calling start again after completion plays the file from the start, so the video
            // loops. play() then hides the cover that was just shown.
            play();
            if (mOnVideoViewListener != null) {
                mOnVideoViewListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mOnVideoViewListener != null) {
                mOnVideoViewListener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled. MediaPlayer then does not go on to call
            // onCompletion.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts as soon as async preparation ends, and the listener hears onPrepared
            // after start.
            play();
            if (mOnVideoViewListener != null) {
                mOnVideoViewListener.onPrepared(mp);
            }
        }
    };

    public void play(String videoUrl) {
        // Before the surface exists, onSurfaceTextureAvailable prepares this address.
        mVideoUrl = videoUrl;
        if (mSurface != null) {
            prepare(videoUrl);
        }
    }

    /**
     * 隐藏视频
     */
    public void hihdeVidioView() {
        mVideoView.setVisibility(View.INVISIBLE);
    }

    /**
     * The times of the last two taps, in milliseconds of uptime.
     */
    private long[] mHits = new long[2];

    /**
     * video区点击事件
     */
    @Override
    public void onClick(View v) {
        // Shifts the older time to slot 0 and records the new tap in slot 1. For taps at 1000 and
        // 1300 the gap is 300, below 500, so the second tap is a double click. The first tap still
        // reports onClick, and a third tap at 1600 counts as a double click again.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[mHits.length - 1] - mHits[0] < 500) {
            Log.e(TAG, "双击");
            if (mOnVideoViewListener != null) {
                mOnVideoViewListener.onDoubleClick();
            }
        } else {
            Log.e(TAG, "单击");
            if (mOnVideoViewListener != null) {
                mOnVideoViewListener.onClick();

            }

        }
    }

    public void play() {
        if (mPlayer != null) {
            // The cover is hidden only when a player exists.
            mIvCover.setVisibility(View.GONE);
            mPlayer.start();
        }
    }


    public void prepare(String url) {
        try {
            mPlayer = MediaHelper.getInstance();
            // reset returns the player to the Idle state, which setDataSource requires even when
            // the same player was used for an earlier video.
            mPlayer.reset();
            mPlayer.setDataSource(url);

            // If mSurface is null here, the player gets no output surface.
            mPlayer.setSurface(mSurface);
            mPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setOnErrorListener(onErrorListener);
            mPlayer.setOnPreparedListener(onPreparedListener);
            mPlayer.setScreenOnWhilePlaying(true);

            // Returns at once. onPrepared or onError reports the outcome later.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // An exception from setDataSource or the calls after it is only printed. The caller is
            // not told, and mPlayer stays assigned.
            e.printStackTrace();
        }
    }

    /**
     * 显示视频
     */
    public void showVidioView() {
        mVideoView.setVisibility(View.VISIBLE);
    }

    public void setOnVideoViewListener(OnVideoViewListener mOnVideoViewListener) {
        this.mOnVideoViewListener = mOnVideoViewListener;
    }

    public void setVideoPlayer(YLVideoPlayer myVideoPlayer) {
        this.myVideoPlayer = myVideoPlayer;
    }


    /**
     * continuesClick is part of the interface, but this class never calls it.
     */
    public interface OnVideoViewListener {

        void onDoubleClick();//双击

        void continuesClick();//连续点击

        void onClick();//单击

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);

        void onPrepared(MediaPlayer mp);

        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);
    }

}
