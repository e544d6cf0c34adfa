// Stand-in for the KS3 object storage client: PUTs a file over HTTP to the storage endpoint, signed through the app.
package com.ksyun.ks3.services;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class Ks3Client {
    // Storage host, read once: the setting, else the app's UrlHelper.KS3_URL host.
    private static final String ENDPOINT = System.getProperty("doubo.ks3.endpoint", "ks3-cn-shanghai.ksyun.com");
    private static final String CONTENT_TYPE = "application/octet-stream";

    private final OkHttpClient mHttpClient = new OkHttpClient();
    private volatile Call mCall;
    private volatile boolean mCancelled;

    /**
     * Uploads the file as bucketName/objectKey on a background thread; the handler hears start,
     * progress, then success or failure, then finish (or cancel).
     */
    public void putObject(final String bucketName, final String objectKey, final File file,
                          final AuthListener authListener, final PutObjectResponseHandler handler) {
        mCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                put(bucketName, objectKey, file, authListener, handler);
            }
        }, "ks3-put").start();
    }

    public void cancel() {
        mCancelled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void put(String bucketName, String objectKey, final File file, AuthListener authListener,
                     final PutObjectResponseHandler handler) {
        handler.onTaskStart();
        String resource = "/" + bucketName + "/" + objectKey;
        String url = (ENDPOINT.contains("://") ? ENDPOINT : "http://" + ENDPOINT) + resource;
        if (!file.isFile()) {
            fail(handler, 0, "file not found: " + file, null, null, null);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String authorization = authListener == null ? null
                : authListener.onCalculateAuth("PUT", CONTENT_TYPE, date, "", resource, "");
        if (authorization == null) {
            fail(handler, 0, "request not signed", null, null, null);
            return;
        }
        if (mCancelled) {
            handler.onTaskCancel();
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .header("Date", date)
                .header("Authorization", authorization)
                .put(new ProgressBody(file, handler))
                .build();
        mCall = mHttpClient.newCall(request);
        Response response = null;
        try {
            response = mCall.execute();
            Header[] headers = toHeaders(response.headers());
            if (response.isSuccessful()) {
                handler.onTaskSuccess(response.code(), headers);
                handler.onTaskFinish();
            } else {
                String body = response.body() != null ? response.body().string() : null;
                fail(handler, response.code(), response.message(), headers, body, null);
            }
        } catch (IOException e) {
            if (mCancelled) {
                handler.onTaskCancel();
            } else {
                fail(handler, 0, e.getMessage(), null, null, e);
            }
        } finally {
            if (response != null) {
                response.close();
            }
            mCall = null;
        }
    }

    private static void fail(PutObjectResponseHandler handler, int statusCode, String message,
                             Header[] headers, String body, Throwable throwable) {
        handler.onTaskFailure(statusCode, new Ks3Error(statusCode, message), headers, body, throwable);
        handler.onTaskFinish();
    }

    private static Header[] toHeaders(Headers headers) {
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        }
        return result;
    }

    /** The file as the request body, reporting the share written so far in percent. */
    private static class ProgressBody extends RequestBody {
        private final File mFile;
        private final PutObjectResponseHandler mHandler;

        ProgressBody(File file, PutObjectResponseHandler handler) {
            mFile = file;
            mHandler = handler;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(CONTENT_TYPE);
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = mFile.length();
            long written = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            InputStream in = new FileInputStream(mFile);
            try {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    written += read;
                    double percent = written * 100.0 / total;
                    if ((int) percent != lastPercent) {
                        lastPercent = (int) percent;
                        mHandler.onTaskProgress(percent);
                    }
                }
            } finally {
                in.close();
            }
        }
    }
}
