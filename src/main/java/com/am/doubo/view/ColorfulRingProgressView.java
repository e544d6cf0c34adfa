/*
 * Draws a progress ring: a faint full circle as the track, with a solid arc over it that starts at
 * the top and sweeps clockwise in proportion to the percent last given to setPercent. Both paints
 * share one density-scaled stroke width. onDraw sizes the ring from the current bounds and padding
 * each time it runs.
 */
package com.am.doubo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top by percent (0 to 100).
 */
public class ColorfulRingProgressView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Four density-independent pixels converted to pixels; for example, a density of 3 gives a
        // 12 px stroke for both the track and the arc.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0x33FFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFFFE2C55);
    }

    public void setPercent(int percent) {
        // invalidate schedules onDraw, which reads mPercent; the value is not clamped here but
        // only when it is drawn.
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the padded bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        // -90 degrees is the top. The percent is clamped to 0..100, so 25 sweeps 90 degrees, and
        // 150 or -5 draw a full circle or nothing.
        canvas.drawArc(mOval, -90, 360f * Math.max(0, Math.min(mPercent, 100)) / 100f, false, mPaint);
    }
}
