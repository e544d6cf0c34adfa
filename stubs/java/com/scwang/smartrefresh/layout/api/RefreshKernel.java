// Stand-in for SmartRefreshLayout 1.1: only what this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * Handed to a footer when it is set up; the footers here use nothing from it.
 */
public interface RefreshKernel {
}
