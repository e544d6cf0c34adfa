// Stand-in for the KSYun short-video editor (no GL renderer or encoder): keeps its state, probes the video, plays the music, writes the composed file as a copy and answers the app's listeners.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.ksyun.media.shortvideo.utils.ProbeMediaInfoTools;
import com.ksyun.media.shortvideo.utils.ShortVideoConstants;
import com.ksyun.media.streamer.capture.AudioPlayerCapture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KSYEditKit {
    private static final int INFO_EDIT_PREVIEW_PREPARED = 1;
    private static final int ERROR_PREVIEW_PLAYER = -4;
    private static final int ERROR_COMPOSE_FAILED = -4000;
    private static final int ERROR_SDK_AUTH_FAILED = -1;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AudioPlayerCapture mBgmPlayer = new AudioPlayerCapture();
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private GLSurfaceView mDisplayPreview;

    private String mPreviewUrl;
    private long mEditDuration;
    private long mRangeStart;
    private long mRangeEnd;
    private boolean mTimerEffectOverlying;
    private float mOriginAudioVolume = 1.0f;
    private boolean mLooping;
    private boolean mPreviewing;
    private boolean mReleased;

    public KSYEditKit(Context context) {
    }

    /** The preview view gets a renderer that only clears it (the video picture is not rendered). */
    public void setDisplayPreview(GLSurfaceView view) {
        if (view == mDisplayPreview) {
            return;
        }
        mDisplayPreview = view;
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                gl.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setEditPreviewUrl(String url) {
        mPreviewUrl = url;
        mEditDuration = 0;
    }

    public void setTimerEffectOverlying(boolean overlying) {
        mTimerEffectOverlying = overlying;
    }

    /** The part of the video [startMs, endMs] the preview plays. */
    public void setEditPreviewRanges(long startMs, long endMs, boolean seek) {
        // Only stored: this stub never reads the range and ignores seek, whereas the real kit
        // limits preview playback to it.
        mRangeStart = startMs;
        mRangeEnd = endMs;
    }

    /** ms; known once the preview has reported it is prepared. */
    public long getEditDuration() {
        return mEditDuration;
    }

    /**
     * Volume, looping and the timer-effect flag are only stored here, with no player for the
     * video's own sound, so they change nothing, unlike in the real kit.
     */
    public void setOriginAudioVolume(float volume) {
        mOriginAudioVolume = volume;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Opens the video; reports prepared (info 1) with its duration known, or a preview player error (-4). */
    public void startEditPreview() {
        if (mPreviewing || mReleased) {
            return;
        }
        mPreviewing = true;
        // Only the duration is read; the video is neither played nor drawn, whereas the real kit
        // plays it in the preview.
        mEditDuration = readDuration(mPreviewUrl);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                if (mEditDuration > 0) {
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(INFO_EDIT_PREVIEW_PREPARED);
                    }
                } else if (mOnErrorListener != null) {
                    mOnErrorListener.onError(ERROR_PREVIEW_PLAYER, 0);
                }
            }
        });
    }

    /** The frame at timeMs of the preview video, width x height; null when it cannot be read. */
    public Bitmap getVideoThumbnailAtTime(long timeMs, int width, int height) {
        return new ProbeMediaInfoTools().getVideoThumbnailAtTime(mPreviewUrl, timeMs, width, height, false);
    }

    /** Background music played over the preview and put into the composed video. */
    public void startBgm(String path, boolean loop) {
        mBgmPlayer.start(path, loop);
    }

    /**
     * Writes the edited video to dstPath off the main thread, then reports
     * ShortVideoConstants.SHORTVIDEO_COMPOSE_FINISHED with the path, or error -4000; without a
     * licence it reports error -1 and writes nothing.
     */
    public void startCompose(final String dstPath) {
        final String srcPath = mPreviewUrl;
        // AuthInfoManager in these stubs never reports a licence, so every call ends here with
        // error -1 and writes no file; the real kit composes once its licence check has passed.
        if (!AuthInfoManager.getInstance().getAuthState()) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(ERROR_SDK_AUTH_FAILED, 0);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = copy(srcPath, dstPath);
                if (mReleased) {
                    return;
                }
                if (ok && mOnInfoListener != null) {
                    mOnInfoListener.onInfo(ShortVideoConstants.SHORTVIDEO_COMPOSE_FINISHED, dstPath);
                } else if (!ok && mOnErrorListener != null) {
                    mOnErrorListener.onError(ERROR_COMPOSE_FAILED, 0);
                }
            }
        }, "ksy-compose").start();
    }

    public void stopEditPreview() {
        // Only clears the flag; no playback is running that could be stopped.
        mPreviewing = false;
    }

    public void onPause() {
        if (mDisplayPreview != null && !mReleased) {
            mDisplayPreview.onPause();
        }
    }

    public void onResume() {
        if (mDisplayPreview != null && !mReleased) {
            mDisplayPreview.onResume();
        }
    }

    public void release() {
        mReleased = true;
        mPreviewing = false;
        mMainHandler.removeCallbacksAndMessages(null);
        mBgmPlayer.stop();
    }

    private static boolean copy(String srcPath, String dstPath) {
        if (srcPath == null) {
            return false;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            new File(dstPath).delete();
            return false;
        }
    }

    private static long readDuration(String path) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public interface OnInfoListener {
        void onInfo(int what, String... msgs);
    }

    public interface OnErrorListener {
        void onError(int what, long msg);
    }
}
