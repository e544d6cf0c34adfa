// Stand-in for PLDroidPlayer's player options; the app sets none, so the player runs on its defaults.
package com.pili.pldroid.player;

public class AVOptions {
}
