/*
 * Pixel sizes from display metrics: dp turned into pixels with the app resources' density, the
 * screen height, and the system status bar height.
 */
package com.am.doubo.utils;

import android.content.Context;

import com.am.doubo.base.BaseApplication;

public class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2px(int dp) {
        float density = BaseApplication.getAppResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the height is then 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
