/*
 * Handles the server's reply to a start-watching request. It logs a success, then stamps the
 * client's start time. When inline restoring is on, it also starts a heartbeat thread that reads
 * that time.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AudienceWatchCallback implements ApiClient.ObjectCallback {
    final SenseArAudienceClient client;

    AudienceWatchCallback(SenseArAudienceClient client) {
        this.client = client;
    }

    @Override
    public void onResult(JSONObject result, int status) {
        try {
            if(result != null) {
                if (result.getString(ApiKeys.STATUS).equals("OK")) {
                    Logger.info("SenseArAudienceClient", "send startWatching status success");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs for every reply, including a null or non-OK one, so the start time is reset
        // whatever the server answered.
        client.startTime = System.currentTimeMillis();
        if (client.restoreInline)
            new Thread(new HeartbeatRunnable(this)).start();
    }

}
