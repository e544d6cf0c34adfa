/*
 * Reports a fan's interaction with an ad by posting a signed JSON body to the fan ad action
 * endpoint. The body holds room, open id, material id, action type, action 1, and four coordinate
 * pairs each written as an "x,y" string. The callback receives the verified response, or null,
 * with code 0 whatever the server said.
 */
package com.sensetime.sensear.api;

import android.graphics.Point;

import com.sensetime.sensear.api.ApiClient.ObjectCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONException;
import org.json.JSONObject;

class FanAdActionTask implements Runnable {
    final ApiClient client;
    final String roomId;
    final String fanId;
    final String adId;
    /**
     * Holds the pan argument from ApiClient.fanAdAction.
     */
    final Point point;
    final float[] position;
    /**
     * Holds the tapPoint argument, which is sent under the SIZE key.
     */
    final int[] size;
    final float[] scale;
    final int actionType;
    final ObjectCallback callback;

    FanAdActionTask(ApiClient client, String roomId, String fanId, String adId, Point pan, float[] position,
                    int[] tapPoint, float[] scale, int actionId, ObjectCallback callback) {
        this.client = client;
        this.roomId = roomId;
        this.fanId = fanId;
        this.adId = adId;
        this.point = pan;
        this.position = position;
        this.size = tapPoint;
        this.scale = scale;
        this.actionType = actionId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = ApiKeys.BASE_URL + client.fansAdActionPath;
        JSONObject json = new JSONObject();
        try {
            json.put(ApiKeys.ROOM_ID, roomId);
            json.put(ApiKeys.OPEN_ID, fanId);
            json.put(ApiKeys.MATERIAL_ID, adId);
            // Point(10, 20) becomes "10,20" and position {0.5f, 0.25f} becomes "0.5,0.25". A null
            // point or an array shorter than two throws an exception the JSONException catch does
            // not handle, so run ends without a callback and the executor keeps the exception in
            // the submitted Future.
            json.put(ApiKeys.POINT, point.x + "," + point.y);
            json.put(ApiKeys.POSITION, position[0] + "," + position[1]);
            json.put(ApiKeys.SIZE, size[0] + "," + size[1]);
            json.put(ApiKeys.SCALE, scale[0] + "," + scale[1]);
            json.put(ApiKeys.ACTION_TYPE, actionType);
            // Action 1 is fixed here; the kind of interaction travels in ACTION_TYPE.
            json.put(ApiKeys.ACTION, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String rawResponse = client.requestSigned(path, postData, timestamp, false);
        if (callback != null) {
            JSONObject response = ApiParams.verifyResponse(rawResponse, ApiClient.secretKey);
            callback.onResult(response, 0);
        }
    }
}
