// Stand-in for the KSYun recorder's background-music player: plays the file through android.media.MediaPlayer, within the playable range.
package com.ksyun.media.streamer.capture;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.player.IMediaPlayer;

public class AudioPlayerCapture {
    private static final long RANGE_CHECK_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private String mUrl;
    private boolean mLoop;
    private long mRangeStart;
    private long mRangeEnd = -1;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    private final IMediaPlayer mMediaPlayer = new IMediaPlayer() {
        @Override
        public long getDuration() {
            return mPrepared ? mPlayer.getDuration() : 0;
        }

        @Override
        public void start() {
            if (mPrepared) {
                mPlayer.start();
                checkRangeEnd();
            }
        }

        @Override
        public void pause() {
            if (mPrepared && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }

        @Override
        public void seekTo(long ms) {
            if (mPrepared) {
                mPlayer.seekTo((int) ms);
            }
        }
    };

    /** Stops at (or loops back from) end ms when the range is set. */
    private final Runnable mRangeCheck = new Runnable() {
        @Override
        public void run() {
            if (!mPrepared || !mPlayer.isPlaying()) {
                return;
            }
            if (mRangeEnd > 0 && mPlayer.getCurrentPosition() >= mRangeEnd) {
                if (mLoop) {
                    mPlayer.seekTo((int) mRangeStart);
                } else {
                    mPlayer.pause();
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mMediaPlayer);
                    }
                    return;
                }
            }
            mHandler.postDelayed(this, RANGE_CHECK_MS);
        }
    };

    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** Limits playback to [start, end] ms; takes effect from the next start or restart. */
    public void setPlayableRanges(long start, long end) {
        mRangeStart = start;
        mRangeEnd = end;
    }

    /** Plays url from the start of the playable range; loop repeats it. */
    public void start(String url, boolean loop) {
        stop();
        mUrl = url;
        mLoop = loop;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mRangeStart > 0) {
                    mPlayer.seekTo((int) mRangeStart);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMediaPlayer);
                }
                mMediaPlayer.start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mLoop && mPrepared) {
                    mPlayer.seekTo((int) mRangeStart);
                    mMediaPlayer.start();
                } else if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mMediaPlayer);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return reportError(what, extra);
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** Plays the same music again from the start of the playable range. */
    public void restart() {
        if (mUrl != null) {
            start(mUrl, mLoop);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mRangeCheck);
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void checkRangeEnd() {
        mHandler.removeCallbacks(mRangeCheck);
        mHandler.postDelayed(mRangeCheck, RANGE_CHECK_MS);
    }

    private boolean reportError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mMediaPlayer, what, extra);
        }
        return true;
    }
}
