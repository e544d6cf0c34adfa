// Stand-in for the KSYun streamer's touch helper: a tap on the preview asks the camera to focus there and shows it on the hint view.
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {
    private CameraCapture mCameraCapture;
    private ICameraHintView mHintView;

    public void setCameraCapture(CameraCapture cameraCapture) {
        mCameraCapture = cameraCapture;
    }

    public void setCameraHintView(ICameraHintView hintView) {
        mHintView = hintView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHintView != null) {
            int half = (int) (v.getResources().getDisplayMetrics().density * 40);
            int x = (int) event.getX();
            int y = (int) event.getY();
            mHintView.startFocus(new Rect(x - half, y - half, x + half, y + half));
            // Focus succeeds only with an open camera.
            mHintView.setFocused(mCameraCapture != null && mCameraCapture.getCameraParameters() != null);
        }
        return true;
    }
}
