/*
 * Static entry points that build and execute a fresh BaiduHttpGet on each call, because an
 * AsyncTask can run only once; results arrive through the listener on the UI thread.
 */
package com.am.doubo.baidu;

import android.content.Context;

/**
 * 百度翻译API
 */
public class TransApi {
    /**
     * 获取翻译结果
     *
     * @param query                待翻译的文本
     * @param onHttpResponseListener 翻译结果回掉监听
     */
    public static void getTransResult(Context context, String query, BaiduHttpGet.OnHttpResponseListener onHttpResponseListener) {
        new BaiduHttpGet(context, query, onHttpResponseListener).execute();
    }

    public static void getTransResult(Context context, String query, String to, BaiduHttpGet.OnHttpResponseListener onHttpResponseListener) {
        new BaiduHttpGet(context, to, query, onHttpResponseListener).execute();
    }
}
