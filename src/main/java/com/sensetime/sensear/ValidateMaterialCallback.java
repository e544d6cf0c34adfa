/*
 * Maps the server's material-check reply onto the validate listener: code 0 means valid, and
 * anything else is reported as a failure.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ValidateMaterialCallback implements ApiClient.ObjectCallback {
    final SenseArMaterialService.ValidateMaterialListener listener;
    final SenseArMaterial material;

    ValidateMaterialCallback(SenseArMaterialService service, SenseArMaterialService.ValidateMaterialListener listener, SenseArMaterial material) {
        this.listener = listener;
        this.material = material;
    }

    @Override
    public void onResult(JSONObject result, int status) {

        if (result != null) {
            try {
                // A missing or non-integer code throws and is reported with code 4 and "JSON
                // EXCEPTION".
                int errorCode = result.getInt(ApiKeys.CODE);
                if (errorCode == 0) {//the material is valid
                    Logger.debug("SenseArMaterialService", "the material is valid");
                    listener.onSuccess(material, true);
                    return;
                } else {
                    // Every non-zero server code collapses into code 4, so the listener never sees
                    // the server's own value.
                    listener.onFailure(material, 4, "Material is invalid");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //return when unable to parse returned message
                listener.onFailure(material, 4, "JSON EXCEPTION");
                return;
            }

        } else {
            // Only here does the transport status reach the listener as the error code.
            listener.onFailure(material, status, "the result from AR Server is null");
            return;
        }
    }
}
