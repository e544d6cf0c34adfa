/*
 * Lazily creates one process-wide Authorizer on the application context, using double-checked
 * locking. releaseInstance releases it and clears the field, so the next getInstance builds a
 * fresh one.
 */
package com.ksyun.media.kmcfilter.auth;

import android.content.Context;

public class AuthManager {
    private static Authorizer instance;

    public static Authorizer getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthorizerImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }
}
