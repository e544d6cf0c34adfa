/*
 * Drives the audience side of a live broadcast. watchBroadcastStart gathers profile, device and
 * network details and posts them with enterFans, and watchBroadcastEnd posts quitFans. For each
 * frame, showMaterial pulls JSON out of the frame through the native parser and records the
 * material id, effect time, action flag and regions. When the id changes it fetches download info
 * from the server, then either hands the cached material to the listener or starts a download.
 * updateEffectSchedule arms or cancels a delayed MATERIAL_EFFECT message, and when that message
 * fires onEffectExpired reports showFanAd. Entry times are kept per broadcast id in a private
 * preferences file, so a leftover one can be sent on the next start.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constants.ApiKeys;
import com.sensetime.sensear.hotlink.HotlinkParser;
import com.sensetime.sensear.util.Logger;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseArAudienceClient extends SenseArClient {
    private static final String TAG = "SenseArAudienceClient";

    /**
     * Profile fields read when a watch starts. While id is null, fetchMaterialInfo,
     * onEffectExpired and both watch methods skip their server calls.
     */
    public String id;
    public String name;
    public String gender;
    public String birthday;
    public String area;
    public String telephone;
    public String email;
    public float latitude;
    public float longitude;
    public String postcode;

    // flag indicating that we are currently watching
    boolean watching;
    /**
     * Set in watchBroadcastStart and passed with each server request this class makes.
     */
    String broadcastId;
    long startTime;

    /**
     * Last material id that updateEffectSchedule saw as new; comparing against it arms the expiry
     * timer only once per distinct id.
     */
    String lastMaterialId;

    private ApiClient server = null;
    /**
     * When true, watchBroadcastStart sends any saved entry time for the broadcast and then deletes
     * it.
     */
    boolean restoreInline = true;
    private Context context;
    private MessageHandler handler;
    private Point screenSize = new Point();
    /**
     * Seconds until the expiry message fires. A negative value (the initial -1) makes
     * scheduleShowMaterial arm nothing.
     */
    private long effectTime = -1;
    /**
     * Id from the latest frame, used to skip refetching an unchanged material; it becomes null
     * after a frame whose JSON lacks an id.
     */
    private String currentMaterialId = "-1000";
    /**
     * Taken from the frame's "action" flag; when false, updateEffectSchedule cancels any pending
     * expiry message.
     */
    private boolean isAction;
    /**
     * Holds the regions loaded from the latest frame; locateMaterial searches them.
     */
    private HotlinkParser positionCalc = new HotlinkParser();
    /**
     * Replaced by a fresh instance each time a new material id arrives; it is passed to the
     * listener and to the downloader.
     */
    private SenseArMaterial material;

    public SenseArAudienceClient(Context context) {
        this.context = context;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        // The handler is bound to the constructing thread's looper, so expiry runs on that thread;
        // construct on a thread that has a looper.
        handler = new MessageHandler(Looper.myLooper());
        callback = new AudienceClientStatus(this);
        if (server == null) {
            server = ApiClient.getInstance();
        }
    }

    /** 获取保存的进入事件 */
    private synchronized String getSavedInlineTime(String id) {
        // The three inline-time methods share this preferences file. Values are decimal strings
        // keyed by broadcast id, and watchBroadcastStart parses them back with Long.valueOf.
        SharedPreferences inlineTimeSP = context.getApplicationContext().getSharedPreferences("audience_inline_time",
            Context.MODE_PRIVATE);
        return inlineTimeSP.getString(id, null);
    }

    /** 保存进入事件 */
    synchronized final void saveInlineTime(String id, long time) {
        SharedPreferences inlineTimeSP = context.getApplicationContext().getSharedPreferences("audience_inline_time",
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = inlineTimeSP.edit();
        editor.putString(id, String.valueOf(time));
        // commit writes synchronously, and the synchronized methods keep the save, read and remove
        // calls from interleaving.
        editor.commit();
    }

    private class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Only MATERIAL_EFFECT is handled; other message codes are ignored.
            if (message.what == MATERIAL_EFFECT) {
                onEffectExpired();
            }
        }
    }

    private static final int MATERIAL_EFFECT = 0x01;

    /**
     * Example: frames with ids A, A, B while isAction is true arm the timer on the first A, do
     * nothing on the second A, and arm again on B. Any non-action frame cancels a pending message
     * whatever its id.
     */
    private void updateEffectSchedule() {
        boolean changed = false;
        if (null == currentMaterialId || currentMaterialId.equals(lastMaterialId)) {
            changed = false;
        } else {
            lastMaterialId = currentMaterialId;
            changed = true;
        }

        if (isAction) {
            if (changed) {
                scheduleShowMaterial();
            }
        } else {
            if (handler.hasMessages(MATERIAL_EFFECT)) {
                Logger.log(TAG, "did not achieve the effect time, remove the message");
                handler.removeMessages(MATERIAL_EFFECT);
            }
        }
    }

    /** 清除保存的进入事件 */
    synchronized final void removeInlineTime(String id) {
        SharedPreferences inlineTimeSP = context.getApplicationContext().getSharedPreferences("audience_inline_time",
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = inlineTimeSP.edit();
        editor.remove(id);
        editor.commit();
    }

    /** locate material location in screen and report the position to the server */
    String locateMaterial(String materialId, int[] coordinate, int[] imageSize, Point originalSize, PointF outCoordinate) {
        // find the region & calculate the position point's rate in the region.
        PointF rate = new PointF();
        // findRegion fills outCoordinate and rate; a null region means the point lies in no
        // region, and nothing is reported.
        String region = positionCalc.findRegion(coordinate, imageSize, originalSize, outCoordinate, rate);
        if (region != null) {
            reportPosition(materialId, outCoordinate, rate, imageSize);
        }
        return region;
    }

    /** check the materials and send showMaterial info to Ar Server */
    void showMaterial(SenseArMaterial senseArMaterial, byte[] frame, SenseArMaterialRender.MaterialReadyListener listener) {
        // Empty frames, or frames carrying no parsed info, leave all state untouched.
        if (null == frame || 0 == frame.length) {
            return;
        }
        byte[] info = SenseArJni.parseFrameInfo(frame);
        if (null == info || 0 == info.length) {
            return;
        }

        // The bytes are decoded with the platform default charset before JSON parsing.
        String json = new String(info);
        Logger.debug(TAG, "materialInfo: " + json);
        JSONObject materialInfo;
        String materialId = null;
        double effectTime = 0;
        // Parsing stops at the first missing key, so later fields keep their previous values. For
        // example, with no "action" key, isAction stays as the last frame set it and the regions
        // are not reloaded.
        try {
            materialInfo = new JSONObject(json);
            materialId = materialInfo.getString(ApiKeys.MATERIAL_ID);
            effectTime = materialInfo.getDouble("defaultValidateTime");
            isAction = materialInfo.getBoolean("action");
            positionCalc.loadRegions(materialInfo.getString(ApiKeys.REGIONS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "the material id is " + materialId + ", mIsAction is " + isAction);

        // An empty or unchanged id skips the server fetch, keeping the previous material and
        // effect time.
        if (null == materialId || 0 == materialId.length() || materialId.equals(currentMaterialId)) {
            //do nothing
        } else {
            this.material = new SenseArMaterial();
            Logger.log(TAG, "get current material info from server");
            // get material info from server
            JSONObject materialInfoFromServer = fetchMaterialInfo(materialId);//获取饰品的下载信息
            if (materialInfoFromServer != null) {
                try {
                    material.id = materialId;// 存储饰品的id
                    material.materials = materialInfoFromServer.getString(ApiKeys.MATERIALS);
                    String cover = materialInfoFromServer.getString(ApiKeys.COVER);
                    // The server's effect time overrides the frame default. If reading cover or
                    // this value throws, effectTime keeps its old value even though materials may
                    // already be set.
                    long videoEffectTime = materialInfoFromServer.getLong(ApiKeys.EFFECT_TIME);
                    Logger.log(TAG, "the materials link is " + material.materials);
                    this.effectTime = videoEffectTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Without server info the frame default is used; the cast truncates, so 5.9
                // becomes 5 seconds.
                this.effectTime = (long) effectTime;

            }
        }

        // Assigned even when null or empty, so the next frame's comparison starts from that value.
        currentMaterialId = materialId;

        // An empty id takes the same path as a cached material, so the listener receives whatever
        // material is currently held.
        if (null == materialId || 0 == materialId.length() || MaterialCache.getInstance(context).isCached(currentMaterialId)) {
            if (this.material != null && currentMaterialId != null && currentMaterialId.length() != 0) {
                Logger.log(TAG, "showMaterial the material is downloaded: " + material);
                // Sets the id even on a material whose server fetch failed and left its other
                // fields unset.
                this.material.id = currentMaterialId;
            }
            if (listener != null) {
                listener.onResult(this.material);
            }
            // update handler message
            updateEffectSchedule();

        } else {
            Logger.log(TAG, "showMaterial the material is not downloaded, go to download it");
            if (null != listener) {
                // A null result tells the listener the material is not ready; the listener is then
                // handed to MaterialDownloadCallback.
                listener.onResult(null);//素材没有下载完成
            }
            // The schedule is updated before the download finishes, so the expiry timer counts
            // from the first frame with this id, not from download completion.
            updateEffectSchedule();
            MaterialCache.getInstance(context).downloadMaterial(this.material, new MaterialDownloadCallback(this, listener));
        }
    }

    /** get the current material info */
    private JSONObject fetchMaterialInfo(String materialId) {
        // Returns null without a user id, which makes showMaterial fall back to the frame's
        // defaultValidateTime.
        if (null == id) {
            return null;
        }
        JSONObject materialInfo = null;
        if (null != server) {
            materialInfo = server.fetchFansAd(id, broadcastId, materialId);
        }

        return materialInfo;
    }

    /** material effect expired, notify the server */
    private void onEffectExpired() {
        if (null == id) {
            return;
        }

        if (null != server) {
            // Reports whichever material id is current when the message fires.
            server.showFanAd(id, broadcastId, currentMaterialId, new AudienceRequestCallback(this));
        }
    }

    private void scheduleShowMaterial() {
        long delay = this.effectTime;
        Logger.info(TAG, "send showMaterial info to Ar Server, effect time is " + delay);
        if (0 <= delay) {
            // 通知直播服务器饰品显示超时
            handler.sendMessageDelayed(handler.obtainMessage(MATERIAL_EFFECT), delay * 1000);

        }
    }

    void reportPosition(String materialId, PointF outCoordinate, PointF rate, int[] imageSize) {
        if (server != null) {
            Logger.debug(TAG, "screenSize: " + screenSize.toString() + " imagePos: " + rate.toString()
                + " imageSize: " + Arrays.toString(imageSize) + " screenPos: " + outCoordinate.toString());
            // Sends the screen point and the in-region rate as float pairs, plus the screen and
            // image sizes. EnterDetailCallback receives the material id.
            server.fanAdAction(id, broadcastId, materialId, 2, new float[] { outCoordinate.x, outCoordinate.y },
                new float[] { rate.x, rate.y }, screenSize, imageSize, new EnterDetailCallback(this, materialId));
        }
    }

    public void watchBroadcastEnd() {
        // The flag is cleared before the id check, so local state changes even when no request is
        // sent.
        watching = false;
        Logger.log(TAG, "endWatching");
        if (null == id) {
            return;
        }

        if (server != null) {
            server.quitFans(id, broadcastId, -1L, new EndWatchingCallback(this));
        }
    }

    public void watchBroadcastStart(String broadcastId) {
        watching = true;
        Logger.log(TAG, "startWatching");
        // Stored before the id check, so later calls have the broadcast id even without a user id.
        this.broadcastId = broadcastId;

        if (null == id) {
            return;
        }

        // send remember inline request
        if (restoreInline) {
            String last = getSavedInlineTime(broadcastId);
            if (last != null) {
                Logger.log(TAG, "send last Inline time " + last);
                // No callback is passed, so the result is ignored. The saved time is removed right
                // after the request is issued, not after it succeeds.
                server.quitFans(id, this.broadcastId, Long.valueOf(last), null);

                removeInlineTime(this.broadcastId);
            }
        }

        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, such as a SecurityException when the permission is missing, leaves the
            // device id as an empty string.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {} // device id unavailable

        // check network whether is connected
        String internet = "";
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The mobile network is checked first and wins when both are connected. If neither is
            // connected, or any call throws, the value stays an empty string.
            NetworkInfo info1 = mConnectivityManager.getNetworkInfo(0);
            if (info1 != null && info1.isConnected()) {
                internet = "mobile";
            } else {
                if (mConnectivityManager.getNetworkInfo(1).isConnected()) {
                    internet = "wifi";
                }
            }
        } catch (Exception e) {} // connection info unavailable

        // The manufacturer and model are joined with no separator, then "_" and the release string
        // follow.
        String OsVersion = "Android_" + android.os.Build.MANUFACTURER + android.os.Build.MODEL + "_"
            + android.os.Build.VERSION.RELEASE;

        // org.json's put removes the key when the value is null, so unset profile fields are
        // omitted. A NaN latitude or longitude throws, which skips every later field.
        JSONObject broadcastInfo = new JSONObject();
        try {
            broadcastInfo.put(ApiKeys.BROADCASTER_ID, this.broadcastId);
            broadcastInfo.put(ApiKeys.AUDIENCE_NAME, name);
            broadcastInfo.put(ApiKeys.GENDER, gender);
            broadcastInfo.put(ApiKeys.AUDIENCE_ID, id);
            broadcastInfo.put(ApiKeys.BIRTHDAY, birthday);
            broadcastInfo.put(ApiKeys.DEVICE_ID, deviceId);
            broadcastInfo.put(ApiKeys.AREA, area);
            broadcastInfo.put(ApiKeys.CELL_INFO, "not-support");
            broadcastInfo.put(ApiKeys.OS_VERSION, OsVersion);
            broadcastInfo.put(ApiKeys.NETWORK, internet);
            broadcastInfo.put(ApiKeys.TELEPHONE, telephone);
            broadcastInfo.put(ApiKeys.EMAIL, email);
            broadcastInfo.put(ApiKeys.LATITUDE, latitude);
            broadcastInfo.put(ApiKeys.LONGITUDE, longitude);
            broadcastInfo.put(ApiKeys.POSTCODE, postcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String infoStr = broadcastInfo.toString();
        if (server != null) {
            // AudienceWatchCallback handles the server's reply.
            server.enterFans(infoStr, new AudienceWatchCallback(this));
        }
    }
}
