// Stand-in for PLDroidPlayer's player: hands the work to android.media.MediaPlayer and reports in PLDroid's terms.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class PLMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mLooping;
    private long mPrepareStart;

    private PLOnPreparedListener mOnPreparedListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public PLMediaPlayer(Context context) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared((int) (SystemClock.uptimeMillis() - mPrepareStart));
                }
                if (mStartWhenPrepared) {
                    start();
                }
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // MediaPlayer's first-frame and buffering codes are the same numbers (3, 701, 702).
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Looping is done here so that each finished round is reported.
                if (mLooping && mPrepared) {
                    mPlayer.seekTo(0);
                    mPlayer.start();
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_LOOP_COMPLETE, 0);
                    }
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                mStartWhenPrepared = false;
                // Only -1 and -3 come from MediaPlayer errors here, and -2 comes from
                // prepareAsync. The library reports more error codes, such as seek and decoder
                // failures.
                boolean io = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
                reportError(io ? -3 : -1);
                return true;
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        mPrepared = false;
        mStartWhenPrepared = false;
        mPlayer.reset();
        try {
            mPlayer.setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            throw new IOException("cannot open " + path, e);
        }
    }

    public void prepareAsync() {
        mPrepareStart = SystemClock.uptimeMillis();
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            reportError(-2);
        }
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void release() {
        mPrepared = false;
        mStartWhenPrepared = false;
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    // Used by PLVideoTextureView.

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void seekTo(long ms) {
        if (mPrepared) {
            mPlayer.seekTo((int) ms);
        }
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    private void reportError(int errorCode) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(errorCode);
        }
    }
}
