/*
 * Callback that shows a spinner progress dialog when a request starts and hides it on finish or
 * failure. A parsed result is sorted by its string code: "200" goes to the subclass's onSuccess,
 * and every other code only shows a toast, with "401" also saving the user as logged out.
 * Connection and response failures hide the dialog and toast or log, while the progress and
 * raw-response hooks do nothing.
 */
package com.am.doubo.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class DialogCallBack<T extends ResultBean> extends BaseCallBack<T> {

    private Context mContext;
    private ProgressDialog mProgressDialog;

    /**
     * The dialog is created here with its message but is shown only in onRequestStart.
     */
    public DialogCallBack(Context context,String message) {
        mContext = context;

        if (mProgressDialog == null){
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(message);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Both helpers check isShowing, so hiding twice, as onConnectionFailed and onFinish both do,
     * has no effect the second time.
     */
    private void hideDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    private void showDialog(){
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    @Override
    protected void onResult(Call call, Response response, T result) {

        // Both result and its code must be non-null, since equals is called on the code directly.
        String code = result.getCode();
        if (code.equals("200")) {
            onSuccess(call, response, result);
        }else if (code.equals("601")){
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
        }else if (code.equals("401")){
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
            // Besides the toast, a 401 clears the stored login flag; onSuccess is not called.
            UserInfoManager.getInstance().saveIsLogin(false);
        }else if (code.equals("500")){
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
        }else if (code.equals("603")){
            // Code 603 shows the server message only when present and is otherwise silent, unlike
            // the final branch, which falls back to the unknown_error string.
            if (result.getMsg() != null) {
                ToastUitls.showShort(result.getMsg());
            }
        }else {
            if (result.getMsg() != null){
                ToastUitls.showShort(result.getMsg());
            }else {
                ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
            }
        }
    }

    @Override
    protected void onProgress(int currentProgress, long totalProgress, int id) {

    }

    protected abstract void onSuccess(Call call,Response response,T result);

    @Override
    protected void onResponse(Response response) {

    }

    @Override
    protected void onFinish() {
        hideDialog();
    }

    @Override
    protected void onRequestStart(Request request) {
        showDialog();
    }

    @Override
    protected void onConnectionFailed(Call call, IOException e) {
        hideDialog();
        ToastUitls.showShort("与服务器连接失败");
        LogUtils.e("ok", "与服务器连接失败");
    }

    @Override
    protected void onResponseError(Call call, int responesCode, Exception e) {
        hideDialog();
        // A non-null exception is taken as a JSON parse failure and only logged; without one, the
        // status is put into err_code, e.g. 404 fills the format with "404".
        if (e != null){
            LogUtils.e("ok","json解析出错："+e.getMessage());
        }else {
            ToastUitls.showShort(String.format(BaseApplication.getAppResources().getString(R.string.err_code),String.valueOf(responesCode)));
        }
    }

    @Override
    protected void onNoNetwork() {
        // Only toasts; the dialog is left as it is.
        ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
    }



}
