// Stand-in for the KSYun streamer's input pin: receives the frames of the source pin it is connected to.
package com.ksyun.media.streamer.framework;

public abstract class SinkPin<T> {

    public abstract void onFrameAvailable(T frame);

    /** The source pin let go of this pin; recursive asks to pass that on downstream. */
    public void onDisconnect(boolean recursive) {
    }
}
