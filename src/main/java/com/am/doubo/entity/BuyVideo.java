/*
 * Holds three int values for one video. All three are set together by the constructor, and each
 * can be replaced through its setter.
 */
package com.am.doubo.entity;

public class BuyVideo {
    
    
    private int videoID;
    private int position;
    /**
     * Stored as a plain int, so any value is accepted and nothing here limits it to 0 or 1.
     */
    private int isUnlock;
    
    public BuyVideo(int videoID, int position, int isUnlock) {
        this.videoID = videoID;
        this.position = position;
        this.isUnlock = isUnlock;
    }
    
    public int getIsUnlock() {
        return isUnlock;
    }
    
    public int getPosition() {
        return position;
    }
    
    public int getVideoID() {
        return videoID;
    }
    
    public void setIsUnlock(int isUnlock) {
        this.isUnlock = isUnlock;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }
}
