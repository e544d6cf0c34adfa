/*
 * Logs into the XMPP server in the background: it checks the network, opens the shared connection,
 * then logs in with the stored credentials. Each failed step becomes an error response with its
 * own message, so the listener learns which stage failed. A successful login reports true.
 */
package com.am.doubo.xmpp.tasks;

import android.content.Context;

import com.am.doubo.utils.LogUtils;
import com.am.doubo.xmpp.XmppHelper;
import com.ksy.statlibrary.util.NetworkUtil;

public class LoginTask extends BaseAsyncTask<Void,Void,Boolean> {

    private String username,password;


    public LoginTask(XmppResponse.Listener<Boolean> listener, Context context, String xmpp_username, String xmpp_pwd) {
        super(listener, context);
        this.username = xmpp_username;
        this.password = xmpp_pwd;
    }


    @Override
    protected void onPostExecute(XmppResponse<Boolean> result) {
        super.onPostExecute(result);
    }

    /**
     * Passing false lets a login already in progress run to the end; a cancelled task then gets
     * onCancelled instead of onPostExecute, so the listener is not called.
     */
    public void cancel() {
        cancel(false);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    /**
     * 后台耗时操作
     */
    public XmppResponse<Boolean> doInBackground(Void... voids) {
        Context context = getContext();
        // When the context has been collected, the method falls through to return null and the
        // base class delivers nothing.
        if (context != null){
            try {
                //判断网络
                if (NetworkUtil.isNetworkAvailable(context)){
                    //建立连接
                    if (XmppHelper.getIntence().openConnection()){
                        // Login runs only after openConnection returns true, because it uses that
                        // same connection.
                        if (XmppHelper.getIntence().login(username,password)){
                            LogUtils.e("xmpp","xmpp登录成功");
                            return XmppResponse.success(true);
                        }else {
                            LogUtils.e("xmpp","xmpp登录失败");
                            return XmppResponse.error(new Exception("xmpp登录失败"));
                        }
                    }else {
                        LogUtils.e("xmpp","xmpp建立连接失败");
                        return XmppResponse.error(new Exception("xmpp建立连接失败"));
                    }
                }else {
                    LogUtils.e("xmpp","无网络");
                    return XmppResponse.error(new Exception("无网络"));
                }
            }catch (Exception e){
                LogUtils.e("xmpp",e.getMessage());
                return XmppResponse.error(e);
            }
        }
        return null;
    }
}
