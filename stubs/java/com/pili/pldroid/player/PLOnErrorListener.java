// Stand-in for PLDroidPlayer's error callback (-1 unknown, -2 open failed, -3 I/O or network).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
