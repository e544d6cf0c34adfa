/*
 * Drives the broadcaster side of a live broadcast. broadcastStart posts the profile and the
 * previous broadcast's duration with enterBroadcaster, then records the start time. broadcastEnd
 * saves this broadcast's duration and posts quitBroadcaster with the current fan count.
 * switchMaterial reports an ad closing for the old material and opening for the new one, each with
 * the current audienceCount. Durations persist under "cost", in the static preferences when set
 * and otherwise in a serialized file, so the value saved at one end is read at the next start.
 */
package com.sensetime.sensear;

import android.content.SharedPreferences;

import com.sensetime.sensear.api.ApiClient;
import com.sensetime.sensear.constants.ApiKeys;
import com.sensetime.sensear.util.FileUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseArBroadcasterClient extends SenseArClient {
    private ApiClient server = null;
    public String id;
    public String name;
    public String gender;
    public String birthday;
    public String area;
    /**
     * Public counters copied into reports; currentFansCount is sent only when the broadcast ends.
     */
    public int followCount; // follow
    public int fansCount; // be followed
    public String type;
    public int audienceCount;
    public String telephone;
    public String email;
    public float latitude;
    public float longitude;
    public String postcode;
    public int currentFansCount;

    /**
     * Static, so it is shared by all instances; while it is null, saveValue and loadValue use a
     * file under the log directory.
     */
    static SharedPreferences preferences;
    /**
     * Wall-clock milliseconds set by broadcastStart and read by ReportTimerTask.
     */
    long startTime = 0;
    ReportTimerTask reportTask = null;
    Timer reportTimer = null;
    /**
     * Lets broadcastEnd save a duration only after a start.
     */
    boolean broadcasting;

    public SenseArBroadcasterClient() {
        callback = new BroadcasterClientStatus(this);
        if (server == null) {
            server = ApiClient.getInstance();
        }
    }

    /** 通知广告服务器开始 */
    private void reportAudience(String adId) {
        if (null == server || null == id) {
            return;
        }
        server.broadcasterAdAction(id, adId, audienceCount, new AdShowStartCallback(this, adId));
    }

    /** 通知广告服务器播放广告的人的数量 */
    private void reportAudienceLeave(String adId) {
        if (null == server || null == id) {
            return;
        }
        server.broadcasterAdClose(id, adId, audienceCount, new AdEndCallback(this, adId));
    }

    /** 保存键值，没有 SharedPreferences 时写入文件 */
    void saveValue(String key, String value) {
        // In the file branch the key is not written: the file holds one serialized String,
        // replaced on each call, and loadValue returns it for any key.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Concatenation turns a null value into the text "null".
            editor.putString(key, value + "");
            editor.commit();
        } else {// 存储到外部存储中
            FileUtil.createDir(LogReporter.defaultLogDir);
            String fileName = LogReporter.defaultLogDir + "data";
            FileOutputStream fs = null;
            try {
                fs = new FileOutputStream(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }

            ObjectOutputStream os = null;
            try {
                os = new ObjectOutputStream(fs);
                os.writeObject(value);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the object stream also closes the file stream beneath it; the file
                // stream is closed directly only when the wrapper could not be built.
                try {
                    if (os != null) {
                        os.close();
                    } else {
                        fs.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /** 读取键值，读取失败时返回默认值 */
    private String loadValue(String key, String def) {
        // A missing file, a read error or a stored object that is not a String all end in def
        // being returned.
        if (preferences != null) {
            return preferences.getString(key, def);
        } else {
            String fileName = LogReporter.defaultLogDir + "data";
            ObjectInputStream is = null;
            FileInputStream fs = null;
            String result = null;
            try {

                fs = new FileInputStream(fileName);
                is = new ObjectInputStream(fs);
                result = (String) is.readObject();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    } else if (fs != null) {
                        fs.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result != null ? result : def;
        }
    }

    /** 通知直播信息到广告服务器 */
    private void reportBroadcastInfo() {
        // report last broadcast time
        String cost = loadValue("cost", "0");

        if (null == id) {
            return;
        }

        // The network is always reported as "wifi" and the device id as empty.
        String internet = "wifi";
        String OsVersion = "Android_" + android.os.Build.MANUFACTURER + android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE;

        JSONObject broadcastInfo = new JSONObject();
        try {
            broadcastInfo.put(ApiKeys.BROADCASTER_ID, id);
            broadcastInfo.put(ApiKeys.BROADCASTER_NAME, name);
            broadcastInfo.put(ApiKeys.BIRTHDAY, birthday);
            broadcastInfo.put(ApiKeys.GENDER, gender);
            broadcastInfo.put(ApiKeys.AREA, area);
            broadcastInfo.put(ApiKeys.FOLLOW_COUNT, followCount);
            broadcastInfo.put(ApiKeys.FANS_COUNT, fansCount);
            broadcastInfo.put(ApiKeys.AUDIENCE_COUNT, audienceCount);
            broadcastInfo.put(ApiKeys.TYPE, type);
            broadcastInfo.put(ApiKeys.DEVICE_ID, "");
            broadcastInfo.put(ApiKeys.CELL_INFO, "not supported");
            broadcastInfo.put(ApiKeys.OS_VERSION, OsVersion);
            broadcastInfo.put(ApiKeys.NETWORK, internet);
            broadcastInfo.put(ApiKeys.TELEPHONE, telephone);
            broadcastInfo.put(ApiKeys.EMAIL, email);
            broadcastInfo.put(ApiKeys.LATITUDE, latitude);
            broadcastInfo.put(ApiKeys.LONGITUDE, longitude);
            broadcastInfo.put(ApiKeys.POSTCODE, postcode);
            broadcastInfo.put("last_broadcast_seconds", cost);// last broadcast duration
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String infoStr = broadcastInfo.toString();

        if (server != null) {
            server.enterBroadcaster(infoStr, new BroadcasterInfoCallback(this));
        }
    }

    /**
     * The old ad is closed before the new one is reported; a null on either side skips that
     * report.
     */
    void switchMaterial(SenseArMaterial oldMaterial, SenseArMaterial newMaterial) {
        if (null != oldMaterial) {
            reportAudienceLeave(oldMaterial.id);
        }
        if (null != newMaterial) {
            reportAudience(newMaterial.id);
        }
    }

    class ReportTimerTask extends TimerTask {
        @Override
        public void run() {
            // Whole seconds by integer division: a start at 1,000 ms and a now of 91,500 ms give
            // 90.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            saveValue("cost", duration + "");
        }
    }

    /** 直播结束 */
    public void broadcastEnd() {
        if (broadcasting) {
            // Runs on the calling thread, not through a Timer.
            new ReportTimerTask().run();
        }
        broadcasting = false;
        // Sent even when no broadcast was running.
        reportFansCount();
    }

    /** 直播开始 */
    public void broadcastStart() {
        broadcasting = true;
        // Runs before startTime is reset, so it reports the saved duration of the previous
        // broadcast.
        reportBroadcastInfo();
        startTime = System.currentTimeMillis();
    }

    /** 通知服务器直播结束状态 */
    private void reportFansCount() {
        if (null == server || null == id) {
            return;
        }

        server.quitBroadcaster(id, currentFansCount, new StopBroadcastCallback(this));
    }
}
