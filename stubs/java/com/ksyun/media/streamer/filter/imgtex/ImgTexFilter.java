// Stand-in for the KSYun streamer's GL texture filter; the GL renderer is not rebuilt, so frames pass through unchanged.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.PinAdapter;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilter extends ImgFilterBase {
    protected final GLRender mGLRender;
    private final PinAdapter<ImgTexFrame> mPins = new PinAdapter<>();

    public ImgTexFilter(GLRender glRender) {
        mGLRender = glRender;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return mPins.mSinkPin;
    }

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return mPins.mSrcPin;
    }

    @Override
    public void release() {
        mPins.mSrcPin.disconnect(true);
    }
}
