/*
 * Wraps one Bitmap reference as given, not copied; its accessors are named getBitmap and
 * setBitmap.
 */
package com.am.doubo.entity;

import android.graphics.Bitmap;

public class ChangeCover {
    
    private Bitmap cover;
    
    public ChangeCover(Bitmap cover) {
        this.cover = cover;
    }
    
    public Bitmap getBitmap() {
        return cover;
    }
    
    public void setBitmap(Bitmap cover) {
        this.cover = cover;
    }
}
