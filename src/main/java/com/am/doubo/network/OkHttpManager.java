/*
 * Sends the app's HTTP calls through one shared OkHttp client: JSON GET and POST requests,
 * multipart image uploads and file downloads, all queued asynchronously and reported to a
 * BaseCallBack. Public entry points build a Request with buildRequest, buildListRequest or
 * buildMultipartFormRequest, then hand it to doRequest or to the download loop, which enqueue it
 * on the client. OkHttp answers on a worker thread, and callBackSuccess, callBackError and
 * callBackFailure post the callback to the main looper through the shared Handler. getInstance
 * builds the client, Gson and Handler on its first call. postExecuteRequest is the one blocking
 * path.
 */
package com.am.doubo.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.NetWorkUtils;
import com.am.doubo.utils.ToastUitls;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpManager {
    /**
     * Every file part built in buildMultipartFormRequest uses this type, whatever the file's real
     * extension.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Content type of every body made by buildFormData, and so of every POST from buildRequest and
     * buildListRequest.
     */
    public static final MediaType JSON= MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static OkHttpManager mOkHttpManager;
    /**
     * Bound to the main looper, so any Runnable posted here runs on the UI thread.
     */
    private  Handler handler;
    private Gson mGson;
    /**
     * Shared by every request, so all calls go through one dispatcher; cancelTag walks that
     * dispatcher's queued and running calls.
     */
    private OkHttpClient mOkHttpClient;
    private OkHttpManager()
    {
        if (mOkHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (mOkHttpClient == null) {
                    // Connect, read and write each time out after 10 seconds. Redirects are not
                    // followed, so a 3xx reply reaches the callbacks as a response that is not
                    // successful and ends in onResponseError.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            //设置超时时间
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            //不跟随重定向
                            .followRedirects(false)
                            .followSslRedirects(false);

                    mOkHttpClient = builder.build();
                }
            }
        }

        mGson = new Gson();
        // OkHttp delivers results on its own threads; posting through this handler lets callbacks
        // touch views.
        handler = new Handler(Looper.getMainLooper());
    }
    /**
     * The first call builds the instance; each later call returns that same object.
     */
    public static OkHttpManager getInstance()
    {
        if (mOkHttpManager == null) {
            mOkHttpManager = new OkHttpManager();
        }
        return mOkHttpManager;
    }

    /**
     * 异步的get请求
     *
     * @param url
     * @param callback
     */
    public void getRequest(String url, final BaseCallBack callback)
    {
        // Unlike postRequest, this path makes no connectivity check before enqueueing.
        // buildRequest gets null params, and the body is unused because of the GET method.
        Request request = buildRequest(url,null, HttpMethodType.GET);
        doRequest(request, callback);
    }

    /**
     * 异步的post请求
     *
     * @param url
     * @param callback
     * @param params
     */
    public void postRequest(String url, Map<String,Object> params, final BaseCallBack callback)
    {


        // When offline, only onNoNetwork fires; onRequestStart is never called and nothing is
        // enqueued.
        if (NetWorkUtils.isNetConnected(BaseApplication.getAppContext()))
        {
            Request request = buildRequest(url, params, HttpMethodType.POST);
            doRequest(request, callback);
        }else {
            doNoNetwork(callback);
        }

    }
    /**
     * 异步的post请求
     *
     * @param url
     * @param callback
     * @param params
     */
    public void postListRequest(String url, Map<String,List<String>> params, final BaseCallBack callback)
    {
        // Same flow as postRequest, except that each list value is serialized as a JSON array and
        // the headers come from buildListRequest.
        if (NetWorkUtils.isNetConnected(BaseApplication.getAppContext()))
        {
            Request request = buildListRequest(url, params, HttpMethodType.POST);
            doRequest(request, callback);
        }else {
            // A toast is shown here before onNoNetwork, which postRequest does not do.
            ToastUitls.showShort("网络已断开，请检查您的网络...");
            doNoNetwork(callback);
        }


    }

    /**
     * 异步的post请求 单独图片
     *
     * @param url
     * @param callback
     * @param file       上传的图片文件
     */
    public void postUploadSingleImage(String url, final BaseCallBack callback, File file, String fileStrKey, Map<String,String> paramsMap)
    {
        // A null map gives an empty array, so the request then holds only the file part.
        Param[] params = fromMapToParams(paramsMap);
        try
        {
            // If an IOException is caught, no callback method is called at all.
            postAsyn(url, callback, file, fileStrKey,params);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 多张图片
     * postUploadMoreImages
     * @param url
     * @param callback
     * @param files
     * @param paramsMap
     */
    public void postUploadMoreImages(String url, final BaseCallBack callback, File[] files, String[] mfileStrsKeys, Map<String,String> paramsMap)
    {
        Param[] params = fromMapToParams(paramsMap);
        try
        {
            // files and mfileStrsKeys are paired by index: files[i] is sent under
            // mfileStrsKeys[i], so the key array must be at least as long as the file array.
            postAsyn(url, callback, files, mfileStrsKeys,params);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 异步下载文件
     *
     * @param url
     * @param destFileDir 本地文件存储的文件夹
     * @param callback
     */
    public void asynDownloadFile(final String url, final String destFileDir, final BaseCallBack callback)
    {


        // The download carries the same JSON and Authorization headers as any GET made by
        // buildRequest.
        final Request request = buildRequest(url, null, HttpMethodType.GET);

        // onRequestStart runs on the caller's thread before the call is enqueued.
        callback.onRequestStart(request);

        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(final Call call, final IOException e)
            {
                callBackFailure(callback, call, e);

            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response)
            {


                // This runs on the OkHttp worker thread, not through the handler, and before the
                // status is checked.
                callback.onResponse(response);
                // For a non-2xx status, the error is posted with the status code and a null
                // exception. The response is closed here because its body is never read.
                if (!response.isSuccessful())
                {
                    callBackError(callback, call, response.code(), null);
                    response.close();
                    return;
                }
                InputStream is = null;
                // The copy runs in 2048-byte chunks.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                long total = 0;
                try
                {
                    // contentLength is -1 when the server sends no length; progress is then
                    // skipped, but the copy still runs.
                    long contentLength = response.body().contentLength();
                    is = response.body().byteStream();

                    File file = new File(destFileDir, getFileName(url));



                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1)
                    {
                        fos.write(buf, 0, len);


                        total += len;
                        if (contentLength > 0)
                        {
                            // Example: 1024 of 4096 bytes gives 25.0, reported as 25. onProgress
                            // is called straight from the worker thread, and its last argument is
                            // always 0.
                            float curr = (float)total / (float)contentLength * 100;
                            callback.onProgress((int)curr,contentLength,0);
                        }
                    }
                    fos.flush();
                    // A download has no server JSON to parse, so the result is built locally, with
                    // the saved file's absolute path as data.
                    ResultBean resultBean = new ResultBean();
                    resultBean.setMsg("Success");
                    resultBean.setCode("200");
                    resultBean.setData(file.getAbsolutePath());
                    //下载成功，data为文件的绝对路径
                    callBackSuccess(callback, call, response, resultBean);

                } catch (IOException e)
                {

                    // A read or write failure is reported with the HTTP code, which is a 2xx here,
                    // and a null exception. A partly written file stays on disk.
                    callBackError(callback, call, response.code(), null);
                } finally
                {
                    // Each stream is closed in its own try block, so a failure closing one does
                    // not skip the other.
                    try
                    {
                        if (is != null) is.close();
                    } catch (IOException e)
                    {
                    }
                    try
                    {
                        if (fos != null) fos.close();
                    } catch (IOException e)
                    {
                    }
                }

            }
        });

    }

    /**
     * Runs on the caller's thread, not through the handler.
     */
    private void doNoNetwork(final BaseCallBack basecallback) {
        basecallback.onNoNetwork();

    }



    /**
     * 取消请求
     *
     * @param tag
     */
    public void cancelTag(Object tag)
    {
        // Each queued call, and then each running call, whose request tag equals the given tag is
        // cancelled. A cancelled call reports through onFailure, and so through
        // onConnectionFailed. tag must not be null, because equals is called on it.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls())
        {
            if (tag.equals(call.request().tag()))
            {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls())
        {
            if (tag.equals(call.request().tag()))
            {
                call.cancel();
            }
        }
    }

    /**
     * One text field of a multipart form; key and value go unchanged into addFormDataPart.
     */
    public static class Param
    {
        public Param()
        {
        }

        public Param(String key, String value)
        {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }

    /**
     * Looks up the content type from the file name's extension and falls back to
     * application/octet-stream when none is known.
     */
    private String guessMimeType(String path)
    {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null)
        {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private String getFileName(String path)
    {
        // Example: "a/b/c.png" gives "c.png"; a path with no '/' is returned whole.
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * Turns null into an empty array, so the form-field loop can run without a null check.
     */
    private Param[] validateParam(Param[] params)
    {
        if (params == null) return new Param[0];
        else return params;
    }

    /**
     * Field order follows the map's iteration order.
     */
    private Param[] fromMapToParams(Map<String,String> map) {
        if (map == null) return new Param[0];
        Param[] params = new Param[map.size()];
        int index = 0;
        for (Map.Entry<String,String> entry : map.entrySet())
        {
            params[index] = new Param(entry.getKey(),entry.getValue());
            index++;
        }
        return params;
    }




    enum HttpMethodType {
        GET,
        POST
    }

    /**
     * The string is sent as the raw body under the JSON media type.
     */
    private RequestBody buildFormData(String json)
    {
        return RequestBody.create(JSON,json);
    }

    /**
     * Unlike buildRequest, this sends a uuid header, empty when there is none, an empty signature
     * header and a sanitized User-Agent, and it sends no Authorization header.
     */
    private Request buildListRequest(String url, Map<String,List<String>> params, HttpMethodType type)
    {
        Request.Builder builder = new Request.Builder();

        builder.url(url);


        Gson g = new Gson();
        String jsonStr = g.toJson(params);
        String uuid = UserInfoManager.getInstance().getUuid();
        String secret = UserInfoManager.getInstance().getSecret();

        if (EmptyUtils.isNotEmpty(uuid)) {
            builder.addHeader("uuid", uuid);
        }else {
            builder.addHeader("uuid", "");
        }
        builder.addHeader("signature","");
        builder.addHeader("content-type", "application/json;charset=UTF-8");
        // Removing first leaves exactly one User-Agent header on the request.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", getUserAgent());
        if (type == HttpMethodType.GET)
        {
            builder.get();
        } else if (type == HttpMethodType.POST)
        {
            builder.post(buildFormData(jsonStr));
        }



        return builder.build();
    }

    public static String getUserAgent() {
        String userAgent = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(BaseApplication.getAppContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The params map goes to JSON through Gson; a null map becomes the text "null". For GET the
     * body is never attached. Authorization carries the stored token, or an empty string when
     * there is none.
     */
    private Request buildRequest(String url, Map<String,Object> params, HttpMethodType type)
    {
        Request.Builder builder = new Request.Builder();

        builder.url(url);

       Gson g = new Gson();
       String jsonStr = g.toJson(params);
       // The whole request body is written to the log.
       LogUtils.e("ok","jsonStr>>>" + jsonStr);
       builder.addHeader("Connection", "Keep-Alive");
       builder.addHeader("content-type", "application/json;charset=UTF-8");
       builder.addHeader("accept", "application/json");
        String token = UserInfoManager.getInstance().getToken();
         if (EmptyUtils.isNotEmpty(token)) {
             builder.addHeader("Authorization", token);
         }else {
             builder.addHeader("Authorization","");
         }

        if (type == HttpMethodType.GET)
        {
            builder.get();
        } else if (type == HttpMethodType.POST)
        {
            builder.post(buildFormData(jsonStr));
        }



        return builder.build();
    }

    /**
     * Text fields are added first, then one part per file, with its key from fileKeys and its file
     * name as the filename. MultipartBody supplies the multipart content type and boundary, so no
     * content-type header is set here.
     */
    private Request buildMultipartFormRequest(String url,  File[] files,
                                              String[] fileKeys, Param[] params)
    {
        params = validateParam(params);

        MultipartBody.Builder builder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);
        for (Param param : params)
        {
            builder.addFormDataPart(param.key, param.value);
        }
        if (files != null)
        {
            RequestBody fileBody = null;
            for (int i = 0; i < files.length; i++)
            {
                File file = files[i];
                String fileName = file.getName();
                fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);

                builder.addFormDataPart(fileKeys[i], fileName, fileBody);
            }
        }
        String token = UserInfoManager.getInstance().getToken();
        if (EmptyUtils.isEmpty(token)) {
            token = "";
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
            .addHeader("Authorization", token)
            .url(url)
            .post(requestBody)
            .build();
    }

    /**
     * Blocks the calling thread until the server answers, so it cannot run on Android's main
     * thread. It returns null when execute throws an IOException. The caller must close the
     * returned response.
     */
    private okhttp3.Response doExecuteRequest(Request request) {
        okhttp3.Response response = null;
        Call call = mOkHttpClient.newCall(request);
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * onRequestStart runs on the caller's thread. Every later callback comes from OkHttp's worker
     * thread, either directly or posted through the handler.
     */
    private void doRequest(final Request request, final BaseCallBack callback)
    {
        callback.onRequestStart(request);

        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(final Call call, final IOException e)
            {
                callBackFailure(callback,call,e);

            }

            @Override
            public void onResponse(final Call call, final okhttp3.Response response) throws IOException
            {
                callback.onResponse(response);
                // The body can be read only once; it is read in full here on the worker thread,
                // before the status is checked.
                String string = response.body().string();

                LogUtils.e("ok",string);

                if (response.isSuccessful())//回调的方法执行在子线程。
                {

                    // When the callback expects a String, the raw body is passed on without
                    // parsing.
                    if (callback.mType == String.class)
                    {
                        callBackSuccess(callback,call,response,string);
                    } else
                    {
                        try
                        {
                            // Otherwise the body is parsed into the callback's mType. A
                            // JsonParseException is reported as an error that carries the HTTP
                            // status code.
                            ResultBean o = mGson.fromJson(string, callback.mType);
                            callBackSuccess(callback,call,response,o);
                        } catch (JsonParseException e)//Json解析的错误
                        {
                            LogUtils.e("ok", "json解析错误时调用onEror()...");

                            callBackError(callback,call,response.code(),e);
                        }
                    }
                } else
                {
                    LogUtils.e("ok", "onError...");
                    // A non-2xx status reaches onResponseError with its code and no exception.
                    callBackError(callback,call,response.code(),null);

                }

            }
        });
    }

    /**
     * The overload without fields sends only the single file part.
     */
    private void postAsyn(String url, final BaseCallBack callback, File file, String fileStrKey)
    {
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{fileStrKey}, null);
        doRequest(request, callback);
    }

    private void postAsyn(String url, final BaseCallBack callback, File file, String fileStrKey, Param... params) throws IOException
    {
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{fileStrKey}, params);
        doRequest(request, callback);
    }

    private void postAsyn(String url, final BaseCallBack callback, File[] files, String[] fileKeys, Param... params) throws IOException
    {
        Request request = buildMultipartFormRequest(url, files, fileKeys, params);
        doRequest(request, callback);
    }

    /**
     * onResponseError is called on the main thread.
     */
    private void callBackError(final BaseCallBack callback, final Call call, final int responseCode, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponseError(call,responseCode,e);
            }
        });

    }

    /**
     * onConnectionFailed is called on the main thread for network errors and cancelled calls.
     */
    private void callBackFailure(final BaseCallBack callback, final Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectionFailed(call, e);
            }
        });
    }


    /**
     * On the main thread, onFinish runs first and then onResult, with o cast to ResultBean.
     */
    private void callBackSuccess(final BaseCallBack callback, final Call call, final okhttp3.Response response, final Object o) {
        handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onFinish();
                    callback.onResult(call,response, (ResultBean) o);
                }
            }
        );

    }

    /**
     * A synchronous JSON POST built with the same headers as postRequest. It makes no connectivity
     * check and may return null.
     */
    public okhttp3.Response postExecuteRequest(String url, Map<String,Object> params) {
      Request   okHttpRequest = buildRequest(url, params, HttpMethodType.POST);

        return doExecuteRequest(okHttpRequest);
    }
}
