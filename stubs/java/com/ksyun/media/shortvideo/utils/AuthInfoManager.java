// Stand-in for the KSYun short-video SDK's licence check: its licence server is not rebuilt, so it always refuses.
package com.ksyun.media.shortvideo.utils;

public class AuthInfoManager {
    private static AuthInfoManager sInstance;
    private String mAuthInfo;
    private boolean mAuthState;

    public static synchronized AuthInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new AuthInfoManager();
        }
        return sInstance;
    }

    /** The licence token the app ships. */
    public void setAuthInfo(String authInfo) {
        mAuthInfo = authInfo;
    }

    /** Verifies the token with the licence server; with no server to confirm it, the check fails. */
    public void checkAuth() {
        mAuthState = false;
    }

    public boolean getAuthState() {
        return mAuthState;
    }
}
