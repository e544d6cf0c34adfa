/*
 * Mutable carrier for everything a new video upload needs: the file path, texts, cover images,
 * music choice, location, mentioned users and the video it is based on. Each field has a plain
 * getter and setter with no checks. The producer fills the object and the uploader can replace
 * local paths with server urls in place.
 */
package com.am.doubo.entity;

import java.util.List;

/**
 * EventBus event: a published video waiting for upload. coverPicUrl/coverPicUrl2 hold the local
 * png/webp paths until the server urls replace them.
 */
public class UploadingVideo {
    /**
     * Local file path of the video.
     */
    private String path;
    private String title;
    private String description;
    /**
     * A second form of the description, set separately from description; both are stored as given.
     */
    private String xmlDescription;
    private String coverPicUrl;
    private String coverPicUrl2;
    /**
     * Boxed, so it can be null, while musicStartAt is a primitive and defaults to 0.
     */
    private Integer musicId;
    private int musicStartAt;
    /**
     * Coordinates are kept as strings and passed on without parsing.
     */
    private String lat;
    private String lng;
    private String addr;
    /**
     * Ids of the mentioned users; the list is stored by reference, so later changes to the
     * caller's list show up here.
     */
    private List<Integer> toUserIds;
    /**
     * Null unless set, like originalVideoNickName.
     */
    private Integer originalVideoId;
    private String originalVideoNickName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getXmlDescription() {
        return xmlDescription;
    }

    public void setXmlDescription(String xmlDescription) {
        this.xmlDescription = xmlDescription;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getCoverPicUrl2() {
        return coverPicUrl2;
    }

    public void setCoverPicUrl2(String coverPicUrl2) {
        this.coverPicUrl2 = coverPicUrl2;
    }

    public Integer getMusicId() {
        return musicId;
    }

    public void setMusicId(Integer musicId) {
        this.musicId = musicId;
    }

    public int getMusicStartAt() {
        return musicStartAt;
    }

    public void setMusicStartAt(int musicStartAt) {
        this.musicStartAt = musicStartAt;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public List<Integer> getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(List<Integer> toUserIds) {
        this.toUserIds = toUserIds;
    }

    public Integer getOriginalVideoId() {
        return originalVideoId;
    }

    public void setOriginalVideoId(Integer originalVideoId) {
        this.originalVideoId = originalVideoId;
    }

    public String getOriginalVideoNickName() {
        return originalVideoNickName;
    }

    public void setOriginalVideoNickName(String originalVideoNickName) {
        this.originalVideoNickName = originalVideoNickName;
    }
}
