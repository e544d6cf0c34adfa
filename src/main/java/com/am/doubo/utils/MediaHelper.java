package com.am.doubo.utils;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the app's players share.
 */
public class MediaHelper {
    private static MediaPlayer sPlayer;

    private MediaHelper() {
    }

    /**
     * The player is made on the first call and then always returned; synchronized keeps two
     * threads from each making one.
     */
    public static synchronized MediaPlayer getInstance() {
        if (sPlayer == null) {
            sPlayer = new MediaPlayer();
        }
        return sPlayer;
    }
}
