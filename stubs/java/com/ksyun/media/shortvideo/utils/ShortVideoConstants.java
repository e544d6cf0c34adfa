// Stand-in for the KSYun short-video SDK's constants: the editor's info codes the app reacts to.
package com.ksyun.media.shortvideo.utils;

public class ShortVideoConstants {
    /** KSYEditKit info: the composed file is written; its path is the first message. */
    public static final int SHORTVIDEO_COMPOSE_FINISHED = 2;
}
