/*
 * Runs the wallet screen: it shows the user's header and coin balances, fills six recharge slots
 * from the server's coin list, and pays for the selected slot through WeChat or Alipay. A slot
 * click stores its Coin in mCoin. The recharge button opens a channel chooser, then getOrder
 * creates a server order and stores its id in mOrderId. WeChat results arrive as an EventBus
 * WeChatPayResult event. Alipay results come back from a worker thread as a handler Message that
 * handlePayResult reads. Both paths then ask the server for the order's status before updating the
 * displayed balances.
 */
package com.am.doubo.ui.me;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.constant.Constant;
import com.am.doubo.dialog.PayChooseDialog;
import com.am.doubo.entity.Balance;
import com.am.doubo.entity.Coin;
import com.am.doubo.entity.Income;
import com.am.doubo.entity.Order;
import com.am.doubo.entity.OrderInfo;
import com.am.doubo.entity.PayResult;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.ServerPayResult;
import com.am.doubo.entity.ServiceWechat;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.entity.WeChatPayResult;
import com.am.doubo.entity.WechatOrder;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.InstallUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_doubi_count)
    TextView mTvCoin;
    @BindView(R.id.tv_douquan_count)
    TextView mTvCoinShare;
    @BindView(R.id.tv_service_wechat)
    TextView mTvServiceWechat;
    @BindView(R.id.m_10)
    TextView mM10;
    @BindView(R.id.m_20)
    TextView mM20;
    @BindView(R.id.m_30)
    TextView mM30;
    @BindView(R.id.m_50)
    TextView mM50;
    @BindView(R.id.m_100)
    TextView mM100;
    @BindView(R.id.m_500)
    TextView mM500;
    @BindView(R.id.v_10)
    TextView mV10;
    @BindView(R.id.v_20)
    TextView mV20;
    @BindView(R.id.v_30)
    TextView mV30;
    @BindView(R.id.v_50)
    TextView mV50;
    @BindView(R.id.v_100)
    TextView mV100;
    @BindView(R.id.v_500)
    TextView mV500;
    @BindView(R.id.btn_chongzhi)
    Button mBtnChongzhi;
    @BindView(R.id.ll_10)
    LinearLayout mLl10;
    @BindView(R.id.ll_20)
    LinearLayout mLl20;
    @BindView(R.id.ll_30)
    LinearLayout mLl30;
    @BindView(R.id.ll_50)
    LinearLayout mLl50;
    @BindView(R.id.ll_100)
    LinearLayout mLl100;
    @BindView(R.id.ll_500)
    LinearLayout mLl500;
    @BindView(R.id.tv_income)
    TextView mTvIncome;
    @BindView(R.id.tv_withDraw)
    TextView mTvWithDraw;
    /**
     * Passes the Alipay result from payTask's worker thread back to this activity, where
     * handlePayResult reads it.
     */
    private BaseHandler mMainHandler = new BaseHandler(this);
    private UserInfo mUserInfo;
    /**
     * The package chosen for recharge, taken from a slot's tag. While it is null, getOrder sends
     * no request, so tapping recharge does nothing.
     */
    private Coin mCoin;
    /**
     * Id of the most recent server order. getOrder overwrites it on every recharge, and both
     * payment-result paths query the server with it.
     */
    private String mOrderId;
    /**
     * Alipay order data written by the ali_pay callback and read by payTask on its worker thread.
     * goAliPay is only called after this is set and non-null.
     */
    private OrderInfo mOrderInfo;
    /**
     * Payment channel picked in PayChooseDialog: 0 means WeChat and any other value means Alipay.
     * initView starts it at -1.
     */
    private int mPay_channel;
    /**
     * Marks a Message as an Alipay result, so handlePayResult can tell it apart from other
     * messages.
     */
    private final int SDK_PAY_FLAG = 117;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }


    /**
     * Runs three chained requests: coin(id) creates an order, then wechat_pay or ali_pay fetches
     * channel-specific payment data, then the matching SDK is launched. If an order comes back
     * without an id, the chain stops silently.
     */
    private void getOrder() {
        if (mCoin != null) {
            // DialogCallBack shows the waiting text while the order is created. The nested channel
            // requests use NormalCallBack instead.
            Ok.getInstance().coin(mCoin.getId(), new DialogCallBack<ResultBean<Order>>(mContext, getResources().getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<Order> resultBean) {
                    Order order = resultBean.getData();
                    mOrderId = order.getOrderId();
                    if (mOrderId != null) {
                        if (mPay_channel == 0) {
                            // The installed-app check runs only after the server order exists.
                            // When the app is missing, the user sees a toast, but mOrderId has
                            // already been replaced.
                            if (InstallUtils.isWeixinAvilible(BaseApplication.getAppContext())) {
                                Ok.getInstance().wechat_pay(mOrderId, new NormalCallBack<ResultBean<WechatOrder>>() {
                                    @Override
                                    protected void onSuccess(Call call, Response response, ResultBean<WechatOrder> resultBean) {
                                        WechatOrder order = resultBean.getData();
                                        goWechatPay(order);
                                    }
                                });
                            } else {
                                ToastUitls.showShort("未安装微信");
                            }

                        } else {
                            if (InstallUtils.isAliPayInstalled(BaseApplication.getAppContext())) {
                                Ok.getInstance().ali_pay(mOrderId, new NormalCallBack<ResultBean<OrderInfo>>() {
                                    @Override
                                    protected void onSuccess(Call call, Response response, ResultBean<OrderInfo> resultBean) {
                                        mOrderInfo = resultBean.getData();
                                        // A null payload skips Alipay, so payTask never reads a
                                        // null mOrderInfo.
                                        if (mOrderInfo != null) {
                                            goAliPay();
                                        }
                                    }
                                });
                            } else {
                                ToastUitls.showShort("未安装支付宝");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread rather
     * than the UI thread.
     */
    private void goAliPay() {
        Thread payThread = new Thread(payTask);
        payThread.start();
    }

    /*
     * 唤起微信支付
     * */
    private void goWechatPay(WechatOrder wechatOrder) {
        // The API is created and registered with Constant.WECHAT_ID before sendReq. Completion is
        // reported later as a WeChatPayResult event, not as a return value.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_ID, true);
        api.registerApp(Constant.WECHAT_ID);
        PayReq request = new PayReq();
        request.appId = wechatOrder.getAppid();
        request.partnerId = wechatOrder.getPartnerid();
        request.prepayId = wechatOrder.getPrepayid();
        // Every request field except packageValue is copied unchanged from the server's
        // WechatOrder. packageValue is the fixed value the WeChat app-pay request takes.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wechatOrder.getNoncestr();
        request.timeStamp = wechatOrder.getTimestamp();
        request.sign = wechatOrder.getSign();
        api.sendReq(request);
    }

    /**
     * Runs on the worker thread started by goAliPay. It must not touch views, so it only wraps the
     * result map in a Message tagged SDK_PAY_FLAG.
     */
    final Runnable payTask = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(WalletActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(mOrderInfo.getOrderString(), true);
            // 将结果经Handler转发到主线程
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The result map is handed over as msg.obj. handlePayResult casts it back to
            // Map<String, String>.
            if (mMainHandler != null) {
                mMainHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Gives all six slots the unselected look: gray text in both the price and amount views, and
     * the money_off background. Each caller then highlights exactly one slot, which keeps the rule
     * that only one slot looks selected.
     */
    private void resetState() {
        mM10.setTextColor(getResources().getColor(R.color.text_gray2));
        mM20.setTextColor(getResources().getColor(R.color.text_gray2));
        mM30.setTextColor(getResources().getColor(R.color.text_gray2));
        mM50.setTextColor(getResources().getColor(R.color.text_gray2));
        mM100.setTextColor(getResources().getColor(R.color.text_gray2));
        mM500.setTextColor(getResources().getColor(R.color.text_gray2));
        mV10.setTextColor(getResources().getColor(R.color.text_gray2));
        mV20.setTextColor(getResources().getColor(R.color.text_gray2));
        mV30.setTextColor(getResources().getColor(R.color.text_gray2));
        mV50.setTextColor(getResources().getColor(R.color.text_gray2));
        mV100.setTextColor(getResources().getColor(R.color.text_gray2));
        mV500.setTextColor(getResources().getColor(R.color.text_gray2));

        mLl10.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl20.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl30.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl50.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl100.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl500.setBackground(getResources().getDrawable(R.drawable.money_off));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTvTitle.setText(getString(R.string.wallet));

        resetState();

        // Clears any earlier channel and selection. mCoin stays null until the coin list arrives,
        // even though slot 10 is already drawn as selected.
        mPay_channel = -1;

        mCoin = null;

        mM10.setTextColor(getResources().getColor(R.color.white));
        mV10.setTextColor(getResources().getColor(R.color.white));

        mLl10.setBackground(getResources().getDrawable(R.drawable.money_on));





        // The UserInfo extra fills the header. When it is absent, the header keeps its layout
        // defaults and the income request below is skipped.
        mUserInfo = (UserInfo) getIntent().getExtras().get("userInfo");
        if (mUserInfo != null) {

            if (EmptyUtils.isNotEmpty(mUserInfo.getNickName())) {
                mTvUserName.setText(mUserInfo.getNickName());
            }
            // The avatar comes from UserInfoManager, not from the UserInfo extra.
            String icon = UserInfoManager.getInstance().getUserIcon();
            if (EmptyUtils.isNotEmpty(icon)) {
                Glide.with(mContext).load(icon).into(mIvIcon);
            }
            if (EmptyUtils.isNotEmpty(mUserInfo.getCoin())) {
                mTvCoin.setText(String.valueOf(mUserInfo.getCoin()));
            }
            if (EmptyUtils.isNotEmpty(mUserInfo.getCoinShare())) {
                mTvCoinShare.setText(String.valueOf(mUserInfo.getCoinShare()));
            }
        }


        // Maps list positions 0 to 5 onto the slots 10, 20, 30, 50, 100 and 500 in order, and
        // ignores any entries past the sixth. Slots with no matching entry keep their layout text
        // and get no tag.
        Ok.getInstance().coin_list(new NormalCallBack<ResultBean<List<Coin>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Coin>> resultBean) {
                List<Coin> coins = resultBean.getData();
                if (coins != null) {
                    for (int i = 0; i < coins.size(); i++) {
                        Coin coin0 = coins.get(i);
                        double price = coin0.getPrice();
                        double val = coin0.getVal();
                        Coin tagCoin = coins.get(i);

                        // Position 0 also becomes mCoin, which matches the slot-10 highlight set
                        // earlier in initView.
                        if (i == 0) {
                            // the first option is the one highlighted by default
                            mCoin = tagCoin;

                            if (mM10 != null) {
                                // Doubles print with a decimal point. For example, price 10 and
                                // val 100 show as "10.0元" and "100.0".
                                mM10.setText(price + "元");
                                mV10.setText("" + val);
                                // The tag on the price view, not the layout, carries the Coin that
                                // a later click on this slot reads back.
                                mM10.setTag(tagCoin);
                            }

                        } else if (i == 1) {

                            if (mM20 != null) {
                                mM20.setText(price + "元");
                                mV20.setText("" + val);
                                mM20.setTag(tagCoin);
                            }
                        } else if (i == 2) {
                            if (mM30 != null) {
                                mM30.setText(price + "元");
                                mV30.setText("" + val);
                                mM30.setTag(tagCoin);
                            }

                        } else if (i == 3) {
                            if (mM50 != null) {
                                mM50.setText(price + "元");
                                mV50.setText("" + val);
                                mM50.setTag(tagCoin);
                            }

                        } else if (i == 4) {
                            if (mM100 != null) {
                                mM100.setText(price + "元");
                                mV100.setText("" + val);
                                mM100.setTag(tagCoin);
                            }
                        } else if (i == 5) {

                            if (mM500 != null) {
                                mM500.setText(price + "元");
                                mV500.setText("" + val);
                                mM500.setTag(tagCoin);
                            }
                        }
                    }
                }
            }
        });

        Ok.getInstance().get_wechat(new NormalCallBack<ResultBean<ServiceWechat>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<ServiceWechat> resultBean) {
                if (mTvServiceWechat != null) {
                    ServiceWechat serviceWechat = resultBean.getData();
                    // The service_wetchat string is a format pattern with one placeholder, which
                    // takes the WeChat number from the response.
                    mTvServiceWechat.setText(String.format(getString(R.string.service_wetchat), serviceWechat.getWechatNum()));
                }
            }
        });
        if (mUserInfo != null) {
            Ok.getInstance().income(mUserInfo.getId(), new NormalCallBack<ResultBean<Income>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<Income> resultBean) {
                    Income income = resultBean.getData();
                    // Shows the current income with the 元 suffix. A later Balance event overwrites
                    // it through splashBalance.
                    mTvIncome.setText(income.getIncomeNow() + "元");

                }
            });
        }


    }


    /**
     * Slot clicks only change the selection and its highlight. Payment starts only from
     * btn_chongzhi, and always uses whatever mCoin holds at that moment.
     */
    @OnClick({R.id.iv_back, R.id.ll_10, R.id.ll_20, R.id.ll_30, R.id.ll_50, R.id.ll_100, R.id.ll_500, R.id.tv_withDraw, R.id.btn_chongzhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chongzhi:

                PayChooseDialog payChooseDialog = new PayChooseDialog();
                payChooseDialog.setOnPayChooseListener(new PayChooseDialog.OnPayChooseListener() {
                    @Override
                    public void onPayChoosed(int payId) {
                        // The chosen channel must be stored before getOrder runs, because getOrder
                        // branches on mPay_channel.
                        mPay_channel = payId;
                        getOrder();
                    }
                });
                payChooseDialog.show(mActivity.getSupportFragmentManager());

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_10:
                resetState();
                // If the coin list had fewer entries than this slot's position, the tag is null.
                // The slot still highlights, but mCoin becomes null and recharge then does
                // nothing.
                Coin coin10 = (Coin) mM10.getTag();
                mCoin = coin10;
                mM10.setTextColor(getResources().getColor(R.color.white));
                mV10.setTextColor(getResources().getColor(R.color.white));
                mLl10.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_20:
                resetState();
                Coin coin20 = (Coin) mM20.getTag();
                mCoin = coin20;
                mM20.setTextColor(getResources().getColor(R.color.white));
                mV20.setTextColor(getResources().getColor(R.color.white));
                mLl20.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_30:
                resetState();
                Coin coin30 = (Coin) mM30.getTag();
                mCoin = coin30;
                mM30.setTextColor(getResources().getColor(R.color.white));
                mV30.setTextColor(getResources().getColor(R.color.white));
                mLl30.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_50:
                resetState();
                Coin coin50 = (Coin) mM50.getTag();
                mCoin = coin50;
                mM50.setTextColor(getResources().getColor(R.color.white));
                mV50.setTextColor(getResources().getColor(R.color.white));
                mLl50.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_100:
                resetState();
                Coin coin100 = (Coin) mM100.getTag();
                mCoin = coin100;
                mM100.setTextColor(getResources().getColor(R.color.white));
                mV100.setTextColor(getResources().getColor(R.color.white));
                mLl100.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_500:
                resetState();
                Coin coin500 = (Coin) mM500.getTag();
                mCoin = coin500;
                mM500.setTextColor(getResources().getColor(R.color.white));
                mV500.setTextColor(getResources().getColor(R.color.white));
                mLl500.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.tv_withDraw:
                Bundle bundle = new Bundle();
                // Forwards the same UserInfo this screen received, under the same key
                // WithdrawActivity reads it from.
                bundle.putParcelable("userInfo", mUserInfo);
                IntentUtils.startActivity(mContext, WithdrawActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /*
     * 微信支付回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPaySuccess(WeChatPayResult res) {
        // Does not read the event's contents. It reports the result by asking the server for
        // mOrderId's status, and only status 1 refreshes both balances. Unlike the Alipay path, it
        // shows no toast either way.
        if (mOrderId != null) {
            Ok.getInstance().order_detail(mOrderId, new DialogCallBack<ResultBean<ServerPayResult>>(mContext, getResources().getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<ServerPayResult> resultBean) {
                    ServerPayResult result = resultBean.getData();
                    if (result.getOrderStatus() == 1) {
                        // The null check skips the update when the balance views are not bound.
                        if (mTvCoin != null && mTvCoinShare != null) {
                            mTvCoin.setText(String.valueOf(result.getCoin()));
                            mTvCoinShare.setText(String.valueOf(result.getCoinShare()));
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashBalance(Balance balance) {
        if (mTvIncome != null) {
            mTvIncome.setText(balance.getB() + "元");
        }
    }

    @Override
    protected void unregisterEvents() {
        // Paired with registerEvents. After this call, onWechatPaySuccess and splashBalance get no
        // more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerEvents() {
        // Registers this activity with the default EventBus so its two @Subscribe methods receive
        // events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void handlePayResult(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {

                LogUtils.e("ok", "支付结果回调");

                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // PayResult is built from the map that payV2 returned. Only getResultStatus
                // decides what happens next.
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    LogUtils.e("ok", "mOrderId->" + mOrderId);
                    // A "9000" status from the SDK is not enough on its own. The server's
                    // order_detail status must also be 1 before the toast reports success and the
                    // balances change.
                    Ok.getInstance().order_detail(mOrderId, new DialogCallBack<ResultBean<ServerPayResult>>(mContext, getResources().getString(R.string.waitting)) {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<ServerPayResult> resultBean) {
                            ServerPayResult result = resultBean.getData();
                            // For example, status 1 with coin 120 shows "120" in the coin view and
                            // a success toast. Any other status shows the failure toast and leaves
                            // the balances as they were.
                            if (result.getOrderStatus() == 1) {
                                ToastUitls.showShort(R.string.pay_success);
                                mTvCoin.setText(String.valueOf(result.getCoin()));
                                mTvCoinShare.setText(String.valueOf(result.getCoinShare()));
                            } else {
                                ToastUitls.showShort(R.string.pay_failed);
                            }
                        }
                    });

                } else {
                    // 支付失败
                    ToastUitls.showShort(R.string.pay_failed);
                }
                break;
            }
            default:
                break;
        }
    }
}
