/*
 * Draws a recording bar whose full width stands for mMaxDuration. It paints a background fill,
 * then each clip length from setClips as a segment laid end to end, with a gap in the background
 * paint cut between neighbouring segments, and a mark at mMinDuration. The setters only store a
 * value and call invalidate, so onDraw always reads whatever state the latest calls left. setClips
 * copies the caller's entries into its own list, so later changes to the caller's list don't show
 * until setClips is called again.
 */
package com.am.doubo.recordclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording progress bar: one segment per clip with a gap between clips, the last clip in red
 * while it is marked for deletion, and a mark at the minimum length.
 */
public class RecordProgressView extends View {
    private final Paint mBgPaint = new Paint();
    private final Paint mClipPaint = new Paint();
    private final Paint mPendingPaint = new Paint();
    private final Paint mMarkPaint = new Paint();
    /**
     * Clip lengths in the same unit as mMaxDuration, drawn in this order from the left edge.
     */
    private final List<Long> mClips = new ArrayList<>();
    /**
     * When true, only the last entry of mClips is painted with mPendingPaint.
     */
    private boolean mLastPending;
    private int mMaxDuration = 15 * 1000;
    private int mMinDuration;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(0x66000000);
        mClipPaint.setColor(0xFFFACE15);
        mPendingPaint.setColor(0xFFFE2C55);
        mMarkPaint.setColor(0xFFFFFFFF);
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
        invalidate();
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
        invalidate();
    }

    void setClips(List<Long> clips, boolean lastPending) {
        mClips.clear();
        mClips.addAll(clips);
        mLastPending = lastPending;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, mBgPaint);
        // A zero or negative maximum would make the divisions below meaningless, so only the
        // background is drawn.
        if (mMaxDuration <= 0) {
            return;
        }
        // Converts 2dp to pixels; the gap is centred on each clip boundary and on the minimum
        // mark.
        float gap = 2 * getResources().getDisplayMetrics().density;
        float x = 0;
        for (int i = 0; i < mClips.size(); i++) {
            // Example: with width 600 px, max 15000 and a clip of 3000, w = 3000 * 600 / 15000 =
            // 120 px.
            float w = mClips.get(i) * width / (float) mMaxDuration;
            boolean pending = mLastPending && i == mClips.size() - 1;
            // The right edge is clamped to the view width, so clips that add up to more than the
            // maximum stop at the edge; x itself still advances unclamped.
            canvas.drawRect(x, 0, Math.min(x + w, width), height, pending ? mPendingPaint : mClipPaint);
            x += w;
            // No gap is cut after the last clip, so the leading edge of the bar stays whole.
            if (i < mClips.size() - 1) {
                canvas.drawRect(x - gap / 2, 0, x + gap / 2, height, mBgPaint);
            }
        }
        // The mark is drawn only when a minimum is set and lies strictly inside the bar.
        if (mMinDuration > 0 && mMinDuration < mMaxDuration) {
            float markX = mMinDuration * width / (float) mMaxDuration;
            canvas.drawRect(markX - gap / 2, 0, markX + gap / 2, height, mMarkPaint);
        }
    }
}
