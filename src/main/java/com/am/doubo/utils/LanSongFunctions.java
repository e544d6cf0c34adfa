package com.am.doubo.utils;

import android.support.v7.app.AppCompatActivity;

import com.am.doubo.constant.Constant;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;

/**
 * Blocking video edits run on a VideoEditor (call off the main thread). Each returns the path of
 * the file it wrote, or null when the edit failed.
 */
public class LanSongFunctions {
    private LanSongFunctions() {
    }

    /** Keeps startMs..endMs of srcPath, in the editor's working folder. */
    public static String demoVideoCut(VideoEditor editor, String srcPath, long startMs, long endMs) {
        String dstPath = LanSongFileUtil.getPath() + "/cut_" + System.currentTimeMillis() + ".mp4";
        return editor.executeVideoCut(srcPath, dstPath, startMs, endMs) == 0 ? dstPath : null;
    }

    /** Scales srcPath to the output size (Constant.OUTPUT_WIDTH x OUTPUT_HEIGHT). */
    public static String demoVideoScale(VideoEditor editor, String srcPath) {
        String dstPath = LanSongFileUtil.getPath() + "/scale_" + System.currentTimeMillis() + ".mp4";
        int ret = editor.executeVideoScale(srcPath, dstPath, Constant.OUTPUT_WIDTH, Constant.OUTPUT_HEIGHT);
        return ret == 0 ? dstPath : null;
    }

    /**
     * Writes srcPath with text as a water-mark to Constant.SD_LOCAL_PATH, named like the source
     * with "water" before the first dot: ".../abc.mp4" gives SD_LOCAL_PATH + "/abcwater.mp4",
     * and ".../abc" gives "/abcwater" (the name the callers look for).
     */
    public static String demoAddTextToDCIM(AppCompatActivity activity, String text, VideoEditor editor, String srcPath) {
        String name = srcPath.substring(srcPath.lastIndexOf('/'));
        String waterName = "";
        if (name.contains(".")) {
            String[] split = name.split("\\.");
            waterName = split[0] + "water." + split[1];
        } else {
            waterName = name + "water";
        }
        String dstPath = Constant.SD_LOCAL_PATH + waterName;
        return editor.executeAddText(srcPath, dstPath, text) == 0 ? dstPath : null;
    }
}
