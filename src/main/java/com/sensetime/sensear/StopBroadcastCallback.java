/*
 * On an "OK" stop-broadcast response, saves "0" under "cost" and tears down the periodic report
 * timer and task. A later successful broadcaster-info response then schedules a fresh task.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for StopBroadcast request.
 */

class StopBroadcastCallback implements ApiClient.ObjectCallback {

    final SenseArBroadcasterClient broadcasterClient;

    StopBroadcastCallback(SenseArBroadcasterClient client) {
        broadcasterClient = client;
    }

    @Override public void onResult(JSONObject jsonObject, int id) {
        try {
            if (jsonObject != null && jsonObject.getString(ApiKeys.STATUS).equals("OK")) {
                Logger.debug("SenseArBroadcaster", "sendStopBroadcast success");
                broadcasterClient.saveValue("cost", "0");
                //cancel report task
                if (broadcasterClient.reportTimer != null) {
                    // cancel stops future runs of every task on this timer. Nulling both fields
                    // matters because the info callback creates and schedules a task only when
                    // reportTask is null.
                    broadcasterClient.reportTimer.cancel();
                    broadcasterClient.reportTimer = null;
                }
                if (broadcasterClient.reportTask != null) {
                    broadcasterClient.reportTask = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
