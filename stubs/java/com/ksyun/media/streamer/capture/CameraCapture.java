// Stand-in for the KSYun streamer's camera capture; the camera is a device and is not opened, so it has no parameters of its own.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {
    private Camera.Parameters mParameters;

    /** null while no camera is open. */
    public Camera.Parameters getCameraParameters() {
        return mParameters;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        mParameters = parameters;
    }
}
