/*
 * Maps times linearly to x: the right edge of the left mask is time 0, and the FRAME_COUNT frame
 * widths after it span mMaxRange seconds. The start and end fields are changed either by setRange
 * from code or by dragging an edge, and each change redraws and tells the change listener.
 * mPressThumb, set on touch-down, decides whether a gesture drags an edge or is handed on.
 */
package com.am.doubo.videorange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs over the thumbnail strip choose a range in seconds. The strip between the two masks
 * (FRAME_COUNT frames wide) stands for maxRange seconds; the range keeps at least minRange.
 * Touches that do not grab a thumb go to the mask scroll listener, which scrolls the strip.
 */
public class VideoRangeSeekBar extends View {
    private static final int FRAME_COUNT = 8;
    private static final int THUMB_NONE = 0;
    private static final int THUMB_LEFT = 1;
    private static final int THUMB_RIGHT = 2;

    private final Paint mShadePaint = new Paint();
    private final Paint mThumbPaint = new Paint();
    private final float mDensity;
    /**
     * Seconds spanned by the whole frame strip; with the defaults, the range starts as 0 to 60 and
     * covers the strip.
     */
    private float mMaxRange = 60;
    private float mMinRange = 0;
    private float mStart = 0;
    private float mEnd = 60;
    /**
     * Which edge the current gesture holds. It is set on down, cleared on up or cancel, and read
     * by isTouching.
     */
    private int mPressThumb = THUMB_NONE;
    private float mLastX;
    private OnVideoMaskScrollListener mOnVideoMaskScrollListener;
    private OnRangeBarChangeListener mOnRangeBarChangeListener;

    public VideoRangeSeekBar(Context context) {
        this(context, null);
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mShadePaint.setColor(0x99000000);
        mThumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnVideoMaskScrollListener(OnVideoMaskScrollListener listener) {
        mOnVideoMaskScrollListener = listener;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mOnRangeBarChangeListener = listener;
    }

    private int viewWidth() {
        // Before layout the width is 0, so the screen width is used; values computed then match
        // only a bar as wide as the screen.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public float getMaskWidth() {
        return 32 * mDensity;
    }

    public float getFrameWidth() {
        return (viewWidth() - 2 * getMaskWidth()) / FRAME_COUNT;
    }

    /**
     * Seconds that a strip offset of offset px stands for.
     */
    public float getRange(int offset) {
        // With a 1080 px screen at density 3, the masks are 96 px, each frame is (1080 - 192) / 8
        // = 111 px and the strip is 888 px; at 60 s, an offset of 444 px gives 30 s.
        return offset / (getFrameWidth() * FRAME_COUNT) * mMaxRange;
    }

    public float getRangeStart() {
        return mStart;
    }

    public float getRangeEnd() {
        return mEnd;
    }

    public boolean isTouching() {
        return mPressThumb != THUMB_NONE;
    }

    public void setMaxRange(float maxRange) {
        mMaxRange = maxRange;
    }

    public void setMinRange(float minRange) {
        mMinRange = minRange;
    }

    public void setRange(float start, float end) {
        mStart = Math.max(0, start);
        // The end is kept between start and start + max range; the minimum range is applied only
        // by touch drags.
        mEnd = Math.max(mStart, Math.min(end, mStart + mMaxRange));
        invalidate();
        // touching is false because the change comes from code; the thumb reported is whatever
        // mPressThumb holds.
        notifyChange(false);
    }

    private float timeToX(float time) {
        // Reverse of getRange, shifted by the left mask, so time 0 sits at the mask's right edge.
        return getMaskWidth() + time / mMaxRange * getFrameWidth() * FRAME_COUNT;
    }

    private void notifyChange(boolean touching) {
        if (mOnRangeBarChangeListener != null) {
            mOnRangeBarChangeListener.onIndexChangeListener(this, mStart, mEnd, mPressThumb, touching);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = timeToX(mStart);
        float right = timeToX(mEnd);
        float thumb = 6 * mDensity;
        float line = 2 * mDensity;
        canvas.drawRect(0, 0, left, getHeight(), mShadePaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), mShadePaint);
        // The edge bars are drawn just outside the window, so the selected frames stay uncovered.
        canvas.drawRect(left - thumb, 0, left, getHeight(), mThumbPaint);
        canvas.drawRect(right, 0, right + thumb, getHeight(), mThumbPaint);
        canvas.drawRect(left, 0, right, line, mThumbPaint);
        canvas.drawRect(left, getHeight() - line, right, getHeight(), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float slop = 24 * mDensity;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                // The left edge is tested first, so when both edges are within slop of the finger,
                // the left one is taken.
                if (Math.abs(x - timeToX(mStart)) < slop) {
                    mPressThumb = THUMB_LEFT;
                } else if (Math.abs(x - timeToX(mEnd)) < slop) {
                    mPressThumb = THUMB_RIGHT;
                } else {
                    mPressThumb = THUMB_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressThumb != THUMB_NONE) {
                    // Finger movement in px becomes seconds on the same scale as getRange; mLastX
                    // moves each step so no movement is counted twice.
                    float delta = (x - mLastX) / (getFrameWidth() * FRAME_COUNT) * mMaxRange;
                    mLastX = x;
                    if (mPressThumb == THUMB_LEFT) {
                        // Start stays at or above 0, no more than max range before the end and at
                        // least min range before it; e.g. end 40, min 3, max 60 keeps start within
                        // 0 to 37.
                        mStart = Math.max(0, Math.max(mEnd - mMaxRange, Math.min(mStart + delta, mEnd - mMinRange)));
                    } else {
                        // End stays at most max range as an absolute time, within max range of
                        // start, and at least min range past it.
                        mEnd = Math.min(mMaxRange, Math.min(mStart + mMaxRange, Math.max(mEnd + delta, mStart + mMinRange)));
                    }
                    invalidate();
                    notifyChange(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressThumb != THUMB_NONE) {
                    mPressThumb = THUMB_NONE;
                    notifyChange(false);
                    if (mOnRangeBarChangeListener != null) {
                        mOnRangeBarChangeListener.onActionUp();
                    }
                    // Returning here keeps the up of an edge drag from reaching the mask scroll
                    // listener, since mPressThumb is already cleared.
                    return true;
                }
                break;
            default:
                break;
        }
        if (mPressThumb == THUMB_NONE && mOnVideoMaskScrollListener != null) {
            mOnVideoMaskScrollListener.onVideoMaskScrollListener(this, event);
        }
        // Always consuming keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnVideoMaskScrollListener {
        void onVideoMaskScrollListener(VideoRangeSeekBar view, MotionEvent ev);
    }

    public interface OnRangeBarChangeListener {
        void onActionUp();

        void onIndexChangeListener(VideoRangeSeekBar view, float minThumb, float maxThumb, int pressThumb, boolean touching);
    }
}
