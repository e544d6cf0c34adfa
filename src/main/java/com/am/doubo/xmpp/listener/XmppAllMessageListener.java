package com.am.doubo.xmpp.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.xmppbean.ChatItem;
import com.am.doubo.entity.xmppbean.ChatMessage;
import com.am.doubo.entity.xmppbean.Dialogue;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.TimeUtils;
import com.am.doubo.xmpp.XmppHelper;
import com.am.doubo.xmpp.db.MessageDBHelper;
import com.am.doubo.xmpp.db.NewMessageDBHelper;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 接收聊天消息: stores each incoming message and its dialogue, then tells the message tab (new
 * dialogue) and, when the chat with the sender is open, the chat screen (new message).
 */
public class XmppAllMessageListener implements StanzaListener {
    private static XmppAllMessageListener sInstance;

    public static synchronized XmppAllMessageListener getIntence() {
        if (sInstance == null) {
            sInstance = new XmppAllMessageListener();
        }
        return sInstance;
    }

    @Override
    public void processPacket(Stanza packet) {
        Message message = (Message) packet;
        String from = XmppHelper.getIntence().getUsername(message.getFrom());
        String body = message.getBody();
        String time = TimeUtils.millis2String(System.currentTimeMillis());
        LogUtils.e("xmpp", "收到消息->" + from + ":" + body);
        NewMessageDBHelper.getInstance(BaseApplication.getInstance()).saveNewMessage(from, time, "in");
        MessageDBHelper.getInstance(BaseApplication.getInstance()).saveMassage(new ChatItem(0, from, "", "", body, time, 0));

        Intent intent = new Intent(XmppConstans.NEWMESSAGE_ACTION);
        intent.putExtra(XmppConstans.RECEIVER_NEWDIALOGUE, new Dialogue(from, from, 0, 1, body));
        // The chat screen adds every message it receives, so only the open chat's messages go to it.
        if (from.equals(XmppConstans.CHAT_WITH_WHO)) {
            intent.putExtra(XmppConstans.RECEIVER_NEWMESSAGE, new ChatMessage(from, body, "", 2));
        }
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }
}
