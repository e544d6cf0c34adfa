/*
 * Tests the single-video screen reached from the message tab's notices. openFromReply has a fresh
 * viewer comment on the creator's video and the creator reply to that viewer. It then logs the
 * viewer in, opens the comment notices through notices, taps the reply's cover and builds the
 * started screen, returning its decor view once the caption shows. Tests check playing, counts,
 * following, commenting, taps and double taps, locked and preview videos ending at the wallet, and
 * the share popup on one's own video. When a test needs the activity behind that view, opened()
 * supplies it.
 */
package com.am.doubo.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.dialog.PayCoinDialog;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.detail.VideoPreviewActivity;
import com.am.doubo.ui.me.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One video opened by id from the message notices: play, like, follow, comment, pay, share, back. */
public class SingleVideoTest extends DetailTestBase {

    /** The viewer commented on the video and got a reply; the reply's notice (messages tab) opens the video. */
    static View openFromReply(Api creator, int videoId, String text) {
        String phone = newPhone();
        Api viewer = new Api(phone);
        // The viewer's comment id is needed so that the creator's reply can point at it.
        int comment = viewer.post("/videoCommentAdd", "videoId", videoId, "comment", "我的评论").getAsJsonObject("data").get("id").getAsInt();
        // The reply names the viewer in receiveId, which puts it among the viewer's comment
        // notices.
        creator.post("/videoCommentSecondAdd", "type", 0, "commentId", comment, "comment", "回复你", "receiveId", viewer.id);
        Activity notices = notices(phone, R.id.ll_comment, "回复你");
        // Taps the cover inside the row rather than the row itself.
        click(notices.findViewById(R.id.recyclerview), "回复你", R.id.iv_conver);
        Activity screen = open(notices);
        waitUntil(() -> texts(screen).contains(text));
        // Brief idling after the caption shows lets the screen settle before the returned view is
        // checked.
        idleFor(100);
        return screen.getWindow().getDecorView();
    }

    static Activity notices(String phone, int entry, String shows) {
        MainActivity main = loginAt(phone, R.id.rb_message);
        // entry picks which notice list opens: ll_comment for replies, ll_like for likes.
        main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView().findViewById(entry).performClick();
        Activity notices = next(main);
        // Returns only once the awaited text is listed, so the caller can click its row.
        waitUntil(() -> texts(notices).contains(shows));
        return notices;
    }

    /** Plays with its counts; follow, bottom box, comment sheet, avatar and back. */
    @Test
    public void replyNoticeOpensTheVideoToFollowAndComment() {
        Api b = new Api(newPhone());
        int id = addVideo(b, "单个视频J14", playable(), 0, 1);
        View screen = openFromReply(b, id, "单个视频J14");
        assertTrue(playing(screen));
        assertFalse(screen.findViewById(R.id.iv_cover).isShown());
        // The viewer's comment from openFromReply already counts as one.
        assertEquals("1", text(screen, R.id.tv_comment_count));
        assertTrue(screen.findViewById(R.id.btn_attention).isShown());
        screen.findViewById(R.id.btn_attention).performClick();
        waitUntil(() -> !screen.findViewById(R.id.btn_attention).isShown());
        assertEquals(1, fans(b));

        screen.findViewById(R.id.et_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_comment)).setText("底部评论");
        input.findViewById(R.id.iv_send).performClick();
        // The bottom-box comment raises the count to 2, on the screen and on the backend.
        waitUntil(() -> "2".equals(text(screen, R.id.tv_comment_count)));
        assertEquals(2, video(b, id).get("commentCount").getAsInt());

        screen.findViewById(R.id.iv_comment).performClick();
        assertTrue(texts(popup().getContentView()).contains("2条评论"));
        idleFor(10);
        // The activity comes from the controller because screen is only its decor view, and the
        // activity's started intents are needed.
        Activity activity = opened().get();
        screen.findViewById(R.id.iv_user_icon).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.id, profile.getIntExtra("user_id", 0));
        // Defaults to true, so the check fails if the extra is missing; the viewer is not the
        // creator.
        assertFalse(profile.getBooleanExtra("isMySelf", true));
        idleFor(10);
        screen.findViewById(R.id.iv_back2).performClick();
        assertTrue(activity.isFinishing());
    }

    /** One tap pauses a free video, two quick taps like it, the heart takes the like back; closing ends the tap worker. */
    @Test
    public void tapPausesDoubleTapLikesAndTheHeartUnlikes() throws InterruptedException {
        Api b = new Api(newPhone());
        int id = addVideo(b, "点赞J14", playable(), 0, 1);
        View screen = openFromReply(b, id, "点赞J14");
        View top = screen.findViewById(R.id.top_view);
        // A single tap pauses the free video and shows the pause icon, with no pay dialog.
        top.performClick();
        waitUntil(() -> screen.findViewById(R.id.iv_pause_play).isShown());
        assertFalse(playing(screen));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayCoinDialog);

        // Two quick clicks count as a double tap, which likes the video while it stays paused.
        top.performClick();
        top.performClick();
        waitUntil(() -> "1".equals(text(screen, R.id.tv_love_count)));
        assertEquals(1, video(b, id).get("pariseCount").getAsInt());
        assertTrue(screen.findViewById(R.id.iv_pause_play).isShown());

        // The heart takes the like back, bringing the screen and backend counts to 0.
        screen.findViewById(R.id.iv_love).performClick();
        waitUntil(() -> "0".equals(text(screen, R.id.tv_love_count)));
        assertEquals(0, video(b, id).get("pariseCount").getAsInt());

        // The worker thread that tells single taps from double taps is fetched before closing,
        // since ending the screen should stop it.
        Thread worker = ReflectionHelpers.getField(ReflectionHelpers.getField(top, "mDoubleManager"), "mThread");
        closeScreen();
        // Waits up to 1 s for that thread to end before checking that it is no longer alive.
        worker.join(1000);
        assertFalse(worker.isAlive());
    }

    /** A locked video without preview waits; a tap asks to pay, and with no coins the wallet opens. */
    @Test
    public void lockedVideoWaitsForPaymentThatEndsAtTheWallet() {
        Api b = new Api(newPhone());
        // lockType 1 with isLookExp 0 gives a locked video without a preview.
        int id = addVideo(b, "付费J14", playable(), 1, 0);
        View screen = openFromReply(b, id, "付费J14");
        // After a second of idling it is still not playing and shows the pause icon, waiting for
        // payment.
        idleFor(1000);
        assertFalse(playing(screen));
        assertTrue(screen.findViewById(R.id.iv_pause_play).isShown());

        screen.findViewById(R.id.top_view).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayCoinDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("支付5.0抖币观看"));
        pay.findViewById(R.id.btn_pay).performClick();
        // Waits for a dialog other than the pay dialog, so the next btn_pay click goes to the one
        // that leads to the wallet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertEquals(WalletActivity.class.getName(), started(opened().get()));
        // Nothing was played, so the look count stays 0.
        assertEquals(0, video(b, id).get("lookCount").getAsInt());
    }

    /** Preview: a locked video with preview plays until its timer passes 15 s, then stops and asks to pay. */
    @Test
    public void previewStopsAfterFifteenSeconds() {
        Api b = new Api(newPhone());
        View screen = openFromReply(b, addVideo(b, "试看单个J14", playable(), 1, 1), "试看单个J14");
        VideoPreviewActivity activity = (VideoPreviewActivity) opened().get();
        // Tick 15 keeps playing; tick 16 passes the limit, stops playback and raises
        // PayCoinDialog.
        activity.sendMessage(0, 15); // the preview timer's ticks
        idleFor(10);
        assertTrue(playing(screen));
        activity.sendMessage(0, 16);
        idleFor(10);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayCoinDialog);
        assertFalse(playing(screen));
    }

    /** On one's own video (from a like notice) the share popup copies the address and deletes the video. */
    @Test
    public void ownVideoFromALikeNoticeCopiesAndDeletes() {
        String phone = newPhone();
        Api me = new Api(phone);
        int id = addVideo(me, "我的视频J14", playable(), 0, 1);
        Api fan = new Api(newPhone());
        // A second user likes the video, which gives its owner a like notice carrying that user's
        // name.
        fan.post("/rwxv/videoList/parise/add", "id", id);
        String fanName = fan.post("/userDetail", "id", fan.id).getAsJsonObject("data").get("nickName").getAsString();
        Activity notices = notices(phone, R.id.ll_like, fanName);
        click(notices.findViewById(R.id.recyclerview), fanName, 0);
        Activity screen = open(notices);
        waitUntil(() -> texts(screen).contains("我的视频J14"));
        // The follow button is hidden on one's own video.
        assertFalse(screen.findViewById(R.id.btn_attention).isShown());

        screen.findViewById(R.id.iv_shared).performClick();
        popup().getContentView().findViewById(R.id.copy_url).performClick();
        assertEquals("复制成功", lastToast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text must equal the video's url as the backend returns it.
        assertEquals(video(me, id).get("url").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        idleFor(10);

        screen.findViewById(R.id.iv_shared).performClick();
        assertTrue(texts(popup().getContentView()).contains("删除"));
        // On one's own video the same report slot shows the delete entry; the positive button of
        // the confirm dialog deletes.
        popup().getContentView().findViewById(R.id.report).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "视频已删除".equals(lastToast()));
        // The screen finishes some time after the toast, and then the backend no longer returns
        // the video.
        idleFor(1100);
        assertTrue(screen.isFinishing());
        assertEquals(0, me.post("/rwxv/videoList", "id", id).getAsJsonArray("data").size());
    }
}
