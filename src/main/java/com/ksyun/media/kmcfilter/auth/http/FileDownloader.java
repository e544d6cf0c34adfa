/*
 * Downloads one URL into the app's external cache directory on an AsyncTask, writing to a ".tmp"
 * sibling first and renaming it to the final name only after the stream ends without error.
 * Callers set the URL and optionally a file name, which fix filePath, then call download. The
 * background task fills contentLength and tempPath, and the UI-thread callbacks read them back to
 * report progress, rename or delete the temporary file and notify the listener.
 */
package com.ksyun.media.kmcfilter.auth.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private static final int BUFFER_LENGTH = 8;
    private static final String TEMP_SUFFIX  = ".tmp";

    private String    url;
    private Context   context      = null;
    private DownloadListener listener     = null;
    private String    tempPath     = null;
    private String    fileName     = null;
    private String    filePath     = null;
    private int       contentLength;
    private int       readTimeout  = 5000;
    private int       connectTimeout   = 5000;

    public interface DownloadListener {

        public void onSuccess(String filePath);

        public void onProgress(float precent, int fileSize);

        public void onError(int code, String msg);
    }

    public FileDownloader(Context context) {
        this.context = context;
    }

    private String resolveFileName(final String url) {
        if (fileName != null) {
            return fileName;
        }

        return extractFileName(url);
    }

    /*
     * 从url中解析文件名
     */
    private String extractFileName(final String url) {

        // A name is taken only when the last dot follows the last slash and BUFFER_LENGTH limits
        // the text after it to eight characters. For ".../files/model.zip" the dot sits 4 from the
        // end, 4 is under 10, so "model.zip" is returned. ".../v1.2/data" fails because its dot
        // comes before the last slash, giving an empty string.
        int dotPos = url.lastIndexOf('.');
        int slashPos = url.lastIndexOf('/');
        if (dotPos != -1 && dotPos > slashPos
                && dotPos + 2 + BUFFER_LENGTH > url.length()) {
            // The url contains the '.', then it might contain the file name.
            return url.substring(slashPos + 1, url.length());
        }
        return "";
    }

    public void setConnectTimeout(int milliseconds){
        this.connectTimeout = milliseconds;
    }

    /**
     * Must run before download, since filePath and the temporary path built from it depend on it.
     * When no name was set earlier, the name is extracted from the URL and the path is built under
     * the external cache directory.
     */
    public void setUrl(final String url) {
        this.url = url;
        if (fileName == null) {
            fileName = resolveFileName(this.url);
        }

        if (fileName != null && this.url != null) {
            try {
                filePath = context.getExternalCacheDir().getCanonicalPath() + "/" + fileName;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * 删除临时文件
     */
    private void deleteTempFile() {
        if (tempPath == null)  {
            return;
        }
        File file = new File(tempPath);
        if (file.exists()) {
            file.delete();
        }
    }

    public void setReadTimeout(int milliseconds){
        this.readTimeout = milliseconds;
    }

    /**
     * The path is only rebuilt here if a URL is already set; otherwise setUrl builds it later from
     * this name. Whichever of the two setters runs last decides filePath.
     */
    public void setFileName(final String fileName) {
        this.fileName = fileName;
        if (fileName != null && this.url != null) {
            try {
                filePath = context.getExternalCacheDir().getCanonicalPath() + "/" + this.fileName;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean isTempFile(File file) {
        return file.getName().endsWith(TEMP_SUFFIX);
    }

    /*
     * 将下载的临时文件重新命名
     */
    private void renameTempFile() {
        if (tempPath == null) {
            return;
        }
        File temp = new File(tempPath);
        File file = new File(filePath);
        if (temp.exists()) {
            temp.renameTo(file);
        }
    }

    public void download(DownloadListener listener) {

        this.listener = listener;
        new DownloadTask(context).execute(this.url);
    }

    public int getContentLength(){
        return contentLength;
    }

    public String getFilePath(){
        return filePath;
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private PowerManager.WakeLock wakeLock;
        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);

                connection = (HttpURLConnection) url.openConnection();
                if(connectTimeout > 0)
                    connection.setConnectTimeout(connectTimeout);
                if(readTimeout > 0)
                    connection.setReadTimeout(readTimeout);
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // This is -1 when the server sends no length, and in that case progress is never
                // published.
                contentLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // Written on the background thread and read later by onPostExecute to rename or
                // delete the partial file.
                tempPath = filePath + TEMP_SUFFIX;
                output = new FileOutputStream(tempPath);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {

                    // A cancelled task returns null without renaming anything. AsyncTask then
                    // calls onCancelled instead of onPostExecute, so the listener hears nothing
                    // and the .tmp file stays on disk.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;

                    // publishing the progress....
                    if (contentLength > 0) {
                        // Percent of bytes received: 2048 of 8192 gives 2048 * 100 / 8192 = 25.
                        // Because total is a long, the product cannot overflow for large files.
                        publishProgress((int) (total * 100 / contentLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure is turned into its text and returned, which onPostExecute treats as
                // an error. Null means the stream ended normally or the task was cancelled.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (listener != null) {
                listener.onProgress(progress[0], contentLength);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The error path passes the fixed code 1 with the message, and the temporary file is
            // deleted only when a listener is present.
            if (result != null) {
                if (listener != null) {
                    listener.onError(1, result);
                    deleteTempFile();
                }
            } else if (listener != null) {
                renameTempFile();
                listener.onSuccess(getFilePath());
            }
        }
    }
}
