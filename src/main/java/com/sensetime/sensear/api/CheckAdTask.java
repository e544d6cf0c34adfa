/*
 * Asks the ad check endpoint about one material id and, unlike the fire-and-forget tasks, turns
 * the reply into a result code. The callback gets the data object with 0 when the error field is
 * empty. It gets null with 4 when the error is non-empty or a JSON lookup fails, and null with 1
 * when verifyResponse returns nothing.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONException;
import org.json.JSONObject;

class CheckAdTask implements Runnable {
    final ApiClient client;
    final String adId;
    final ObjectCallback callback;

    CheckAdTask(ApiClient client, String adId, ObjectCallback callback) {
        this.client = client;
        this.adId = adId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = ApiKeys.BASE_URL + client.broadcasterAdCheckPath;
        JSONObject json = new JSONObject();
        try {
            json.put(ApiKeys.MATERIAL_ID, adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String response = client.requestSigned(path, data, timestamp, false);
        // Starts at 1 so that value is reported when no verified response comes back.
        int code = 1;
        JSONObject result = ApiParams.verifyResponse(response, ApiClient.secretKey);
        if (result != null) {
            try {
                code = result.getString(ApiKeys.ERROR).equals("") ? 0 : 4;
                if (code == 0) {
                    // getJSONObject throws if DATA is missing or not an object, which reaches the
                    // catch and reports 4.
                    JSONObject rtJson = result.getJSONObject(ApiKeys.DATA);
                    if (callback != null) {
                        callback.onResult(rtJson, code);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null, code);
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
                callback.onResult(null, code);
            }
        }
    }
}
