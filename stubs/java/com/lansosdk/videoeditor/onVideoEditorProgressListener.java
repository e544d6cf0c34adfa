// Stand-in for LanSoEditor's progress callback (percent 0 to 100, on the main thread).
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor v, int percent);
}
