/*
 * Handles the authorization response. On status "OK", it stores the secret key in ApiClient, adds
 * the allowed client types to service.allowedTypes and sets service.authorized. Whatever the
 * outcome, including null or malformed responses, it ends by notifying one thread waiting on
 * service.authLock, so that waiter is released even when authorization fails.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback that stores the secret key and the allowed client types.
 */

class MaterialListCallback implements ApiClient.ObjectCallback {
    final SenseArMaterialService service;

    MaterialListCallback(SenseArMaterialService service) {
        this.service = service;
    }

    @Override
    public void onResult(JSONObject obj, int id) {
        try {
            if (obj != null && (obj.getString(ApiKeys.STATUS).equals("OK"))) {
                String serviceType;
                ApiClient.secretKey = obj.getString(ApiKeys.SECRET_KEY);
                // Both data and its allowed list are JSON text nested in strings. Either may be
                // absent, and then authorization still succeeds with no types added.
                String data = obj.optString(ApiKeys.DATA, null);
                if (data != null) {
                    obj = new JSONObject(data);
                    data = obj.optString(ApiKeys.ALLOWED_LIST, null);
                    if (data != null) {
                        JSONArray allowedList = new JSONArray(data);
                        ArrayList<SenseArClient.Type> typeArray;
                        Logger.info("SenseArMaterialService", "size: " + allowedList.length());
                        for (int i = 0; i < allowedList.length(); i++) {
                            obj = allowedList.getJSONObject(i);
                            if (obj != null) {
                                serviceType = obj.optString(ApiKeys.SERVICE_TYPE, null);
                                // The flag counts as true only when type_flag equals 1; a missing
                                // flag defaults to 0, which is false.
                                typeArray = SenseArClient.Type.getClientType(serviceType, obj.optInt(ApiKeys.TYPE_FLAG, 0) == 1);
                                Logger.warn("SenseArMaterialService", "type: " + typeArray);
                                if (typeArray != null) {
                                    service.allowedTypes.addAll(typeArray);
                                }
                            }
                        }
                    }
                }
                // A JSONException above skips this line and leaves authorized unchanged, though
                // any types already added remain.
                service.authorized = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        synchronized (service.authLock) {
            service.authLock.notify();
        }
    }
}
