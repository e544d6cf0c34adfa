// Stand-in for PLDroidPlayer's prepared callback; the argument is the preparing time in ms.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
