/*
 * Checks the message tab against the backend and an XMPP server. Likes and comments made by other
 * users through Api show as a dot on the tab button and as counts. The notice lists open the video
 * preview or that video's comment sheet. A chat message sent from a second XMPP connection shows
 * in the dialogue list. tab finds the fragment's view by its tag, dot reads whether the dot is
 * visible, and nick builds the name that a user without a nickname is expected to show.
 */
package com.am.doubo.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.detail.VideoPreviewActivity;
import com.am.doubo.ui.message.ChatActivity;
import com.am.doubo.xmpp.XmppHelper;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab: its unread dot, the like, comment and system notices, and the chat dialogues. */
public class MessageTest extends AppTest {

    private static View tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
    }

    private static boolean dot(MainActivity main) {
        return main.findViewById(R.id.iv_msg_tip).getVisibility() == View.VISIBLE;
    }

    private static String nick(String phone) {
        // The name is "用户" followed by the last four characters of the phone number.
        return "用户" + phone.substring(phone.length() - 4);
    }

    @Test
    public void likeShowsTheTabDotAndItsNoticeOpensTheVideo() {
        String phone = newPhone();
        Api me = new Api(phone);
        int video = me.addVideo("我的视频");
        String bPhone = newPhone();
        Api b = new Api(bPhone);
        // This like from b is the notice that the dot and the like count come from.
        b.post("/rwxv/videoList/parise/add", "id", video);

        MainActivity main = login(startApp(), phone);
        waitUntil(() -> dot(main));
        main.findViewById(R.id.rb_message).performClick();
        // Opening the tab must clear the dot at once, before the looper runs.
        assertFalse(dot(main));
        waitUntil(() -> tab(main).findViewById(R.id.tv_like_count).isShown());
        assertTrue(texts(tab(main)).contains("1"));
        // No comment was made, so the comment count stays hidden.
        assertFalse(tab(main).findViewById(R.id.tv_comment_count).isShown());

        tab(main).findViewById(R.id.ll_like).performClick();
        Activity likes = next(main);
        waitUntil(() -> texts(likes).contains(nick(bPhone)));
        ((RecyclerView) likes.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Intent preview = shadowOf(likes).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video, preview.getIntExtra("videoId", 0));
    }

    @Test
    public void commentNoticeOpensTheCommentSheetOfThatVideoUntilTheVideoIsGone() {
        String phone = newPhone();
        Api me = new Api(phone);
        int video = me.addVideo("求评论");
        new Api(newPhone()).post("/videoCommentAdd", "videoId", video, "comment", "拍得真好");

        MainActivity main = login(startApp(), phone);
        main.findViewById(R.id.rb_message).performClick();
        waitUntil(() -> tab(main).findViewById(R.id.tv_comment_count).isShown());
        tab(main).findViewById(R.id.ll_comment).performClick();
        Activity comments = next(main);
        waitUntil(() -> texts(comments).contains("拍得真好"));
        // The row is kept so it can be tapped again after the video is deleted.
        View row = ((RecyclerView) comments.findViewById(R.id.recyclerview)).getChildAt(0);
        row.performClick();
        // The comment sheet is a PopupWindow, so it is found as the application's latest popup.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        waitUntil(() -> texts(sheet.getContentView()).contains("拍得真好"));
        sheet.dismiss();

        me.post("/rwxv/videoList/delete", "id", video);
        // Once the video is deleted, the same row shows a toast instead of the sheet.
        row.performClick();
        waitUntil(() -> "该视频已被删除".equals(lastToast()));
    }

    @Test
    public void noNoticesShowEmptyLists() {
        MainActivity main = login(startApp(), newPhone());
        main.findViewById(R.id.rb_message).performClick();
        // An empty state gives nothing to wait for, so a fixed idle comes before checking that the
        // dot stays off.
        idleFor(500);
        assertFalse(dot(main));
        tab(main).findViewById(R.id.ll_system).performClick();
        Activity system = next(main);
        waitUntil(() -> texts(system).contains("暂无系统消息"));
        tab(main).findViewById(R.id.ll_like).performClick();
        Activity likes = next(main);
        waitUntil(() -> texts(likes).contains("暂无消息"));
        assertFalse(tab(main).findViewById(R.id.tv_like_count).isShown());
    }

    @Test
    public void chatMessageShowsTheDotAndItsDialogue() throws Exception {
        // Any connection already open is closed first, so the online state checked below comes
        // from this test's login.
        XmppHelper.getIntence().closeConnection();
        Api b = new Api(newPhone());
        XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost(XmppConstans.SERVER_HOST).setPort(XmppConstans.SERVER_PORT).setServiceName(XmppConstans.SERVER_NAME)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        try {
            peer.connect();
            // The peer signs in under b's user id with a fixed password, and its vCard nickname 小C
            // is what the dialogue list must show.
            AccountManager.getInstance(peer).createAccount(String.valueOf(b.id), "pwd");
            peer.login(String.valueOf(b.id), "pwd");
            VCard card = new VCard();
            card.setNickName("小C");
            card.save(peer);

            MainActivity main = login(startApp(), newPhone());
            String a = String.valueOf(UserInfoManager.getInstance().getUserId());
            // The message is sent only after the app's XMPP user is the logged-in user's id and is
            // online.
            waitUntil(() -> a.equals(XmppConstans.USER_NAME) && XmppHelper.getIntence().getState() == XmppHelper.ON_LINE);
            assertFalse(dot(main));
            // The chat is addressed to the app user's id at the server's service name.
            ChatManager.getInstanceFor(peer).createChat(a + "@" + XmppConstans.SERVER_NAME, null).sendMessage("在吗");
            waitUntil(() -> dot(main));

            main.findViewById(R.id.rb_message).performClick();
            assertFalse(dot(main));
            RecyclerView list = tab(main).findViewById(R.id.recyclerview);
            // The dialogue row must show the sender's nickname, the text and an unread count of 1.
            waitUntil(() -> texts(list).containsAll(Arrays.asList("小C", "在吗", "1")));
            list.getChildAt(0).performClick();
            Intent chat = shadowOf(main).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // The chat screen must be opened for the peer's user name, which is b's id.
            assertEquals(String.valueOf(b.id), chat.getStringExtra(XmppConstans.XMPP_USER_NAME));
        } finally {
            // The peer connection is closed even when an assertion fails.
            peer.disconnect();
        }
    }
}
