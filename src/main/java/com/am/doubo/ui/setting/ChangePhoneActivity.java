/*
 * Changes the account's phone number. The user picks a country, and the result from
 * ChooseCountryActivity arrives in onActivityResult. The user then enters a number and requests a
 * verification code, which locks the number field and starts a 60-second countdown on the get-code
 * text. Submitting sends the area code, number and code. On success, the number is saved through
 * UserInfoManager and the screen closes two seconds later. The countdown timer is shared by
 * onClick, its own callbacks and onDestroy, which cancels it.
 */
package com.am.doubo.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.ToastUitls;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class ChangePhoneActivity extends BaseActivity {

    private static final String TAG = "ChangePhoneActivity";
    /**
     * Request code for the country picker. onActivityResult accepts a reply only when it has both
     * this request code and RESULT_CODE_OK.
     */
    public static final int CHOOSE_COUNTYR_CODE = 508;
    /**
     * ChooseCountryActivity sets this result code whenever its "swith" extra is not 201.
     */
    public static final int RESULT_CODE_OK = 507;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.ll_country)
    LinearLayout mLlCountry;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.ll_tel)
    LinearLayout mLlTel;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;


    private boolean isTelNull = true;
    private boolean isCodeNull = true;

    private boolean mIsfristGoSetting = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.change_phone));

        mEtTel.setEnabled(true);
        // The screen defaults to China and +86 until the user picks another country.
        mTvCountryCode.setText("+86");
        mTvCountry.setText("中国");
    }

    @OnClick({R.id.ll_country, R.id.tv_get_code, R.id.btn_submit, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_country:
                startActivityForResult(new Intent(mContext, ChooseCountryActivity.class), CHOOSE_COUNTYR_CODE);
                break;
            case R.id.tv_get_code:
                // Only the number is required before a code is sent. An empty number shows a toast
                // and leaves the timer and fields untouched.
                if (!checked_phone()) {
                    return;
                }
                // The number field and the get-code text are locked before the request, so the
                // number can't be changed during the countdown. onFinish unlocks both.
                mEtTel.setEnabled(false);
                mTimer.start();
                mTvGetCode.setEnabled(false);
                // This callback only shows a toast on success. The countdown keeps running its
                // full 60 seconds whatever the response.
                Ok.getInstance().verify(mEtTel.getText().toString(), mTvCountryCode.getText().toString(), new NormalCallBack<ResultBean<String>>() {

                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        ToastUitls.showShort(ChangePhoneActivity.this.getResources().getString(R.string.send_code_success));
                    }
                });
                break;
            case R.id.btn_submit:
                // The checks short-circuit in order (country, then number, then code), so only the
                // first empty field shows a toast.
                if (checked_country() && checked_phone() && checked_code()) {

                    // All three values are trimmed before sending. onSuccess saves the same
                    // trimmed number.
                    Ok.getInstance().userUpdatePhone(mTvCountryCode.getText().toString().trim(), mEtTel.getText().toString().trim(), mEtCode.getText().toString().trim(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppContext().getResources().getString(R.string.dialog_login)) {

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            UserInfoManager.getInstance().saveTel(mEtTel.getText().toString().trim());
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.change_phone_success));
                            // Closing is delayed 2000 ms so the success toast can be seen. The
                            // isFinishing check skips the finish if the user has already left with
                            // back.
                            mEtTel.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!ChangePhoneActivity.this.isFinishing()) {
                                        ChangePhoneActivity.this.finish();
                                    }
                                }
                            }, 2000);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a picker closed without choosing, leaves the current country
        // and code unchanged.
        if (requestCode == CHOOSE_COUNTYR_CODE && resultCode == RESULT_CODE_OK) {
            mTvCountry.setText(data.getStringExtra("name"));
            mTvCountryCode.setText(data.getStringExtra("areaCode"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so onFinish can't touch this screen's views after it is
        // destroyed.
        mTimer.cancel();
    }

    //默认60s
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        // Runs once 60000 ms have passed, and never if the timer was cancelled. It restores the
        // button text and re-enables both the get-code text and the number field.
        @Override
        public void onFinish() {
            mTvGetCode.setText(getResources().getString(R.string.get_code_again));
            mTvGetCode.setEnabled(true);
            mEtTel.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds, rounded down. For example, 45500 ms left shows "45" followed by
            // the seconds label.
            mTvGetCode.setText(millisUntilFinished / 1000 + " " + getResources().getString(R.string.seconds));
        }
    };

    /**
     * Returns false with a toast when the entered code is empty. Any non-empty text passes; its
     * format is not checked.
     */
    private boolean checked_code() {
        String code = mEtCode.getText().toString();
        if (EmptyUtils.isEmpty(code)) {
            ToastUitls.showShort(getResources().getString(R.string.pls_input_code));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the country name label, not the area code, and returns false with a toast if it is
     * empty.
     */
    private boolean checked_country() {
        String country = mTvCountry.getText().toString();
        if (EmptyUtils.isEmpty(country)) {
            ToastUitls.showShort(getResources().getString(R.string.choose_country_pls));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false with a toast when the number field is empty. No length or digit check is made.
     */
    private boolean checked_phone() {
        String tel = mEtTel.getText().toString();
        if (EmptyUtils.isEmpty(tel)) {
            ToastUitls.showShort(getResources().getString(R.string.please_enter_phone));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to EasyPermissions, with this activity receiving its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
