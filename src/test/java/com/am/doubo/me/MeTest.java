/*
 * Checks the Me tab against a backend that each test prepares through Api calls. myVideos gives
 * the user three videos whose look counts, 31, 32 and 33, work as markers that tell the free,
 * locked and liked grids apart on screen. Each test then logs in, opens the tab with meTab and
 * picks grid pages with chooseTab. The tests cover the profile header, the tab keeping its page
 * across activity recreation, the copy dialog for the WeChat id, and a liked locked video that
 * leads from the pay dialog to the recharge dialog and then to the wallet.
 */
package com.am.doubo.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.attention.AttentionTest;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.ui.me.MeFragment;
import com.am.doubo.ui.me.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: profile header, my free, locked and liked videos, the add-WeChat dialog. */
public class MeTest extends AppTest {

    @Test
    public void meTabShowsProfileAndMyFreeLockedAndLikedVideos() {
        String phone = newPhone();
        Api me = myVideos(phone);
        // The header assertions below look for these profile values; the test expects star "3" to
        // show as 双子座.
        me.post("/userUpdate", "nickName", "小美J17", "sex", "F", "age", 23, "country", "中国", "star", "3");
        // A second new user follows this one, so the fans count must read exactly 1.
        new Api(newPhone()).post("/userAttentionAdd", "attentionedId", me.id);
        MainActivity main = login(startApp(), phone);
        View tab = meTab(main);
        waitUntil(() -> texts(tab).contains("小美J17"));
        assertTrue(texts(tab).containsAll(java.util.Arrays.asList("23", "中国", "双子座")));
        assertTrue(tab.findViewById(R.id.iv_sex).isShown());
        assertEquals("1", ((TextView) tab.findViewById(R.id.tv_fans_num)).getText().toString());

        // play counts: page 0 at once, pages 1 and 2 when first chosen
        waitUntil(() -> texts(tab).contains("31"));
        // Only page 0 has loaded so far, so the counts of pages 1 and 2 must not be on screen
        // until those pages are chosen.
        assertFalse(texts(tab).contains("32") || texts(tab).contains("33"));
        chooseTab(tab, 1);
        waitUntil(() -> texts(tab).contains("32"));
        chooseTab(tab, 2);
        waitUntil(() -> texts(tab).contains("33"));
    }

    @Test
    public void meTabKeepsItsPagesWhenRecreated() {
        String phone = newPhone();
        myVideos(phone);
        login(startApp(), phone);
        // This activity is built through its own controller after login, so that recreate() can be
        // called on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = meTab(controller.get());
        chooseTab(tab, 1);
        waitUntil(() -> texts(tab).contains("32"));

        controller.recreate();
        // After recreate() the controller holds a new activity, so the fragment and its view are
        // looked up again instead of reusing tab.
        View again = controller.get().getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        waitUntil(() -> texts(again).contains("32"));
        // Page 1 was chosen before recreating, and the selected tab must survive along with its
        // content.
        assertEquals(1, ((TabLayout) again.findViewById(R.id.tablayout)).getSelectedTabPosition());
    }

    @Test
    public void addWechatCopiesTheShownId() {
        View tab = meTab(login(startApp(), newPhone()));
        tab.findViewById(R.id.ll_add_wechat).performClick();
        idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String id = ((TextView) dialog.findViewById(R.id.tv_wechat_id)).getText().toString();
        dialog.findViewById(R.id.btn_copy).performClick();
        idleFor(100);
        ClipboardManager clipboard = (ClipboardManager) tab.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the id the dialog displayed, whatever that id is.
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockedVideoAsksForCoinsThenOffersTheWallet() {
        String phone = newPhone();
        Api me = myVideos(phone);
        MainActivity main = login(startApp(), phone);
        View tab = meTab(main);
        chooseTab(tab, 2);
        MeFragment meFragment = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("MeFragment");
        RecyclerView liked = meFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")
                .getView().findViewById(R.id.recyclerview);
        waitUntil(() -> texts(liked).contains("33"));
        // The user has no coins, so opening the liked locked video must lead from the pay dialog
        // to the recharge dialog.
        AttentionTest.row(liked, "33").performClick();
        Activity detail = next(main);
        idleFor(1100);

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // The price of 20 given to addLocked appears as 20.0 in the button text.
        assertEquals("支付20.0抖币观看", ((TextView) pay.findViewById(R.id.btn_pay)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        assertFalse(pay.isShowing());
        // The recharge dialog is a new dialog, so the wait needs the latest dialog both to differ
        // from pay and to be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().isShowing());
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(texts(recharge.getWindow().getDecorView()).contains("抖币余额不足，请先充值"));
        recharge.findViewById(R.id.btn_pay).performClick();
        idleFor(100);
        assertFalse(recharge.isShowing());
        // The wallet is started from the detail activity, not from main, so its queue of started
        // activities is the one read here.
        Intent wallet = shadowOf(detail).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The user handed to the wallet must be the one who is logged in.
        assertEquals(me.id, ((UserInfo) wallet.getParcelableExtra("userInfo")).getId().intValue());
    }

    /** A user with a free video looked at 31 times, a locked one 32 times and another's locked one liked, 33 times. */
    private static Api myVideos(String phone) {
        Api me = new Api(phone);
        // Each look is one request, so a count of n costs n posts; the counts differ so that a
        // number on screen points to one video.
        looks(me, me.addVideo("免费J17"), 31);
        looks(me, addLocked(me, 20), 32);
        Api other = new Api(newPhone());
        int liked = addLocked(other, 20);
        looks(other, liked, 33);
        // Liking the other user's video puts it on this user's liked page, even though its 33
        // looks came from the other user.
        me.post("/rwxv/videoList/parise/add", "id", liked);
        return me;
    }

    static int addLocked(Api user, int price) {
        // Posts a locked video (lockType 1) at the given price with a fixed file URL and returns
        // the new id taken from data; WalletTest calls it as well.
        return user.post("/rwxv/videoList/add", "url", SERVER.getBaseUrl() + "/files/v.mp4", "text", "付费J17",
                "lockType", 1, "price", price, "isLookExp", 0).get("data").getAsJsonObject().get("id").getAsInt();
    }

    private static void looks(Api user, int video, int times) {
        for (int i = 0; i < times; i++) {
            user.post("/rwxv/videoList/look/add", "id", video);
        }
    }

    /** Taps the Me tab and returns its view. */
    static View meTab(MainActivity main) {
        main.findViewById(R.id.rb_me).performClick();
        idleFor(100);
        // The view is taken from the fragment found by its tag after the tap has had time to show
        // it.
        return main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
    }

    private static void chooseTab(View meTab, int position) {
        ((ViewGroup) ((ViewGroup) meTab.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(position).performClick();
        idleFor(100);
    }
}
