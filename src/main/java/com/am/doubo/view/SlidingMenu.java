/*
 * Horizontal two-page container that scrolls its own content instead of moving its children. Each
 * child is laid out one width to the right of the previous one, so scroll x is 0 for page 0 and
 * one width for page 1. onInterceptTouchEvent takes over a gesture once it is a mostly horizontal
 * move towards the other page. onTouchEvent then follows the finger and, on release, picks a page
 * by fling velocity or position; a Scroller animates to it, stepped by computeScroll. mPage holds
 * the target page and is shared by layout, touch handling and switchTo.
 */
package com.am.doubo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages side by side (its two children, each as large as this view): 0 is the left page, 1
 * the right one. A horizontal swipe moves between them and reports the new page to the listener
 * once per switch; switchTo moves without reporting.
 */
public class SlidingMenu extends ViewGroup {
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private int mPage;
    /** Whether a swipe to page 1 may load the profile again; reset when the video changes. */
    private boolean mCanInitNext = true;
    private OnPageSelectListener mOnPageSelectListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clearly fast swipe counts as a fling; slower
        // releases fall back to the halfway rule.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        mOnPageSelectListener = listener;
    }

    public void setCanInitNext(boolean canInitNext) {
        mCanInitNext = canInitNext;
    }

    public void switchTo(int page) {
        // Any value other than 0 means page 1.
        mPage = page == 0 ? 0 : 1;
        smoothScrollToPage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Snaps only when no animation is running, so a relayout in the middle of a scroll does
        // not cut the animation short.
        if (mScroller.isFinished()) {
            scrollTo(mPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A touch that lands during the settle animation is taken at once, so the user can
                // catch the moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mainly horizontal move towards the other page is taken.
                boolean towardsOther = mPage == 0 ? dx < 0 : dx > 0;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && towardsOther) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    // Dragging left increases scroll x. For example, at scroll 0 a finger moving
                    // from 300 to 250 gives a target of 50. The clamp to 0..width stops the
                    // content from scrolling past either page.
                    int target = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(target, getWidth())), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int page;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Negative velocity is a leftward fling, which selects page 1.
                        page = velocity < 0 ? 1 : 0;
                    } else {
                        // Without a fling, the page showing more than half of the view wins; for
                        // example, with a width of 1080 and scroll 600, page 1 is chosen.
                        page = getScrollX() > getWidth() / 2 ? 1 : 0;
                    }
                    selectPage(page);
                }
                mDragging = false;
                // The tracker is released after every gesture and obtained again on the next
                // event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void selectPage(int page) {
        boolean changed = page != mPage;
        mPage = page;
        smoothScrollToPage();
        if (changed && mOnPageSelectListener != null) {
            // initUserInfo fires only on the first switch to page 1, and again only after
            // setCanInitNext(true) re-arms it; pageSelect fires on every change.
            if (page == 1 && mCanInitNext) {
                mCanInitNext = false;
                mOnPageSelectListener.initUserInfo();
            }
            mOnPageSelectListener.pageSelect(page);
        }
    }

    private void smoothScrollToPage() {
        // Distance from the current scroll to the target page. The Scroller animates it over 300
        // ms, and computeScroll applies each step.
        int dx = mPage * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Keeps requesting frames until computeScrollOffset reports that the animation has
            // finished.
            postInvalidate();
        }
    }

    public interface OnPageSelectListener {
        /** The profile page is about to show for a new item. */
        void initUserInfo();

        void pageSelect(int page);
    }
}
