package com.am.doubo.utils;

import com.pili.pldroid.player.AVOptions;

/**
 * Player options shared by every PLVideoView / PLVideoTextureView of the app: the player's
 * defaults.
 */
public class AVOptionsUtils {
    private AVOptionsUtils() {
    }

    public static AVOptions createAVOptions() {
        return new AVOptions();
    }
}
