/*
 * Shows a short toast from either a string or a string resource, always on the application
 * context, so no activity is needed or held.
 */
package com.am.doubo.utils;

import android.widget.Toast;

import com.am.doubo.base.BaseApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUitls {
    private ToastUitls() {
    }

    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
