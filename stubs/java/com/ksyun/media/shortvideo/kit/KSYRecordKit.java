// Stand-in for the KSYun short-video recorder (no camera, encoder or GL renderer): keeps its state (preview, clips as files, merge, speed, music) and answers the app's listeners.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.ksyun.media.streamer.capture.AudioPlayerCapture;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KSYRecordKit {
    private static final int INFO_OPEN_FILE_SUCCESS = 1;
    private static final int INFO_FILE_RECORD_STOPPED = 2;
    private static final int INFO_CAMERA_INIT_DONE = 1000;
    private static final int INFO_CAMERA_FACING_CHANGED = 1002;
    private static final int ERROR_OPEN_FILE_FAILED = -4001;
    private static final int ERROR_SDK_AUTH_FAILED = -1;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CameraCapture mCameraCapture = new CameraCapture();
    private final AudioPlayerCapture mAudioPlayerCapture = new AudioPlayerCapture();
    private final ImgTexFilterMgt mImgTexFilterMgt = new ImgTexFilterMgt();
    private final GLRender mGLRender = new GLRender();
    private final List<String> mRecordedFiles = new ArrayList<>();

    private KSYStreamer.OnInfoListener mOnInfoListener;
    private KSYStreamer.OnErrorListener mOnErrorListener;
    private StatsLogReport.OnLogEventListener mOnLogEventListener;
    private GLSurfaceView mDisplayPreview;

    /**
     * These capture and encoder settings are only stored; nothing in this stub reads them, while
     * the real kit configures capture and encoding from them.
     */
    private float mPreviewFps;
    private float mTargetFps;
    private int mVideoKBitrate;
    private int mAudioKBitrate;
    private int mPreviewResolution;
    private int mTargetResolution;
    private int mVideoCodecId;
    private int mEncodeMethod;
    private int mVideoEncodeProfile;
    private int mRotateDegrees;
    private boolean mEnableRepeatLastFrame;
    private int mCameraFacing;
    private boolean mFrontCameraMirror;
    private boolean mEnableAudioMix;
    private boolean mTorchOn;
    private float mVoiceVolume = 1.0f;
    private float mRecordSpeed = 1.0f;

    private boolean mPreviewing;
    private String mRecordingFile;
    private boolean mReleased;

    public KSYRecordKit(Context context) {
    }

    public void setPreviewFps(float fps) {
        mPreviewFps = fps;
    }

    public void setTargetFps(float fps) {
        mTargetFps = fps;
    }

    public void setVideoKBitrate(int kBitrate) {
        mVideoKBitrate = kBitrate;
    }

    public void setAudioKBitrate(int kBitrate) {
        mAudioKBitrate = kBitrate;
    }

    public void setPreviewResolution(int resolution) {
        mPreviewResolution = resolution;
    }

    public void setTargetResolution(int resolution) {
        mTargetResolution = resolution;
    }

    public void setVideoCodecId(int codecId) {
        mVideoCodecId = codecId;
    }

    public void setEncodeMethod(int encodeMethod) {
        mEncodeMethod = encodeMethod;
    }

    public int getVideoEncodeMethod() {
        return mEncodeMethod;
    }

    public void setVideoEncodeProfile(int profile) {
        mVideoEncodeProfile = profile;
    }

    public void setRotateDegrees(int degrees) {
        mRotateDegrees = degrees;
    }

    /** The preview view gets a renderer that only clears it (there is no camera picture). */
    public void setDisplayPreview(GLSurfaceView view) {
        if (view == mDisplayPreview) {
            return;
        }
        mDisplayPreview = view;
        view.setRenderer(new ClearRenderer());
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        mEnableRepeatLastFrame = enable;
    }

    public void setCameraFacing(int facing) {
        mCameraFacing = facing;
    }

    public void setFrontCameraMirror(boolean mirror) {
        mFrontCameraMirror = mirror;
    }

    public void setOnInfoListener(KSYStreamer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(KSYStreamer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        mOnLogEventListener = listener;
    }

    public void setEnableAudioMix(boolean enable) {
        mEnableAudioMix = enable;
    }

    public CameraCapture getCameraCapture() {
        return mCameraCapture;
    }

    public AudioPlayerCapture getAudioPlayerCapture() {
        return mAudioPlayerCapture;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mImgTexFilterMgt;
    }

    public GLRender getGLRender() {
        return mGLRender;
    }

    public void startCameraPreview() {
        if (!mPreviewing) {
            mPreviewing = true;
            // Reports camera init done without opening any camera, unlike the real kit.
            postInfo(INFO_CAMERA_INIT_DONE, 0, 0);
        }
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public void toggleTorch(boolean open) {
        // Only stored: no flash is switched on or off, unlike the real kit.
        mTorchOn = open;
    }

    public void switchCamera() {
        // Flips the stored facing between 0 and 1 and reports it; no camera is switched, as the
        // real kit would do.
        mCameraFacing = 1 - mCameraFacing;
        postInfo(INFO_CAMERA_FACING_CHANGED, mCameraFacing, 0);
    }

    public void setVoiceVolume(float volume) {
        // Voice volume and record speed are only stored; this stub records no sound or picture for
        // them to act on.
        mVoiceVolume = volume;
    }

    public void setRecordSpeed(float speed) {
        mRecordSpeed = speed;
    }

    /** Starts a clip into path; false while a clip is still recording, or (error -1) without a licence. */
    public boolean startRecord(String path) {
        if (mRecordingFile != null) {
            return false;
        }
        // AuthInfoManager in these stubs never reports a licence, so startRecord always returns
        // false here and posts error -1; with a valid licence the real kit starts recording.
        if (!AuthInfoManager.getInstance().getAuthState()) {
            postError(ERROR_SDK_AUTH_FAILED, 0, 0);
            return false;
        }
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // Creates an empty file only, whereas the real kit writes the camera picture and sound
            // into it.
            new FileOutputStream(file).close();
        } catch (IOException e) {
            postError(ERROR_OPEN_FILE_FAILED, 0, 0);
            return false;
        }
        mRecordingFile = path;
        postInfo(INFO_OPEN_FILE_SUCCESS, 0, 0);
        return true;
    }

    /** Closes the clip being recorded; it then counts as a recorded file. */
    public void stopRecord() {
        if (mRecordingFile == null) {
            return;
        }
        mRecordedFiles.add(mRecordingFile);
        mRecordingFile = null;
        postInfo(INFO_FILE_RECORD_STOPPED, 0, 0);
    }

    /** Closes the clip, then joins all recorded clips into dstPath off the main thread; the listener gets dstPath, or null on failure. */
    public void stopRecord(final String dstPath, final MergeFilesFinishedListener listener) {
        stopRecord();
        final List<String> clips = new ArrayList<>(mRecordedFiles);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Since startRecord is always refused in this stub, no clip is ever listed, so the
                // merge fails and the listener gets null.
                boolean merged = mergeFiles(clips, dstPath);
                if (listener != null) {
                    listener.onFinished(merged ? dstPath : null);
                }
            }
        }, "ksy-merge").start();
    }

    public int getRecordedFilesCount() {
        return mRecordedFiles.size();
    }

    /** The newest recorded clip, or null when there is none. */
    public String getLastRecordedFiles() {
        return mRecordedFiles.isEmpty() ? null : mRecordedFiles.get(mRecordedFiles.size() - 1);
    }

    public void deleteRecordFile(String path) {
        if (path != null && mRecordedFiles.remove(path)) {
            new File(path).delete();
        }
    }

    public void startBgm(String path, boolean loop) {
        mAudioPlayerCapture.start(path, loop);
    }

    public void stopBgm() {
        mAudioPlayerCapture.stop();
    }

    public boolean isRecording() {
        return mRecordingFile != null;
    }

    public boolean isFileRecording() {
        return mRecordingFile != null;
    }

    public void onPause() {
        if (mDisplayPreview != null) {
            mDisplayPreview.onPause();
        }
    }

    public void onResume() {
        if (mDisplayPreview != null) {
            mDisplayPreview.onResume();
        }
    }

    public void release() {
        mReleased = true;
        mMainHandler.removeCallbacksAndMessages(null);
        mRecordingFile = null;
        mPreviewing = false;
        mAudioPlayerCapture.stop();
    }

    private static boolean mergeFiles(List<String> clips, String dstPath) {
        if (clips.isEmpty()) {
            return false;
        }
        byte[] buffer = new byte[64 * 1024];
        // Concatenates the raw bytes, whereas the real kit merges the clips into one playable
        // video.
        try (OutputStream out = new FileOutputStream(dstPath)) {
            for (String clip : clips) {
                try (InputStream in = new FileInputStream(clip)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            new File(dstPath).delete();
            return false;
        }
    }

    private void postInfo(final int what, final int msg1, final int msg2) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, msg1, msg2);
                }
            }
        });
    }

    private void postError(final int what, final int msg1, final int msg2) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mOnErrorListener != null) {
                    mOnErrorListener.onError(what, msg1, msg2);
                }
            }
        });
    }

    public interface MergeFilesFinishedListener {
        void onFinished(String dstFilePath);
    }

    /** Clears the preview to black: the camera picture is not rendered. */
    private static class ClearRenderer implements GLSurfaceView.Renderer {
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
    }
}
