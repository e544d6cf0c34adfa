// Stand-in for PictureSelector 2.x: only what this app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** selectionMode: one picture. */
    public static final int SINGLE = 1;
    /** The request code the app hands to forResult and switches on in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
