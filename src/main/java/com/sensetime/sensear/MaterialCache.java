/*
 * Base cache type with do-nothing defaults, exposed as a process-wide singleton that is always a
 * DiskMaterialCache.
 */
package com.sensetime.sensear;

import android.content.Context;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
class MaterialCache {

    protected Context context;
    private static volatile MaterialCache instance;

    protected MaterialCache(Context context) {
        this.context = context;
    }

    // Double-checked locking on a volatile field creates the instance once. The context from the
    // first call is kept, and later contexts are ignored.
    public static MaterialCache getInstance(Context context) {
        if (instance == null) {
            synchronized (MaterialCache.class) {
                if (instance == null) {
                    instance = new DiskMaterialCache(context);
                }
            }
        }
        return instance;
    }


    public long getCacheSize() {
        return 0;
    }

    public String getCachedPath(String id) {
        return null;
    }

    public void setCacheSize(int maxSize) {

    }

    public void downloadMaterial(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {

    }

    public void clearCache() {

    }

    public boolean isCached(String id){
        return false;
    }
}
