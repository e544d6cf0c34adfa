package com.am.doubo.ui.record;

/**
 * 功能描述:
 *  视频拍摄 推流参数
 */
public class ShortVideoConfig {
    public boolean isLandscape = false;        //是否支持横屏
    public float fps = 30.0f;
    public int resolution = 3;
    public int videoBitrate = 4000;
    public int audioBitrate = 48;
    public int encodeType = 1;                //视频编码类型
    public int encodeMethod = 2;             //视频编码方式
    public int encodeProfile = 1;           //编码档次
    public int decodeMethod = 2;             //解码方式
    public int audioEncodeProfile = 1;      //音频编码档次
    public int videoCRF = 24;            //固定质量因子 (CRF)
    public int audioChannel = 1;                 //音频声道数目 单声道
    public int audioSampleRate = 44100;          //音频采样率

    /**
     * 540x960 is 9:16 portrait, the same 0.5625 ratio PreviewActivity uses to tell portrait video
     * from landscape.
     */
    public int width = 540;     //像素宽
    public int height = 960;    //像素高
}
