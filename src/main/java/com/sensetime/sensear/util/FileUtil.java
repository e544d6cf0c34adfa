package com.sensetime.sensear.util;

import java.io.File;

/**
 * File helpers for the material cache and the logs.
 */
public class FileUtil {

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Bytes of all files under the folder. */
    public static long getFolderSize(File folder) throws Exception {
        long size = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The last segment of a path or URL path. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** True when the folder exists afterwards. */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
