/*
 * Ends a broadcaster session by posting a quit code and room id as signed JSON to the quit
 * endpoint. The callback receives the verified response, or null, always with code 0.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONException;
import org.json.JSONObject;

class QuitBroadcasterTask implements Runnable {
    final ApiClient client;
    /**
     * Set from ApiClient.quitBroadcaster's code argument, while roomId comes from its source
     * argument.
     */
    final int actionValue;
    final String roomId;
    final ObjectCallback callback;

    QuitBroadcasterTask(ApiClient client, int actionValue, String roomId, ObjectCallback callback) {
        this.client = client;
        this.actionValue = actionValue;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = ApiKeys.BASE_URL + client.broadcasterQuitPath;
        JSONObject json = new JSONObject();
        try {
            json.put(ApiKeys.QUIT_CODE, actionValue);
            json.put(ApiKeys.ROOM_ID, roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String response = client.requestSigned(path, data, timestamp, false);
        // With no callback, the response is not verified.
        if (callback != null) {
            JSONObject result = ApiParams.verifyResponse(response, ApiClient.secretKey);
            callback.onResult(result, 0);
        }
    }
}
