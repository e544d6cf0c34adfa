// Stand-in for PictureSelector 2.x: only what this app calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** imageFormat: the suffix of camera shots. */
    public static final String PNG = ".png";

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
