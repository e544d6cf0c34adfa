/*
 * Fetches the group list with no body, so only timestamp, appId and version are signed, and posts
 * with isAuth set. The callback gets the DATA array with 0 when the error field is empty. It gets
 * null with 4 for a non-empty error or a bad field, and null with 1 when verifyResponse yields
 * nothing. When logging is on, the elapsed time is reported just before a successful callback.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.LogReporter;
import com.sensetime.sensear.api.ApiClient.ListCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupListTask implements Runnable {
    final ApiClient client;
    final ListCallback callback;

    GroupListTask(ApiClient client, ListCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        String path = ApiKeys.BASE_URL + client.groupListPath;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Passing null as postData makes requestSigned omit the data parameter.
        String response = client.requestSigned(path, null, timestamp, true);
        JSONObject result = ApiParams.verifyResponse(response, ApiClient.secretKey);
        if (result != null) {
            try {
                int code = result.getString(ApiKeys.ERROR).equals("") ? 0 : 4;
                if (code == 0) {
                    // Throws into the catch below, reporting 4, if DATA is absent or not an array.
                    JSONArray data = result.getJSONArray(ApiKeys.DATA);
                    if (null != callback) {
                        if (LogReporter.logEnabled) {
                            String duration = String.valueOf(System.currentTimeMillis() - start);
                            LogReporter.reportDownloadTime(path, duration);
                        }
                        callback.onResult(data, 0);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null, 4);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onResult(null, 4);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(null, 1);
            }
        }
    }
}
