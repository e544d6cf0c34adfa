package com.am.doubo.entity;

/**
 * Data of the video file upload: the stored file's url.
 */
public class Video {
    private String url;

    public String getUrl() {
        return url;
    }
}
