// Stand-in for SmartRefreshLayout 1.1: only what this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The view a SmartRefreshLayout shows under its content while the content is pulled up and while
 * the next page loads. The layout calls these as the drag and the load go on.
 */
public interface RefreshFooter {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Once, when the footer is measured: its height and the farthest the content may be dragged. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** Loading begins. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** While the finger drags: percent is offset / height. */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /** While the content moves back after the finger lifts. */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /** The finger lifted far enough to load. */
    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);

    /** Loading ended; returns how many milliseconds the footer stays before it hides. */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** Returns whether the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
