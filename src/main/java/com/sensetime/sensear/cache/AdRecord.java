package com.sensetime.sensear.cache;

/**
 * One row of the downloaded-material store.
 */
public class AdRecord {
    public String adId;
    public int adSize;
    public String fileName;
    public long updateTime;
}
