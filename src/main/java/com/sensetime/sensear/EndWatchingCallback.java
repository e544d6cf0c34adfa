/*
 * Handles the reply to an end-watching request by dropping the stored inline time for the client's
 * current broadcast id, but only when the reply's status is OK.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class EndWatchingCallback implements ApiClient.ObjectCallback {
    final SenseArAudienceClient client;

    EndWatchingCallback(SenseArAudienceClient client) {
        this.client = client;
    }

    @Override
    public void onResult(JSONObject result, int status) {
        try {
            if(result != null) {
                // getString throws when the status key is missing, and the catch below only prints
                // it.
                if (result.getString(ApiKeys.STATUS).equals("OK")) {
                    client.removeInlineTime(client.broadcastId);
                    Logger.info("SenseArAudienceClient", "send endWatching  status success");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
