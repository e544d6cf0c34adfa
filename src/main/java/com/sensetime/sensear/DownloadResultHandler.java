/*
 * Hands a download's outcome to the disk cache: a saved file goes to the record callback, which
 * stores it and may evict older files, and the task is dropped either way.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.cache.MaterialDownloadTask;

/**
 * Records a finished download in the cache and drops its task either way.
 */
class DownloadResultHandler implements MaterialDownloadTask.DownloadResultCallback {
    final DiskMaterialCache cache;

    DownloadResultHandler(DiskMaterialCache cache) {
        this.cache = cache;
    }

    @Override
    public void onMaterialSaved(String adId, String fileName, int size) {
        cache.evictListener.onRecordSaved(adId, fileName, size);
        cache.downloadTasks.remove(adId);
    }

    @Override
    public void onMaterialFailed(SenseArMaterial material) {
        // A null material names no task, so no entry is removed.
        if (material != null) {
            cache.downloadTasks.remove(material.id);
        }
    }
}
