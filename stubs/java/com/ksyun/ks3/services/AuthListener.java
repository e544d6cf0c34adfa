// Stand-in for the KS3 SDK's signing hook: the app signs each request (its server holds the secret).
package com.ksyun.ks3.services;

public interface AuthListener {
    /**
     * Called off the main thread before each request, with the parts of the string to sign.
     * Returns the Authorization header value, or null when the request may not be signed.
     */
    String onCalculateAuth(String httpMethod, String contentType, String date, String contentMD5,
                           String resource, String headers);
}
