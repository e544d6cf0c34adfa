/*
 * Holds a snapshot of one authorization response: server timing limits, identity fields and the
 * unlocked module, stamped with the local time it was built. toJson and parse convert it to and
 * from a flat JSON object, with the module stored as its own JSON string; this is the form handed
 * to and read from the cache. The two expiry checks add interval or timeout, both in seconds, to
 * that stamp and compare the sum with the current clock. Interval decides when to ask the server
 * again, and timeout decides when a cached result stops counting.
 */
package com.ksyun.media.kmcfilter.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfo {

    private String packageName;
    private String userRefer;
    /**
     * In seconds; the server is queried again only once time + interval * 1000 ms has passed.
     */
    private long interval;
    /**
     * In seconds; past time + timeout * 1000 ms the entry no longer counts as authorized, even
     * when the network is down.
     */
    private long timeout;
    private String message;
    private long lastModified;
    /**
     * Milliseconds from System.currentTimeMillis taken when the server response was parsed; parse
     * also overwrites it.
     */
    public long time;
    private ModuleInfo moduleInfo;

    private static final String KEY_PACKAGE_NAME = "PACKAGE_NAME";
    private static final String KEY_USER_REFER = "USER_REFER";
    private static final String KEY_INTERVAL = "INTERVAL";
    private static final String KEY_TIMEOUT = "TIMEOUT";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_LAST_MODIFIED = "LAST_MODIFIED";
    private static final String KEY_AUTH_MODULE = "AUTH_MODULE";
    private static final String KEY_TIME = "TIME";

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PACKAGE_NAME, packageName);
            jsonObject.put(KEY_USER_REFER, userRefer);
            jsonObject.put(KEY_INTERVAL, interval);
            jsonObject.put(KEY_TIMEOUT, timeout);
            jsonObject.put(KEY_MESSAGE, message);
            jsonObject.put(KEY_LAST_MODIFIED, lastModified);
            jsonObject.put(KEY_TIME, time);
            // Precondition: moduleInfo is non-null. The module is stored as a JSON string value,
            // not as a nested object.
            jsonObject.put(KEY_AUTH_MODULE, moduleInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getPackageName() {
        return packageName;
    }

    String getUserRefer() {
        return userRefer;
    }

    public String getMessage() {
        return message;
    }

    long getLastModified() {
        return lastModified;
    }

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    long getTime() {
        return time;
    }

    public boolean isIntervalExpired() {
        // Example: time 1,000,000 and interval 60 expire at 1,060,000 ms; because of <=, that
        // exact millisecond already counts as expired.
        return (time + interval * 1000) <= System.currentTimeMillis();
    }

    public boolean isTimeoutExpired() {
        return (time + timeout * 1000) <= System.currentTimeMillis();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    void setUserRefer(String userRefer) {
        this.userRefer = userRefer;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    void setTime(long time) {
        this.time = time;
    }

    public AuthInfo parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing keys become an empty string or 0; with TIME missing, time is 0, so both
            // checks report expired unless interval or timeout reaches the current epoch
            // milliseconds.
            packageName = jsonObject.optString(KEY_PACKAGE_NAME);
            userRefer = jsonObject.optString(KEY_USER_REFER);
            interval = jsonObject.optLong(KEY_INTERVAL);
            timeout = jsonObject.optLong(KEY_TIMEOUT);
            message = jsonObject.optString(KEY_MESSAGE);
            lastModified = jsonObject.optLong(KEY_LAST_MODIFIED);
            time = jsonObject.optLong(KEY_TIME);
            String moduleJson = jsonObject.optString(KEY_AUTH_MODULE);
            // A ModuleInfo is built only when the key is present, otherwise moduleInfo keeps its
            // old value. On malformed JSON the trace is printed and the partly filled object is
            // still returned.
            if (!"".equals(moduleJson)) {
                moduleInfo = new ModuleInfo().parse(moduleJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    void setInterval(long interval) {
        this.interval = interval;
    }

    public void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }
}
