// Stand-in for the KS3 SDK's error: what went wrong with one request (HTTP status, or 0 when no answer came).
package com.ksyun.ks3.exception;

public class Ks3Error {
    private final int mStatusCode;
    private final String mMessage;

    public Ks3Error(int statusCode, String message) {
        mStatusCode = statusCode;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "Ks3Error{" + mStatusCode + ", " + mMessage + "}";
    }
}
