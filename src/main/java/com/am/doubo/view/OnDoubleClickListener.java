/*
 * Callback pair that reports whether a press was a single or a double press.
 */
package com.am.doubo.view;

public interface OnDoubleClickListener {
    void onSinglePress();

    void onDoublePress();
}
