/*
 * Uploads and clears cached log files on its own thread. If no log directory is set and the
 * default one exists, the default becomes current. Files are processed only when there is more
 * than one, or when a single file exceeds 50 KiB (51200 bytes). Each existing file under 500 KiB
 * is uploaded through ApiClient.uploadCache, and every existing file is deleted afterwards.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.LogReporter;
import com.sensetime.sensear.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

class CacheUploadThread extends Thread {
    final ApiClient client;

    CacheUploadThread(ApiClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (null == LogReporter.currentLogDir && FileUtil.exists(LogReporter.defaultLogDir)) {
            LogReporter.currentLogDir = LogReporter.defaultLogDir;
        }
        if (null != LogReporter.currentLogDir) {
            ArrayList<File> filesList = LogReporter.listLogFiles(LogReporter.currentLogDir);
            if (null != filesList && filesList.size() > 0) {
                // For example, a lone 30 KiB file is left to keep collecting, while a lone 60 KiB
                // file or any two files are processed.
                if (filesList.size() > 1 || (filesList.get(0).length() > 50 * 1024)) {
                    for (int i = 0; i < filesList.size(); i++) {
                        if (filesList.get(i).exists()) {
                            if (filesList.get(i).length() < 500 * 1024) {
                                client.uploadCache(filesList.get(i));
                            }
                            // Deletion does not depend on size or upload result. A file of 500 KiB
                            // or more is dropped without upload, and a failed upload is not
                            // retried.
                            filesList.get(i).delete();
                        }
                    }
                }
            }
        }
    }
}
