/*
 * Holds one system message record as boxed values and strings, each null until its setter runs. No
 * field is derived from another, and nothing here checks any of the values.
 */
package com.am.doubo.entity;

public class MsgSystem {
    /**
     * price and val are Double rather than double, so an unset amount is null, and unboxing it to
     * a primitive throws NullPointerException.
     */
    private Double price;
    /**
     * readed is an Integer, and nothing here limits it to particular values.
     */
    private Integer readed;
    /**
     * sysType is a free-form string; no set of constants or check for it appears in this class.
     */
    private String sysType;
    private String userIcoUrl;
    private String userNickName;
    private String createtime;
    private String videoCoverUrl;
    private Double val;
    private Integer videoId;

    public String getCreatetime() {
        return createtime;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getReaded() {
        return readed;
    }

    public String getSysType() {
        return sysType;
    }

    public String getUserIcoUrl() {
        return userIcoUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public Double getVal() {
        return val;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setReaded(Integer readed) {
        this.readed = readed;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public void setUserIcoUrl(String userIcoUrl) {
        this.userIcoUrl = userIcoUrl;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setVal(Double val) {
        this.val = val;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }
}
