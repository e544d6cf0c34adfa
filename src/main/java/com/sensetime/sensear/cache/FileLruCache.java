/*
 * Keeps an in-memory LRU index of ad files, keyed by id and weighted by each file's byte size.
 * When LruCache evicts an entry to stay under its maximum, the matching file in the directory is
 * deleted and the eviction listener, if one is set, gets the key. Entries that are removed
 * explicitly or replaced are not evicted, so their files stay on disk.
 */
package com.sensetime.sensear.cache;

import android.util.LruCache;

import java.io.File;

// 实际使用的内存缓存。使得缓存与存储同步
public class FileLruCache extends LruCache<String, FileLruCache.CacheEntry> {

    /**
     * Directory that each entry's file name is resolved against when the file is deleted.
     */
    private String directory;

    private EvictionListener listener;

    static public class CacheEntry {
        int size;
        String fileName;

        public CacheEntry(int length, String fileName) {
            super();
            this.size = length;
            this.fileName = fileName;
        }

        public String getFileName() {
            return this.fileName;
        }
    }

    public FileLruCache(int maxSize, String directory) {
        super(maxSize);

        this.directory = directory;
    }

    /**
     * An entry's weight is its size field, so maxSize is a total in the same unit. With maxSize
     * 100 and entries of 60 and 50, adding the second entry evicts the first.
     */
    protected int entrySize(String key, CacheEntry value) {
        return value.size;
    }

    /**
     * Evicts all elements WITHOUT calling evictionListener.
     */
    public void evictAllSilently(){
        // The files are still deleted, because onEntryRemoved runs during evictAll; only the
        // listener is kept from hearing about them. The listener is restored afterwards.
        EvictionListener tempListener = this.listener;

        //set listener to NULL so nobody would be informed about evicting individual elements
        this.listener = null;

        super.evictAll();

        //set the listener back so we can use it for further evicting as usual
        this.listener = tempListener;
    }

    public void setEvictionListener(EvictionListener listener) {
        this.listener = listener;
    }

    protected void onEntryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
        // Only entries pushed out by LruCache count here. A remove() call or a replacing put()
        // arrives with evicted set to false and leaves the file alone.
        if (evicted && oldValue != null) {
            File f = new File(directory + File.separator +oldValue.fileName);

            if(f.exists()){
                f.delete();
            }

            if (this.listener != null) {
                this.listener.onEvicted(key);
            }
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, CacheEntry value) {
        return entrySize(key, value);
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
    }

    public interface EvictionListener {
        void onEvicted(String key);
    }

    public interface RecordCallback{
        void onRecordSaved(String key, String fileName, int size);
    }
}
