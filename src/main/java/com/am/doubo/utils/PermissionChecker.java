/*
 * Answers whether runtime permissions are currently granted to the given activity, checking each
 * one through the support-library compat call.
 */
package com.am.doubo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether runtime permissions are granted; asks for none.
 */
public class PermissionChecker {
    private final Activity mActivity;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    public boolean isStoragePermissionOK() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Follow-shoot records: camera, microphone and storage. */
    public boolean isGenpaiPermissonOk() {
        // Short-circuits, so a missing camera grant ends the check before microphone and storage
        // are looked at; all three are needed for true.
        return granted(Manifest.permission.CAMERA)
                && granted(Manifest.permission.RECORD_AUDIO)
                && granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
