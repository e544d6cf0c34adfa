/*
 * Authorizes the SenseTime-backed sticker feature and reports the result to one registered
 * listener. authorize() keeps the application context and listener, then passes control to the
 * base class's authorize2. verifyKeys, which overrides a base-class hook, takes AppId, AppKey and
 * LicenseString from the key map. It then checks the network, authorizes the SDK, copies the model
 * asset, validates or creates an activation code, and loads the face-tracking model. onAuthorized
 * and onAuthFailed update authState and notify the listener. The manager is a lazily created
 * singleton, and release clears it so the next getInstance builds a fresh one.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ksyun.media.kmcfilter.STFilter.STModelManager;
import com.ksyun.media.kmcfilter.auth.AuthBase;
import com.sensetime.sensear.SenseArMaterialService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class KMCAuthManager extends AuthBase {

    private static final String TAG = "KMCAuthManager";
    private static final String SENSE_TIME_MODULE = "SenseTime";
    private static KMCAuthManager instance = null;
    private static final String ACTIVATE_CODE_FILE = "activate_code_file";
    private static final String ACTIVATE_CODE_KEY = "activate_code";

    private AuthResultListener resultListener;
    private Context appContext;

    /**
     * authState starts as failed, so isAuthorized stays false until onAuthorized runs.
     * authErrorCode is what a listener receives if it is notified before any failure code has been
     * recorded.
     */
    private int authState = Constants.AUTH_FAILED;
    private int authErrorCode = 1006;
    private String appId = null;
    private String appKey = null;
    private String licenseString = null;

    /**
     * Holds the result of the most recent SDK app id and key check made in activateAndLoadModel.
     */
    private boolean sdkAuthorized = false;

    private KMCAuthManager() {

    }

    /**
     * Returns 0 on success or an error code. A missing context returns 1001 without notifying the
     * listener. No network returns 1009 and also calls onAuthFailed.
     */
    private int checkAndAuthorize() {
        if(appContext == null){
            return 1001;
        }
        if(!isNetworkAvailable(appContext)){
            Log.e(TAG , "network not available");
            onAuthFailed(1009);
            return 1009;
        }
        return activateAndLoadModel();
    }

    /**
     * Steps run in a fixed order and stop at the first failure with 1005. All three keys must be
     * non-null, the service must accept the app id and key, the model asset must be copied, and an
     * activation code must be valid or newly generated. Only then is the model loaded and 0
     * returned.
     */
    private int activateAndLoadModel(){
        if(appId == null || appKey == null || licenseString ==null){
            return 1005;
        }

        // init Service
        SenseArMaterialService service = SenseArMaterialService.shareInstance();
        service.initialize(appContext);

        // authorize sdk
        sdkAuthorized = authorizeSdk(appContext, appId,
                appKey,false);
        if(!sdkAuthorized){
            return 1005;
        }
        // The model file must be on external storage before loadModel below reads it through
        // getModelPath.
        if(!copyAssetToFiles("action3.3.1.model")){
            return 1005;
        }
        //activate sdk
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences(
                ACTIVATE_CODE_FILE, Context.MODE_PRIVATE);
        String activateCode = sp.getString(ACTIVATE_CODE_KEY, null);
        // errorCode is handed to the SenseTime check and generate calls; its value is not read
        // afterwards in this method.
        Integer errorCode =new Integer(-1) ;
        // A stored activation code is reused while it checks out against the license. Otherwise a
        // new one is generated and stored; without one, activation has failed.
        if(activateCode == null || !SenseArMaterialService.checkActiveCodeWithLicenseData(activateCode,
                licenseString.getBytes(), errorCode)){
            String newActivateCode = SenseArMaterialService.generateActiveCodeWithLicenseData(licenseString.getBytes(),
                    errorCode);
            if(newActivateCode == null){
                return 1005;
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(ACTIVATE_CODE_KEY, newActivateCode);
                editor.commit();
            }
        }

        // 设置贴纸人脸跟踪模型
        STModelManager.getInstance().loadModel(getModelPath("action3.3.1.model"), appContext);
        return 0;
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two racing
     * callers do not both construct one.
     */
    public static KMCAuthManager getInstance(){
        if(instance == null){
            synchronized (KMCAuthManager.class){
                if(instance == null){
                    instance = new KMCAuthManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected int verifyKeys(Map<String, String> keysValue, String appKey, String appSecret){

        this.appId = keysValue.get("AppId");
        this.appKey = keysValue.get("AppKey");
        this.licenseString = keysValue.get("LicenseString");

        return checkAndAuthorize();
    }

    public String getAuthModule(){
        return SENSE_TIME_MODULE;
    }

    public void authorize(Context context, String authURL, AuthResultListener listener) {
        // Keeps the application context, which outlives any Activity passed in, because this
        // singleton holds on to it.
        this.appContext = context.getApplicationContext();
        this.resultListener = listener;
        super.authorize2(context, authURL, SENSE_TIME_MODULE, null);
    }

    public int getAuthState(){
        return authState;
    }

    public boolean isAuthorized(){
        // Both checks must pass: the local state set by onAuthorized and the base class's own
        // record for the SenseTime module.
        return authState == Constants.AUTH_SUCCESS && super.isAuthorized(SENSE_TIME_MODULE);
    }

    /**
     * Synchronized so that notifications from different state changes do not interleave. A success
     * state calls onSuccess; any other state passes the stored authErrorCode to onFailure.
     */
    public synchronized void notifyAuthListener() {
        if (resultListener != null) {
            if (authState == Constants.AUTH_SUCCESS) {
                resultListener.onSuccess();
            } else {
                resultListener.onFailure(authErrorCode);
            }
        }
    }

    @Override
    public void release() {
        // Drops the listener and context, releases the model manager, and clears the singleton. A
        // later getInstance therefore creates a new manager whose authState is back at
        // AUTH_FAILED.
        super.release();
        resultListener = null;
        appContext = null;
        STModelManager.getInstance().release();
        instance = null;
    }

    public void removeAuthResultListener(AuthResultListener resultListener) {
        // Clears whichever listener is registered, whatever argument is passed.
        this.resultListener = null;
    }

    @Override
    protected void onAuthorized(){
        authState = Constants.AUTH_SUCCESS;
        notifyAuthListener();
    }

    @Override
    protected void onAuthFailed(int errorCode){
        authState = Constants.AUTH_FAILED;
        authErrorCode = errorCode;
        notifyAuthListener();
    }

    /**
     * Only appgroup and appkey reach the SenseTime call. A rejection is logged, and the result is
     * returned unchanged.
     */
    private boolean authorizeSdk(Context context, String appgroup, String appkey,boolean isAnce){
        boolean isSTParaValid = SenseArMaterialService.shareInstance()
                .authorizeWithAppId(appgroup,appkey);
        if(!isSTParaValid){
            Log.e("KMCAuthManager","Application isSTParaValid failed ");
        }
        return isSTParaValid;
    }

    /**
     * Returns null when the app's external files directory is unavailable.
     */
    private String getModelPath(String fileName){
        String modelPath = null;
        File f = appContext.getApplicationContext().getExternalFilesDir(null);
        if(null != f){
            modelPath = f.getAbsolutePath() + File.separator + fileName;
        }
        return modelPath;
    }

    /**
     * Copies the asset only when the destination file is absent, so an existing file is kept as
     * is. A null path also counts as success. The copy runs in 4 KB chunks, and on IOException the
     * partial file is deleted so that the next call retries.
     */
    private boolean copyAssetToFiles(String modelName){
        String modelPath = getModelPath(modelName);
        if(null != modelPath) {
            File dstModel = new File(modelPath);
            if(!dstModel.exists()){
                try {
                    if(dstModel.exists()){
                        dstModel.delete();
                    }
                    dstModel.createNewFile();
                    InputStream is =  appContext.getApplicationContext().getAssets().open(modelName);
                    if(null == is){
                        Log.e("copyMode", "the src is not existed");
                        return false;
                    }
                    OutputStream os = new FileOutputStream(dstModel);
                    byte[] buff = new byte[1024*4];
                    int len = 0;
                    while ((len = is.read(buff)) > 0)
                    {
                        os.write(buff, 0, len);
                    }
                    is.close();
                    os.close();
                }catch (IOException e){
                    dstModel.delete();
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if(null == activeInfo ){
            return false;
        }
        NetworkInfo.State state = activeInfo.getState();
        // CONNECTING is treated as available alongside CONNECTED; no active network means false.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    public interface AuthResultListener{
        void onSuccess();
        void onFailure(int errorCode);
    }
}
