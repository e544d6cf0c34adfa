/*
 * Downloads a file from the URL given to execute into mFilePath while a NiceDialog shows the
 * percentage in its tv_pb text view, then hands the result to the listener on the main thread. The
 * result is mFilePath on success, a status message when the server does not answer 200, or null
 * after an exception. A cancelled task never reaches the listener, because AsyncTask skips
 * onPostExecute after a cancel. The second constructor runs the same download with no dialog.
 */
package com.am.doubo.network;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.dialog.BaseNiceDialog;
import com.am.doubo.dialog.NiceDialog;
import com.am.doubo.dialog.ViewConvertListener;
import com.am.doubo.dialog.ViewHolder;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAndHandleTask extends AsyncTask<String, Integer, String> {
    private String mFilePath;
    private DownloadListener mDownloadListener;
    private AppCompatActivity mActivity;
    private TextView mTvPb;
    private final BaseNiceDialog mDialog;

    public DownloadAndHandleTask(String filePath, DownloadListener downloadListener, AppCompatActivity activity) {
        mFilePath = filePath;
        mDownloadListener = downloadListener;

        mActivity = activity;

        // The dialog is built here and shown in onPreExecute; the progress text depends on the
        // view it provides.
        mDialog = NiceDialog.init()
                .setLayoutId(R.layout.dialog_loading_whith_num)     //设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        // mTvPb is set only when the dialog calls convertView, so it stays null
                        // until then.
                        mTvPb = holder.getView(R.id.tv_pb);
                    }
                })
                .setDimAmount(0.3f)     //调整灰暗度
                .setShowBottom(false)
                .setMargin(0)    //dialog左右两边到屏幕边缘的距离（单位：dp）
                .setWidth(-1)   //dialog宽度
                .setOutCancel(false);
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

        // The buffered stream is kept so that finally can close it, which also closes the
        // connection's input stream beneath it.
        HttpURLConnection connection = null;
        BufferedInputStream bis = null;
        OutputStream output = null;
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect step is bounded to 3000 ms; reads have no timeout set here.
            connection.setConnectTimeout(3000);
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The message is returned as the result, so the listener must tell it apart from a
                // file path.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            // download the file
            InputStream input = connection.getInputStream();
            bis = new BufferedInputStream(input);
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
                    // The float cast avoids integer division truncating to 0, e.g. 3 MB of 4 MB
                    // publishes 75.
                    publishProgress((int) ((float) total / fileLength * 100));
                }
            }

            // The finally block closes these again, which has no further effect.
            bis.close();
            output.flush();
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (mDialog != null){
                mDialog.dismiss();
            }
            // The null result reaches the listener, and the dialog is dismissed once more in
            // onPostExecute.
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Success returns the same path the caller passed in.
        return mFilePath;
    }

    /**
     * Without a dialog, onProgressUpdate skips its work, so mTvPb is never touched.
     */
    public DownloadAndHandleTask(String filePath, DownloadListener downloadListener) {
        mFilePath = filePath;
        mDownloadListener = downloadListener;
        mDialog = null;
    }

    @Override
    protected void onPostExecute(String s) {
        // The listener receives the raw result, whether a path, a status message or null.
        mDownloadListener.onCompleted(s);
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mDialog != null){
            if (values != null && values.length > 0) {
                // Writes text such as "37%", relying on convertView having already set mTvPb.
                mTvPb.setText(values[0]+"%");
            }
        }
    }

    public interface DownloadListener {
        void onCompleted(String filePath);
    }
}
