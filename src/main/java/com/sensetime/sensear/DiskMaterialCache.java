/*
 * Keeps downloaded material files in one folder under the app's external cache, tracked by an
 * AdMaterialStore of records and an in-memory FileLruCache seeded from them. Lookups use the LRU,
 * and download requests start or join one background task per material id. Clearing closes the
 * store and deletes the folder, which is why most methods call ensureCacheDir first.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.sensetime.sensear.cache.AdMaterialStore;
import com.sensetime.sensear.cache.AdRecord;
import com.sensetime.sensear.cache.FileLruCache;
import com.sensetime.sensear.cache.MaterialDownloadTask;
import com.sensetime.sensear.util.FileUtil;
import com.sensetime.sensear.util.Logger;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
class DiskMaterialCache extends MaterialCache {
    private static final String TAG = "b";

    AdMaterialStore diskCache = null;
    FileLruCache lruCache = null;
    // In-flight downloads keyed by material id, so a repeat request for the same id joins the
    // running task instead of starting another.
    HashMap<String, MaterialDownloadTask> downloadTasks = new HashMap<String, MaterialDownloadTask>();
    private String cacheDir;

    protected DiskMaterialCache(Context context) {
        super(context);
        cacheDir = context.getExternalCacheDir() + File.separator + "SARA_fpQN6O";
        File directory = new File(cacheDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        diskCache = new AdMaterialStore(context, cacheDir);
        initLruCache(262144000);
    }

    private MaterialDownloadTask.DownloadResultCallback downloadListener = new DownloadResultHandler(this);

    FileLruCache.RecordCallback evictListener = new CacheRecordHandler(this);


    // Deletes children depth-first and ignores their results. The return value reflects only dir
    // itself, and an unlistable directory returns true without being removed.
    public static boolean deleteRecursive(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursive(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (dir.delete());
    }

    // Builds a fresh LRU with the given limit and seeds it with each record the store lists, keyed
    // by ad id with its size and file name.
    private void initLruCache(int max) {
        if (diskCache == null) {
            return;
        }
        ensureCacheDir();
        lruCache = new FileLruCache(max, cacheDir);
        AdRecord[] records = diskCache.list();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                lruCache.put(records[i].adId, new FileLruCache.CacheEntry(records[i].adSize, records[i].fileName));
            }
        }
        lruCache.setEvictionListener(new CacheEvictionHandler(this));
    }

    // Restores the folder and the store after clearCache has deleted the one and nulled the other.
    private void ensureCacheDir() {
        File directory = new File(cacheDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        if (diskCache == null) {
            diskCache = new AdMaterialStore(context, cacheDir);
        }
    }

    @Override
    public long getCacheSize() {
        // Measures the files actually on disk, not the LRU's accounting, and any error yields 0.
        File directory = new File(cacheDir);
        try {
            return FileUtil.getFolderSize(directory);
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        }
    }

    @Override
    public String getCachedPath(String id) {
        FileLruCache.CacheEntry entry = (FileLruCache.CacheEntry) lruCache.get(id);
        if (entry == null) {
            return null;
        } else {
            // A hit refreshes recency in both the store and the LRU. For example, an entry with
            // file name a.zip yields cacheDir + "/a.zip".
            diskCache.touch(id);
            lruCache.put(id, entry);
            return cacheDir + File.separator + entry.getFileName();
        }
    }

    @Override
    public void setCacheSize(int maxSize) {
        // From Lollipop on, the LRU is resized in place; on older releases it is rebuilt from the
        // stored records with the new limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lruCache.resize(maxSize);
        } else {
            initLruCache(maxSize);
        }
    }

    @Override
    public void downloadMaterial(SenseArMaterial material, final SenseArMaterialService.DownloadMaterialListener listener) {
        Logger.debug(TAG, "downloadMaterial:" + material.id);
        ensureCacheDir();

        try {
            // The URL is built before the cache check, so a malformed address goes straight to the
            // catch below and the listener gets no call.
            URL url = new URL(material.materials);
            if (lruCache.get(material.id) != null) {
                Logger.debug(TAG, "ad is alrealdy download");
                if (listener != null) {
                    listener.onSuccess(material);
                }
            } else {
                MaterialDownloadTask task = downloadTasks.get(material.id);
                Logger.debug(TAG, "go to download ad materials");
                if (task == null) {
                    Logger.debug(TAG, "task is null");
                    MaterialDownloadTask downloadTask = new MaterialDownloadTask(material, url, cacheDir, listener, downloadListener);
                    // The task runs on the shared thread pool and is registered under its id right
                    // after starting.
                    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    downloadTasks.put(material.id, downloadTask);
                } else {
                    Logger.debug(TAG, "task is not null");
                    task.setListener(listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache() {
        File diskLru = new File(cacheDir);
        // The store is closed and nulled before the folder is deleted, and the next ensureCacheDir
        // call recreates both.
        if (diskCache != null) {
            diskCache.close();
            diskCache = null;
        }
        deleteRecursive(diskLru);
        lruCache.evictAllSilently();
    }

    @Override
    public boolean isCached(String materialId) {
        ensureCacheDir();
        if (lruCache != null) {
            return lruCache.get(materialId) != null;
        }

        // This is reached only when the LRU was never built, and ensureCacheDir above has made
        // sure the store exists.
        return diskCache.contains(materialId);
    }
}
