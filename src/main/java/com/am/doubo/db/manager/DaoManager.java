/*
 * Lazily builds one process-wide DaoSession over a greenDAO DevOpenHelper database and returns
 * that same session to every caller.
 */
package com.am.doubo.db.manager;

import android.content.Context;

import com.am.doubo.constant.Constant;
import com.am.doubo.greendao.DaoMaster;
import com.am.doubo.greendao.DaoSession;

/**
 * Opens the app database (Constant.DB_NAME) once and hands out its DaoSession.
 */
public class DaoManager {
    /**
     * volatile together with the double check in getInstance lets other threads see a fully built
     * instance without always taking the lock.
     */
    private static volatile DaoManager sInstance;
    private final DaoSession mDaoSession;

    private DaoManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, Constant.DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    // The application context keeps the singleton from holding an activity; the
                    // context passed on later calls is ignored.
                    sInstance = new DaoManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
