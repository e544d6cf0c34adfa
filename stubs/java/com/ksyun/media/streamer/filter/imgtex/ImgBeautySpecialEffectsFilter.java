// Stand-in for the KSYun streamer's colour-effect filter: keeps its effect type, draws nothing (no GL renderer).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySpecialEffectsFilter extends ImgTexFilter {
    private final int mType;

    public ImgBeautySpecialEffectsFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        mType = type;
    }
}
