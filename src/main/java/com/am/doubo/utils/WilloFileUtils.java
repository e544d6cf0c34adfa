package com.am.doubo.utils;

import android.content.Context;
import android.os.Environment;

import com.am.doubo.base.BaseApplication;

import java.io.File;

public class WilloFileUtils {
    private WilloFileUtils() {
    }

    /**
     * The sub-folder name of the app's cache (external when mounted), made if absent. The path
     * has no trailing "/".
     */
    public static String getCacheDirectory(String name) {
        Context context = BaseApplication.getAppContext();
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
