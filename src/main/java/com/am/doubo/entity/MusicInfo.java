/*
 * Track record read by the music screens; only isFavorite can change after parsing, through its
 * setter.
 */
package com.am.doubo.entity;

/**
 * A background-music track; duration in seconds, isFavorite "1"/"0".
 */
public class MusicInfo {
    private int id;
    private String title;
    private String author;
    private String url;
    private String coverPicUrl;
    /**
     * Boxed, so a missing duration is null rather than 0.
     */
    private Integer duration;
    /**
     * Stored as a string, so compare it with "1" using equals, not ==.
     */
    private String isFavorite;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
}
