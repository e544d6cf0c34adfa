// Stand-in for the KSYun short-video SDK's media probe: takes frames through MediaMetadataRetriever.
package com.ksyun.media.shortvideo.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class ProbeMediaInfoTools {

    /**
     * The frame at timeMs (exactly when accurate, else the nearest key frame), scaled to
     * width x height when both are above 0; null when the file has no readable video.
     */
    public Bitmap getVideoThumbnailAtTime(String path, long timeMs, int width, int height, boolean accurate) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, accurate
                    ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null && width > 0 && height > 0) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            return frame;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
