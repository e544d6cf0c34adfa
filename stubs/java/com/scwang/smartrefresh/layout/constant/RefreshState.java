// Stand-in for SmartRefreshLayout 1.1: only what this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * The states a SmartRefreshLayout passes through, handed to its footer.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
