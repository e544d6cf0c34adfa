/*
 * Deletes a file tree depth first. deleteFile calls itself on each child with deleteThis true, so
 * a folder's contents go before the folder, and the starting path is removed only when the caller
 * asks for it.
 */
package com.am.doubo.utils;

import java.io.File;

public class DataCleanManager {
    private DataCleanManager() {
    }

    /**
     * Deletes everything under filePath; the folder itself too when deleteThisPath.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // A null or empty path returns at once and deletes nothing.
        if (EmptyUtils.isEmpty(filePath)) {
            return;
        }
        deleteFile(new File(filePath), deleteThisPath);
    }

    private static void deleteFile(File file, boolean deleteThis) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // File.listFiles gives null when the folder cannot be listed; its contents are then
            // skipped.
            if (files != null) {
                for (File f : files) {
                    deleteFile(f, true);
                }
            }
        }
        if (deleteThis) {
            // File.delete returns false rather than throwing, and the result is not checked, so
            // the call returns normally either way.
            file.delete();
        }
    }
}
