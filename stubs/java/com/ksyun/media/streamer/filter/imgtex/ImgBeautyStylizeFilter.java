// Stand-in for the KSYun streamer's stylize filter: keeps its style type, draws nothing (no GL renderer).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyStylizeFilter extends ImgTexFilter {
    private final int mType;

    public ImgBeautyStylizeFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        mType = type;
    }
}
