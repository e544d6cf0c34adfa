// Stand-in for the KSYun streamer's GL render thread; the GL renderer is not rebuilt, filters only hold it.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
