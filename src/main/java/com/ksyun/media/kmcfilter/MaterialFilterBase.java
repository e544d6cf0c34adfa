/*
 * Image filter base that adds one abstract hook for displaying a given material.
 */
package com.ksyun.media.kmcfilter;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;

public abstract class MaterialFilterBase extends ImgFilterBase {
    public abstract void startShowingMaterial(KMCArMaterial material);
}
