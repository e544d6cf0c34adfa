/*
 * Draws 27 index labels in equal-height rows down the view and turns touches into labels.
 * onTouchEvent maps the finger's y to a row, highlights it, and calls touchLetterWitch each time
 * the row changes, then calls touchFinish when the finger lifts or the gesture is cancelled.
 * Callbacks arrive only after init is given a listener; without one, touches only move the
 * highlight.
 */
package com.am.doubo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z (and #) strip; touching it reports the letter under the finger.
 */
public class LetterIndexView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterIndex mOnTouchLetterIndex;
    /**
     * -1 means no row is highlighted; a row index is held only while a finger is down.
     */
    private int mSelected = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void init(OnTouchLetterIndex onTouchLetterIndex) {
        mOnTouchLetterIndex = onTouchLetterIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelected ? 0xFFFE2C55 : 0xFF666666);
            // The baseline is the row centre minus half of (ascent + descent), which centres the
            // glyphs vertically because ascent is negative.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row comes from the finger's share of the height. For example, y = 100 on a 270 px
        // view gives 100 / 270 * 27 = 10, the eleventh label. Touches above or below the view
        // clamp to the first or last row.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener is called only when the row changes, so moving within one row sends
                // no repeats.
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mOnTouchLetterIndex != null) {
                        mOnTouchLetterIndex.touchLetterWitch(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                if (mOnTouchLetterIndex != null) {
                    mOnTouchLetterIndex.touchFinish();
                }
                break;
            default:
                break;
        }
        // Consuming every event, including the DOWN, keeps the following MOVE and UP events coming
        // to this view.
        return true;
    }

    public interface OnTouchLetterIndex {
        void touchLetterWitch(String letterIndex);

        void touchFinish();
    }
}
