// Stand-in for LanSoEditor's encoder-switch callback (hardware to software encoding).
package com.lansosdk.videoeditor;

public interface onVideoEditorEncodeChangedListener {
    void onChanged(VideoEditor v, boolean isSoftEncoder);
}
