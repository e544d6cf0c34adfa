package com.sensetime.sensear;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.sensetime.sensear.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide renderer over the native library. Material loading runs on one single-thread
 * executor, so material switches are handled in the order setMaterial was called.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SenseArMaterialRender {
    // Each action value is a distinct power of two, so several can be OR-ed into one mask. The
    // hand values sit above the face bits; for example 2048 is 0x800 and 4096 is 0x1000.
    public static final int ST_MOBILE_NON = 0x000;
    public static final int ST_MOBILE_FACE = 0x001;
    public static final int ST_MOBILE_EYE_BLINK = 0x002;
    public static final int ST_MOBILE_MOUTH_AH = 0x004;
    public static final int ST_MOBILE_HEAD_YAW = 0x008;
    public static final int ST_MOBILE_HEAD_PITCH = 0x010;
    public static final int ST_MOBILE_BROW_JUMP = 0x020;
    public static final int ST_MOBILE_HAND_PALM = 4096;
    public static final int ST_MOBILE_HAND_GOOD = 2048;
    public static final int ST_MOBILE_HAND_HOLDUP = 32768;
    public static final int ST_MOBILE_HAND_LOVE = 16384;
    public static final int ST_MOBILE_HAND_CONGRATULATE = 131072;
    public static final int ST_MOBILE_HAND_FINGER_HEART = 262144;

    // Also single bits, so both features can be combined as 0x1 | 0x2 = 0x3.
    public static final int ST_SENSEAR_ENABLE_HUMAN_ACTION = 0x1;
    public static final int ST_SENSEAR_ENABLE_BEAUTIFY = 0x2;
    private static SenseArMaterialRender instance;

    /*
    beautify function param related enum
     */
    public enum SenseArParamType {
        ST_AR_BEAUTIFY_CONTRAST_STRENGTH(0x01),
        ST_AR_BEAUTIFY_SMOOTH_STRENGTH(0x03),
        ST_AR_BEAUTIFY_WHITEN_STRENGTH(0x04),
        ST_AR_MORPH_ENLARGE_EYE_RATIO(0x05),
        ST_AR_MORPH_SHRINK_FACE_RATIO(0x06),
        ST_AR_MORPH_SHRINK_JAW_RATIO(0x07),;
        private int value = 0;

        SenseArParamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    /*
     * Enum for return status of render
     */

    public enum RenderStatus {
        RENDER_SUCCESS(0),
        RENDER_UNSUPPORTED_MATERIAL(1),
        RENDER_MATERIAL_NOT_EXIST(2),
        RENDER_NOT_AUTHORIZED(3),
        RENDER_UNKNOWN(4);

        /**
         * The number is discarded and there is no getter, so callers can only compare constants,
         * not read codes.
         */
        RenderStatus(int value) {
        }
    }

    public interface SetMaterialCallback {
        void callback(RenderStatus status);
    }

    public interface MaterialReadyListener {
        void onResult(SenseArMaterial material);
    }

    /**
     * Enum format of input/output image format
     * ST_PIX_FMT_GRAY8: gray
     * ST_PIX_FMT_YUV420P: YUV420P
     * ST_PIX_FMT_NV12: nv12
     * ST_PIX_FMT_NV21: nv21
     * ST_PIX_FMT_BGRA8888: 32-bit bgra
     * ST_PIX_FMT_BGR888: 24-bit bgr
     * ST_PIX_FMT_RGBA8888: 32-bit rgba
     */
    public enum SenseArImageFormat {
        ST_PIX_FMT_GRAY8(0),
        ST_PIX_FMT_YUV420P(1),
        ST_PIX_FMT_NV12(2),
        ST_PIX_FMT_NV21(3),
        ST_PIX_FMT_BGRA8888(4),
        ST_PIX_FMT_BGR888(5),
        ST_PIX_FMT_RGBA8888(6);
        private int value = 0;

        SenseArImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // A one-element array: the renderer passes it to getActionInfo, and getCurrentFrameActionInfo
    // returns slot 0, which is null until something stores into it.
    private SenseArActionInfo actionInfos[] = new SenseArActionInfo[1];
    int frameCount = 0;
    SenseArMaterial activeMaterial;
    SenseArMaterial material;
    SenseArMaterialPart materialParts[];
    private int[] partEnableFlags;
    Context appContext;
    ExecutorService executor;
    private boolean partsEnabled = false;
    boolean partsFeatureEnabled = false;

    private SenseArMaterialRender(Context context, int numthreads, String modelFilePath) {
        // An UnsatisfiedLinkError is caught so construction still completes without the native
        // library.
        try {
            SenseArJni.init(numthreads, modelFilePath);
            SenseArJni.setMaxImageMemory(200.f);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        appContext = context;
        executor = Executors.newSingleThreadExecutor();

    }

    // Only the first call's arguments are used; later calls return the existing instance and
    // ignore context, numthreads and modelFilePath until release clears it.
    public static SenseArMaterialRender instanceWithModelPath(Context context, int numthreads, String modelFilePath){
        synchronized (SenseArMaterialRender.class){
            if (instance == null){
                instance = new SenseArMaterialRender(context,numthreads,modelFilePath);
            }
        }
        return instance;
    }

    /*
    Enable or disable material parts
     */
    public int enableMaterialParts(SenseArMaterialPart[] partsInfo) {
        // Flags are only stored here. They reach native code on the next renderMaterial that has
        // an active material with partsFeatureEnabled set. The return value is always -1, and a
        // null array throws.
        int errorCode = -1;
        partsEnabled = true;
        partEnableFlags = new int[partsInfo.length];
        for (int i = 0; i < partsInfo.length; i++) {
            partEnableFlags[i] = partsInfo[i].partEnable ? 1 : 0;
        }
        return errorCode;
    }

    /*
    Enable material parts features
    @param enabled: indicates the parts feature is enabled
     */
    public void enablePartsFeature(boolean enabled) {
        partsFeatureEnabled = enabled;
    }

    /*
    generate beautified image
    @param srcData: input image data
    @param srcFormat: format of input image
    @param isFront: if the input image is captured by front camera of mobile on enabled so that the output will
    be set to mirror
    @param srcOrientation: orientation of mobile when capturing the input image
    @param outImage: output image if set to null, the returned byte array will be used
    if not null, the data of this param will be used when render materials and the returned
    byte array will be null
    @param outFormat: format of the output image (if input image is not expected to be changed after
    rendering, the outFormat should be the same as srcFormat)
    */
    public byte[] generateBeautyAndRenderInfo(byte[] srcData, SenseArImageFormat srcFormat, int srcOrientation, boolean isFront, int srcWidth, int srcHeight, byte[] outImage, SenseArImageFormat outFormat) {
        byte[] ret = SenseArJni.getBeautifyAndFrameInfo(srcData, srcFormat.getValue(), srcOrientation, isFront, srcWidth, srcHeight, outImage, outFormat.getValue());
        return ret;
    }

    // Returns null when no material is set, when the service gives no URL, or when the string
    // cannot be parsed as a URL.
    public URL getClickedMaterialURL(PointF location, int[] actions, int[] faces, Point size) {
        if (material == null)
            return null;
        String urlStr = SenseArMaterialService.shareInstance().getAudienceMaterialUrl(material.id, actions, faces, size, location);
        URL url = null;
        if (urlStr != null) {
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return url != null ? url : null;
    }

    public SenseArActionInfo getCurrentFrameActionInfo() {
        return actionInfos[0];
    }

    public SenseArMaterialPart[] getCurrentMaterialPartsInfo() {
        return materialParts;
    }

    public int initGLResource() {
        return SenseArJni.initGLResource();
    }

    // Clearing the singleton makes the next instanceWithModelPath build and initialize the native
    // side again.
    public void release() {
        SenseArJni.destroy();
        executor.shutdown();
        instance = null;
    }

    public void releaseGLResource() {
        SenseArJni.releaseGLResource();
        // With activeMaterial cleared, renderMaterial stops reading action info until a new
        // material becomes active.
        activeMaterial = null;
        material = null;
    }

    // inFormat must be non-null even when inImage is null. Returns RENDER_UNKNOWN before any
    // native call when the client is not ready.
    public RenderStatus renderMaterial(int textureId, byte[] outImage, int outFormat, byte[] inImage, SenseArImageFormat inFormat) {
        //inImage maybe null
        if (!SenseArMaterialService.shareInstance().isClientReady())
            return RenderStatus.RENDER_UNKNOWN;

        // This runs before the activeMaterial check. Without an audience client the listener is
        // called with the same material before dispatch returns.
        SenseArMaterialService.shareInstance().dispatchMaterialToAudience(material, outImage, new RenderMaterialReadyListener(this));
        if (activeMaterial != null) {
            SenseArJni.getActionInfo(actionInfos);
            if (partsEnabled && partsFeatureEnabled) {
                SenseArJni.setMaterialParts(partEnableFlags, partEnableFlags.length);
                // Reset so the flags are pushed once per enableMaterialParts call, not on every
                // frame.
                partsEnabled = false;
            }
        }

        int renderResult = SenseArJni.renderAd(textureId, outImage, outFormat, inImage, inFormat.getValue());
        Logger.debug("MaterialRender", "render result: " + renderResult);
        // Any non-zero native result is reported as RENDER_UNKNOWN.
        return renderResult == 0 ? RenderStatus.RENDER_SUCCESS : RenderStatus.RENDER_UNKNOWN;
    }

    public void setFrameSize(int width, int height){
        SenseArJni.setFrameSize(width,height);
    }

    public void setMaterial(SenseArMaterial material, final SetMaterialCallback callback) {
        // material changes at once on the caller's thread; the load itself is queued.
        // activeMaterial is still the previous one when it is logged.
        this.material = material;
        Logger.debug("MaterialRender", "material: " + material);
        Logger.debug("MaterialRender", "current material: " + activeMaterial);
        executor.submit(new MaterialSetTask(this,material,callback));
    }

    public int setParam(SenseArParamType type, float value) {
        int retCode = SenseArJni.setParam(type.getValue(), value);
        return retCode;
    }
}
