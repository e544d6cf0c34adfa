/*
 * Lets a staggered grid's scrolling be toggled at runtime through a single boolean flag.
 */
package com.am.doubo.widget;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager whose scrolling can be switched off.
 */
public class NoScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private boolean mScrollEnabled = true;

    public NoScrollStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled, this returns false regardless of orientation; when enabled, it defers to
        // the super result.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
