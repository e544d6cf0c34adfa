/*
 * Registers an XMPP account in the background and reports the credentials back as an XmppRegister.
 * The credentials are also saved through UserInfoManager when the task is built. Only a missing
 * network or an exception counts as an error, so callers can go on to log in with the returned
 * credentials.
 */
package com.am.doubo.xmpp.tasks;

import android.content.Context;

import com.am.doubo.entity.xmppbean.XmppRegister;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.xmpp.XmppHelper;
import com.ksy.statlibrary.util.NetworkUtil;

public class RegisterTask extends BaseAsyncTask<Void,Void,XmppRegister>{

    private String username,password;

    public RegisterTask(XmppResponse.Listener<XmppRegister> listener, Context context, String xmpp_username, String xmpp_pwd) {
        super(listener, context);
        username = xmpp_username;
        password = xmpp_pwd;

        // Saved at construction, before the task runs, so they are stored even if registration
        // later fails or the task never executes.
        UserInfoManager.getInstance().saveXmppUserName(xmpp_username);
        UserInfoManager.getInstance().saveXmppPwd(xmpp_pwd);
    }

    @Override
    protected void onPostExecute(XmppResponse<XmppRegister> result) {
        super.onPostExecute(result);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    /**
     * 后台耗时操作
     */
    public XmppResponse<XmppRegister> doInBackground(Void... voids) {
        Context context = getContext();
        if (context != null){

            try {
                //判断网络
                if (NetworkUtil.isNetworkAvailable(context)){
                    //注册
                    if (XmppHelper.getIntence().register(username,password)){
                        LogUtils.e("xmpp","xmpp注册成功");
                        return XmppResponse.success(new XmppRegister(username, password));
                    }else {
                        LogUtils.e("xmpp","xmpp注册失败/已经注册过了");
                        return XmppResponse.success(new XmppRegister(username, password));
                    }
                }else {
                    // No network is reported as an error, so the listener still gets its callback.
                    LogUtils.e("xmpp","无网络");
                    return XmppResponse.error(new Exception("无网络"));
                }
            }catch (Exception e){
                return XmppResponse.error(e);
            }
        }
        // Reached only when the context was collected; the listener then gets no callback.
        return null;
    }
}
