/*
 * Client for a set of signed HTTP POST endpoints, kept as one lazily created instance per process.
 * The instance owns one CookieManager, installed as the JVM-wide default CookieHandler, and one
 * single-thread executor. Each public asynchronous method wraps its arguments in a Runnable task
 * and submits it, so those requests run one at a time in submission order, and callbacks fire on
 * the executor thread. Most tasks build a JSON body and send it through requestSigned, which adds
 * the timestamp, appId and SDK version and signs them with secretKey. The static userId, appId and
 * secretKey are read when each task runs, so set them before submitting requests.
 */
package com.sensetime.sensear.api;

import android.graphics.Point;
import android.text.TextUtils;

import com.sensetime.sensear.LogReporter;
import com.sensetime.sensear.config.ApiKeys;
import com.sensetime.sensear.net.ApiParams;
import com.sensetime.sensear.net.HttpClient;
import com.sensetime.sensear.net.Signer;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Created on the first getInstance call; nothing in the class sets it back to null.
     */
    private static ApiClient instance;
    /**
     * Process-wide settings shared by every task; they are read at run time, not copied when a
     * task is queued.
     */
    public static String userId;
    public static String appId;
    public static String secretKey;
    String broadcasterEnterPath = "/sensear/v1/broadcaster/enter";
    private String broadcasterAdListPath = "/sensear/v1/broadcaster/ad/list";
    String broadcasterQuitPath = "/sensear/v1/broadcaster/quit";
    private String broadcasterHeartbeatPath = "sensear/v1/broadcaster/heartbeat";
    String broadcasterAdCheckPath = "/sensear/v1/broadcaster/ad/check";
    String broadcasterAdActionPath = "/sensear/v1/broadcaster/ad/action";
    private String materialsPrelistPath = "/sensear/v1/materials/prelist";
    String fansEnterPath = "/sensear/v1/fans/enter";
    private String fansAdPath = "/sensear/v1/fans/ad";
    String fansAdShowPath = "/sensear/v1/fans/ad/show";
    String fansAdActionPath = "/sensear/v1/fans/ad/action";
    String fansQuitPath = "/sensear/v1/fans/quit";
    String materialsListPath = "/sensear/v1/materials/list";
    String groupListPath = "/sensear/v1/group/list";
    String sdkAuthorizePath = "/sensear/v1/sdk/authorize";
    /**
     * The same manager is passed to every HttpClient.post call in the package, and is also the
     * default CookieHandler for the JVM.
     */
    CookieManager cookieManager = null;
    /**
     * One thread for all queued tasks, so a slow request delays every request queued after it.
     */
    private ExecutorService executor = null;

    /**
     * Installing the manager as the default replaces any CookieHandler already set for the
     * process.
     */
    private ApiClient() {
        cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Locking on the class stops two threads that call at the same moment from each building an
     * instance and installing a second CookieManager.
     */
    public static ApiClient getInstance() {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * Builds the form body from the HashMap, signs a key-sorted TreeMap copy of the same entries
     * with secretKey, and appends the signature as a final sign parameter. A null or empty
     * postData leaves out the data parameter, so only timestamp, appId and SDK version are signed.
     * Any exception, including a network failure, is printed and yields null, which callers pass
     * on to ApiParams.verifyResponse.
     */
    String requestSigned(String path, String postData, String timestamp, boolean isAuth) {
        String result = null;
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            if (!TextUtils.isEmpty(postData)) {
                paramsMap.put(ApiKeys.DATA, postData);
            }
            paramsMap.put(ApiKeys.TIMESTAMP, timestamp);
            paramsMap.put(ApiKeys.APP_ID, appId);
            // The same constant is sent by AuthorizeTask; keep the two values in step.
            paramsMap.put(ApiKeys.SDK_VERSION, "143");
            TreeMap<String, Object> sortedMap = new TreeMap<>(paramsMap);
            StringBuilder builder = new StringBuilder(Signer.buildQuery(paramsMap));
            String sign = Signer.signQuery(sortedMap, secretKey);
            builder.append("&sign=").append(sign);
            result = HttpClient.post(path, builder.toString(), cookieManager, isAuth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Runs synchronously on the caller's thread, not on the executor. It returns only the data
     * object and only when the error field is an empty string. It returns null if the request or
     * verification yields nothing, the error is non-empty, or a field is missing.
     */
    public JSONObject fetchFansAd(String openId, String roomId, String materialId) {
        String path = ApiKeys.BASE_URL + fansAdPath;
        JSONObject json = new JSONObject();
        try {
            json.put(ApiKeys.OPEN_ID, openId);
            json.put(ApiKeys.ROOM_ID, roomId);
            json.put(ApiKeys.MATERIAL_ID, materialId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = json.toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String response = requestSigned(path, postData, timestamp, false);
        JSONObject result = ApiParams.verifyResponse(response, secretKey);

        if (result != null) {
            try {
                // Same mapping as the tasks use: an empty error string means 0, any other text
                // means 4.
                int code = result.getString(ApiKeys.ERROR).equals("") ? 0 : 4;
                if (code == 0) {
                    return result.getJSONObject(ApiKeys.DATA);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void loadGroups(ListCallback callback) {
        executor.submit(new GroupListTask(this, callback));
    }

    public void authorizeSdk(ObjectCallback callback) {
        executor.submit(new AuthorizeTask(this, callback));
    }

    /**
     * The task constructor takes (code, source), so code becomes the quit value and source becomes
     * the room id.
     */
    public void quitBroadcaster(String source, int code, ObjectCallback callback) {
        executor.submit(new QuitBroadcasterTask(this, code, source, callback));
    }

    public void enterBroadcaster(String source, ObjectCallback callback) {
        executor.submit(new EnterBroadcasterTask(this, source, callback));
    }

    public void broadcasterAdAction(String source, String materialId, int id, ObjectCallback callback) {
        executor.submit(new BroadcasterAdActionTask(this, source, materialId, id, callback));
    }

    /**
     * The arguments are reordered here: the task takes roomId before openId.
     */
    public void quitFans(String openId, String roomId, long duration, ObjectCallback callback) {
        executor.submit(new QuitFansTask(this, roomId, openId, duration, callback));
    }

    public void loadMaterials(String source, String filter, ListCallback callback) {
        executor.submit(new MaterialListTask(this, source, filter, callback));
    }

    /**
     * tapPoint is passed in the task's size slot, and the task sends it under the SIZE key.
     */
    public void fanAdAction(String openId, String roomId, String materialId, int actionId,
                            float[] position, float[] scale, Point pan, int[] tapPoint, ObjectCallback callback) {
        executor.submit(new FanAdActionTask(this, roomId, openId, materialId, pan, position, tapPoint, scale, actionId, callback));
    }

    public void showFanAd(String openId, String roomId, String materialId, ObjectCallback callback) {
        executor.submit(new ShowFanAdTask(this, roomId, openId, materialId, callback));
    }

    /**
     * Starts a new thread on each call, outside the executor, so an upload can overlap queued
     * requests.
     */
    public void startCacheUpload() {
        new CacheUploadThread(this).start();
    }

    public void checkAd(String id, ObjectCallback callback) {
        executor.submit(new CheckAdTask(this, id, callback));
    }

    /**
     * openId is sent as the room id and groupId as the material id of a close action.
     */
    public void broadcasterAdClose(String openId, String groupId, int id, ObjectCallback callback) {
        executor.submit(new BroadcasterAdCloseTask(this, openId, groupId, id, callback));
    }

    public void enterFans(String source, ObjectCallback callback) {
        executor.submit(new EnterFansTask(this, source, callback));
    }

    /**
     * Turns comma-terminated records into a JSON array by dropping the last character and adding
     * brackets. For example, "{a},{b}," becomes "[{a},{b}]". Empty content makes substring(0, -1)
     * throw StringIndexOutOfBoundsException to the caller. The content is posted to the full
     * logReportUrl, not to BASE_URL, and the response is parsed directly without verifyResponse.
     */
    public void uploadCache(File file) {
        String content = LogReporter.readFile(file);
        content = content.substring(0, content.length() - 1);
        content = "[" + content + "]";
        String timestamp = String.valueOf(System.currentTimeMillis());
        String response = requestSigned(LogReporter.logReportUrl, content, timestamp, false);
        JSONObject res = null;
        try {
            // A null or non-JSON response throws here and is swallowed, leaving res null so the
            // file is kept.
            res = new JSONObject(response);
        } catch (Throwable ignored) {
        }

        int code = 1;
        try {
            if (response != null && res != null) {
                code = res.getString(ApiKeys.ERROR).equals("") ? 0 : 4;
                if (code == 0) {
                    // The file is deleted only when the server's error field is empty.
                    file.delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tasks in the package use code 0 for done, 4 for an error field or parse failure, and 1 for
     * no verified response. Several tasks always pass 0 and leave the caller to inspect the
     * object.
     */
    @FunctionalInterface
    public interface ObjectCallback {
        void onResult(JSONObject obj, int code);
    }

    @FunctionalInterface
    public interface ListCallback {
        void onResult(JSONArray list, int code);
    }
}
