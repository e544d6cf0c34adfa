/*
 * Fetches the material list by posting an optional room id and a keyword as signed JSON with
 * isAuth set. The codes are the same as in the group list: the DATA array with 0, null with 4 for
 * a server error or bad field, and null with 1 when verifyResponse yields nothing. On success with
 * logging on, the request URL with the body rewritten as a query string is reported with the
 * elapsed time.
 */
package com.sensetime.sensear.api;

import com.sensetime.sensear.LogReporter;
import com.sensetime.sensear.api.ApiClient.ListCallback;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MaterialListTask implements Runnable {
    final ApiClient client;
    /**
     * ApiClient.loadMaterials fills this from its source argument and keyword from its filter
     * argument.
     */
    final String roomId;
    final String keyword;
    final ListCallback callback;

    MaterialListTask(ApiClient client, String roomId, String keyword, ListCallback callback) {
        this.client = client;
        this.roomId = roomId;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        String path = ApiKeys.BASE_URL + client.materialsListPath;
        JSONObject json = new JSONObject();
        try {
            // A null room id is left out of the body rather than sent as a null value.
            if (roomId != null) {
                json.put(ApiKeys.ROOM_ID, roomId);
            }
            // With org.json, putting a null keyword leaves the key out of the body.
            json.put(ApiKeys.KEYWORD, keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String response = client.requestSigned(path, data, timestamp, true);
        JSONObject result = ApiParams.verifyResponse(response, ApiClient.secretKey);
        if (result != null) {
            try {
                int code = result.getString(ApiKeys.ERROR).equals("") ? 0 : 4;
                if (code == 0) {
                    JSONArray list = result.getJSONArray(ApiKeys.DATA);
                    if (null != callback) {
                        if (LogReporter.logEnabled) {
                            String duration = String.valueOf(System.currentTimeMillis() - start);
                            // The logged URL is rebuilt from the JSON body through toQueryString,
                            // so it shows the request's fields and not the signed form body.
                            LogReporter.reportDownloadTime(path + "?" + LogReporter.toQueryString(data), duration);
                        }
                        callback.onResult(list, 0);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null, 4);
                    }
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onResult(null, 4);
                }
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onResult(null, 1);
            }
        }
    }
}
