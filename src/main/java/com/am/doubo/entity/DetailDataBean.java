/*
 * Pairs a list of VideoInfo with a position, and nothing checks that the position lies within the
 * list.
 */
package com.am.doubo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing needs the list and each VideoInfo in it to be serializable too.
 */
public class DetailDataBean implements Serializable {
    private List<VideoInfo> datas;
    private int currentPosition;
    
    public int getCurrentPosition() {
        return currentPosition;
    }
    
    public List<VideoInfo> getDatas() {
        return datas;
    }
    
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
    
    public void setDatas(List<VideoInfo> datas) {
        this.datas = datas;
    }
}
