package com.ksyun.media.kmcfilter.auth.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksyun.media.kmcfilter.auth.AuthInfo;

/**
 * Keeps the last AuthInfo of one module in SharedPreferences, as its JSON.
 */
public class AuthCache {
    private static final String PREFS_NAME = "kmc_auth_cache";
    private SharedPreferences preferences;
    private final String module;

    public AuthCache(Context context, String module) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.module = module;
    }

    /** null when nothing is stored (or after close). */
    public AuthInfo load() {
        String json = preferences == null ? null : preferences.getString(module, null);
        return json == null ? null : new AuthInfo().parse(json);
    }

    public void save(AuthInfo info) {
        if (preferences != null) {
            preferences.edit().putString(module, info.toJson()).apply();
        }
    }

    public void close() {
        preferences = null;
    }
}
