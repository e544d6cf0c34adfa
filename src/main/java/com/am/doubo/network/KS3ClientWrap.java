package com.am.doubo.network;

import android.content.Context;

import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

import java.io.File;

/**
 * One KS3 client for the video upload. Each request is signed by the app's OnGetAuthInfoListener
 * (which asks the server), so no secret is kept here.
 */
public class KS3ClientWrap {
    private static KS3ClientWrap sInstance;
    private Ks3Client mKs3Client = new Ks3Client();

    public static synchronized KS3ClientWrap getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KS3ClientWrap();
        }
        return sInstance;
    }

    public void putObject(KS3UploadInfo uploadInfo, String filePath, PutObjectResponseHandler handler,
                          final OnGetAuthInfoListener onGetAuthInfoListener) {
        mKs3Client.putObject(uploadInfo.bucket, uploadInfo.objectKey, new File(filePath), new AuthListener() {
            @Override
            public String onCalculateAuth(String httpMethod, String contentType, String date, String contentMD5,
                                          String resource, String headers) {
                KS3AuthInfo authInfo = onGetAuthInfoListener.onGetAuthInfo(httpMethod, contentType, date, contentMD5, resource, headers);
                return authInfo == null ? null : authInfo.token;
            }
        }, handler);
    }

    public void cancel() {
        mKs3Client.cancel();
    }

    public static class KS3UploadInfo {
        public String bucket;
        public String objectKey;
        public PutObjectResponseHandler handler;

        public KS3UploadInfo(String bucket, String objectKey, PutObjectResponseHandler handler) {
            this.bucket = bucket;
            this.objectKey = objectKey;
            this.handler = handler;
        }
    }

    public static class KS3AuthInfo {
        public String token;
        public String date;

        public KS3AuthInfo(String token, String date) {
            this.token = token;
            this.date = date;
        }
    }

    /**
     * Called off the main thread with the parts of the string to sign; returns null when the
     * request may not be signed.
     */
    public interface OnGetAuthInfoListener {
        KS3AuthInfo onGetAuthInfo(String httpMethod, String contentType, String date, String contentMD5,
                                  String resource, String headers);
    }
}
