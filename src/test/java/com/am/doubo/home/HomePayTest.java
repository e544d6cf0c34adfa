/*
 * Robolectric tests of locked videos in the feed, backed by the server that Api calls. giveCoins
 * buys coins through an order and marks it paid through Payments. payPrompt waits for the dialog
 * with a given text and returns it, so its pay button can be tapped. The tests then check
 * playback, the unlock flag and the coin balance on the backend, or the wallet Intent when there
 * are too few coins.
 */
package com.am.doubo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.stubserver.Payments;
import com.am.doubo.ui.home.adapter.HomeShortVideoPreviewAdapter;
import com.am.doubo.ui.me.WalletActivity;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Locked videos in the feed: the pay prompt, the 15 s preview, buying with coins (enough, too few), unlocks from elsewhere. */
public class HomePayTest extends HomeTestBase {

    /** 60 coins bought (the payment arrives as the pay channel would tell the backend). */
    private static void giveCoins(Api user) {
        // An order for coinId 1 is submitted; its orderId is what markPaid needs.
        String order = user.post("/rwxv/order/submit/coin", "coinId", 1).getAsJsonObject("data").get("orderId").getAsString();
        // markPaid must report success, or the buyer would have no coins.
        assertTrue(Payments.markPaid(SERVER, order));
    }

    private static Dialog payPrompt(String text) {
        // The latest dialog must be showing and hold the text, so an older or closed dialog does
        // not match.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** A locked video without preview asks to pay; enough coins buy it and it plays. */
    @Test
    public void enoughCoinsBuyTheLockedVideo() {
        Api creator = new Api(newPhone());
        int locked = addVideo(creator, "要付费", playable(newUrl()), 1, 0, 5, 0);
        String phone = newPhone();
        Api buyer = new Api(phone);
        giveCoins(buyer);
        wifi(true);
        MainActivity main = login(startApp(), phone);
        PLVideoTextureView player = item(main, 0).findViewById(R.id.videoView);
        idleFor(1100);
        // The prompt shows the price; tapping pay with enough coins buys the video and starts it.
        click(payPrompt("支付5.0抖币观看").findViewById(R.id.btn_pay));
        waitUntil(player::isPlaying);
        assertEquals(1, video(buyer, locked).get("isUnlock").getAsInt());
        // The 60 coins less the 5.0 shown in the prompt leave 55.0, compared within 0.001.
        assertEquals(55.0, buyer.post("/userDetail").getAsJsonObject("data").get("coin").getAsDouble(), 0.001);
    }

    /** The preview stops after 15 s and asks to pay; too few coins lead to the wallet. */
    @Test
    public void previewEndsAndTooFewCoinsLeadToTheWallet() throws Exception {
        Api creator = new Api(newPhone());
        int locked = addVideo(creator, "可预览", playable(newUrl()), 1, 1, 5, 0);
        String phone = newPhone();
        Api viewer = new Api(phone);
        wifi(true);
        MainActivity main = login(startApp(), phone);
        PLVideoTextureView player = item(main, 0).findViewById(R.id.videoView);
        idleFor(1100);
        waitUntil(player::isPlaying);
        // the preview's clock (seconds played) is moved on to 16 s
        java.lang.reflect.Field played = HomeShortVideoPreviewAdapter.class.getDeclaredField("DURATION");
        played.setAccessible(true);
        // The value is written again on every poll until the player stops.
        waitUntil(() -> {
            played.setInt(null, 16);
            return !player.isPlaying();
        });
        // This viewer has no coins, so the first pay leads to a second prompt, "去充值", whose button
        // opens the wallet.
        click(payPrompt("支付5.0抖币观看").findViewById(R.id.btn_pay));
        click(payPrompt("去充值").findViewById(R.id.btn_pay));
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet receives the viewer's UserInfo, and the video stays locked.
        assertEquals(viewer.id, (int) ((UserInfo) wallet.getParcelableExtra("userInfo")).getId());
        assertEquals(0, video(viewer, locked).get("isUnlock").getAsInt());
    }

    /** A video bought in the detail pager (from the creator's member grid) plays in the feed. */
    @Test
    public void boughtInTheDetailPagerPlaysInTheFeed() {
        Api creator = new Api(newPhone());
        creator.post("/userUpdate", "nickName", "卖家");
        String url = playable(newUrl());
        // The locked video is added first, so in the feed it is at position 1, behind the free
        // one.
        int locked = addVideo(creator, "会员视频", url, 1, 0, 5, 0);
        addVideo(creator, "免费视频", playable(newUrl()), 0, 1, 0, 0);
        String phone = newPhone();
        Api buyer = new Api(phone);
        giveCoins(buyer);
        wifi(true);
        MainActivity main = login(startApp(), phone);
        // The nickname "卖家" is what openProfile recognises the profile by; tab 1 is the member
        // grid.
        openProfile(main, 0, "卖家");
        tab(main, 1);
        gridIds(main, 1, 1);
        click(grid(main, 1).getChildAt(0));
        // build turns the started Intent into the detail activity, so its pay prompt and player
        // can be used.
        Activity detail = build(shadowOf(main).getNextStartedActivity());
        idleFor(1100);
        click(payPrompt("支付5.0抖币观看").findViewById(R.id.btn_pay));
        PLVideoTextureView bought = ((RecyclerView) detail.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.videoView);
        waitUntil(bought::isPlaying);
        assertEquals(1, video(buyer, locked).get("isUnlock").getAsInt());
        detail.finish();

        // Back closes the profile; scrolling to 0 and then to 1 brings the bought video on screen,
        // where it must play with no pay dialog showing.
        click(profile(main).findViewById(R.id.iv_back));
        scrollTo(main, 0);
        scrollTo(main, 1);
        PLVideoTextureView player = item(main, 1).findViewById(R.id.videoView);
        waitUntil(player::isPlaying);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
