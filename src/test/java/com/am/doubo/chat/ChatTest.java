/*
 * Runs user A in the app and user B as a plain Smack client against the same XMPP server, using
 * the backend only to create B's user id. Tests send messages from B with Peer.send and read A's
 * replies with Peer.receive. Meanwhile they watch the message tab's dialogue rows and the chat
 * screen for nickname, text and unread count. The app's XMPP connection is a process-wide static,
 * so the session is closed before every test and B's connection after it. The after hook also
 * idles so the last click's posted work runs inside the test.
 */
package com.am.doubo.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.message.ChatActivity;
import com.am.doubo.xmpp.XmppHelper;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Chat over XMPP (prosody): user A is the app, user B another phone's client acting through plain Smack. */
public class ChatTest extends AppTest {
    /**
     * B's client for the running test. It stays null until a test builds one, which the after hook
     * checks.
     */
    private Peer mPeer;

    /** The XMPP connection is a static of the app process; a test starts without the previous test's session. */
    @Before
    public void closeSession() {
        XmppHelper.getIntence().closeConnection();
    }

    /** Also runs what the last click posted (Butterknife takes no click until its post has run). */
    @After
    public void closePeer() {
        idleFor(100);
        if (mPeer != null) {
            mPeer.connection.disconnect();
        }
    }

    @Test
    public void twoUsersChatThroughTheMessageTab() throws Exception {
        // B saves a vCard nickname, so A's dialogue row can show it next to the unread count.
        mPeer = new Peer(new Api(newPhone()).id, "小B");
        MainActivity main = login(startApp(), newPhone());
        String a = String.valueOf(UserInfoManager.getInstance().getUserId());
        RecyclerView list = messageTab(main);
        mPeer.send(a, "你好A");
        // Before any tap, the row must carry B's nickname and an unread count of 1.
        waitUntil(() -> texts(row(list, "你好A")).containsAll(Arrays.asList("小B", "1")));

        row(list, "你好A").performClick();
        // The chat screen is built from the intent the tap started and driven through setup, so
        // its lifecycle can be ended below.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitUntil(() -> texts(chat.get()).containsAll(Arrays.asList("小B", "你好A")));
        mPeer.send(a, "在吗");
        waitUntil(() -> texts(chat.get()).contains("在吗"));
        ((EditText) chat.get().findViewById(R.id.et_content)).setText("你好B");
        chat.get().findViewById(R.id.btn_send).performClick();
        // B receives the text under A's bare id, so sender and body are checked together.
        assertEquals(a + ":你好B", mPeer.receive());
        waitUntil(() -> texts(chat.get()).contains("你好B"));
        // Ending the chat screen returns to the list, where the count must have cleared.
        chat.pause().stop().destroy();
        // read while the chat was open; B's next message is unread again
        waitUntil(() -> texts(row(list, "你好B")).contains("小B") && !texts(row(list, "你好B")).contains("1"));
        mPeer.send(a, "再见");
        waitUntil(() -> texts(row(list, "再见")).containsAll(Arrays.asList("小B", "1")));

        // the stored chat reads back in order, both directions
        row(list, "再见").performClick();
        Activity again = next(main);
        List<String> messages = Arrays.asList("你好A", "在吗", "你好B", "再见");
        waitUntil(() -> texts(again).containsAll(messages));
        // retainAll drops the other texts but keeps the shown order, so the equality checks order
        // as well as presence.
        List<String> shown = new ArrayList<>(texts(again));
        shown.retainAll(messages);
        assertEquals(messages, shown);
    }

    @Test
    public void sessionComesUpOnASecondLoginAndAtTheNextStart() throws Exception {
        // No nickname is saved, since only unread counts are read here.
        mPeer = new Peer(new Api(newPhone()).id, null);
        String phone = newPhone();
        MainActivity main = login(startApp(), phone);
        main.findViewById(R.id.rb_me).performClick();
        idleFor(100);
        main.findViewById(R.id.iv_setting).performClick();
        // Settings are opened for a result, so the intent comes from the result queue.
        Activity settings = build(shadowOf(main).getNextStartedActivityForResult().intent);
        settings.findViewById(R.id.btn_login_out).performClick();
        waitUntil(() -> !UserInfoManager.getInstance().isLogin());
        // the XMPP account exists already: its registration answers "conflict" and the app goes on
        MainActivity second = login((MainActivity) next(settings), phone);
        String a = String.valueOf(UserInfoManager.getInstance().getUserId());
        RecyclerView list = messageTab(second);
        mPeer.send(a, "一");
        waitUntil(() -> texts(row(list, "一")).contains("1"));

        // the app ends (and its connection with it) and starts again, still logged in
        XmppHelper.getIntence().closeConnection();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.onTerminate();
        app.onCreate();
        RecyclerView again = messageTab(startApp());
        mPeer.send(a, "二");
        // The first message was never read, so after the restart the row counts both of them: 2.
        waitUntil(() -> texts(row(again, "二")).contains("2"));
    }

    @Test
    public void avatarSetInTheAppReadsBackFromTheVCard() throws Exception {
        mPeer = new Peer(new Api(newPhone()).id, null);
        MainActivity main = login(startApp(), newPhone());
        String a = String.valueOf(UserInfoManager.getInstance().getUserId());
        // The avatar can only reach A's vCard once the app's XMPP session runs as A, so the test
        // waits for both the user name and the online state.
        waitUntil(() -> a.equals(XmppConstans.USER_NAME) && XmppHelper.getIntence().getState() == XmppHelper.ON_LINE);
        main.findViewById(R.id.rb_me).performClick();
        idleFor(100);
        main.findViewById(R.id.btn_set_info).performClick();
        Activity info = next(main);
        // Granted before the icon tap, so the app's storage permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.rl_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_camrera).performClick();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 64x48 picture is written and returned as the picked image. The 1:1 crop keeps the
        // shorter side, so both reads below expect a width of 48.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        // cropped 1:1 by the picker; another client and the app itself read the same picture back
        VCard card = new VCard();
        // Reloads the vCard over B's connection on each poll until an avatar is present.
        waitUntil(() -> {
            card.load(mPeer.connection, a + "@" + XmppConstans.SERVER_NAME);
            return card.getAvatar() != null;
        });
        assertEquals(48, ImageIO.read(new ByteArrayInputStream(card.getAvatar())).getWidth());
        assertEquals(48, XmppHelper.getIntence().getUserImage(a).getWidth());
    }

    /** Opens the message tab; its dialogue list. */
    static RecyclerView messageTab(MainActivity main) {
        main.findViewById(R.id.rb_message).performClick();
        // The idle lets the tab switch finish before the fragment's view is looked up.
        idleFor(100);
        return main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView().findViewById(R.id.recyclerview);
    }

    /** The dialogue row that shows text (an empty view while none does). */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // A plain view has no text, so a wait on its texts keeps polling instead of failing. The
        // attention tests' row throws in this case instead.
        return new View(list.getContext());
    }

    /** User B: an XMPP client (Smack) registered and online under B's backend user id, as the app names users. */
    static class Peer {
        final XMPPTCPConnection connection;
        private final PacketCollector mInbox;

        Peer(int id, String nickName) throws Exception {
            // Connects to the same server the app uses, with TLS required.
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost(XmppConstans.SERVER_HOST)
                    .setPort(XmppConstans.SERVER_PORT).setServiceName(XmppConstans.SERVER_NAME)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
            connection.connect();
            // The account is created under B's numeric user id, the same form the app uses for
            // user names.
            AccountManager.getInstance(connection).createAccount(String.valueOf(id), "pwd");
            connection.login(String.valueOf(id), "pwd");
            // The collector is made before presence goes out, so no message delivered once B is
            // online is missed.
            mInbox = connection.createPacketCollector(StanzaTypeFilter.MESSAGE);
            // Available presence tells the server B is online, so messages are delivered to this
            // connection.
            connection.sendStanza(new Presence(Presence.Type.available));
            if (nickName != null) {
                VCard card = new VCard();
                card.setNickName(nickName);
                card.save(connection);
            }
        }

        void send(String to, String text) throws Exception {
            // The null listener means replies are read through the collector, not through the
            // chat.
            ChatManager.getInstanceFor(connection).createChat(to + "@" + XmppConstans.SERVER_NAME, null).sendMessage(text);
        }

        /** "sender:body" of the next chat message that B receives. */
        String receive() {
            Message message;
            do {
                // Waits up to 10 seconds per stanza and skips messages without a body. A timeout
                // ends the loop with null.
                message = mInbox.nextResult(10000);
            } while (message != null && message.getBody() == null);
            // Keeps only the part of the sender address before '@', so a sender of 123@host/res
            // gives 123:body.
            return message == null ? null : message.getFrom().split("@")[0] + ":" + message.getBody();
        }
    }
}
