package com.sensetime.sensear;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sensetime.sensear.api.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for material management and material status check,
 * it provides interfaces to authorize SDK,
 * set client type,
 * fetch material groups and materials from the material server,
 * get materials from cache or download them, etc.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SenseArMaterialService {
    public interface ValidateMaterialListener {
        void onSuccess(SenseArMaterial material, boolean valid);

        void onFailure(SenseArMaterial material, int error, String message);
    }

    public interface FetchGroupslListener {
        void onSuccess(List<SenseArMaterialGroupId> groups);

        void onFailure(int error, String message);
    }

    public interface DownloadMaterialListener {

        /**
         * @param material: material info
         */
        void onProgress(SenseArMaterial material, float progress, int status);

        /**
         * @param material: material info
         */
        void onSuccess(SenseArMaterial material);

        /**
         * @param error:   error code
         * @param message: error message
         */
        void onFailure(SenseArMaterial material, int error, String message);

    }

    public interface DownloadErrorCode {
        int Success = 0;
        int NetworkUnAvailable = 1;
        int GroupNotFound = 2;
        int NotAuthorized = 3;
        int UnknownError = 4;
    }

    public interface FetchMaterialListener {
        void onSuccess(List<SenseArMaterial> genericMaterials);

        void onFailure(int error, String message);
    }

    public interface OnAuthorizedListener {
        void onSuccess();

        void onFailure(int errorCode);
    }

    public static final int AUTHORIZE_ERROR_KEY_NOT_MATCHED = 1;
    public static final int AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE = 2;
    public static final int AUTHORIZE_ERROR_UNKNOWN = 3;

    // Process-wide service holding the configured client and authorization state. clientEnabled is
    // never changed here, so isClientReady depends only on the client.
    private boolean clientEnabled = true;
    // authorizeWithAppId waits on authLock and then returns this field as it stands.
    boolean authorized = false;
    private SenseArClient client;
    Object authLock = new Object();
    ArrayList<SenseArClient.Type> allowedTypes = new ArrayList<>();

    private static SenseArMaterialService instance;
    public static final String MODEL_FILE_NAME = "action3.3.1.model";

    private SenseArMaterialService() {
    }

    // allowedTypes starts empty, so configureClientWithType returns CONFIG_CLIENT_NOT_ALLOWED
    // until a type is added.
    private boolean isTypeAllowed(SenseArClient.Type type) {
        return allowedTypes.contains(type);
    }

    /*
       verify if active code and license valid
       @activeCode: active code for verification
       @license: license data used to check active code data
       @eSdkPlatform: flag be used to specify which data to get
    */
    public static boolean checkActiveCodeWithLicenseData(String activeCode,
                                                         byte[] license,
                                                         Integer eSdkPlatform) {
        return SenseArJni.checkActiveCodeWithLicenseData(activeCode, license, eSdkPlatform);
    }

    /*
       verify if active code and license valid
       @activeCode: active code for verification
       @licensePath: file path of license file use to check active code data
       @eSdkPlatform: flag be used to specify which data to get
    */
    public static boolean checkActiveCodeWithLicensePath(String activeCode, String licensePath, Integer eSdkPlatform) {
        return SenseArJni.checkActiveCodeWithLicensePath(activeCode, licensePath, eSdkPlatform);
    }

    /*
       generate active code with license data
       @licenseData: license data for specifying which active code will be generated
       @eSdkPlatform: set active code platform flag
    */
    public static String generateActiveCodeWithLicenseData(byte[] licenseData, Integer eSdkPlatform) {
        return SenseArJni.generateActiveCodeWithLicenseData(licenseData, eSdkPlatform);
    }

    /*
       generate active code with license data
       @licensePath: license file path for specifying which active code will be generated
       @eSdkPlatform: set active code platform flag
     */
    public static String generateActiveCodeWithLicensePath(String licensePath, Integer eSdkPlatform) {
        // When logging is on, the platform flag is reported before the code is generated.
        if (LogReporter.logEnabled) {
            LogReporter.reportErrorCode(eSdkPlatform);
        }
        return SenseArJni.generateActiveCodeWithLicensePath(licensePath, eSdkPlatform);
    }


    /*
        get SenseAR SDK version
     */
    public static int getSdkVersionCode() {
        int versionCode = 143;
        return versionCode;
    }

    // Created lazily under the class lock, so concurrent first callers share one instance.
    public static SenseArMaterialService shareInstance(){
        synchronized (SenseArMaterialService.class){
            if (instance == null){
                instance = new SenseArMaterialService();
                Log.e("sensetime", "sdk version: " + getSdkVersionCode());
            }
            return instance;
        }
    }

    // Null unless an audience client is configured.
    String getAudienceMaterialUrl(String genericMaterialId, int[] actionList, int[] faces, Point screenSize, PointF where) {
        if (client == null) {
            return null;
        }

        if (client instanceof SenseArAudienceClient)
            return ((SenseArAudienceClient) client).locateMaterial(genericMaterialId, actionList, faces, screenSize, where);
        else
            return null;
    }

    void notifyBroadcasterMaterialChanged(SenseArMaterial from, SenseArMaterial to) {
        if (client == null) {
            return;
        }

        if (client instanceof SenseArBroadcasterClient)
            ((SenseArBroadcasterClient) client).switchMaterial(from, to);
    }

    void dispatchMaterialToAudience(SenseArMaterial material, byte[] imageData, SenseArMaterialRender.MaterialReadyListener listener) {
        // With no audience client the listener gets the same material right away, so rendering is
        // never held back for lack of a client.
        if (client != null && client instanceof SenseArAudienceClient) {
            ((SenseArAudienceClient) client).showMaterial(material, imageData, listener);
        } else {
            if (listener != null) {
                listener.onResult(material);
            }
        }
    }

    boolean isClientReady() {
        // Having no client counts as ready.
        if (client != null && clientEnabled) {
            return client.isReady();
        } else {
            return true;
        }
    }

    /*
    Authorize SDK with the app ID and password, waiting up to 5 seconds for the result.
     */
    public boolean authorizeWithAppId(String appId, String password) {
        // The password is stored in ApiClient.userId. This blocks the calling thread for up to
        // 5000 ms. It returns the current authorized value whether the wait ended by notification,
        // timeout or interrupt, and the interrupt is swallowed.
        ApiClient.appId = appId;
        ApiClient.userId = password;
        long s = System.currentTimeMillis();
        ApiClient.getInstance().authorizeSdk(new MaterialListCallback(this));
        synchronized (authLock) {
            try {
                authLock.wait(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return authorized;
    }

    public void clearCache(Context context) {
        LogReporter.deleteLogs();
        MaterialCache cache = MaterialCache.getInstance(context);
        cache.clearCache();
    }


    public ConfigStatus configureClientWithType(SenseArClient.Type clientType, SenseArClient client) {
        // client must be non-null. When the check fails, the previously configured client is kept.
        boolean configurable = client.matchesType(clientType) && isTypeAllowed(clientType);
        ConfigStatus status = ConfigStatus.CONFIG_CLIENT_NOT_ALLOWED;
        if (configurable) {
            // Enablement comes from the type's report flag, not from the caller.
            client.enabled = clientType.getIsReport();
            this.client = client;
            status = ConfigStatus.CONFIG_OK;
        }
        return status;
    }

    public void downloadMaterial(Context context, SenseArMaterial material, final DownloadMaterialListener listener) {
        MaterialCache cache = MaterialCache.getInstance(context);
        cache.downloadMaterial(material, listener);
    }

    public void fetchAllGroups(final FetchGroupslListener listener) {
        ApiClient.getInstance().loadGroups(new GroupListCallback(this,listener));
    }

    public void fetchMaterialsFromGroupId(@Nullable String groupId, String materialId, final FetchMaterialListener listener) {
        ApiClient.getInstance().loadMaterials(groupId, materialId, new MaterialFetchCallback(this,listener,groupId));
    }

    public long getMaterialCacheSize(Context context) {
        MaterialCache cache = MaterialCache.getInstance(context);
        return cache.getCacheSize();
    }

    /*
    Initialize sensear service
    context: application context
     */
    public void initialize(Context context) {
        // A null context does nothing. Each static is set only once, so the first context decides
        // the log directory and preferences.
        if (context != null) {
            File externalCacheDir = context.getExternalCacheDir();
            if (LogReporter.currentLogDir == null && externalCacheDir != null) {
                LogReporter.currentLogDir = externalCacheDir + File.separator + "/log/";
            }

            if (SenseArBroadcasterClient.preferences == null) {
                SenseArBroadcasterClient.preferences = context.getSharedPreferences("seconds", 0);
            }
        }
    }

    public boolean isMaterialDownloaded(Context context, SenseArMaterial material) {
        MaterialCache cache = MaterialCache.getInstance(context);
        // material must be non-null.
        return cache.isCached(material.id);
    }

    public void release() {
        // Drops only the singleton. The next shareInstance starts with no client and authorized
        // false.
        synchronized (SenseArMaterialService.class) {
            instance = null;
        }
    }

    public void setMaterialCacheSize(Context context, int maxSize) {
        MaterialCache cache = MaterialCache.getInstance(context);
        cache.setCacheSize(maxSize);
    }

    public void validateMaterial(SenseArMaterial material, final ValidateMaterialListener listener) {
        ApiClient.getInstance().checkAd(material.id, new ValidateMaterialCallback(this,listener,material));
    }

    public enum ConfigStatus {
        CONFIG_OK(0),
        CONFIG_CLIENT_NOT_ALLOWED(1),
        CONFIG_CLIENT_UNKNOWN(2);

        /**
         * The number is discarded; only the constant identity is meaningful.
         */
        ConfigStatus(int value) {
        }
    }
}
