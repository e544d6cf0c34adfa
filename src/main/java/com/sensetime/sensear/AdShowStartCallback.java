/*
 * Handles the ad-show-start response by logging a debug line with the stored ad id, but only when
 * the status field equals "OK". A null or non-OK response does nothing, and a JSONException from a
 * missing status key is printed rather than thrown.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for ad-show-start request.
 */
class AdShowStartCallback implements ApiClient.ObjectCallback {

    final String adId;

    AdShowStartCallback(SenseArBroadcasterClient client, String adId) {
        this.adId = adId;
    }

    @Override
    public void onResult(JSONObject jsonObject, int id) {
        try {
            if (jsonObject != null && (jsonObject.getString(ApiKeys.STATUS).equals("OK"))) {
                Logger.debug("SenseArBroadcaster", "startShowingAd success for ad id " + adId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
