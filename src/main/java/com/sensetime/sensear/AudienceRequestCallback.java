/*
 * On an audience request response whose status is "OK", logs the client's lastMaterialId at info
 * level. The id is read when the response arrives, so the log shows the value current then. Null
 * or other statuses log nothing, and JSON errors are printed.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for an audience client request.
 */

class AudienceRequestCallback implements ApiClient.ObjectCallback {
    final SenseArAudienceClient client;

    AudienceRequestCallback(SenseArAudienceClient client) {
        this.client = client;
    }

    @Override
    public void onResult(JSONObject jsonObject, int id) {
        try {
            if (jsonObject != null && (jsonObject.getString(ApiKeys.STATUS).equals("OK"))) {
                Logger.info("SenseArAudienceClient", "the currentID is " + client.lastMaterialId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
