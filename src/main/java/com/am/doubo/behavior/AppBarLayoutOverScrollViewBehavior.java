/*
 * Drives an AppBarLayout inside a CoordinatorLayout. It accepts every nested scroll started by a
 * DisInterceptNestedScrollView. On the first layout of each app bar it registers a listener that
 * sets the alpha of the views tagged "toolbar" and "title_name" to the fraction the bar has
 * collapsed. Scroll, fling and stop events otherwise go to the default AppBarLayout handling.
 */
package com.am.doubo.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.doubo.view.DisInterceptNestedScrollView;

public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    private int mLastBottom;
    private float mTotalDy;
    private float mLastScale;
    private final float MAX_REFRESH_LIMIT = 0.3f;
    private int mParentHeight;
    private int mTargetViewHeight;
    private View mTargetView;
    private static final String TAG_TOOLBAR = "toolbar";
    private Toolbar mToolBar;
    private static final String TAG_TITLE_NAME = "title_name";
    private TextView mTvName;
    private ViewGroup mMiddleLayout;
    private static final String TAG_MIDDLE = "middle";
    private AppBarLayout mListenedAppBar;

    public AppBarLayoutOverScrollViewBehavior() {
        super();
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Returning true here skips the super's own checks, so this scroll view reaches the app
        // bar's scroll handling whatever the axes.
        if (target instanceof DisInterceptNestedScrollView){
            return true;
        }
        return super.onStartNestedScroll(coordinatorLayout, abl, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Tag lookups are cached once found; a view that is not found stays null and is searched
        // for again on the next layout.
        boolean result = super.onLayoutChild(parent, abl, layoutDirection);

        if (mToolBar == null) {
            mToolBar = parent.findViewWithTag(TAG_TOOLBAR);
        }
        if (mTvName == null) {
            mTvName = parent.findViewWithTag(TAG_TITLE_NAME);
        }
        // fade the toolbar and title in as the app bar collapses
        if (mListenedAppBar == abl) {
            // Layout runs many times, and without this check each pass would add one more offset
            // listener to the same bar.
            return result;
        }
        mListenedAppBar = abl;
        abl.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the bar is expanded and minus the total scroll range when
            // it is fully collapsed. With a range of 300 and an offset of -150, the alpha is 0.5;
            // it reaches 1 when the bar is collapsed.
            float scale = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();

            mToolBar.setAlpha(scale);
            mTvName.setAlpha(scale);
        });
        return result;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // Both directions pass the event unchanged to AppBarLayout's default pre-scroll handling.
        if (dy > 0) {//向上滑动
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        } else {
            // 向下滑动
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }
}
