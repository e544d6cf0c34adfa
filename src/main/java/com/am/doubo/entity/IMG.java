/*
 * Holds two strings, coverUrl and url, each null until set; only the implicit no-arg constructor
 * exists.
 */
package com.am.doubo.entity;

public class IMG {
    private String coverUrl;
    private String url;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
