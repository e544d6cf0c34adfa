/*
 * Drives the wallet from the Me tab through recharging, WeChat's pay answer and withdrawing,
 * against a backend whose orders Payments.markPaid can mark as paid. openWallet reaches the
 * wallet, recharge opens the dialog for choosing a payment method, and wechatAnswers delivers a
 * WeChat pay result to the app's entry activity. The balance changes only after the server holds
 * the order as paid. submit fills the withdraw form and returns the last toast, which carries each
 * validation message.
 */
package com.am.doubo.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.stubserver.Payments;
import com.am.doubo.ui.me.WalletActivity;
import com.am.doubo.ui.me.WithdrawActivity;
import com.am.doubo.ui.me.WithdrawList;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet: balances and packs, recharge through WeChat Pay and Alipay, withdraw and its records. */
public class WalletTest extends AppTest {
    /**
     * This value is passed both as the SDK version extra and into the checksum call, so the two
     * places always use the same value.
     */
    private static final int SDK_VERSION = 0x26060000;

    @Test
    public void wechatRechargeStopsAtTheMissingAppAndShowsOnlyAPaidOrder() {
        Activity wallet = openWallet(login(startApp(), newPhone()));
        // The packs must finish loading before the ll_20 pack is picked.
        waitUntil(() -> texts(wallet).contains("30.0元"));
        wallet.findViewById(R.id.ll_20).performClick();
        Dialog choose = recharge(wallet);
        choose.findViewById(R.id.btn_wechat).performClick();
        waitUntil(() -> "未安装微信".equals(lastToast()));
        assertFalse(choose.isShowing());
        // This is the order the server recorded when the recharge began; it is marked paid further
        // down.
        String order = SERVER.lastOrderId();

        // WeChat's answer "paid" makes the wallet ask the server: the order is not paid, nothing changes
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
        // Waiting lets the server's answer about the unpaid order arrive, so the unchanged balance
        // is checked after that answer and not before it.
        settle();
        assertEquals("0.0", text(wallet, R.id.tv_doubi_count));
        // once the payment has reached the server, the same answer shows the new balance
        assertTrue(Payments.markPaid(SERVER, order));
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
        // Once the order is paid, the same answer credits the chosen pack, and the balance must
        // read 300.0.
        waitUntil(() -> "300.0".equals(text(wallet, R.id.tv_doubi_count)));
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", lastToast());
    }

    @Test
    public void walletShowsBalancesAndPacksAndAlipayStopsAtTheMissingApp() {
        String phone = newPhone();
        Activity wallet = openWallet(login(startApp(), phone));
        waitUntil(() -> texts(wallet).contains("客服微信：kefu_service01") && texts(wallet).contains("0.0元") && texts(wallet).contains("6480.0"));
        // phone.substring(7) is the tail of the phone number that the default nickname is expected
        // to end with.
        assertTrue(texts(wallet).containsAll(Arrays.asList("钱包", "用户" + phone.substring(7), "6.0元", "60.0", "648.0元", "6480.0")));
        assertEquals("0.0", text(wallet, R.id.tv_doubi_count));

        Dialog choose = recharge(wallet);
        choose.findViewById(R.id.btn_ali).performClick();
        waitUntil(() -> "未安装支付宝".equals(lastToast()));
        assertFalse(choose.isShowing());
        assertEquals("0.0", text(wallet, R.id.tv_doubi_count));
    }

    @Test
    public void withdrawChecksTheFormThenSubmitsAndListsTheRecord() {
        String phone = newPhone();
        Api me = new Api(phone);
        // The buyer pays for the coin pack with coinId 2 and then buys this locked video priced at
        // 100; the test expects that sale to show as 10.0元 of income.
        int video = MeTest.addLocked(me, 100);
        Api buyer = new Api(newPhone());
        assertTrue(Payments.markPaid(SERVER, buyer.post("/rwxv/order/submit/coin", "coinId", 2)
                .get("data").getAsJsonObject().get("orderId").getAsString()));
        buyer.post("/rwxv/orderCoin/submit/video", "videoId", video);

        Activity wallet = openWallet(login(startApp(), phone));
        waitUntil(() -> texts(wallet).contains("10.0元"));
        wallet.findViewById(R.id.tv_withDraw).performClick();
        Activity withdraw = next(wallet);
        assertTrue(withdraw instanceof WithdrawActivity);
        waitUntil(() -> "10.0".equals(text(withdraw, R.id.tv_balance)));

        // These four cases hit each rule in turn: an empty amount, two account fields that don't
        // match, 10.5 against a balance of 10.0, and 0, which is not above zero.
        assertEquals("提现金额不能为空！", submit(withdraw, "", "pay@j17.cn", "pay@j17.cn"));
        assertEquals("账号验证不一致，请重新核对！", submit(withdraw, "4", "pay@j17.cn", "pay@j17.com"));
        assertEquals("提现金额不能大于余额！", submit(withdraw, "10.5", "pay@j17.cn", "pay@j17.cn"));
        assertEquals("提现金额必须>0！", submit(withdraw, "0", "pay@j17.cn", "pay@j17.cn"));
        submit(withdraw, "4", "pay@j17.cn", "pay@j17.cn");
        // A valid request for 4 leaves 10.0 - 4 = 6.0.
        waitUntil(() -> "6.0".equals(text(withdraw, R.id.tv_balance)));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("提现申请已提交!"));
        tip.findViewById(R.id.v_dismiss).performClick();
        idleFor(100);
        assertFalse(tip.isShowing());
        // The wallet behind the withdraw page must show the new income too.
        assertTrue(texts(wallet).contains("6.0元"));
        // The server's incomeNow must match the 6.0 shown on screen.
        assertEquals(6.0, me.post("/rwxv/user/income").get("data").getAsJsonObject().get("incomeNow").getAsDouble(), 0);
        submit(withdraw, "4.1", "pay@j17.cn", "pay@j17.cn");
        // A second withdrawal of 4.1 leaves 6.0 - 4.1 = 1.9.
        waitUntil(() -> "1.9".equals(text(withdraw, R.id.tv_balance)));

        withdraw.findViewById(R.id.tv_recode).performClick();
        Activity records = next(withdraw);
        assertTrue(records instanceof WithdrawList);
        // The record list must show the 4.0 withdrawal, the account and its submitted state.
        waitUntil(() -> texts(records).containsAll(Arrays.asList("-4.0元", "pay@j17.cn", "已提交")));
    }

    /** Me tab → wallet, once the Me tab has the user's details to hand on. */
    static Activity openWallet(MainActivity main) {
        View me = MeTest.meTab(main);
        waitUntil(() -> ((TextView) me.findViewById(R.id.user_name)).getText().length() > 0);
        me.findViewById(R.id.iv_wallet).performClick();
        Activity wallet = next(main);
        assertTrue(wallet instanceof WalletActivity);
        return wallet;
    }

    private static Dialog recharge(Activity wallet) {
        // The first idle lets pending work finish before the tap, and the second lets the dialog
        // appear so that it is the latest one.
        idleFor(100);
        wallet.findViewById(R.id.btn_chongzhi).performClick();
        idleFor(100);
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat returns its pay result as its SDK does: an intent to the app's WXPayEntryActivity. */
    private static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The result is written into the bundle by the SDK's own PayResp, so the entry activity
        // reads the errCode the same way it would from a real answer.
        resp.toBundle(bundle);
        Intent intent = new Intent().setClassName("com.am.doubo", "com.am.doubo.wxapi.WXPayEntryActivity").putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "pay")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a("pay", SDK_VERSION, "com.tencent.mm"));
        Activity entry = build(intent);
        // The entry activity finishes once it has handled the result; if it were still open here,
        // the answer was not handled.
        assertTrue(entry.isFinishing());
    }

    private static String submit(Activity withdraw, String money, String account, String again) {
        ((TextView) withdraw.findViewById(R.id.et_money)).setText(money);
        ((TextView) withdraw.findViewById(R.id.et_ali_account)).setText(account);
        ((TextView) withdraw.findViewById(R.id.et_check_ali_account)).setText(again);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        idleFor(100);
        // The result is whatever toast came last, so callers that expect no validation message
        // ignore it.
        return lastToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets answers in flight arrive (half a second). */
    private static void settle() {
        // The wait uses wall-clock time and a condition that turns true only once that time
        // passes, so waitUntil's polling fills the half second.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }
}
