/*
 * Drives the short-video detail pager end to end against the test backend. Each test has a fresh
 * creator post a video through Api. grid then adds looks until that video is first in the hotspot
 * list, logs a new user in on the attention tab and waits for the caption. tap clicks that grid
 * row and builds the started pager through open, which the base class ends after each test. page
 * waits for the current page view, and the tests act on its views and check both the shown labels
 * and the backend's counts.
 */
package com.am.doubo.detail;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.dialog.PayCoinDialog;
import com.am.doubo.ui.detail.DetailShortVideoPreviewActivity;
import com.am.doubo.ui.detail.adapter.DetailShortVideoPreviewAdapter;
import com.am.doubo.ui.me.WalletActivity;
import com.am.doubo.ui.other.ReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail pager opened from a grid: play, like, follow, comments, share, pay, the bottom box and the side profile. */
public class DetailTest extends DetailTestBase {

    /** Logs in, opens the attention tab's grid of hot videos and taps this one (made the hottest first). */
    static DetailShortVideoPreviewActivity openFromGrid(Api creator, int id, String text) {
        // grid returns only after the caption is on screen, so tap always looks for a row that is
        // already bound.
        return tap(grid(creator, id, text), text);
    }

    static MainActivity grid(Api creator, int id, String text) {
        // Asks for one item per page, so the loop ends only once this video heads the hotspot
        // list; each round adds 50 looks to it and then asks again.
        while (creator.post("/rwxv/videoList/hotspot", "pageNum", 1, "pageSize", 1).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("id").getAsInt() != id) {
            for (int i = 0; i < 50; i++) {
                creator.post("/rwxv/videoList/look/add", "id", id);
            }
        }
        // A new phone number gives a viewer distinct from the creator, so the creator's follower
        // count starts at zero for each test.
        MainActivity main = loginAt(newPhone(), R.id.rb_attention);
        // The attention tab fills in asynchronously; tapping before the caption shows would find
        // no row, and click would throw.
        waitUntil(() -> texts(main).contains(text));
        return main;
    }

    static DetailShortVideoPreviewActivity tap(MainActivity main, String text) {
        // The fragment is found by its tag, which needs the attention tab selected first, as
        // loginAt does in grid.
        View tab = main.getSupportFragmentManager().findFragmentByTag("AttentionFragment").getView();
        // Id 0 makes click tap the whole row rather than a view inside it.
        click(tab.findViewById(R.id.recyclerview), text, 0);
        // The click only records the started intent; open builds that activity and keeps its
        // controller so closeScreen can end it after the test.
        return (DetailShortVideoPreviewActivity) open(main);
    }

    /** The pager's page that shows now. */
    static View page(Activity detail) {
        // The pager lays out asynchronously, so this waits until it has a child and that child is
        // shown; child 0 is taken as the page in view.
        RecyclerView rv = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).isShown());
        return rv.getChildAt(0);
    }

    /** The tapped video plays, counted at its first frame and not at a stall; like, follow, comments, report, back. */
    @Test
    public void pagerPlaysTheTappedVideoAndActsOnIt() throws Exception {
        Api b = new Api(newPhone());
        int id = addVideo(b, "详情页J14", playable(), 0, 1);
        DetailShortVideoPreviewActivity detail = openFromGrid(b, id, "详情页J14");
        // Read after the pager opens but before the clock is advanced, so the later rise can only
        // come from playback reaching its first frame.
        int looks = video(b, id).get("lookCount").getAsInt();
        idleFor(1100);
        View page = page(detail);
        // The cover hides once the player reports rendering start, which playable schedules 1 ms
        // into the video.
        waitUntil(() -> !page.findViewById(R.id.iv_cover).isShown());
        assertTrue(texts(page).contains("详情页J14"));
        waitUntil(() -> video(b, id).get("lookCount").getAsInt() > looks);
        int played = video(b, id).get("lookCount").getAsInt();
        assertTrue(played > looks);
        // Fires buffering start and end on the underlying MediaPlayer; if those counted as a play,
        // lookCount would rise above played.
        stall(page.findViewById(R.id.videoView));
        // A real sleep, not looper idling, gives any request the stall might send time to reach
        // the backend before the count is read again.
        Thread.sleep(500);
        assertEquals("a stall counts no play", played, video(b, id).get("lookCount").getAsInt());

        page.findViewById(R.id.iv_love).performClick();
        // Waits on the backend first and then on the label, since the label may change only after
        // the response.
        waitUntil(() -> video(b, id).get("pariseCount").getAsInt() == 1);
        waitUntil(() -> "1".equals(text(page, R.id.tv_love_count)));

        page.findViewById(R.id.btn_attention).performClick();
        // The button hides once following succeeds; this viewer is then the creator's only
        // follower, so fans gives 1.
        waitUntil(() -> !page.findViewById(R.id.btn_attention).isShown());
        assertEquals("关注成功", lastToast());
        assertEquals(1, fans(b));

        page.findViewById(R.id.iv_comment).performClick();
        assertTrue(popup().isShowing());
        popup().dismiss();

        page.findViewById(R.id.iv_shared).performClick();
        // The share popup offers the report entry; tapping it starts ReportActivity with videoId
        // set to this video's id.
        assertTrue(texts(popup().getContentView()).contains("举报"));
        popup().getContentView().findViewById(R.id.report).performClick();
        android.content.Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(id, report.getIntExtra("videoId", 0));

        detail.findViewById(R.id.iv_back2).performClick();
        assertTrue(detail.isFinishing());
    }

    /** The bottom box posts a comment; each one adds to the count. */
    @Test
    public void bottomBoxCommentsAddUp() {
        Api b = new Api(newPhone());
        int id = addVideo(b, "评论框J14", playable(), 0, 1);
        DetailShortVideoPreviewActivity detail = openFromGrid(b, id, "评论框J14");
        idleFor(1100);
        View page = page(detail);
        for (String text : new String[]{"第一条评论", "第二条评论"}) {
            // Tapping the bottom box opens a separate input dialog and makes the page's button
            // column INVISIBLE while it shows.
            detail.findViewById(R.id.et_comment).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_brn_ui).getVisibility());
            ((android.widget.EditText) input.findViewById(R.id.et_comment)).setText(text);
            input.findViewById(R.id.iv_send).performClick();
            // Waiting for the dialog to close makes the next round's getLatestDialog return the
            // newly opened dialog, not this one.
            waitUntil(() -> !input.isShowing());
        }
        // Two posts from a count of zero give 2 on the page and on the backend, and the button
        // column is visible again.
        assertEquals("2", text(page, R.id.tv_comment_count));
        assertTrue(page.findViewById(R.id.rl_brn_ui).isShown());
        assertEquals(2, video(b, id).get("commentCount").getAsInt());
    }

    /** The avatar opens the creator's profile beside the pager: follow, unfollow, back; another's edit leaves it. */
    @Test
    public void sideProfileShowsTheCreatorAndFollowsAndUnfollows() {
        Api b = new Api(newPhone());
        int id = addVideo(b, "侧页J14", playable(), 0, 1);
        DetailShortVideoPreviewActivity detail = openFromGrid(b, id, "侧页J14");
        idleFor(1100);
        // The nickname is read from the backend, so the check holds whatever name a new user is
        // given.
        String name = video(b, id).get("nickName").getAsString();
        page(detail).findViewById(R.id.iv_user_icon).performClick();
        // The profile is shown inside the same activity under appBar, not started as a new screen.
        View profile = detail.findViewById(R.id.appBar);
        waitUntil(() -> texts(profile).contains(name));
        // Besides the name, the side profile shows fixed labels and the number 100000 plus the
        // creator's id; for id 7 that is 100007.
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("未设置星座", "TA的作品", "TA的喜欢", String.valueOf(100000 + b.id))));

        detail.findViewById(R.id.btn_attention).performClick();
        waitUntil(() -> detail.findViewById(R.id.btn_cancel_attention).isShown());
        assertEquals(1, fans(b));
        detail.findViewById(R.id.btn_cancel_attention).performClick();
        waitUntil(() -> "已取消关注".equals(lastToast()));
        assertTrue(detail.findViewById(R.id.btn_attention).isShown());
        assertEquals(0, fans(b));

        // Posting a UserInfo on the default EventBus imitates the viewer editing their own
        // profile; the side profile shows another user, so the new name must not show.
        com.am.doubo.entity.UserInfo mine = new com.am.doubo.entity.UserInfo();
        mine.setNickName("我的新名字");
        org.greenrobot.eventbus.EventBus.getDefault().post(mine);
        assertFalse(texts(detail).contains("我的新名字"));

        // Back closes the side profile, and the pager page with its avatar is shown again.
        detail.findViewById(R.id.iv_back).performClick();
        idleFor(1000);
        assertTrue(page(detail).findViewById(R.id.iv_user_icon).isShown());
    }

    /** Locked: a preview stops once its timer passes 15 s and asks to pay; with no coins the wallet opens. */
    @Test
    public void previewStopsAtItsLimitAndPayingEndsAtTheWallet() {
        Api b = new Api(newPhone());
        // lockType 1 makes addVideo set a price of 5, and isLookExp 1 allows a preview.
        int id = addVideo(b, "试看J14", playable(), 1, 1);
        DetailShortVideoPreviewActivity detail = openFromGrid(b, id, "试看J14");
        idleFor(1100);
        View page = page(detail);
        waitUntil(() -> playing(page));
        DetailShortVideoPreviewAdapter pager = (DetailShortVideoPreviewAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter();
        // Tick 15 is still within the limit: no pay dialog, and playback goes on.
        pager.sendMessage(0, 15); // the preview timer's ticks
        idleFor(10);
        assertEquals(0, payDialogs());
        assertTrue(playing(page));
        // Tick 16 passes the limit, so exactly one pay dialog shows and playback stops.
        pager.sendMessage(0, 16);
        idleFor(10);
        assertEquals(1, payDialogs());
        assertFalse(playing(page));
        Dialog pay = ShadowDialog.getLatestDialog();
        // The price of 5 is shown as 5.0.
        assertTrue(texts(pay.getWindow().getDecorView()).contains("支付5.0抖币观看"));

        // The new viewer holds no coins, so paying raises a second dialog whose own pay button
        // opens the wallet.
        pay.findViewById(R.id.btn_pay).performClick();
        // Waits for a different dialog that is showing, so the next btn_pay click reaches the new
        // dialog and not the pay dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertEquals(WalletActivity.class.getName(), started(detail));
    }

    /**
     * Counts the shown dialogs that are PayCoinDialog instances; a count rather than a flag shows
     * that the pay dialog was raised only once.
     */
    private static int payDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PayCoinDialog) {
                n++;
            }
        }
        return n;
    }

    /** Back on mobile data, the pager warns once, plays anyway, and the warning closes by itself. */
    @Test
    public void mobileDataWarnsAndStillPlays() {
        Api b = new Api(newPhone());
        int id = addVideo(b, "流量J14", playable(), 0, 1);
        MainActivity main = grid(b, id, "流量J14");
        // The first open, on Wi-Fi, is closed again so that the second tap starts a fresh pager
        // that checks the network.
        tap(main, "流量J14");
        idleFor(1100);
        closeScreen();
        // The active network becomes a connected mobile one.
        wifi(false);
        com.am.doubo.base.BaseApplication.mNoWifiCanPlay = false; // not yet accepted in this run of the app
        DetailShortVideoPreviewActivity detail = tap(main, "流量J14");
        idleFor(1100);
        Dialog tip = ShadowDialog.getLatestDialog();
        // The warning dialog is read from the shadow's latest dialog right after the pager opens.
        assertTrue(texts(tip.getWindow().getDecorView()).contains("当前为非WiFi网络，播放将消耗流量"));
        waitUntil(() -> playing(page(detail)));
        // Nothing is tapped here; after 3 s of idling, the warning must have closed by itself.
        idleFor(3000);
        assertFalse(tip.isShowing());
    }

    /** Follow-shoot from the pager asks to log in once the session has ended (the like was refused). */
    @Test
    public void followShootAsksToLogInAfterTheSessionEnded() {
        Api b = new Api(newPhone());
        int id = addVideo(b, "跟拍J14", playable(), 0, 1);
        DetailShortVideoPreviewActivity detail = openFromGrid(b, id, "跟拍J14");
        idleFor(1100);
        View page = page(detail);
        // Logs out on the backend with the app's token, while the app still holds that token as
        // logged in.
        endSession();
        // The backend refuses the like, and the app answers with the login toast.
        page.findViewById(R.id.iv_love).performClick();
        waitUntil(() -> "请先登录".equals(lastToast()));
        // Follow-shoot now starts LoginActivity instead of shooting.
        page.findViewById(R.id.ll_genpai).performClick();
        assertEquals(com.am.doubo.ui.setting.LoginActivity.class.getName(), started(detail));
    }
}
