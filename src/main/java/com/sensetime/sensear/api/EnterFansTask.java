/*
 * Enters a fan session by sending userId itself as the signed data parameter. The callback gets
 * the verified response, or null, with code 0 in every case.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONObject;

class EnterFansTask implements Runnable {
    final ApiClient client;
    final String userId;
    final ObjectCallback callback;

    EnterFansTask(ApiClient client, String userId, ObjectCallback callback) {
        this.client = client;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = ApiKeys.BASE_URL + client.fansEnterPath;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A null or empty userId sends only timestamp, appId and version.
        String response = client.requestSigned(path, userId, timestamp, false);
        if (callback != null) {
            JSONObject result = ApiParams.verifyResponse(response, ApiClient.secretKey);
            callback.onResult(result, 0);
        }
    }
}
