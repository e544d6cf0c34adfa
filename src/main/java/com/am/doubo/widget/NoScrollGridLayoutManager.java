/*
 * Wraps GridLayoutManager with a switch that, when off, makes the manager refuse scrolling in both
 * directions.
 */
package com.am.doubo.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be switched off (for a grid inside another scroller).
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {
    private boolean mScrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag only gates the answer: when it is enabled, scrolling still follows the grid's
        // orientation through the super call.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
