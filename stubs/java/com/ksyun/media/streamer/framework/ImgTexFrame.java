// Stand-in for the KSYun streamer's texture frame (one video frame on the GPU); nothing reads its content here.
package com.ksyun.media.streamer.framework;

public class ImgTexFrame {
}
