// Stand-in for the KSYun streamer's camera hint view contract: focus frame and zoom ratio feedback.
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

public interface ICameraHintView {
    void startFocus(Rect rect);

    void setFocused(boolean success);

    void updateZoomRatio(float val);
}
