// Stand-in for the KSYun streamer's image filter base: a stage with input pins and one output pin.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

public abstract class ImgFilterBase {

    public abstract SinkPin<ImgTexFrame> getSinkPin(int index);

    public abstract int getSinkPinNum();

    public abstract SrcPin<ImgTexFrame> getSrcPin();

    public abstract void release();

    public SinkPin<ImgTexFrame> getSinkPin() {
        return getSinkPin(0);
    }
}
