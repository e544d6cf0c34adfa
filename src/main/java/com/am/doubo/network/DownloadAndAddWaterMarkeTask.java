/*
 * Downloads a video from the URL given to execute into mFilePath, then runs a second task that
 * passes mNumber, a VideoEditor and that file to LanSongFunctions.demoAddTextToDCIM, and gives the
 * returned path to the listener. One NumProgressDialog shows both phases: download fills 0–50 and
 * editing 50–100. onPostExecute chooses the route, starting addWaterMarkTask when the result
 * equals mFilePath. Otherwise the error text or null goes to the listener directly. The listener
 * is called on the main thread in both routes.
 */
package com.am.doubo.network;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.dialog.NumProgressDialog;
import com.am.doubo.utils.LanSongFunctions;
import com.am.doubo.utils.LogUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Input is the URL string, progress is a 0–100 download percent, and the result is mFilePath, an
 * HTTP error message or null.
 */
public class DownloadAndAddWaterMarkeTask extends AsyncTask<String, Integer, String> {
    private String mFilePath;
    private String mNumber;
    private DownloadListener mDownloadListener;
    private AppCompatActivity mActivity;
    private final NumProgressDialog mDialog;

    /**
     * Created with its listeners on the main thread in addWaterMarkTask.onPreExecute, before that
     * task's background step uses it.
     */
    VideoEditor videoEditor = null;

    public DownloadAndAddWaterMarkeTask(String filePath, String number, DownloadListener downloadListener, AppCompatActivity activity) {
        mFilePath = filePath;
        mDownloadListener = downloadListener;
        mActivity = activity;
        mNumber = number;

        // The dialog exists from construction but is shown only in onPreExecute.
        mDialog = NumProgressDialog.init(BaseApplication.getAppResources().getString(R.string.save_to_dcim));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mDialog != null){
            mDialog.show(mActivity.getSupportFragmentManager());
        }
    }

    @Override
    protected String doInBackground(String... params) {

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            LogUtils.e("loadAddWater","开始下载原视频...");
            // Only params[0] is read; further parameters are ignored.
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect step is bounded to 3000 ms; no read timeout is set here.
            connection.setConnectTimeout(3000);
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("loadAddWater","Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                // This text becomes the task result, so the listener receives it in place of a
                // file path.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            // download the file
            input = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(input);
            output = new FileOutputStream(mFilePath);
            byte data[] = new byte[1024];
            int total = 0;
            int count;
            while ((count = bis.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    // Returning early leaves the partly written file at mFilePath.
                    bis.close();
                    output.close();
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    return null;
                }
                output.write(data, 0, count);
                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    // The float cast keeps the division from truncating to 0, e.g. 524,288 of
                    // 2,097,152 bytes publishes 25.
                    publishProgress((int) ((float) total / fileLength * 100));
                }
            }
            LogUtils.e("loadAddWater","原视频下载完成...");
            // Integer division gives whole megabytes, e.g. 3,500,000 bytes logs 3M.
            LogUtils.e("loadAddWater","原视频大小->"+total / (1024 * 1024)+"M");

            // The finally block closes these again, which has no further effect on already closed
            // streams.
            bis.close();
            output.flush();
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (mDialog != null){
                mDialog.dismiss();
            }
            // Any exception, such as a malformed URL or an I/O error, yields null, so the dialog
            // is dismissed here and again in onPostExecute's else branch.
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Returning the very path string is the success signal that onPostExecute checks with
        // equals.
        return mFilePath;
    }

    /**
     * Dialog-less form: mActivity and mNumber stay null and progress updates are skipped because
     * mDialog is null.
     */
    public DownloadAndAddWaterMarkeTask(String filePath, DownloadListener downloadListener) {
        mFilePath = filePath;
        mDownloadListener = downloadListener;
        mDialog = null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Only a finished download is water-marked; a failed one reaches the listener as it came.
        // A cancelled task goes to onCancelled instead, so no watermarking follows a cancel.
        if (mFilePath.equals(s)) {
            // Runs on the main thread, where starting another AsyncTask is allowed; the dialog
            // stays open for the editing half.
            new addWaterMarkTask().execute();
        } else {
            mDownloadListener.onCompleted(s);
            if (mDialog != null){
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mDialog != null){
            if (values != null && values.length > 0) {
                // Download fills only the first half, e.g. 80 percent downloaded shows 40.
                mDialog.setPercent(values[0] / 2);
            }
        }
    }

    public interface DownloadListener {
        void onCompleted(String filePath);
    }
    /**
     * Written by addWaterMarkTask's background step and read in its onPostExecute; AsyncTask
     * orders those two, so the value is visible there.
     */
    private String mDstVideo;//生成的视频路径。
    /**
     * Non-static, so it reads the outer task's fields and dialog directly.
     */
    public class addWaterMarkTask extends AsyncTask<Object, Object, Boolean> {
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // The Boolean is not consulted; the listener gets whatever path demoAddTextToDCIM
            // returned.
            mDownloadListener.onCompleted(mDstVideo);
            if (mDialog != null){
                mDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            videoEditor = new VideoEditor();
            videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                @Override
                public void onProgress(VideoEditor v, int percent) {
                    if (mDialog != null){
                        // Editing fills the second half, e.g. 60 percent gives 60 / 2 + 50 = 80.
                        mDialog.setPercent((percent / 2) + 50);
                    }
                }
            });
            videoEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
                @Override
                public void onChanged(VideoEditor v, boolean hw) {
                    // Only logged; the hw flag is not used.
                    Log.e("loadAddWater", "切换为软编码...");
                }
            });
            super.onPreExecute();
        }

        @Override
        protected synchronized Boolean doInBackground(Object... params) {
            // Uses the editor built in onPreExecute and the file downloaded by the outer task.
            mDstVideo = LanSongFunctions.demoAddTextToDCIM(mActivity, mNumber, videoEditor, mFilePath);
            LogUtils.e("loadAddWater",mDstVideo);
            return null;
        }
    }
}
