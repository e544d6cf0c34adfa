// Stand-in for LanSoEditor's file helper: the editor's working folder and plain file checks.
package com.lansosdk.videoeditor;

import android.os.Environment;

import java.io.File;

public class LanSongFileUtil {
    private static String sPath = Environment.getExternalStorageDirectory() + "/lansongBox";

    static void setPath(String path) {
        sPath = path;
    }

    /** The editor's working folder (created when missing). */
    public static String getPath() {
        new File(sPath).mkdirs();
        return sPath;
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
