package com.sensetime.sensear;

import com.sensetime.sensear.cache.FileLruCache;

/**
 * Removes the record of a material whose file the LRU evicted.
 */
class CacheEvictionHandler implements FileLruCache.EvictionListener {
    final DiskMaterialCache cache;

    CacheEvictionHandler(DiskMaterialCache cache) {
        this.cache = cache;
    }

    @Override
    public void onEvicted(String key) {
        if (cache.diskCache != null) {
            cache.diskCache.delete(key);
        }
    }
}
