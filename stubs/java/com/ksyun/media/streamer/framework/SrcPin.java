// Stand-in for the KSYun streamer's output pin: hands each frame to the sink pins connected to it.
package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SrcPin<T> {
    private final List<SinkPin<T>> mSinkPins = new CopyOnWriteArrayList<>();

    public void connect(SinkPin<T> sinkPin) {
        if (!mSinkPins.contains(sinkPin)) {
            mSinkPins.add(sinkPin);
        }
    }

    public void disconnect(boolean recursive) {
        for (SinkPin<T> sinkPin : mSinkPins) {
            sinkPin.onDisconnect(recursive);
        }
        mSinkPins.clear();
    }

    public void onFrameAvailable(T frame) {
        for (SinkPin<T> sinkPin : mSinkPins) {
            sinkPin.onFrameAvailable(frame);
        }
    }
}
