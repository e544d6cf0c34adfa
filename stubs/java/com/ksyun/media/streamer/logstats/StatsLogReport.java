// Stand-in for the KSYun streamer's statistics log: only its listener type is used.
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }
}
