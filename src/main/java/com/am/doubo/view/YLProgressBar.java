/*
 * Animates without a timer of its own. Each onDraw works out how far it is through an 800 ms cycle
 * from the uptime clock and draws a line, centred in the view, whose length and opacity follow
 * that fraction. While the view is visible, it then asks for the next frame.
 */
package com.am.doubo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin loading line: grows from the centre to both edges and fades, repeating while visible.
 */
public class YLProgressBar extends View {
    private static final long PERIOD = 800;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YLProgressBar(Context context) {
        this(context, null);
    }

    public YLProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, 200 ms into a cycle gives 0.25: the line spans the middle quarter of the
        // width at alpha 191.
        float fraction = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        float half = getWidth() / 2f * fraction;
        mPaint.setAlpha((int) (255 * (1 - fraction)));
        mPaint.setStrokeWidth(Math.max(getHeight(), 1));
        float y = getHeight() / 2f;
        canvas.drawLine(getWidth() / 2f - half, y, getWidth() / 2f + half, y, mPaint);
        // Once the view is hidden, no further frames are requested.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
