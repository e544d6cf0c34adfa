package com.ksyun.media.kmcfilter.STFilter;

import com.ksyun.media.kmcfilter.KMCArMaterial;
import com.ksyun.media.kmcfilter.KMCFilterManager;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The sticker stage of KMCFilter: shows the chosen material through the SenseAR render.
 */
public class ImgStickerFilter extends ImgTexFilter {

    public ImgStickerFilter(GLRender glRender) {
        super(glRender);
    }

    public void startShowingMaterial(KMCArMaterial material) {
        STMaterialManager.getInstance().showMaterial(material == null ? null
                : KMCFilterManager.getInstance().getSenseMaterial(material));
    }
}
