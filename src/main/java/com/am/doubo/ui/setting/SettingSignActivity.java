/*
 * Lets the user edit a personal signature. The current signature arrives as an intent extra and
 * pre-fills the text field, and submitting sends the new text through
 * Ok.getInstance().userUpdateSign. On success it posts an UpdateSign event on the default
 * EventBus, shows a toast and closes the screen two seconds later.
 */
package com.am.doubo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateSign;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.ToastUitls;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingSignActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_sign)
    EditText mEtSign;


    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.sign));
        // The starting intent must carry an extras bundle; a null or empty "sign" leaves the field
        // blank.
        String signature = getIntent().getExtras().getString("sign", null);
        if (EmptyUtils.isNotEmpty(signature)) {
            mEtSign.setText(signature);
            // Puts the cursor after the existing text so typing appends to it.
            mEtSign.setSelection(signature.length());
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Empty input only shows a toast; no request is sent.
                if (EmptyUtils.isEmpty(mEtSign.getText().toString())) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.sign_empty));
                    return;
                }
                // The callback gets the context and the waiting text; the result body is not
                // inspected here, so any onSuccess counts as saved.
                Ok.getInstance().userUpdateSign(mEtSign.getText().toString(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        // The field is read again at success time rather than reusing the value
                        // that was sent.
                        EventBus.getDefault().post(new UpdateSign(mEtSign.getText().toString()));
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.sign_success));
                        mTvTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips finish if the screen is already finishing when the 2000 ms
                                // delay ends.
                                if (!SettingSignActivity.this.isFinishing()) {
                                    SettingSignActivity.this.finish();
                                }
                            }
                        }, 2000);
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_sign;
    }
}
