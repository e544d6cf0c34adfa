package com.sensetime.sensear;

import com.sensetime.sensear.cache.FileLruCache;

/**
 * Stores a saved material in the record store and the LRU, which may evict older files.
 */
class CacheRecordHandler implements FileLruCache.RecordCallback {
    final DiskMaterialCache cache;

    CacheRecordHandler(DiskMaterialCache cache) {
        this.cache = cache;
    }

    @Override
    public void onRecordSaved(String key, String fileName, int size) {
        if (cache.diskCache != null) {
            cache.diskCache.insert(key, size, fileName);
        }
        if (cache.lruCache != null) {
            cache.lruCache.put(key, new FileLruCache.CacheEntry(size, fileName));
        }
    }
}
