/*
 * Runs the authorization flow for one module. start creates a main-looper Handler, then checkAuth
 * validates its inputs and either answers from the AuthCache, while the cached result is within
 * its interval, or sends an AuthInfoRequest. AuthInfoHandler parses the server's Data object,
 * picks the module's Android entry, decodes its listed keys into a ModuleInfo and saves it,
 * optionally downloading a file named by downloadKey before reporting. Every outcome reaches the
 * caller through notifySuccess or notifyError, which post to the Handler, so start must run before
 * results can be delivered. A non-null authRequest marks a request in flight.
 */
package com.ksyun.media.kmcfilter.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ksyun.media.kmcfilter.auth.util.AuthCache;
import com.ksyun.media.kmcfilter.auth.util.KeyCrypto;
import com.ksyun.media.kmcfilter.auth.http.AuthInfoRequest;
import com.ksyun.media.kmcfilter.auth.http.FileDownloader;
import com.ksyun.media.kmcfilter.auth.http.PackageTokenRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AuthorizerImpl implements Authorizer {
    private Callback2 callback;
    private Context context;
    /**
     * Created lazily in checkAuth and cleared by every notify call, so the request that follows a
     * result gets a fresh handler.
     */
    private AuthInfoHandler responseHandler;
    /**
     * Main-thread handler created by start; while it is null, notify calls drop results without
     * delivering them.
     */
    private Handler handler;
    private String moduleName;
    /**
     * Non-null while a server request is pending; every handler outcome clears it.
     */
    private AuthInfoRequest authRequest;
    private PackageTokenRequest keyTask;
    /**
     * Bound to a module name when it is created; getModuleInfo and isAuthorized create it lazily
     * with whatever name they receive, and checkAuth always replaces it.
     */
    private AuthCache authCache;
    /**
     * Latest server result; the download callbacks set its module path and save it again.
     */
    private AuthInfo authInfo;
    private String token;
    private String downloadKey;

    AuthorizerImpl(Context context) {
        this.context = context;
    }

    class AuthInfoHandler extends com.ksyun.media.kmcfilter.auth.http.AuthResponseHandler {
        @Override
        protected void onSuccess(String message) {
            try {
                // Data, Interval, Timeout and UserRefer are required, and a missing one ends as
                // the JSON parse error; the other fields default to empty or 0.
                final JSONObject dataJson = new JSONObject(message).getJSONObject("Data");

                Integer interval = dataJson.getInt("Interval");
                Integer timeout = dataJson.getInt("Timeout");
                String userRefer = dataJson.getString("UserRefer");
                String parseMessage = dataJson.optString("Message");
                long lastModified = dataJson.optLong("LastModified");
                String packageName = dataJson.optString("PackageName");

                // parse module list
                JSONArray moduleList = dataJson.optJSONArray("ModuleList");
                if (moduleList == null || moduleList.length() == 0) {
                    notifyError(AuthConstants.AUTH_ERROR_UNKNOWN, "module list null");
                    return;
                }

                // find the Android entry of this module
                JSONObject moduleJson = null;
                // Module name and OS both match case-insensitively, and the first match wins; an
                // entry without Module throws and is reported as a parse error.
                for (int ix = 0; ix < moduleList.length(); ++ix) {
                    final String packageModuleName = moduleList.getJSONObject(ix).getString("Module");
                    String packageOS = moduleList.getJSONObject(ix).optString("OS");
                    if (moduleName.equalsIgnoreCase(packageModuleName) && "Android".equalsIgnoreCase(packageOS)) {
                        moduleJson = moduleList.getJSONObject(ix);
                        break;
                    }
                }

                if (null != moduleJson) {
                    authInfo = new AuthInfo();
                    authInfo.setInterval(interval);
                    authInfo.setTimeout(timeout);
                    authInfo.setTime(System.currentTimeMillis());
                    authInfo.setLastModified(lastModified);
                    authInfo.setMessage(parseMessage);
                    authInfo.setUserRefer(userRefer);
                    authInfo.setPackageName(packageName);

                    ModuleInfo moduleInfo = new ModuleInfo();
                    String tag = moduleJson.getString("Tag");
                    String os = moduleJson.optString("OS");
                    moduleInfo.setTag(tag);
                    moduleInfo.setModule(moduleName);
                    moduleInfo.setExtra(os);

                    // remove the Module, Tag and OS entries
                    moduleJson.remove("Module");
                    moduleJson.remove("Tag");
                    moduleJson.remove("OS");
                    // Tag and userRefer together give the value passed to decrypt for every listed
                    // key.
                    String metaInfoKey = KeyCrypto.deriveKey(tag, userRefer);

                    // extract and decode the listed keys
                    String keyList = moduleJson.getString("KeyList");
                    moduleJson.remove("KeyList");
                    // Example: KeyList "a,b" yields keys a and b; each is read from the entry
                    // (empty if absent), removed from it, and stored decrypted. Spaces are kept,
                    // so "a, b" yields " b".
                    String[] keys = keyList.split(",");
                    Map<String, String> keyMap = new HashMap<>();
                    for (int i = 0; i < keys.length; i++) {
                        String keyName = keys[i];
                        String strKeyContent = moduleJson.optString(keyName);
                        moduleJson.remove(keyName); // remove parsed keys
                        keyMap.put(keyName, KeyCrypto.decrypt(strKeyContent, metaInfoKey));
                    }
                    moduleInfo.setKeyMap(keyMap);
                    moduleInfo.setOther(moduleJson.toString());
                    authInfo.setModuleInfo(moduleInfo);

                    // Saved before any download, so a cached result exists even if the download
                    // later fails.
                    if (authCache != null) {
                        authCache.save(authInfo);
                    }
                    /**
                     * 如果不需要下载模块，token传递成功后即可鉴权成功，字符串中不含有下载模块的密钥时
                     */
                    if (TextUtils.isEmpty(downloadKey)) {
                        // getModuleInfo reads back through the cache, so the callback receives
                        // what load returns rather than this local moduleInfo.
                        notifySuccess(getModuleInfo(moduleName));
                    } else {
                        // The link is looked up first as a raw field of the entry, then among the
                        // decoded keys; removing it here does not affect other, which was captured
                        // earlier.
                        String downLoadLink = moduleJson.optString(downloadKey);
                        moduleJson.remove(downloadKey);
                        if (TextUtils.isEmpty(downLoadLink)) {
                            downLoadLink = keyMap.get(downloadKey);
                        }
                        if (TextUtils.isEmpty(downLoadLink)) {
                            Log.w(TAG, "Download link not found");
                            // With no link found, authorization still succeeds and no download is
                            // started.
                            notifySuccess(getModuleInfo(moduleName));
                        } else {
                            downloadModule(downLoadLink);
                        }
                    }

                }else{
                    notifyError(AuthConstants.AUTH_ERROR_UNKNOWN, "No corresponding authentication module");
                }
            } catch (JSONException je) {
                notifyError(AuthConstants.AUTH_ERROR_UNKNOWN, "JSON parse error");
            } finally {
                // Cleared on every path, including parse errors, so a later start can send a new
                // request.
                authRequest = null;
            }
        }

        @Override
        protected void onError(int errCode, String errMessage) {
            // Only on a network error does a cached result still within its timeout, not its
            // interval, count as success; a missing or expired cache, or any other error, reaches
            // the callback as a failure.
            if (AuthConstants.AUTH_NETWORK_ERROR == errCode) {
                if (authCache != null) {
                    AuthInfo info = authCache.load();
                    if (info != null && !info.isTimeoutExpired()) {
                        notifySuccess(getModuleInfo(moduleName));
                        authRequest = null;
                        return;
                    }
                }
            }
            notifyError(errCode, errMessage);
            authRequest = null;
        }
    }


    /**
     * Both download outcomes report success and save the cache again. A failed download only
     * clears the module path, so the module stays authorized without a file.
     */
    private void downloadModule(String link) {
        FileDownloader downloader = new FileDownloader(context);
        downloader.setUrl(link);
        downloader.setFileName(extractFileName(link));
        downloader.download(new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(float progress, int percent) {
                //Ignore the progress
            }

            @Override
            public void onSuccess(String filePath) {
                authInfo.getModuleInfo().setPath(filePath);
                if (authCache != null) {
                    authCache.save(authInfo);
                }
                notifySuccess(getModuleInfo(moduleName));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.w(TAG, "download faile,code:" + errorCode + ",message:" + errorMessage);
                authInfo.getModuleInfo().setPath(null);
                if (authCache != null) {
                    authCache.save(authInfo);
                }
                notifySuccess(getModuleInfo(moduleName));
            }
        });
    }

    /**
     * Returns the text after the last slash only when the last dot follows that slash and leaves
     * at most 8 extension characters. Example: ".../pack.bundle" returns "pack.bundle", while
     * ".../pack.123456789" returns "".
     */
    private String extractFileName(String url) {
        int fileExtensionLocation = url.lastIndexOf('.');
        int filePathLocation = url.lastIndexOf('/');
        if (fileExtensionLocation != -1 && fileExtensionLocation > filePathLocation) {
            // only take it as a file name when the extension is near the end
            if (fileExtensionLocation + 2 + 8 > url.length()) {
                return url.substring(filePathLocation + 1, url.length());
            }
        }
        return "";
    }

    @Override
    public Authorizer setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public Authorizer setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
        return this;
    }

    /**
     * Reuses any existing cache, so the argument matters only when no cache exists yet; returns
     * null when nothing is cached or the timeout has passed.
     */
    @Override
    public ModuleInfo getModuleInfo(String moduleName) {
        if (null == authCache) {
            authCache = new AuthCache(context, moduleName);
        }

        AuthInfo info = authCache.load();
        if (null == info || info.isTimeoutExpired()) {
            return null;
        }

        return info.getModuleInfo();
    }

    /**
     * Follows the same cache rule as getModuleInfo: true only for a cached result still inside its
     * timeout.
     */
    @Override
    public boolean isAuthorized(String moduleName) {
        if (null == authCache) {
            authCache = new AuthCache(context, moduleName);
        }

        AuthInfo info = authCache.load();
        return !(null == info || info.isTimeoutExpired());
    }

    /**
     * The order matters: input checks first, then the in-flight guard, then the cache, so a result
     * within its interval answers without a network call.
     */
    private void checkAuth() {
        if (null == this.context) {
            Log.e(TAG, "context is null");
            notifyError(AuthConstants.AUTH_ERROR_UNKNOWN, "context is null");
            return;
        }

        if (TextUtils.isEmpty(moduleName)) {
            Log.e(TAG, "module is empty");
            notifyError(AuthConstants.AUTH_ERROR_UNKNOWN, "module is empty");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "token is empty");
            notifyError(AuthConstants.AUTH_ERROR_UNKNOWN, "token is empty");
            return;
        }

        // A second start while a request is pending neither sends nor reports anything; the
        // pending response will notify the callback.
        if (null != authRequest) {
            Log.e(TAG, "now check auth info from server");
            return;
        }

        // Always a new cache for the current moduleName, so a module changed through setModule
        // takes effect here.
        authCache = new AuthCache(this.context, moduleName);
        AuthInfo info = authCache.load();
        // Example: with interval 3600 s, a response from 10 minutes ago answers from the cache,
        // while one from 2 hours ago triggers a new request.
        if (null != info && !info.isIntervalExpired()) {
            Log.d(TAG, "auth success");
            notifySuccess(getModuleInfo(moduleName));
            return;
        }

        if (null == responseHandler) {
            responseHandler = new AuthInfoHandler();
        }

        authRequest = new AuthInfoRequest(responseHandler);
        authRequest.requestAuthInfo(this.context.getPackageName(), token, moduleName);
    }

    /**
     * Closes the cache, cancels both requests and drops posted but unrun callbacks; later results
     * are discarded until start creates a new Handler.
     */
    @Override
    public void release() {
        if (null != authCache) {
            authCache.close();
            authCache = null;
        }
        if (null != keyTask) {
            keyTask.cancelRequest();
            keyTask = null;
        }
        if (authRequest != null) {
            authRequest.cancelRequest();
            authRequest = null;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public Authorizer setModule(String module) {
        moduleName = module;
        return this;
    }


    @Override
    public Authorizer setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The Handler must exist before checkAuth runs, because checkAuth can post a result before it
     * returns, on validation errors or a cache hit.
     */
    @Override
    public void start() {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }

        checkAuth();
    }

    /**
     * Cancels any earlier key request and sends the map with the current token; on success the raw
     * response string is passed on, not a ModuleInfo.
     */
    @Override
    public void loadKeys(Map<String, String> keyMap) {
        if (null != keyTask) {
            keyTask.cancel(true);
        }

        keyTask = new PackageTokenRequest(new com.ksyun.media.kmcfilter.auth.http.AuthResponseHandler() {
            @Override
            protected void onSuccess(String message) {
                notifySuccess(message);
                keyTask = null;
            }

            @Override
            protected void onError(int errCode, String errMessage) {
                notifyError(errCode, errMessage);
                keyTask = null;
            }
        });
        keyTask.requestWithParams(context, token, keyMap);
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null)
            return false;
        else {
            NetworkInfo.State network = activeNetworkInfo.getState();
            return (network == NetworkInfo.State.CONNECTED
                    || network == NetworkInfo.State.CONNECTING);
        }
    }

    /**
     * Posts to the main-thread Handler, so callbacks run on the main looper, and drops the result
     * if either the callback or the Handler is missing. Clearing responseHandler makes the next
     * checkAuth build a new one.
     */
    private synchronized void notifySuccess(final Object info) {
        if (null != callback && null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(info);
                }
            });
        }
        responseHandler = null;
    }

    private synchronized void notifyError(final int errCode, final String errMessage) {
        if (null != handler && null != callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errCode, errMessage);
                }
            });
        }
        responseHandler = null;
    }
}
