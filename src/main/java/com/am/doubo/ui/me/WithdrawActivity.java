/*
 * Shows the signed-in user's name, icon, balance and total income, then checks and submits a
 * withdrawal request. initView takes the UserInfo from the starting intent and fetches income
 * data, which fills the balance text. A tap on the withdraw button runs checkwithdraw, and only if
 * it passes is the amount and account sent through Ok.income_pay_add. The balance TextView's text
 * doubles as the working balance: checkwithdraw compares against it, and a successful submission
 * rewrites it and posts a Balance event on the default EventBus.
 */
package com.am.doubo.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.dialog.TipDialog;
import com.am.doubo.entity.Balance;
import com.am.doubo.entity.Income;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.ToastUitls;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_recode)
    TextView  mTvRecode;
    @BindView(R.id.iv_icon)
    CircleImageView  mIvIcon;
    @BindView(R.id.tv_user_name)
    TextView  mTvUserName;
    @BindView(R.id.tv_totalIncome)
    TextView  mTvTotalIncome;
    @BindView(R.id.tv_balance)
    TextView  mTvBalance;
    @BindView(R.id.tv_title)
    TextView  mTvTitle;


    /**
     * Set once in initView from the intent extras. Its id is the user id passed to the income
     * request.
     */
    private UserInfo mUserInfo;
    @BindView(R.id.et_money)
    EditText  mEtMoney;
    @BindView(R.id.et_ali_account)
    EditText  mEtAliAccount;
    @BindView(R.id.et_check_ali_account)
    EditText  mEtCheckAliAccount;
    @BindView(R.id.btn_withdraw)
    Button    mBtnWithdraw;

    @Override public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(getString(R.string.withdraw));
        // The intent must carry the user under the key "userInfo". If that value is null, the
        // name, icon and income stay at their layout defaults.
        mUserInfo = ( UserInfo ) getIntent().getExtras().get("userInfo");
        if (null != mUserInfo) {
            if (EmptyUtils.isNotEmpty(mUserInfo.getNickName()))
                mTvUserName.setText(mUserInfo.getNickName());
            // The icon URL comes from UserInfoManager's stored value, not from the UserInfo passed
            // in the intent.
            String userIcon = UserInfoManager.getInstance().getUserIcon();
            if (EmptyUtils.isNotEmpty(userIcon)) {
                Glide.with(mContext).load(userIcon).into(mIvIcon);
            }

            //拉取收益数据
            Ok.getInstance().income(mUserInfo.getId(), new NormalCallBack<ResultBean<Income>>() {
                @Override protected void onSuccess(Call call, Response response,
                                                   ResultBean<Income> msg) {
                    Income data = msg.getData();
                    // incomeNow becomes the balance text. checkwithdraw and the post-withdraw
                    // refresh parse this text back to a double, so it has to stay a plain number.
                    mTvBalance.setText(String.valueOf(data.getIncomeNow()));
                    mTvTotalIncome.setText(String.valueOf(data.getIncomeTotal()));
                }
            });
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_recode, R.id.btn_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recode:
                IntentUtils.startActivity(mContext, WithdrawList.class);
                break;
            case R.id.btn_withdraw:
                // The request goes out only when checkwithdraw has returned true. The amount sent
                // is the same text, parsed to a double, that checkwithdraw checked.
                if (checkwithdraw()) {
                    //请求提现接口
                    Ok.getInstance().income_pay_add(Double.parseDouble(mEtMoney.getText().toString()) , mEtAliAccount.getText().toString() , new DialogCallBack<ResultBean>(
                            mContext, getString(R.string.waitting)) {
                        @Override protected void onSuccess(Call call, Response response,
                                                           ResultBean msg) {
                            TipDialog.init("提现申请已提交!").show(getSupportFragmentManager());
                            //刷新余额
                            if (null != mTvBalance) {
                                // The subtraction is done with BigDecimal built from the two
                                // doubles to avoid binary rounding noise. For example, balance
                                // "0.3" minus amount "0.1" gives 0.2 here, where plain double
                                // subtraction gives 0.19999999999999998.
                                double out = BigDecimal.valueOf(Double.parseDouble(
                                        mTvBalance.getText().toString())).subtract(BigDecimal.valueOf(Double.parseDouble(
                                        mEtMoney.getText().toString()))).doubleValue();
                                mTvBalance.setText(String.valueOf(out));

                                //通知余额变化
                                Balance data = new Balance(out);
                                EventBus.getDefault().post(data);
                            }
                        }
                    });
                }
                break;
        }
    }


    /**
     * 提现信息检查
     */
    private boolean checkwithdraw() {
        if (TextUtils.isEmpty(mEtMoney.getText())) {
            ToastUitls.showShort("提现金额不能为空！");
        } else if (TextUtils.isEmpty(mEtAliAccount.getText())) {
            ToastUitls.showShort("账号不能为空！");
        } else if (TextUtils.isEmpty(mEtCheckAliAccount.getText())) {
            ToastUitls.showShort("请验证账号！");
        } else if (!mEtAliAccount.getText().toString().equals(mEtCheckAliAccount.getText().toString())) {
            ToastUitls.showShort("账号验证不一致，请重新核对！");
        } else if (Double.parseDouble(mEtMoney.getText().toString()) >
                Double.parseDouble(mTvBalance.getText().toString())) {
            ToastUitls.showShort("提现金额不能大于余额！");
        } else if (Double.parseDouble(mEtMoney.getText().toString()) <= 0) {
            ToastUitls.showShort("提现金额必须>0！");
        } else {
            return true;
        }
        return false;
    }
}
