/*
 * Turns the server's group array into SenseArMaterialGroupId objects and hands them to the
 * listener, which may be null.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constant.ApiKeys;
import com.sensetime.sensear.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupListCallback implements ApiClient.ListCallback {
    final SenseArMaterialService.FetchGroupslListener listener;
    GroupListCallback(SenseArMaterialService service, SenseArMaterialService.FetchGroupslListener listener) {
        this.listener = listener;
    }
    @Override
    public void onResult(JSONArray result, int status) {
        // A null array reports failure with the transport status passed through unchanged.
        if (result == null) {
            Logger.info("SenseArMaterialService", "No group list");
            if (listener != null) {
                listener.onFailure(status, "GROUP LIST IS NULL");
            }

            return;
        }

        List<SenseArMaterialGroupId> groups = new ArrayList<SenseArMaterialGroupId>();
        for (int i = 0; i < result.length(); i++) {
            try {
                SenseArMaterialGroupId nativegroup = new SenseArMaterialGroupId();
                // An element that is not an object throws here. That aborts the whole list with
                // code 4, matching DownloadErrorCode.UnknownError, and discards groups already
                // parsed.
                JSONObject groupObj = result.getJSONObject(i);
                // optString falls back to null when the key is absent, so groups lacking an id or
                // a name are skipped rather than failing the list.
                String groupId = groupObj.optString(ApiKeys.ID, null);

                if (groupId == null) {
                    continue;
                } else {
                    nativegroup.mId = groupId;
                }

                String groupName = groupObj.optString(ApiKeys.NAME, null);

                if (groupName == null) {
                    continue;
                } else {
                    nativegroup.mName = groupName;
                }

                groups.add(nativegroup);
            } catch (JSONException e) {
                //return when unable to parse returned message
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailure(4, "JSON EXCEPTION");
                }
                return;
            }
        }

        // An empty array, or one whose entries were all skipped, still ends in onSuccess with an
        // empty list.
        if (listener != null) {
            listener.onSuccess(groups);
        }
    }
}
