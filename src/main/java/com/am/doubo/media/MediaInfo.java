/*
 * Plain holder for one media item; equality and hash use only id, so hashed collections treat
 * items sharing an id as one.
 */
package com.am.doubo.media;

/**
 * Description: 多媒体信息
 */
public class MediaInfo {
    public int id;
    public int type;
    public String mimeType;
    public String title;
    public String filePath;
    public String thumbPath;
    public int duration;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MediaInfo && id == ((MediaInfo) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }


}
