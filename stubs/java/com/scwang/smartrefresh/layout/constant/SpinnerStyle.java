// Stand-in for SmartRefreshLayout 1.1: only what this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a footer shows: Translate moves it in below the content as the content moves up.
 */
public enum SpinnerStyle {
    Translate
}
