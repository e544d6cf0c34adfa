package com.am.doubo.videorange;

/**
 * One cell of the trim strip.
 */
public class VideoThumbnailInfo {
    /** Frame time, seconds. */
    public float mCurrentTime;
    /** 1 left mask, 2 frame, 3 right mask. */
    public int mType;
    /** Cell width, px. */
    public int mWidth;
}
