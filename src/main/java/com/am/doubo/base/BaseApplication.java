package com.am.doubo.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * The app's Application: gives the code its context and resources from anywhere.
 */
public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    /** Set once the user allows playing videos without Wi-Fi. */
    public static boolean mNoWifiCanPlay;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }
}
