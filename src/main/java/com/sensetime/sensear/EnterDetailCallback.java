/*
 * Handles the reply to an enter-detail request by logging the material id on an OK status. It
 * keeps no reference to the client passed in.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class EnterDetailCallback implements ApiClient.ObjectCallback {
    final String materialId;

    EnterDetailCallback(SenseArAudienceClient client,String materialId) {
        this.materialId = materialId;
    }

    @Override
    public void onResult(JSONObject result, int status) {
        try {
            if(result != null) {
                // A missing status key throws JSONException, which is caught and printed below.
                if (result.getString(ApiKeys.STATUS).equals("OK")) {
                    Logger.info("SenseArAudienceClient", "Enter the material detail " + materialId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
