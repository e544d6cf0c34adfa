/*
 * Posts a broadcaster ad action: room id, material id, ad type and action 1 go as a signed JSON
 * body to the ad action endpoint. The callback gets whatever verifyResponse returns, always with
 * code 0, so a null object is how a failed request or a rejected response shows up.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONException;
import org.json.JSONObject;

class BroadcasterAdActionTask implements Runnable {
    final ApiClient client;
    final String roomId;
    final String adId;
    final int adType;
    final ObjectCallback callback;

    BroadcasterAdActionTask(ApiClient client, String roomId, String adId, int adType, ObjectCallback callback) {
        this.client = client;
        this.roomId = roomId;
        this.adId = adId;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = ApiKeys.BASE_URL + client.broadcasterAdActionPath;
        JSONObject json = new JSONObject();
        try {
            json.put(ApiKeys.ROOM_ID, roomId);
            json.put(ApiKeys.MATERIAL_ID, adId);
            json.put(ApiKeys.AD_TYPE, adType);
            // Action 1 separates this request from the close request, which posts action 2 to the
            // same endpoint.
            json.put(ApiKeys.ACTION, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String rawResult = client.requestSigned(path, data, timestamp, false);
        // With no callback, the request is sent but the response is never verified.
        if (callback != null) {
            JSONObject result = ApiParams.verifyResponse(rawResult, ApiClient.secretKey);
            callback.onResult(result, 0);
        }
    }
}
