// Stand-in for the KSYun streamer: only its listener types are used (KSYRecordKit reports through them).
package com.ksyun.media.streamer.kit;

public class KSYStreamer {

    /** what: 1 output file opened, 2 file recording stopped, 1000 camera ready, 1002 camera facing changed. */
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    /** what: -1003/-1004 video encoder, -2001..-2007 camera and audio capture, -4000..-4004 output file. */
    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }
}
