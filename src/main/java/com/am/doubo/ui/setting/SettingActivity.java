/*
 * Settings screen: opens the sub-screens, logs out, and holds three message switches. On start it
 * asks the server for the message settings, turns each switch off only where the value is exactly
 * "0", and then attaches the shared change listener. Any later change rebuilds the result Intent
 * from all three switches. Logout first calls the server. Only on success does it clear the local
 * user, close the chat connection on a separate thread, and start MainActivity anew.
 */
package com.am.doubo.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.AppManager;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.xmpp.XmppHelper;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 设置. The three message switches start from the server's message settings; once one is changed
 * they go back to MeFragment as isComment/isPraise/isPrivate ("1" on, "0" off), which submits
 * them.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Switch mSwComment;
    private Switch mSwPraise;
    private Switch mSwPrivate;

    /**
     * Every change rebuilds the whole result from all three switches, and setResult replaces any
     * earlier result, so the last Intent set always holds the full current state.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Intent data = new Intent();
            data.putExtra("isComment", mSwComment.isChecked() ? "1" : "0");
            data.putExtra("isPraise", mSwPraise.isChecked() ? "1" : "0");
            data.putExtra("isPrivate", mSwPrivate.isChecked() ? "1" : "0");
            setResult(RESULT_OK, data);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.setting));
        mSwComment = (Switch) findViewById(R.id.sw_comment);
        mSwPraise = (Switch) findViewById(R.id.sw_praise);
        mSwPrivate = (Switch) findViewById(R.id.sw_private);
        // All six views share this activity as their click listener; onClick tells them apart by
        // id.
        int[] ids = {R.id.iv_back, R.id.ll_id_manager, R.id.ll_message_manager, R.id.ll_feedback, R.id.ll_about, R.id.btn_login_out};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        Ok.getInstance().msgManager(new NormalCallBack<ResultBean<Map<String, String>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<Map<String, String>> result) {
                Map<String, String> data = result.getData();
                // With null data the switches keep their layout defaults, but the listeners below
                // are still attached.
                if (data != null) {
                    // A missing key gives null, which is not "0", so the switch is on:
                    // {"isComment":"0"} turns comment off and leaves praise and private on.
                    mSwComment.setChecked(!"0".equals(data.get("isComment")));
                    mSwPraise.setChecked(!"0".equals(data.get("isPraise")));
                    mSwPrivate.setChecked(!"0".equals(data.get("isPrivate")));
                }
                // Listening starts after the server's values are shown, so only a user's change
                // is sent back.
                mSwComment.setOnCheckedChangeListener(mOnCheckedChangeListener);
                mSwPraise.setOnCheckedChangeListener(mOnCheckedChangeListener);
                mSwPrivate.setOnCheckedChangeListener(mOnCheckedChangeListener);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case opens one screen, closes this one, or starts logout; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_id_manager:
                IntentUtils.startActivity(mContext, IDManagerActivity.class);
                break;
            case R.id.ll_message_manager:
                IntentUtils.startActivity(mContext, MessageMangerActivity.class);
                break;
            case R.id.ll_feedback:
                IntentUtils.startActivity(mContext, FeedbackActivity.class);
                break;
            case R.id.ll_about:
                IntentUtils.startActivity(mContext, AboutActivity.class);
                break;
            case R.id.btn_login_out:
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                // The local user is cleared only inside onSuccess, so if the request does not
                // succeed the app stays logged in.
                Ok.getInstance().loginOut(userInfoManager.getUserId(), userInfoManager.getToken(),
                        new DialogCallBack<ResultBean>(mContext, getResources().getString(R.string.waitting)) {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean result) {
                                loginOut();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Clears the local user, closes the chat connection (off the main thread, it talks to the
     * server) and restarts MainActivity logged out, as LoginActivity does after a login.
     */
    private void loginOut() {
        // The user is cleared before MainActivity is started again, so the new instance starts
        // from an empty user.
        UserInfoManager.getInstance().clearUserInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                XmppHelper.getIntence().closeConnection();
            }
        }).start();
        // The running MainActivity is finished through AppManager before a new one is started, so
        // only the new instance, which starts logged out, remains.
        AppManager.getAppManager().finishActivity(MainActivity.class);
        IntentUtils.startActivity(mContext, MainActivity.class);
        // Settings closes as well, leaving the new MainActivity on top.
        finish();
    }
}
