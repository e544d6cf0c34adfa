package com.am.doubo.entity;

/**
 * Data of /pic/upload for the png cover.
 */
public class CoverPicUrl1 {
    private String url;

    public String getUrl() {
        return url;
    }
}
