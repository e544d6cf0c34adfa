package com.am.doubo.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.am.doubo.entity.xmppbean.XmppRegister;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.xmpp.XmppHelper;
import com.am.doubo.xmpp.tasks.LoginTask;
import com.am.doubo.xmpp.tasks.XmppResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's Application: gives the code its context and resources from anywhere, and keeps the
 * logged-in user's chat (XMPP) session: at start and after login's XMPP registration.
 */
public class BaseApplication extends Application implements XmppResponse.Listener<Boolean> {
    private static BaseApplication sInstance;

    /** Set once the user allows playing videos without Wi-Fi. */
    public static boolean mNoWifiCanPlay;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        EventBus.getDefault().register(this);
        if (UserInfoManager.getInstance().isLogin()) {
            xmppLogin();
        }
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * Posted by LoginActivity once RegisterTask has saved and registered the XMPP account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXmppRegister(XmppRegister xmppRegister) {
        xmppLogin();
    }

    private void xmppLogin() {
        new LoginTask(this, this, UserInfoManager.getInstance().getXmppUserName(),
                UserInfoManager.getInstance().getXmppPwd()).execute();
    }

    @Override
    public void onXmppResponse(Boolean response) {
        // login() leaves the user unavailable; only an available user is sent messages live.
        XmppHelper.getIntence().setState(XmppHelper.ON_LINE);
    }

    @Override
    public void onXmppErrorResponse(Exception e) {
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
