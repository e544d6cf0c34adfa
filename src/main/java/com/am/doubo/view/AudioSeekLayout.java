/*
 * Keeps a window of fixed length inside a track's length, both in milliseconds, and maps them
 * linearly onto the view's width for drawing and dragging. updateAudioSeekUI must be called with a
 * positive length before the view draws a window or accepts touches.
 */
package com.am.doubo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Music range picker: the bar stands for the whole track and the highlighted window for the part
 * that plays with the recording. Dragging moves the window; on release the listener gets the
 * window's start and end in milliseconds.
 */
public class AudioSeekLayout extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWindowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAudioSeekChecked mOnAudioSeekChecked;
    /**
     * Stays 0 until updateAudioSeekUI sets it; drawing and touch handling both check it.
     */
    private int mAudioLength;
    private int mPreviewLength;
    /** Window start in milliseconds. */
    private long mStart;
    private float mLastX;

    public AudioSeekLayout(Context context) {
        this(context, null);
    }

    public AudioSeekLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioSeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(0x66FFFFFF);
        mWindowPaint.setColor(0xFFFACE15);
    }

    public void setOnAudioSeekCheckedListener(OnAudioSeekChecked listener) {
        mOnAudioSeekChecked = listener;
    }

    /**
     * @param audioLength   track length, ms
     * @param previewLength length of the part that plays, ms
     */
    public void updateAudioSeekUI(int audioLength, int previewLength) {
        mAudioLength = audioLength;
        // The window never exceeds the track, so mAudioLength - mPreviewLength is never negative.
        mPreviewLength = Math.min(previewLength, audioLength);
        // A new track starts the window at its beginning.
        mStart = 0;
        invalidate();
    }

    private float msToPx(long ms) {
        // e.g. on a 600 px view with a 30000 ms track, 10000 ms maps to 200 px.
        return mAudioLength <= 0 ? 0 : ms * (float) getWidth() / mAudioLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2 / 3f;
        canvas.drawRect(0, top, getWidth(), bottom, mTrackPaint);
        if (mAudioLength > 0) {
            canvas.drawRect(msToPx(mStart), 0, msToPx(mStart + mPreviewLength), getHeight(), mWindowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAudioLength <= 0 || getWidth() == 0) {
            // Returning false before setup or layout lets touches pass on to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The same scale in reverse: a 60 px drag on that view moves the window 3000 ms,
                // and the cast drops fractions of a millisecond.
                long delta = (long) ((event.getX() - mLastX) * mAudioLength / getWidth());
                // Start is held between 0 and the track length minus the window length.
                mStart = Math.max(0, Math.min(mStart + delta, mAudioLength - mPreviewLength));
                mLastX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mOnAudioSeekChecked != null) {
                    // Only a real lift reports; a cancelled gesture moves the window without
                    // telling the listener.
                    mOnAudioSeekChecked.onActionUp(mStart, mStart + mPreviewLength);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnAudioSeekChecked {
        void onActionUp(long start, long end);
    }
}
