/*
 * Requests SDK authorization by posting appId, userId and the SDK version as a plain query with
 * isAuth set. Unlike the other tasks, it adds no timestamp or signature. The response is still
 * checked with ApiParams.verifyResponse and handed to the callback with code 0 whatever it
 * contains, while any exception gives null and 4. When logging is on, a completed call also starts
 * the cached-log upload and reports how long the request took.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.LogReporter;
import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;
import com.sensetime.sensear.net.HttpClient;
import com.sensetime.sensear.net.Signer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthorizeTask implements Runnable {
    final ApiClient client;
    final ObjectCallback callback;

    AuthorizeTask(ApiClient client, ObjectCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Taken before the request is built, so the reported duration covers the post and the
        // response check.
        long start = System.currentTimeMillis();
        String path = ApiKeys.BASE_URL + client.sdkAuthorizePath;
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put(ApiKeys.APP_ID, ApiClient.appId);
        queryMap.put(ApiKeys.USER_ID, ApiClient.userId);
        queryMap.put(ApiKeys.SDK_VERSION, "143");
        try {
            StringBuilder builder = new StringBuilder(Signer.buildQuery(queryMap));
            String response = HttpClient.post(path, builder.toString(), client.cookieManager, true);
            JSONObject jo = ApiParams.verifyResponse(response, ApiClient.secretKey);
            // With no callback, the request is still sent, but neither the cache upload nor the
            // timing report happens.
            if (callback != null) {
                if (LogReporter.logEnabled) {
                    client.startCacheUpload();
                    String duration = String.valueOf(System.currentTimeMillis() - start);
                    LogReporter.reportDownloadTime(path + "?" + builder.toString(), duration);
                }
                // Code 0 is passed even when verifyResponse returned null; the caller must check
                // the object.
                callback.onResult(jo, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null, 4);
            }
        }
    }
}
