/*
 * Checks the signature of a server response. verifyResponse rewrites its data field into a
 * canonical text form with sorted keys, then passes every top-level field to Signer.verifySign.
 * The canonical text comes from toSortedMap or parseToMap feeding TreeMaps into toJsonString, so
 * equal data serializes with keys in the same order. toJsonString is public and writes any map it
 * is given.
 */
package com.sensetime.sensear.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiParams {

    private static String signKey = "sign";

    public static String toJsonString(Map<String, Object> map) {

        StringBuilder sb = new StringBuilder();

        // A null or empty map yields an empty string rather than {}.
        if (map == null || map.isEmpty()) {
            return sb.toString();
        }

        // Entries are written in the map's own iteration order, which is why the callers here pass
        // TreeMaps: TreeMap {b=1, a="x"} becomes {"a":"x","b":1}.
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        sb.append("{");
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();

            sb.append("\"");
            sb.append(key);
            sb.append("\"");
            sb.append(":");
            if (value instanceof Integer) {
                sb.append(((Integer) value).intValue());
            } else if (value instanceof String) {
                sb.append("\"");
                sb.append((String) value);
                sb.append("\"");
            } else if (value instanceof Double) {
                sb.append(((Double) value).doubleValue());
            } else if (value instanceof Float) {
                sb.append(((Float) value).floatValue());
            } else if (value instanceof Long) {
                sb.append(((Long) value).longValue());
            } else if (value instanceof Boolean) {
                sb.append(((Boolean) value).booleanValue());
            } else if (value instanceof TreeMap) {
                sb.append(toJsonString((TreeMap<String, Object>) value));
            } else if (value.equals(JSONObject.NULL)) {
                sb.append(JSONObject.NULL);
            }

            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Makes a shallow copy: nested objects and arrays stay as the JSONObject or JSONArray values
     * that org.json returns.
     */
    public static Map parseToMap(String jsonStr) throws JSONException {
        // 将json字符串转换成jsonObject
        JSONObject jsonObject = new JSONObject(jsonStr);
        Iterator it = jsonObject.keys();
        // 遍历jsonObject数据，添加到Map对象
        Map map = new HashMap();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            Object value = jsonObject.get(key);
            map.put(key, value);
        }
        return map;
    }


    /**
     * Makes a deep copy that turns every nested JSONObject into a TreeMap, so nested keys are
     * sorted too; arrays are kept as they are.
     */
    public static TreeMap toSortedMap(JSONObject jsonObject) throws JSONException {
        Iterator it = jsonObject.keys();
        // 遍历jsonObject数据，添加到Map对象
        TreeMap map = new TreeMap();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                TreeMap value2 = toSortedMap((JSONObject) value);
                map.put(key, value2);
            } else {
                map.put(key, value);
            }

        }
        return map;
    }

    /**
     * 验证sign签名
     */
    public static JSONObject verifyResponse(String responseStr, String domain) {

        if (responseStr == null) {
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseStr);

            boolean needVerify = false;

            Map<String, Object> processedMap = new HashMap<String, Object>();
            Iterator itJson = jsonObject.keys();
            // 遍历jsonObject数据，添加到Map对象
            while (itJson.hasNext()) {
                String key = String.valueOf(itJson.next());
                // Each top-level value is taken as text. Only the data field is rewritten; all
                // other fields go into processedMap unchanged, including the sign field that
                // verifySign reads.
                String value = jsonObject.getString(key);
                if (key.equals("data")) {
                    // An array of objects is re-serialized element by element through deep-sorted
                    // maps. An element that is not an object throws, and the method returns null.
                    if (value.startsWith("[")){
                        JSONArray jsonArray = new JSONArray(value);

                        List<TreeMap> sortedHttpDataList = new ArrayList<TreeMap>();

                        TreeMap httpParams = new TreeMap();
                        for (int i=0; i< jsonArray.length();i++)
                        {
                            httpParams = toSortedMap(jsonArray.getJSONObject(i));

                            sortedHttpDataList.add(httpParams);

                        }
                        // An empty data array turns verification off, so the half-built value [ is
                        // never checked.
                        needVerify = sortedHttpDataList.size() == 0 ? false : true;

                        value = "[";
                        for (int i=0;i<sortedHttpDataList.size();i++) {
                            value = value + toJsonString(sortedHttpDataList.get(i));
                            if (i==sortedHttpDataList.size()-1){
                                value = value+"]";
                            }else {
                                value = value + ",";
                            }
                        }



                    }else {
                        // An object is sorted at its top level only, via parseToMap, before
                        // serializing, and it always requires verification.
                        Map httpData = parseToMap(value);
                        TreeMap httpMap = new TreeMap(httpData);

                        value = toJsonString(httpMap);
                        needVerify = true;
                    }

                }
                processedMap.put(key, value);
            }

            // With no data field, or an empty data array, the response is returned unchecked.
            // Otherwise its hash must match the sign field, or null is returned. The object
            // returned is the parsed original, not the rewritten text.
            if (needVerify) {

                if (Signer.verifySign(processedMap, domain)) {
                    return jsonObject;
                } else {
                    return null;
                }
            } else {
                return jsonObject;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
