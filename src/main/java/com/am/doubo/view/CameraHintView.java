/*
 * Implements the camera library's hint callbacks by keeping the current focus frame and zoom text
 * in fields and redrawing them, while delayed runnables clear each one. A new hint cancels the
 * pending hide of its own kind, so a hint stays up one second after its last update.
 */
package com.am.doubo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;

/**
 * Shows the camera's touch feedback over the preview: the focus frame (white while focusing,
 * green or red by result) and the zoom ratio while zooming. Each hint hides after a second.
 */
public class CameraHintView extends View implements ICameraHintView {
    private static final long HIDE_DELAY = 1000;
    private final Paint mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mFocusRect;
    private String mZoomText;

    private final Runnable mHideFocus = new Runnable() {
        @Override
        public void run() {
            mFocusRect = null;
            invalidate();
        }
    };
    private final Runnable mHideZoom = new Runnable() {
        @Override
        public void run() {
            mZoomText = null;
            invalidate();
        }
    };

    public CameraHintView(Context context) {
        this(context, null);
    }

    public CameraHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(20 * density);
    }

    @Override
    public void startFocus(Rect rect) {
        // A frame waiting for a focus result has no hide scheduled, so it stays until setFocused.
        removeCallbacks(mHideFocus);
        // Copied so that later changes to the caller's Rect do not move the drawn frame.
        mFocusRect = new Rect(rect);
        mFocusPaint.setColor(0xFFFFFFFF);
        invalidate();
    }

    @Override
    public void setFocused(boolean success) {
        mFocusPaint.setColor(success ? 0xFF00C853 : 0xFFFF1744);
        invalidate();
        // Restarting the delay keeps a repeated result on screen for a full second.
        removeCallbacks(mHideFocus);
        postDelayed(mHideFocus, HIDE_DELAY);
    }

    @Override
    public void updateZoomRatio(float val) {
        removeCallbacks(mHideZoom);
        // Formats with the default locale and one decimal, e.g. 2 as x2.0; some locales write a
        // comma instead of a point.
        mZoomText = String.format("x%.1f", val);
        invalidate();
        postDelayed(mHideZoom, HIDE_DELAY);
    }

    /**
     * Clears both hints at once and cancels their timers, so neither is cleared later by a stale
     * runnable.
     */
    public void hideAll() {
        removeCallbacks(mHideFocus);
        removeCallbacks(mHideZoom);
        mFocusRect = null;
        mZoomText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFocusRect != null) {
            canvas.drawRect(mFocusRect, mFocusPaint);
        }
        if (mZoomText != null) {
            // The text is centred horizontally, with its baseline a quarter of the way down.
            canvas.drawText(mZoomText, getWidth() / 2f, getHeight() / 4f, mTextPaint);
        }
    }
}
