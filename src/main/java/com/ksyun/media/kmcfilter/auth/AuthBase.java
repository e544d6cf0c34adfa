/*
 * Runs one cloud authorization through the shared Authorizer and turns its result into exactly one
 * subclass hook per outcome. authorize2 configures the singleton with module, token and download
 * key, installs a callback and starts it. On success, the delivered ModuleInfo's key map, other
 * string and path go to verifyKeys; a result of 0 leads to onAuthorized, and any other result or
 * missing data leads to onAuthFailed. Both hooks run on the main looper because AuthorizerImpl
 * posts its callbacks there.
 */
package com.ksyun.media.kmcfilter.auth;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public abstract class AuthBase {

    private static final String TAG = "com.ksyun.media.kmcfilter.a.f";

    /**
     * Set only by authorize2, so isAuthorized returns false before the first authorize2 call.
     */
    private Authorizer authorizer;

    /**
     * Must return 0 to accept the keys; any nonzero value is passed unchanged to onAuthFailed as
     * the error code.
     */
    protected abstract int verifyKeys(Map<String, String> moduleKeysMap, String moduleOther, String modulePath);


    protected abstract void onAuthorized();


    protected abstract void onAuthFailed(int errCode);


    protected void authorize2(Context context, String token, String moduleName, String downloadKey) {

        authorizer = AuthManager.getInstance(context);
        authorizer.setModule(moduleName)
                .setToken(token)
                .setDownloadKey(downloadKey)
                .setCallback(new Authorizer.Callback2() {
                    @Override
                    public void onSuccess(Object o) {
                        // The authorizer can deliver null when its cache entry is missing or past
                        // its timeout; that case, like any non-ModuleInfo, is reported as
                        // AUTH_ERROR_UNKNOWN.
                        if (o != null && o instanceof ModuleInfo) {
                            final ModuleInfo moduleInfo = (ModuleInfo) o;
                            Map<String, String> moduleKeysMap = moduleInfo.getKeyMap();
                            if (moduleKeysMap != null){
                                int auth = verifyKeys(moduleKeysMap, moduleInfo.getOther(), moduleInfo.getPath());
                                if (auth == 0){
                                    onAuthorized();
                                } else {
                                    Log.e(TAG, "auth faile,sdk auth faile");
                                    onAuthFailed(auth);
                                }
                            } else {
                                Log.e(TAG, "auth faile,key map null");
                                onAuthFailed(AuthConstants.AUTH_ERROR_UNKNOWN);
                            }
                        } else {
                            Log.e(TAG, "auth faile,module null");
                            onAuthFailed(AuthConstants.AUTH_ERROR_UNKNOWN);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                       // Network errors with a cached result still inside its timeout have already
                       // become successes, so this code is a real failure.
                       onAuthFailed(errCode);
                        Log.e(TAG, "auth faile,errCode:" + errCode + ",errMessage:" + errMessage);
                    }
                        }).start();
    }

    /**
     * 检测指定模块是否通过云端授权
     *
     * @param module 模块名字
     * @return 是否通过云端授权
     */
    public boolean isAuthorized(String module) {
        boolean result = false;
        if (authorizer != null){
            result = authorizer.isAuthorized(module);
        }
        return result;
    }

    public void release(){
        // Releases the process-wide instance, so the next getInstance call builds a new one.
        AuthManager.releaseInstance();
    }
}
