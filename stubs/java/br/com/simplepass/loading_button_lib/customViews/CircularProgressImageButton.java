// Stand-in for loading-button (br.com.simplepass): only what this app calls.
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

/**
 * An image button that, while loading, shows a turning arc in place of its image.
 */
public class CircularProgressImageButton extends ImageButton {

    /**
     * The arc's color and width are fixed in this stub and the view's attributes are ignored,
     * whereas the library lets both be set through its own attributes.
     */
    private static final int ARC_COLOR = 0xFF9C27B0;
    private static final long TURN_MILLIS = 1000;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private boolean mAnimating;
    private Runnable mPendingEnd;

    public CircularProgressImageButton(Context context) {
        this(context, null);
    }

    public CircularProgressImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public CircularProgressImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ARC_COLOR);
        mArcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    /** Starts the loading arc. */
    public void startAnimation() {
        // The button keeps its shape and only swaps its image for the arc here, whereas the
        // library first morphs the button into a circle before spinning.
        cancelPendingEnd();
        mAnimating = true;
        invalidate();
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /** Stops the loading arc and shows the image again; the listener is called after that. */
    public void revertAnimation(final OnAnimationEndListener onAnimationEndListener) {
        cancelPendingEnd();
        mAnimating = false;
        invalidate();
        if (onAnimationEndListener != null) {
            mPendingEnd = new Runnable() {
                @Override
                public void run() {
                    mPendingEnd = null;
                    onAnimationEndListener.onAnimationEnd();
                }
            };
            // The listener runs on the next turn of the view's message queue, since this stub has
            // no reverse morph to wait for, unlike the library, which calls it when that animation
            // ends.
            post(mPendingEnd);
        }
    }

    /** Stops everything when the screen goes away; a pending end callback is dropped. */
    public void dispose() {
        cancelPendingEnd();
        mAnimating = false;
    }

    private void cancelPendingEnd() {
        if (mPendingEnd != null) {
            removeCallbacks(mPendingEnd);
            mPendingEnd = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mAnimating) {
            super.onDraw(canvas);
            return;
        }
        float inset = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mArcBounds.set(left, top, left + size, top + size);
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(mArcBounds, start, 270, false, mArcPaint);
        postInvalidateOnAnimation();
    }
}
