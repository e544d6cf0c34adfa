package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for broadcaster info sharing request.
 */

class BroadcasterInfoCallback implements ApiClient.ObjectCallback {

    final SenseArBroadcasterClient broadcasterClient;

    BroadcasterInfoCallback(SenseArBroadcasterClient client) {
        broadcasterClient = client;
    }

    @Override
    public void onResult(JSONObject jsonObject, int id) {
        try {
            if (jsonObject != null && (jsonObject.getString(ApiKeys.STATUS).equals("OK"))) {
                Logger.debug("SenseArBroadcaster", "sendBroadcasterInfo success");
                // The task and timer are created only when absent, so a later OK response reuses
                // the existing ones and leaves the already scheduled task running.
                boolean newTask = broadcasterClient.reportTask == null;
                if (newTask) {
                    broadcasterClient.reportTask = broadcasterClient.new ReportTimerTask();
                }
                if (broadcasterClient.reportTimer == null) {
                    // A daemon Timer does not keep the process alive.
                    broadcasterClient.reportTimer = new Timer(true);
                }
                // startTime is set just before scheduling. The first report runs at once (delay
                // 0), then every 30 000 ms.
                if (newTask) {
                    broadcasterClient.startTime = System.currentTimeMillis();
                    //Schedule report task
                    broadcasterClient.reportTimer.schedule(broadcasterClient.reportTask, 0, 30 * 1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
