/*
 * Declares the native entry points of the two libraries loaded below: setup, frame size, material
 * paths, frame parsing and rendering, GL resource lifetime, and license activation codes. A load
 * failure is only logged, so calling a method that was never linked later throws
 * UnsatisfiedLinkError.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.util.Logger;

class SenseArJni {
    private static final String tag = SenseArJni.class.getSimpleName();

    static {
        // Libraries load in order; if st_mobile fails, st_sensear is not attempted.
        try {
            System.loadLibrary("st_mobile");
            System.loadLibrary("st_sensear");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug(tag, "load library failed: " + tag);
        }
    }

    public static native int init(int maxImageMemory, String modelPath);
    public static native int setFrameSize(int width, int height);
    public static native int setMaterialPath(String identifier, String path);

    public static native int setParam(int key_param_name, float param);

    public static native int setMaxImageMemory(float maxImageMemory);

    public static native int initGLResource();

    public static native int renderAd(int id, byte[] info, int len, byte[] image, int sdkFormat);
    public static native int getActionInfo(SenseArActionInfo[] actionInfo);
    /**
     * SenseArAudienceClient decodes the result as JSON text; it treats null or empty as carrying
     * no material info.
     */
    public static native byte[] parseFrameInfo(byte[] frameInfo);

    public static native byte[] getBeautifyAndFrameInfo(byte[] image, int format, int orientation, boolean cameraPosition, int beautifyStrength, int beautifyType, byte[] updateBuffer, int updateNumber);
    public static native void releaseGLResource();
    public static native void destroy();
    public static native int setMaterialParts(int[] partsRegion, int regionNumber);
    public static native SenseArMaterialPart[] getMaterialParts();

    public static native boolean checkActiveCodeWithLicenseData(String key, byte[] licenseData, Integer key_id);

    public static native String generateActiveCodeWithLicenseData(byte[] licenseData, Integer key_id);

    public static native boolean checkActiveCodeWithLicensePath(String key, String path, Integer key_id);

    public static native String generateActiveCodeWithLicensePath(String path, Integer key_id);

}
