/*
 * Receives the WeChat SDK's callback when a payment finishes. The API is created with the app's
 * WeChat id and fed each incoming intent, which the SDK turns into an onResp call. Pay responses
 * are split into an EventBus post or a toast, and the screen closes after every response.
 */
package com.am.doubo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.am.doubo.R;
import com.am.doubo.constant.Constant;
import com.am.doubo.entity.WeChatPayResult;
import com.am.doubo.utils.ToastUitls;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调: a paid result goes to WalletActivity as WeChatPayResult (it then asks the
 * server for the order state); any other result shows the failure toast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, Constant.WECHAT_ID);
        // Passes this activity as the handler, so a result carried by the launch intent arrives in
        // onResp.
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so getIntent returns the newest one when the activity is
        // reused.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay-command responses are acted on; other response types just close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Posted on the default EventBus with no payload, so subscribers learn only that
                // payment succeeded.
                EventBus.getDefault().post(new WeChatPayResult());
            } else {
                ToastUitls.showShort(R.string.pay_failed);
            }
        }
        // Called for every response, so this screen never stays open after the SDK hands over a
        // result.
        finish();
    }
}
