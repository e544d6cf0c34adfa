/*
 * Logs a debug line naming the stored ad id when an ad-end response arrives with status "OK". A
 * null response or any other status does nothing, and a missing status key is caught as a
 * JSONException and printed.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for ad-end request.
 */

class AdEndCallback implements ApiClient.ObjectCallback {

    final String adId;

    AdEndCallback(SenseArBroadcasterClient client, String adId) {
        this.adId = adId;
    }

    @Override
    public void onResult(JSONObject jsonObject, int id) {
        try {
            if (jsonObject != null && (jsonObject.getString(ApiKeys.STATUS).equals("OK"))) {
                Logger.debug("SenseArBroadcaster", "endShowingAd success for ad id " + adId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
