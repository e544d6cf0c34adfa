/*
 * Turns a fetched JSON array into SenseArMaterial objects tagged with the group id and reports
 * them to the FetchMaterialListener. A null array is reported as a failure. Otherwise each entry
 * is parsed on its own, and onSuccess receives whatever parsed. An empty or fully malformed array
 * therefore still yields onSuccess with an empty list.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for fetching materials.
 */

class MaterialFetchCallback implements ApiClient.ListCallback {
    final SenseArMaterialService.FetchMaterialListener listener;
    final String groupId;

    MaterialFetchCallback(SenseArMaterialService service, SenseArMaterialService.FetchMaterialListener listener, String groupId) {
        this.listener = listener;
        this.groupId = groupId;
    }

    @Override
    public void onResult(JSONArray jsonArray, int id) {
        // A null array goes to onFailure with the request id and a fixed message, and onSuccess is
        // not called.
        if (jsonArray == null) {
            Logger.info("SenseArMaterialService","No material list");
            if (listener != null) {
                listener.onFailure(id, "No Material List");
            }
            return;
        }

        List<SenseArMaterial> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {

            JSONObject jsonObj;
            // Any exception in this block drops only this entry, for example a missing required
            // key or unparseable nested text. If entry 2 of 5 lacks a price, the listener gets the
            // other four materials.
            try {
                jsonObj = jsonArray.getJSONObject(i);
                String materialId = jsonObj.getString(ApiKeys.ID);
                String thumbnailUrl = jsonObj.getString(ApiKeys.THUMBNAIL);
                String materialUrl = jsonObj.getString(ApiKeys.MATERIALS);
                SenseArMaterial material = new SenseArMaterial();
                material.id = materialId;
                material.groupId = groupId;
                material.type = jsonObj.getInt(ApiKeys.TYPE);
                material.thumbnail = thumbnailUrl;
                material.materials = materialUrl;
                material.pricingType = jsonObj.getInt(ApiKeys.PRICING_TYPE);

                // Usage info and trigger action arrive as JSON text inside string fields, so each
                // is parsed a second time into its own object.
                JSONObject jsonExt = new JSONObject(jsonObj.getString(ApiKeys.USAGE_INFO));
                material.usingTime = jsonExt.getInt(ApiKeys.USING_TIME);
                material.audienceCount = jsonExt.getInt(ApiKeys.AUDIENCE_COUNT);
                material.intervalTime = jsonExt.getInt(ApiKeys.INTERVAL_TIME);

                material.price = jsonObj.getString(ApiKeys.PRICE);

                JSONObject triggerObj = new JSONObject(jsonObj.getString(ApiKeys.TRIGGER_ACTION));

                material.triggerActionId = triggerObj.getInt(ApiKeys.TRIGGER_ACTION_ID);
                material.triggerActionTip = triggerObj.getString(ApiKeys.TRIGGER_ACTION_TIP);
                material.name = jsonObj.getString(ApiKeys.NAME);
                material.materialInstructions = jsonObj.getString(ApiKeys.MATERIAL_INSTRUCTIONS);
                // extend_info is the only optional field; optString returns a default when it is
                // absent instead of throwing.
                material.extend_info = jsonObj.optString(ApiKeys.EXTEND_INFO);

                result.add(material);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("SenseArMaterialService", "Skipping material entry " + i + ": JSON EXCEPTION");
            }
        }

        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
