// Stand-in for LanSoEditor's media probe: reads a video's size and duration through MediaMetadataRetriever.
package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

public class MediaInfo {
    private final String filePath;
    public int vWidth;
    public int vHeight;
    /** seconds */
    public float vDuration;

    public MediaInfo(String path) {
        filePath = path;
    }

    /** Reads the file; false when it holds no readable video. */
    public boolean prepare() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (width == null || height == null || duration == null) {
                return false;
            }
            vWidth = Integer.parseInt(width);
            vHeight = Integer.parseInt(height);
            vDuration = Long.parseLong(duration) / 1000f;
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
