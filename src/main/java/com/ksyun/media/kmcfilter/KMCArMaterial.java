package com.ksyun.media.kmcfilter;

import com.sensetime.sensear.SenseArMaterial;

/**
 * A sticker material as KMC hands it to the app; its id finds the SenseAR material it came from.
 */
public class KMCArMaterial {
    public String id;

    public KMCArMaterial(SenseArMaterial material) {
        this.id = material.id;
    }
}
