/*
 * Ends a fan session by posting app id, room id, open id and duration as signed JSON to the fan
 * quit endpoint. The callback receives the verified response, or null, with code 0 whatever the
 * outcome.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONException;
import org.json.JSONObject;

class QuitFansTask implements Runnable {
    final ApiClient client;
    final String roomId;
    final String fanId;
    final long duration;
    final ObjectCallback callback;

    QuitFansTask(ApiClient client, String roomId, String fanId, long duration, ObjectCallback callback) {
        this.client = client;
        this.roomId = roomId;
        this.fanId = fanId;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = ApiKeys.BASE_URL + client.fansQuitPath;
        JSONObject json = new JSONObject();
        try {
            // The app id goes in the JSON body as well as in the signed parameters that
            // requestSigned adds.
            json.put(ApiKeys.APP_ID, ApiClient.appId);
            json.put(ApiKeys.ROOM_ID, roomId);
            json.put(ApiKeys.OPEN_ID, fanId);
            // Sent as a JSON number taken from the long passed to ApiClient.quitFans.
            json.put(ApiKeys.DURATION, duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String response = client.requestSigned(path, postData, timestamp, false);
        if (callback != null) {
            JSONObject result = ApiParams.verifyResponse(response, ApiClient.secretKey);
            callback.onResult(result, 0);
        }
    }
}
