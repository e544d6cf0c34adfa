// Stand-in for the KS3 SDK's upload callback, in the form MainActivity implements it.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class PutObjectResponseHandler {

    public abstract void onTaskStart();

    /** progress in percent, 0 to 100 */
    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statusCode, Header[] responseHeaders);

    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] responseHeaders,
                                       String responseBody, Throwable throwable);

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();
}
