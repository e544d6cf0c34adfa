/*
 * Holds three unread counts as Integer, each null until set, and no total is computed here.
 */
package com.am.doubo.entity;

public class MsgUnRead {
    private Integer systemMsgCount;
    private Integer videoMessageCount;
    private Integer videoPraiseCount;

    /**
     * A caller that sums the counts must treat null as missing, because unboxing a null Integer
     * throws NullPointerException.
     */
    public Integer getSystemMsgCount() {
        return systemMsgCount;
    }

    public Integer getVideoMessageCount() {
        return videoMessageCount;
    }

    public Integer getVideoPraiseCount() {
        return videoPraiseCount;
    }

    public void setSystemMsgCount(Integer systemMsgCount) {
        this.systemMsgCount = systemMsgCount;
    }

    public void setVideoMessageCount(Integer videoMessageCount) {
        this.videoMessageCount = videoMessageCount;
    }

    public void setVideoPraiseCount(Integer videoPraiseCount) {
        this.videoPraiseCount = videoPraiseCount;
    }
}
