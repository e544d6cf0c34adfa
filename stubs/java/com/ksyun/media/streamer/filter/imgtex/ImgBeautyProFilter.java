// Stand-in for the KSYun streamer's beauty filter (grind/whiten/ruddy): keeps its settings, draws nothing (no GL renderer).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgTexFilter {
    private final int mType;
    private float mGrindRatio;
    private float mWhitenRatio;
    private float mRuddyRatio;

    public ImgBeautyProFilter(GLRender glRender, Context context) {
        this(glRender, context, 0);
    }

    public ImgBeautyProFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        mType = type;
    }

    public void setGrindRatio(float ratio) {
        mGrindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        mWhitenRatio = ratio;
    }

    public void setRuddyRatio(float ratio) {
        mRuddyRatio = ratio;
    }
}
