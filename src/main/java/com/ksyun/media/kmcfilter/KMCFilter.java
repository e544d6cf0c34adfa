/*
 * Wraps an ImgStickerFilter as a streamer image filter. Frames that enter the input adapter's sink
 * pin pass through the sticker filter and leave through the output adapter's source pin. The
 * adapters give callers fixed pins while the chain is wired once in the constructor. Requests to
 * show a material are ignored unless KMCAuthManager reports authorization.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;

import com.ksyun.media.kmcfilter.STFilter.ImgStickerFilter;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.PinAdapter;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * KMC贴纸滤镜
 */
public class KMCFilter extends MaterialFilterBase{
    private static final String TAG = "KMCFilter";

    private final Context context;
    private final GLRender glRender;

    private PinAdapter<ImgTexFrame> inputAdapter;
    private PinAdapter<ImgTexFrame> outputAdapter;
    private ImgStickerFilter stickerFilter;

    /**
     * KMCFilter
     * @param context
     */
    public KMCFilter(Context context, GLRender glRender) {
        this.context = context;
        this.glRender = glRender;
        inputAdapter = new PinAdapter<>();
        outputAdapter = new PinAdapter<>();

        stickerFilter = new ImgStickerFilter(this.glRender);
        // Wiring order gives the chain input adapter → sticker filter → output adapter.
        inputAdapter.mSrcPin.connect(stickerFilter.getSinkPin());
        stickerFilter.getSrcPin().connect(outputAdapter.mSinkPin);
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        // The index is ignored; every index returns the single input adapter pin.
        return inputAdapter.mSinkPin;
    }

    @Override
    public int getSinkPinNum() {
        return stickerFilter != null ? stickerFilter.getSinkPinNum(): 1;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return outputAdapter.mSrcPin;
    }

    @Override
    public void release() {
        // Only the input adapter's source pin is disconnected here; the sticker filter and output
        // adapter are not touched by this method.
        inputAdapter.mSrcPin.disconnect(true);
    }

    /**
     * 显示贴纸效果
     * @param material 素材，通过{@link KMCFilterManager#fetchMaterials(Context, String, KMCFilterManager.FetchMaterialListener)}
     *                 获取的素材。
     */
    @Override
    public void startShowingMaterial(final KMCArMaterial material) {
        // Returns silently when not authorized, so the caller gets no failure signal.
        if(!KMCAuthManager.getInstance().isAuthorized()){
            return ;
        }
        stickerFilter.startShowingMaterial(material);
        return;
    }
}
