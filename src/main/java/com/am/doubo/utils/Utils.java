/*
 * Checks whether the apps a share can go to are installed, looking each one up by its fixed
 * package name.
 */
package com.am.doubo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the share target apps are installed.
 */
public class Utils {
    private Utils() {
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * A found package gives true and only a name-not-found failure gives false; any other
     * exception passes up to the caller.
     */
    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
