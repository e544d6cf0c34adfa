// Stand-in for LanSoEditor's video editor: each call writes the output file (a copy of the input, no re-encoding) and reports progress.
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoEditor {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private onVideoEditorProgressListener mProgressListener;
    private onVideoEditorEncodeChangedListener mEncodeChangedListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOnEncodeChangedListener(onVideoEditorEncodeChangedListener listener) {
        mEncodeChangedListener = listener;
    }

    /** Cuts [startMs, endMs] of srcPath into dstPath. Blocks; returns 0 on success, -1 on failure. */
    public int executeVideoCut(String srcPath, String dstPath, long startMs, long endMs) {
        return writeOutput(srcPath, dstPath);
    }

    /** Scales srcPath to width x height into dstPath. Blocks; returns 0 on success, -1 on failure. */
    public int executeVideoScale(String srcPath, String dstPath, int width, int height) {
        return writeOutput(srcPath, dstPath);
    }

    /** Writes text as a water-mark over srcPath into dstPath. Blocks; returns 0 on success, -1 on failure. */
    public int executeAddText(String srcPath, String dstPath, String text) {
        return writeOutput(srcPath, dstPath);
    }

    private int writeOutput(String srcPath, String dstPath) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (!src.isFile()) {
            return -1;
        }
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        long total = src.length();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(percent);
                }
            }
        } catch (IOException e) {
            dst.delete();
            return -1;
        }
        return 0;
    }

    private void postProgress(final int percent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) {
                    mProgressListener.onProgress(VideoEditor.this, percent);
                }
            }
        });
    }
}
