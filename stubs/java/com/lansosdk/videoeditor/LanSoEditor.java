// Stand-in for the LanSoEditor SDK entry: sets up the editor's working folder.
package com.lansosdk.videoeditor;

import android.content.Context;

import java.io.File;

public class LanSoEditor {

    /** keyFileName is the SDK's key file in assets; the app passes none. */
    public static void initSDK(Context context, String keyFileName) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        LanSongFileUtil.setPath(new File(cache, "lansongBox").getAbsolutePath());
    }
}
