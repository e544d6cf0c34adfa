/*
 * Describes one authorized module: its name, tag, decoded keys, the leftover fields of the server
 * entry as a JSON string, an optional file path, and the OS kept in extra. toJson and parse
 * convert it to and from a JSON object in which the key map is a string holding an array of
 * key/value objects. extra is never written by toJson, so it does not survive a round trip.
 */
package com.ksyun.media.kmcfilter.auth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleInfo {
    private String module;
    private String tag;
    /**
     * JSON text of the server entry after Module, Tag, OS, KeyList and the listed key fields are
     * removed; it is passed to verifyKeys unchanged.
     */
    private String other;
    private String extra;
    /**
     * Null when no download succeeded; JSONObject.put drops null values, so after toJson and parse
     * the path reads back as an empty string.
     */
    private String path;

    /**
     * Starts as an empty map, so getKeyMap on a new object returns an empty map, not null.
     */
    private Map<String, String> keyMap = new HashMap<>();

    private static final String KEY_MODULE = "MODULE";
    private static final String KEY_TAG = "TAG";
    private static final String KEY_OTHER = "OTHER";
    private static final String KEY_PATH = "PATH";
    private static final String KEY_KEYMAP = "KEYMAP";

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_MODULE,module);
            jsonObject.put(KEY_TAG,tag);
            jsonObject.put(KEY_OTHER,other);
            jsonObject.put(KEY_PATH,path);
            if (keyMap != null) {
                JSONArray jsonArray = new JSONArray();
                for (String key : keyMap.keySet()) {
                    JSONObject temp = new JSONObject();
                    temp.put("key",key);
                    temp.put("value",keyMap.get(key));
                    jsonArray.put(temp);
                }
                // Stored as a string rather than a nested array, which is why parse reads it with
                // optString and then parses it again.
                jsonObject.put(KEY_KEYMAP,jsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    String getModule() {
        return module;
    }

    String getTag() {
        return tag;
    }

    public Map<String, String> getKeyMap() {
        return keyMap;
    }

    public String getOther() {
        return other;
    }

    String getExtra() {
        return extra;
    }

    public String getPath() {
        return path;
    }

    void setModule(String module) {
        this.module = module;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    void setOther(String other) {
        this.other = other;
    }

    void setExtra(String extra) {
        this.extra = extra;
    }

    void setPath(String path) {
        this.path = path;
    }

    public ModuleInfo parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            module = jsonObject.optString(KEY_MODULE);
            tag = jsonObject.optString(KEY_TAG);
            other = jsonObject.optString(KEY_OTHER);
            path = jsonObject.optString(KEY_PATH);

            String keyMapStr = jsonObject.optString(KEY_KEYMAP);
            // A missing or empty KEYMAP keeps the current map. An entry without "key" throws, the
            // trace is printed, and the entries read before it are kept.
            if (!"".equals(keyMapStr)) {
                JSONArray jsonArray = new JSONArray(keyMapStr);
                keyMap = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String key = object.getString("key");
                    String value = object.optString("value");
                    keyMap.put(key,value);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    void setKeyMap(Map<String, String> keyMap) {
        this.keyMap = keyMap;
    }
}
