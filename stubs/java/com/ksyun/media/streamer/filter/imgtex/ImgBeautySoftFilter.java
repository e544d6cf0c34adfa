// Stand-in for the KSYun streamer's soft-skin beauty filter: keeps its setting, draws nothing (no GL renderer).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySoftFilter extends ImgTexFilter {
    private float mGrindRatio;

    public ImgBeautySoftFilter(GLRender glRender) {
        super(glRender);
    }

    public void setGrindRatio(float ratio) {
        mGrindRatio = ratio;
    }
}
