// Stand-in for the KSYun streamer's pin adapter: frames arriving at mSinkPin leave through mSrcPin.
package com.ksyun.media.streamer.framework;

public class PinAdapter<T> {
    public final SrcPin<T> mSrcPin = new SrcPin<>();
    public final SinkPin<T> mSinkPin = new SinkPin<T>() {
        @Override
        public void onFrameAvailable(T frame) {
            mSrcPin.onFrameAvailable(frame);
        }

        @Override
        public void onDisconnect(boolean recursive) {
            if (recursive) {
                mSrcPin.disconnect(true);
            }
        }
    };
}
