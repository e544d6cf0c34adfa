/*
 * Adds a flag that lets callers turn off RecyclerView scrolling for a linear layout.
 */
package com.am.doubo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean mScrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When the flag is off, both directions report false; when it is on, the super result
        // keeps scrolling limited to the manager's orientation.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
