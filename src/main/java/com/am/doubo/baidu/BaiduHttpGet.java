/*
 * Translates one text through the Baidu translate HTTP API in the background while a spinner
 * dialog is shown. onPreExecute shows the dialog on the UI thread. doInBackground builds a signed
 * GET URL with buildParams and getUrlWithQueryString, reads the JSON reply and keeps the first
 * translated string in a TranslateBean. onPostExecute hides the dialog and passes either that
 * string or a formatted error code to the listener. An AsyncTask instance runs only once, so each
 * translation needs a new object.
 */
package com.am.doubo.baidu;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.BaiduBean;
import com.am.doubo.entity.TranslateBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.ToastUitls;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class BaiduHttpGet extends AsyncTask<Void, Void, TranslateBean> {
    private static final String TAG = "baidu";
    private static final String APPID = "YOUR_APP_ID";
    private static final String SECURITYKEY = "YOUR_SECURITY_KEY";
    /**
     * The endpoint can be replaced through the doubo.translate.url system property, which is read
     * once when the class loads.
     */
    private static final String TRANS_API_HOST = System.getProperty("doubo.translate.url", "https://fanyi-api.baidu.com/api/trans/vip/translate");
    private OnHttpResponseListener mOnHttpResponseListener;
    private String mQuery;
    private String mTo;
    private ProgressDialog mProgressDialog;

    /**
     * Leaves the target language null so that doInBackground takes the user's chosen language when
     * the task runs. The dialog is only built here; onPreExecute shows it.
     */
    public BaiduHttpGet(Context context, String query, OnHttpResponseListener onHttpResponseListener) {
        this.mOnHttpResponseListener = onHttpResponseListener;
        this.mQuery = query;
        this.mTo = null;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.translating));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Same as the other constructor, but the caller fixes the target language; the target comes
     * before the query in the argument list.
     */
    public BaiduHttpGet(Context context, String to, String query, OnHttpResponseListener onHttpResponseListener) {
        this.mOnHttpResponseListener = onHttpResponseListener;
        this.mQuery = query;
        this.mTo = to;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.translating));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * salt is the current time in milliseconds, and sign is MD5.md5 over appid + query + salt +
     * key in exactly that order. The query is signed raw, before any URL encoding is applied.
     */
    private Map<String, String> buildParams(String query, String from, String to) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", query);
        params.put("from", from);
        params.put("to", to);

        params.put("appid", APPID);

        String salt = String.valueOf(System.currentTimeMillis());
        params.put("salt", salt);

        // 签名
        String src = APPID + query + salt + SECURITYKEY; // 加密前的原文
        params.put("sign", MD5.md5(src));
        return params;
    }

    /**
     * Null becomes an empty string, and the raw value is returned only if UTF-8 were unsupported.
     * Spaces become '+', so "a b" encodes to "a+b".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getUrlWithQueryString(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        int i = 0;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value == null) { // 过滤空值
                continue;
            }

            if (i != 0) {
                builder.append('&');
            }

            builder.append(key);
            builder.append('=');
            builder.append(encode(value));

            i++;
        }

        return builder.toString();
    }

    private void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Runs off the UI thread. Exceptions are printed and swallowed, so the bean carries only what
     * was set before a failure. For an error status, the code is stored but getInputStream throws
     * IOException, leaving dst unset.
     */
    @Override
    protected TranslateBean doInBackground(Void... voids) {
        TranslateBean bean = new TranslateBean();
        BufferedReader br = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        URL localURL;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are verified
            sc.init(null, null, null);

            // The source is always sent as "auto"; the target is looked up here when no
            // constructor supplied it.
            if (mTo == null) {
                mTo = UserInfoManager.getInstance().getToLanguage();
            }
            String url = getUrlWithQueryString(TRANS_API_HOST, buildParams(mQuery, "auto", mTo));
            localURL = new URL(url);

            httpURLConnection = (HttpURLConnection) localURL.openConnection();
            if (httpURLConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                httpsURLConnection.setSSLSocketFactory(sc.getSocketFactory());
            }
            httpURLConnection.setConnectTimeout(10 * 1000);
            httpURLConnection.setRequestMethod("GET");
            // A non-200 status is only logged here. onPostExecute uses the stored code to choose
            // between success and failure.
            int errorCode = httpURLConnection.getResponseCode();
            bean.setCode(errorCode);
            if (errorCode != 200) {
                Log.e(TAG, "baidu错误码：" + errorCode);
            }

            inputStream = httpURLConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder jsonString = new StringBuilder();
            String newLine;
            while ((newLine = br.readLine()) != null) {
                jsonString.append(newLine);
            }
            String result = jsonString.toString();
            Gson gson = new Gson();
            Log.e(TAG, result);
            BaiduBean baiduBean = gson.fromJson(result, BaiduBean.class);
            String dst;
            // Only the first trans_result entry is used, and a null dst leaves the bean's dst as
            // it was.
            if (baiduBean.getTrans_result() != null && baiduBean.getTrans_result().size() > 0) {
                dst = baiduBean.getTrans_result().get(0).getDst();
                if (dst != null) {
                    bean.setDst(dst);
                }
            } else {
                bean.setDst(null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the stream beneath it. disconnect runs even after a
            // failure.
            closeQuietly(br);
            closeQuietly(inputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect(); // 销毁连接
            }
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialog();
    }

    @Override
    protected void onPostExecute(TranslateBean bean) {
        super.onPostExecute(bean);
        hideDialog();
        if (bean.getCode() == HttpURLConnection.HTTP_OK) { // 翻译成功
            if (mOnHttpResponseListener != null) {
                mOnHttpResponseListener.onSuccess(bean.getDst());
            }
        } else {
            // 翻译失败
            String errorMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code),
                    String.valueOf(bean.getCode()));
            ToastUitls.showShort(errorMsg);
            if (mOnHttpResponseListener != null)// 翻译失败
                mOnHttpResponseListener.onFailed(errorMsg);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public interface OnHttpResponseListener {
        void onSuccess(String result);

        void onFailed(String error);
    }

    /**
     * After release, onPostExecute skips the listener, but the dialog is still dismissed and a
     * failure toast is still shown.
     */
    public void release() {
        mOnHttpResponseListener = null;
    }

    /**
     * Null is skipped, and an IOException from close is printed rather than rethrown, so cleanup
     * in finally cannot replace the bean being returned.
     */
    protected static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
