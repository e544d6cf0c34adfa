/*
 * The WeChat check is handed to Utils.isWeixinAvilible; the other pay app is checked through
 * Utils.isInstalled with its fixed package name.
 */
package com.am.doubo.utils;

import android.content.Context;

/**
 * Whether the pay apps are installed.
 */
public class InstallUtils {
    private InstallUtils() {
    }

    public static boolean isWeixinAvilible(Context context) {
        return Utils.isWeixinAvilible(context);
    }

    public static boolean isAliPayInstalled(Context context) {
        return Utils.isInstalled(context, "com.eg.android.AlipayGphone");
    }
}
