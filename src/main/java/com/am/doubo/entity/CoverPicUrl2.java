package com.am.doubo.entity;

/**
 * Data of /pic/upload for the webp cover.
 */
public class CoverPicUrl2 {
    private String url;

    public String getUrl() {
        return url;
    }
}
