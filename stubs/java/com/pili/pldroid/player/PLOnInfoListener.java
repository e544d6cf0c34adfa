// Stand-in for PLDroidPlayer's info callback, with the codes the app reacts to.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_LOOP_COMPLETE = 8088;

    void onInfo(int what, int extra);
}
