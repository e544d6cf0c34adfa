/*
 * Signs in by phone number and SMS code, then registers the user with XMPP. The user picks a
 * country through ChooseCountryActivity, whose result fills the country name and area code. "Get
 * code" starts a 60-second countdown that locks the phone field and the button while a
 * verification code is requested. Submit checks the inputs, calls login, and stores the returned
 * token data through UserInfoManager. It then restarts MainActivity and starts a RegisterTask
 * whose callbacks post the result and close the activities above MainActivity.
 */
package com.am.doubo.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.Token;
import com.am.doubo.entity.xmppbean.XmppRegister;
import com.am.doubo.manager.AppManager;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.other.AgreementWebActivity;
import com.am.doubo.utils.Base64Util;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.PackageUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.xmpp.tasks.RegisterTask;
import com.am.doubo.xmpp.tasks.XmppResponse;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements XmppResponse.Listener<XmppRegister>{

    /**
     * ChooseCountryActivity has to reply with RESULT_CODE_OK under this request code for
     * onActivityResult to take the country.
     */
    public static final int CHOOSE_COUNTYR_CODE = 508;
    private static final int GPS_REQUEST_CODE = 12;
    private static final int REQUEST_PRESSMION_LOCATION = 11;
    public static final int RESULT_CODE_OK = 507;
    private static final String TAG = "LoginActivity";
    private static final String[] LOCATION_GPS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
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
    @BindView(R.id.et_code)
    EditText mEtCode;

    private boolean mIsfristGoSetting = true;
    /**
     * Counts down 60000 ms in 1000 ms steps. onTick shows whole seconds by integer division, e.g.
     * 45300 ms left shows "45".
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setText(millisUntilFinished / 1000 + " " + getResources().getString(R.string.seconds));
        }

        @Override
        public void onFinish() {
            // Within this class, only onFinish re-enables the button and the phone field after a
            // code request.
            mTvGetCode.setText(getResources().getString(R.string.get_code_again));
            mTvGetCode.setEnabled(true);
            mEtTel.setEnabled(true);
        }
    };

    /**
     * 检测是否选中
     */
    private boolean check_checkBox(){
        // The agreement box must be ticked; otherwise a toast asks the user to read the agreement.
        if (mCheckBox.isChecked()){
            return true;
        }
        ToastUitls.showShort(getResources().getString(R.string.pls_read_agreement));
        return false;
    }

    /**
     * 检测验证码
     */
    private boolean checked_code(){
        // Each checked_* method treats empty text as missing, shows its own toast and returns
        // false.
        if (EmptyUtils.isEmpty(mEtCode.getText().toString())){
            ToastUitls.showShort(getResources().getString(R.string.pls_input_code));
            return false;
        }
        return true;
    }

    /**
     * 检测国家
     */
    private boolean checked_country(){
        if (EmptyUtils.isEmpty(mTvCountry.getText().toString())){
            ToastUitls.showShort(getResources().getString(R.string.choose_country_pls));
            return false;
        }
        return true;
    }

    /**
     * 检测手机号
     */
    private boolean checked_phone(){
        if (EmptyUtils.isEmpty(mEtTel.getText().toString())){
            ToastUitls.showShort(getResources().getString(R.string.please_enter_phone));
            return false;
        }
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.login));
        mEtTel.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and result codes are ignored here. The extras "name" and "areaCode"
        // fill the country and area-code views.
        if (requestCode == CHOOSE_COUNTYR_CODE && resultCode == RESULT_CODE_OK) {
            Bundle bundle = data.getExtras();
            String country = (String) bundle.get("name");
            String code = (String) bundle.get("areaCode");
            mTvCountry.setText(country);
            mTvCountryCode.setText(code);
        }
    }

    @OnClick({R.id.btn_submit, R.id.tv_get_code, R.id.iv_back, R.id.ll_country, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // The phone field is locked so the number cannot change while the code is on its
                // way. The countdown starts before the request, so the button stays locked for the
                // full minute.
                if (checked_phone()){
                    mEtTel.setEnabled(false);
                    mTimer.start();
                    mTvGetCode.setEnabled(false);
                    Ok.getInstance().verify(mEtTel.getText().toString(), mTvCountryCode.getText().toString(),
                            new NormalCallBack<ResultBean<String>>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean data) {
                                    ToastUitls.showShort(getResources().getString(R.string.send_code_success));
                                }
                            });
                }
                break;
            case R.id.tv_agreement:
               IntentUtils.startActivity(mContext, AgreementWebActivity.class);
                break;
            case R.id.ll_country:
                startActivityForResult(new Intent(mContext, ChooseCountryActivity.class), CHOOSE_COUNTYR_CODE);
                break;
            case R.id.btn_submit:
                // The && chain runs country, then phone, then code, then agreement, so only the
                // first failing check shows a toast.
                if (checked_country() && checked_phone() && checked_code() && check_checkBox()) {
                    // Sends phone, code, area code, country name, the app version name, the
                    // platform "Android", and "Android " plus the OS release, e.g. "Android 9".
                    Ok.getInstance().login(mEtTel.getText().toString(), mEtCode.getText().toString(),
                            mTvCountryCode.getText().toString(), mTvCountry.getText().toString(),
                            String.valueOf(PackageUtils.getVersionName(mContext)),
                            "Android",
                            "Android " + Build.VERSION.RELEASE,
                            new DialogCallBack<ResultBean<String>>(mContext,
                                    BaseApplication.getAppContext().getResources().getString(R.string.dialog_login)) {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean<String> data) {
                                    String json = data.getData();
                                    Log.e("ammmm", "登录返回");
                                    // The login data arrives as a JSON string that is parsed into
                                    // Token. Its sing value is saved as the token and its ai value
                                    // as the user ID.
                                    Token token = new Gson().fromJson(json, Token.class);
                                    //保存用户信息
                                    UserInfoManager.getInstance().saveIsLogin(true);
                                    UserInfoManager.getInstance().saveToken(token.getSing());
                                    UserInfoManager.getInstance().saveUserID(token.getAi());
                                    UserInfoManager.getInstance().saveTel(mEtTel.getText().toString());
                                    UserInfoManager.getInstance().saveAreaCode(mTvCountryCode.getText().toString());
                                    UserInfoManager.getInstance().saveCountry(mTvCountry.getText().toString());
                                    // Any existing MainActivity is finished and a new one started
                                    // after the login data is saved.
                                    AppManager.getAppManager().finishActivity(MainActivity.class);
                                    IntentUtils.startActivity(mContext, MainActivity.class);
                                    // 登录后注册XMPP
                                    String id = String.valueOf(token.getAi());
                                    // The XMPP password comes from Base64-decoding imPwd, and the
                                    // numeric ai is turned into the XMPP user id.
                                    String password = Base64Util.decodeData(token.getImPwd());
                                    registerXmpp(id, password);
                                }
                            });

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        mTimer.cancel();
    }

    private void registerXmpp(String userID, String token) {
        LogUtils.e("xmpp", "registerXmpp...");
        // The activity is passed as the listener, so the task reports to onXmppResponse or
        // onXmppErrorResponse.
        RegisterTask task = new RegisterTask(this, mContext, userID, token);
        task.execute();
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_login;
    }

    @Override
    public void onXmppResponse(XmppRegister response) {
        LogUtils.e("xmpp", "注册成功回调onResponse...");
        // Hands the registration result to EventBus subscribers before the screens close.
        EventBus.getDefault().post(response);
        finishAllActivity();
    }

    @Override
    public void onXmppErrorResponse(Exception exception) {
        // A failed registration also closes the screens, so both outcomes leave the user on
        // MainActivity.
        finishAllActivity();
    }

    private void finishAllActivity() {
        // Walks the stack by index and finishes the entries whose class is not MainActivity.
        for (int i = 0; i < AppManager.getActivityStack().size(); i++) {
            if (!AppManager.getActivityStack().get(i).getClass().equals(MainActivity.class)) {
                AppManager.getAppManager().finishActivity(AppManager.getActivityStack().get(i));
            }
        }
    }
}
