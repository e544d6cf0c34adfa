/*
 * Records that a fan was shown an ad by posting app id, room id, open id and material id as signed
 * JSON to the fan ad show endpoint. The callback receives the verified response, or null, always
 * with code 0.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONException;
import org.json.JSONObject;

class ShowFanAdTask implements Runnable {
    final ApiClient client;
    final String roomId;
    final String fanId;
    final String adId;
    final ObjectCallback callback;

    ShowFanAdTask(ApiClient client, String roomId, String fanId, String adId, ObjectCallback callback) {
        this.client = client;
        this.roomId = roomId;
        this.fanId = fanId;
        this.adId = adId;
        this.callback = callback;

    }

    @Override
    public void run() {
        String path = ApiKeys.BASE_URL + client.fansAdShowPath;
        JSONObject json = new JSONObject();
        try {
            // The app id is carried in the body besides the signed appId parameter.
            json.put(ApiKeys.APP_ID, ApiClient.appId);
            json.put(ApiKeys.ROOM_ID, roomId);
            json.put(ApiKeys.OPEN_ID, fanId);
            json.put(ApiKeys.MATERIAL_ID, adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String rawResponse = client.requestSigned(path, postData, timestamp, false);
        // Unlike the sibling tasks, the response is verified even when no callback is set.
        JSONObject response = ApiParams.verifyResponse(rawResponse, ApiClient.secretKey);
        if (callback != null) {
            callback.onResult(response, 0);
        }
    }
}
