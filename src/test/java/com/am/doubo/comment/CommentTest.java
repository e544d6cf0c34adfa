/*
 * Drives the home feed's comment sheet under Robolectric with a tall screen. A second user seeds a
 * video and its comments or replies through Api. Then openSheet logs a fresh user in and opens the
 * sheet on the first feed item, setting mMain, mSheet and mList, which every other helper relies
 * on. Rows are found by their text and tapped as list items or through the long-click listener,
 * and dialogs are read from ShadowDialog's latest one. Each test checks the screen first and then
 * the comments the backend stored.
 */
package com.am.doubo.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.dialog.ReplayDialog;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.other.ReportActivity;
import com.am.doubo.view.NormalClassicsFooter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment sheet of a video in the home feed: list, paging, posting, replies, actions, translation. */
@Config(qualifiers = "h1600dp")
public class CommentTest extends AppTest {
    /**
     * Set by openSheet, and null in a test until that runs.
     */
    private MainActivity mMain;
    private PopupWindow mSheet;
    /**
     * The sheet's comment list: each comment is a group, and its loaded replies are the children.
     */
    private ExpandableListView mList;

    /** The phone's network: Wi-Fi or mobile data. */
    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the shadow's active network with a connected one of the chosen type;
        // TYPE_MOBILE still counts as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs a new user in and opens the comment sheet of the newest video in the home feed. */
    private void openSheet() {
        // The network is set before login so the feed loads while connected.
        wifi(true);
        mMain = login(startApp(), newPhone());
        RecyclerView feed = mMain.findViewById(R.id.recyclerview);
        // Waits for the feed to lay out a card before tapping its comment icon.
        waitUntil(() -> feed.getChildCount() > 0);
        feed.getChildAt(0).findViewById(R.id.iv_comment).performClick();
        // The sheet is a PopupWindow, so it is read back from the application's shadow.
        mSheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        mList = mSheet.getContentView().findViewById(R.id.recyclerview_commnet_dialog);
        // The loading text goes away once either the first page or the empty notice is shown.
        waitUntil(() -> !texts(mSheet.getContentView()).contains("评论加载中…"));
    }

    private View row(String text) {
        // A one-slot array lets the lambda hand the match out. The loop returns as soon as a row
        // matches, so after the wait the slot holds that row.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < mList.getChildCount(); i++) {
                if (texts(found[0] = mList.getChildAt(i)).contains(text)) return true;
            }
            return false;
        });
        return found[0];
    }

    /** Taps (or long-presses) the list row that shows the text. */
    private void press(String text, boolean longPress) {
        View row = row(text);
        // Flat position across groups and expanded children, as the item callbacks expect.
        int pos = mList.getPositionForView(row);
        if (longPress) {
            // The long press is fired through the listener itself, with the same position and id a
            // real press would pass.
            mList.getOnItemLongClickListener().onItemLongClick(mList, row, pos, mList.getItemIdAtPosition(pos));
        } else {
            mList.performItemClick(row, pos, mList.getItemIdAtPosition(pos));
        }
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the shown text in a view tree (the latest dialog's when root is null). */
    private static void choose(View root, String text) {
        // Walks the whole tree and clicks every shown TextView whose text equals the label
        // exactly, without stopping at the first.
        root = root == null ? dialog().getWindow().getDecorView() : root;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                choose(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static EditText field(Dialog replay) {
        return replay.findViewById(R.id.et_commnet_dialog);
    }

    /** Types into a ReplayDialog and sends. */
    private static void send(Dialog replay, String text) {
        field(replay).setText(text);
        replay.findViewById(R.id.iv_comment_dialog_send).performClick();
    }

    private static int comment(Api api, int videoId, String text) {
        // Posts a top-level comment and returns the id the backend assigned, which later serves
        // for replies and report checks.
        return api.post("/videoCommentAdd", "videoId", videoId, "comment", text).getAsJsonObject("data").get("id").getAsInt();
    }

    /** What the backend holds: item i of a list endpoint. */
    private static JsonObject stored(Api api, String path, String key, int id, int i) {
        // The index follows the order in which the endpoint returns its items.
        return api.post(path, key, id).getAsJsonArray("data").get(i).getAsJsonObject();
    }

    @Test
    public void sheetListsTenCommentsAndThePulledFooterLoadsTheRest() {
        Api b = new Api(newPhone());
        int v = b.addVideo("分页");
        // Eleven comments are one more than the first page: 10 groups load, and the 11th waits for
        // the footer.
        for (int i = 1; i <= 11; i++) {
            comment(b, v, "评论" + i);
        }
        openSheet();
        assertEquals(10, mList.getExpandableListAdapter().getGroupCount());
        // The header counts all 11 comments, not only the 10 loaded.
        assertTrue(texts(mSheet.getContentView()).contains("11条评论"));
        row("评论11");
        // Selecting group 9, the last one loaded, brings the list to its end so the footer can be
        // pulled.
        mList.setSelection(9);
        idleFor(100);
        ViewGroup refresh = mSheet.getContentView().findViewById(R.id.smartRefreshLayout_comment);
        TextView footer = null;
        for (int i = 0; i < refresh.getChildCount(); i++) {
            // The footer's status text is kept so its states can be checked after the pull.
            if (refresh.getChildAt(i) instanceof NormalClassicsFooter) footer = refresh.getChildAt(i).findViewById(R.id.tv_state);
        }
        // Down at y 300, moves to 250 and 100, then -300, and up at -300, in 10 ms steps. This
        // 600-pixel upward drag pulls the footer.
        float[] ys = {300, 250, 100, -300, -300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, ys[i], 0));
        }
        waitUntil(() -> mList.getExpandableListAdapter().getGroupCount() == 11);
        assertEquals("加载完成", footer.getText().toString());
        // After a second the footer moves from the loaded state to the no-more state, because all
        // 11 comments are in.
        idleFor(1000);
        assertEquals("没有更多了", footer.getText().toString());
        // Group 10 holds the oldest comment, which comes last because newer comments are listed
        // first.
        mList.setSelection(10);
        row("评论1");
    }

    @Test
    public void postACommentOnAnEmptySheet() {
        Api b = new Api(newPhone());
        int v = b.addVideo("沙发");
        openSheet();
        assertTrue(texts(mSheet.getContentView()).contains("还没有评论，快来抢沙发吧"));
        mSheet.getContentView().findViewById(R.id.et_commnet_dialog).performClick();
        Dialog replay = dialog();
        assertEquals("留下你的精彩评论吧", field(replay).getHint().toString());
        // Text made only of spaces is refused with a toast.
        send(replay, "   ");
        assertEquals("评论内容不能为空", lastToast());
        // The text is trimmed, so the row and the backend hold it without the spaces.
        send(replay, " 沙发 ");
        row("沙发");
        assertEquals("评论成功", lastToast());
        assertTrue(texts(mSheet.getContentView()).contains("1条评论"));
        assertFalse(texts(mSheet.getContentView()).contains("还没有评论，快来抢沙发吧"));
        JsonObject c = stored(b, "/videoCommentList", "videoId", v, 0);
        assertEquals("沙发", c.get("comment").getAsString());
        assertEquals(UserInfoManager.getInstance().getUserId(), c.get("userId").getAsInt());
        // The feed card's own count must follow the new comment.
        TextView count = ((RecyclerView) mMain.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.tv_comment_count);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void replyToACommentAndToAReply() {
        String phone = newPhone();
        Api b = new Api(phone);
        // The nickname a new user is expected to get: the fixed prefix before the phone's last
        // four digits.
        String nick = "用户" + phone.substring(phone.length() - 4);
        int c = comment(b, b.addVideo("回复"), "楼主");
        // B's own reply to the comment, so the thread already has one reply before the test's.
        b.post("/videoCommentSecondAdd", "type", 0, "commentId", c, "comment", "自己顶", "receiveId", b.id);
        openSheet();
        press("楼主", false);
        assertEquals("回复 " + nick, field(dialog()).getHint().toString());
        send(dialog(), "回一楼");
        // Two replies means B's plus the new one. Index 1 is the reply just sent, as the backend
        // keeps them in posting order.
        waitUntil(() -> b.post("/videoCommentSecondQuery", "commentId", c).getAsJsonArray("data").size() == 2);
        JsonObject first = stored(b, "/videoCommentSecondQuery", "commentId", c, 1);
        // Type 0 marks a reply to the comment itself, addressed to its author.
        assertEquals(0, first.get("type").getAsInt());
        assertEquals(b.id, first.get("receiveId").getAsInt());
        assertEquals(UserInfoManager.getInstance().getUserId(), first.get("userId").getAsInt());

        // Expands the thread so the existing reply becomes a row that can be tapped.
        row("楼主").findViewById(R.id.tv_expand).performClick();
        press("自己顶", false);
        assertEquals("回复 " + nick, field(dialog()).getHint().toString());
        send(dialog(), "回二楼");
        assertTrue(texts(row("回二楼")).containsAll(java.util.Arrays.asList("回复", nick)));
        JsonObject second = stored(b, "/videoCommentSecondQuery", "commentId", c, 2);
        // Type 1 marks a reply to a reply. Its receiver is that reply's author, who is B again.
        assertEquals(1, second.get("type").getAsInt());
        assertEquals(b.id, second.get("receiveId").getAsInt());
    }

    @Test
    public void expandPageAndCollapseReplies() {
        Api b = new Api(newPhone());
        int c = comment(b, b.addVideo("展开"), "很多回复");
        // Six replies, which is one more than the first expansion shows.
        for (int i = 1; i <= 6; i++) {
            b.post("/videoCommentSecondAdd", "type", 0, "commentId", c, "comment", "回复" + i);
        }
        openSheet();
        TextView expand = row("很多回复").findViewById(R.id.tv_expand);
        assertEquals("展开更多回复", expand.getText().toString());
        expand.performClick();
        TextView more = row("回复5").findViewById(R.id.tv_expand);
        // The first expansion adds 5 children, and the sixth needs the expander on the fifth row.
        assertEquals(5, mList.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("展开", more.getText().toString());
        more.performClick();
        TextView last = row("回复6").findViewById(R.id.tv_expand);
        assertEquals("收起", last.getText().toString());
        // Collapsing removes every child and brings back the group's own expander text.
        last.performClick();
        idleFor(100);
        assertEquals(0, mList.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(texts(row("很多回复")).contains("展开更多回复"));
    }

    @Test
    public void likeAndUnlikeAComment() {
        Api b = new Api(newPhone());
        int v = b.addVideo("点赞");
        comment(b, v, "点个赞");
        openSheet();
        View row = row("点个赞");
        TextView count = row.findViewById(R.id.tv_love_count);
        row.findViewById(R.id.iv_love).performClick();
        // The count changes only after the backend answers, so the test waits for it and then
        // compares it with the stored praise count.
        waitUntil(() -> "1".equals(count.getText().toString()));
        assertEquals(1, stored(b, "/videoCommentList", "videoId", v, 0).get("praiseCount").getAsInt());
        row.findViewById(R.id.iv_love).performClick();
        waitUntil(() -> "0".equals(count.getText().toString()));
        assertEquals(0, stored(b, "/videoCommentList", "videoId", v, 0).get("praiseCount").getAsInt());
    }

    @Test
    public void copyAndDeleteOwnCommentReportOthersAndTranslateOnMobileDataNotOffline() {
        Api b = new Api(newPhone());
        int v = b.addVideo("操作");
        int c = comment(b, v, "别人的");
        openSheet();
        mSheet.getContentView().findViewById(R.id.et_commnet_dialog).performClick();
        send(dialog(), "我的");
        // Tapping one's own comment opens the action dialog without a translate entry.
        press("我的", false);
        assertFalse(texts(dialog().getWindow().getDecorView()).contains("翻译"));
        choose(null, "复制");
        ClipboardManager clip = (ClipboardManager) mMain.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The long press opens the same dialog, used here to delete.
        press("我的", true);
        choose(null, "删除");
        waitUntil(() -> "删除评论成功".equals(lastToast()));
        // Only B's comment is left, both on the backend and in the header count.
        assertEquals(1, b.post("/videoCommentList", "videoId", v).getAsJsonArray("data").size());
        assertTrue(texts(mSheet.getContentView()).contains("1条评论"));

        // With no active network, translating must stop at the network toast.
        shadowOf((ConnectivityManager) mMain.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press("别人的", true);
        choose(null, "翻译");
        assertEquals("网络不可用，请检查网络", lastToast());
        // Mobile data counts as online, so translation goes ahead.
        wifi(false);
        press("别人的", true);
        choose(null, "翻译");
        waitUntil(() -> row("别人的").findViewById(R.id.ll_translate).isShown());
        press("别人的", true);
        choose(null, "举报");
        Intent report = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the reported comment's id under the extra key as the app spells
        // it.
        assertEquals(c, report.getIntExtra("commetId", -1));
        // The report screen is built from the started intent and submitted directly.
        build(report).findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "举报成功".equals(lastToast()));
    }

    @Test
    public void translateADraftThenACommentIntoThePickedLanguage() {
        Api b = new Api(newPhone());
        comment(b, b.addVideo("翻译"), "good morning");
        openSheet();
        mSheet.getContentView().findViewById(R.id.et_commnet_dialog).performClick();
        Dialog replay = dialog();
        field(replay).setText("早上好");
        // The translate button opens a language picker that shows the draft with English ticked.
        replay.findViewById(R.id.iv_comment_dialog_translate).performClick();
        idleFor(100);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("早上好"));
        assertTrue(dialog().findViewById(R.id.iv_english).isShown());
        // Picking Russian and confirming sends the draft for translation and reopens a new reply
        // dialog that keeps the draft.
        dialog().findViewById(R.id.ll_russian).performClick();
        dialog().findViewById(R.id.tv_translate).performClick();
        waitUntil(() -> dialog() instanceof ReplayDialog && dialog() != replay && dialog().isShowing());
        assertEquals("早上好", field(dialog()).getText().toString());
        // The test server records the last target language, which must be ru.
        assertEquals("ru", SERVER.lastTranslateTo());

        dialog().findViewById(R.id.iv_comment_dialog_translate).performClick();
        idleFor(100);
        // The picker now shows Russian as the current choice.
        assertTrue(dialog().findViewById(R.id.iv_russian).isShown());
        // Cancelling leaves the draft as it was.
        dialog().findViewById(R.id.tv_cancel).performClick();
        idleFor(100);
        assertEquals("早上好", field(dialog()).getText().toString());
        dialog().dismiss();

        // Translating a comment uses the language picked earlier, with no new choice offered.
        press("good morning", true);
        choose(null, "翻译");
        waitUntil(() -> row("good morning").findViewById(R.id.ll_translate).isShown());
        // The shown translation is expected to equal the source text here.
        assertEquals("good morning", ((TextView) row("good morning").findViewById(R.id.tv_translate)).getText().toString());
        assertEquals("ru", SERVER.lastTranslateTo());
    }

    @Test
    public void commenterProfileLeadsToTheirVideoWhoseCommentBoxPosts() {
        String phone = newPhone();
        Api b = new Api(phone);
        String nick = "用户" + phone.substring(phone.length() - 4);
        int v = b.addVideo("快评");
        comment(b, v, "看我主页");
        openSheet();
        // The commenter's icon opens their profile, flagged as not being the logged-in user.
        row("看我主页").findViewById(R.id.iv_icon).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(b.id, intent.getIntExtra("user_id", -1));
        assertFalse(intent.getBooleanExtra("isMySelf", true));
        Activity profile = build(intent);
        waitUntil(() -> texts(profile).contains(nick));

        // the video from the profile's grid, then the detail pager's comment box (InputDialog)
        RecyclerView grid = profile.findViewById(R.id.viewPager).findViewById(R.id.recyclerview);
        // the grid shows its loading view first, then the video (with its play count)
        waitUntil(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.tv_play_count) != null);
        grid.getChildAt(0).performClick();
        Activity detail = next(profile);
        // Gives the detail pager time to settle before its comment box is tapped.
        idleFor(1500);
        detail.findViewById(R.id.et_comment).performClick();
        Dialog input = dialog();
        EditText box = input.findViewById(R.id.et_comment);
        // The hint names the video's author.
        assertEquals("回复 " + nick, box.getHint().toString());
        box.setText("快评一句");
        input.findViewById(R.id.iv_send).performClick();
        waitUntil(() -> "评论成功".equals(lastToast()));
        // Sending closes the input dialog, and the comment is stored on the video.
        assertFalse(input.isShowing());
        assertEquals("快评一句", stored(b, "/videoCommentList", "videoId", v, 0).get("comment").getAsString());
    }
}
