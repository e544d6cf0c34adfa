/*
 * Downloads one material file to a directory as an AsyncTask. On the worker thread it either finds
 * the target file already present or downloads into a temp file while a counter adds up the bytes.
 * On the main thread, finishDownload then renames the temp file into place and reports the result.
 * Failures delete the temp file and reach the listener, the log reporter and the result callback.
 * A fresh download also passes the file name and byte count to the result callback.
 */
package com.sensetime.sensear.cache;

import android.os.AsyncTask;

import com.sensetime.sensear.LogReporter;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;
import com.sensetime.sensear.error.ErrorCodes;
import com.sensetime.sensear.util.FileUtil;
import com.sensetime.sensear.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;

// 下载广告
public class MaterialDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Prefix of the temp file that File.createTempFile makes in the target directory.
     */
    private static final String TEMP_FILE_PREFIX = "temp";

    private DownloadResultCallback callback;

    // 素材数据
    private SenseArMaterial material;

    // 下载监听器
    private SenseArMaterialService.DownloadMaterialListener listener = null;

    // 下载进度计数器
    private ProgressCounter progress = new ProgressCounter();

    // 下载地址
    private URL url;

    // 本地存储路径
    private String localPath = null;

    // 文件写入目录
    private String directory;

    /**
     * Stays null when the target file already exists, which is how finishDownload tells a reused
     * file from a fresh download.
     */
    private File tempFile;

    public MaterialDownloadTask(SenseArMaterial material, URL url, final String directory,
                                SenseArMaterialService.DownloadMaterialListener listener,
                                DownloadResultCallback callback){
        this.listener = listener;
        this.callback = callback;
        this.url = url;
        this.material = material;
        this.directory = directory;

        if (url != null) {
            // Target path: the directory joined with the name FileUtil.getFileName takes from the
            // URL's path part. With a null URL there is no path, and the task fails at once.
            this.localPath = directory + File.separator + FileUtil.getFileName(url.getFile());
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (url == null || localPath == null){
            return false;
        }

        boolean ret = false;

        // 文件存在
        if(new File(localPath).exists()){
            // A file already at the target path counts as success and skips the network.
            ret = true;

        } else { // 文件不存在，下载到临时文件
            try {
                this.tempFile = File.createTempFile(TEMP_FILE_PREFIX, null, new File(directory));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This first report runs on the worker thread, so the listener gets a progress of 0
            // there before any bytes arrive.
            progress.onProgress(0,0);
            ret = HttpClient.download(url, tempFile, progress);
        }

        return ret;
    }

    /** 给Task设置监听器 */
    public void setListener(SenseArMaterialService.DownloadMaterialListener listener){
        if (this.listener == listener){
            return;
        }

        this.listener = listener;
    }

    // finish the download task
    protected void finishDownload(Boolean result){
        // Runs on the main thread through onPostExecute, after doInBackground has finished.
        if(!result){
            if(tempFile != null){
                tempFile.delete();
            }

            if(listener != null){

                listener.onFailure(material, ErrorCodes.DOWNLOAD_FAILED, "Download failed!");
            }

            if(LogReporter.logEnabled && material != null){
                LogReporter.reportFailure(material.id, "download ad failed");
            }

            callback.onMaterialFailed(material);
            return;
        }

        if(tempFile != null){
            // The download is written to a temp file first, so a partial file never sits at
            // localPath. A failed rename deletes the temp file and is reported as RENAME_FAILED.
            boolean renameRst = tempFile.renameTo(new File(localPath));

            if(!renameRst){
                tempFile.delete();

                if(listener != null){
                    listener.onFailure(material, ErrorCodes.RENAME_FAILED, "Rename file failed!");
                }

                if(LogReporter.logEnabled && material != null){
                    LogReporter.reportFailure(material.id, "rename file failed");
                }

                callback.onMaterialFailed(material);
                return;
            }

            if(callback != null){
                // The size is the running total from ProgressCounter, not a size read from the
                // file on disk.
                callback.onMaterialSaved(material.id, FileUtil.getFileName(localPath), progress.getDownloaded());
            }
        }

        // Reached both for a fresh download and for a file that already existed. Only the fresh
        // download also reaches onMaterialSaved above.
        if(listener != null){
            listener.onSuccess(material);
        }
    }

    /**
     * Treats each progress argument as a number of new bytes and adds it to a running total. With
     * a total of 1000 and two reports of 250, downloaded becomes 500 and the ratio 0.5. A total of
     * 0 reports a ratio of 0 instead of dividing.
     */
    private class ProgressCounter implements ProgressListener{
        private int downloaded = 0;

        @Override
        public void onProgress(int total, int progress) {
            downloaded += progress;

            if(MaterialDownloadTask.this.listener != null) {
                float ratio = 0f;
                if(total != 0){
                    ratio = (float)downloaded / total;
                }

                // 下载进度改变监听器
                MaterialDownloadTask.this.listener.onProgress(material, ratio, downloaded);
            }
        }

        public int getDownloaded(){
            return downloaded;
        }
    }

    protected void onPostExecute(Boolean result) {
        this.finishDownload(result);
    }

    public interface DownloadResultCallback{
        void onMaterialSaved(String adId, String fileName, int size);
        void onMaterialFailed(SenseArMaterial material);
    }

    public interface ProgressListener{
        void onProgress(int total, int progress);
    }
}
