/*
 * Sends a text message over the connection held by XmppHelper, either to one user through a new
 * Smack chat or to a multi-user room. The connection is checked first, then the text, so a missing
 * connection throws even when the text is blank.
 */
package com.am.doubo.xmpp.manager;

import com.am.doubo.utils.LogUtils;
import com.am.doubo.xmpp.XmppHelper;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class ChatManager {

    private static final String TAG = "ChatManager";

    /**
     * 发送消息
     *
     * @param message 消息内容
     * @param type    0 单聊, 1 群聊
     */
    public static void sendMsg(String username, String message, int type) throws Exception {

        // A missing connection is thrown as an exception instead of returning quietly, so callers
        // must catch it.
        if (XmppHelper.getIntence().getConnection() == null) {
            LogUtils.e(TAG, "连接已经断开");
            throw new Exception("XmppException");
        }

        // Null, empty or single-space text is logged and dropped. Text of two spaces passes this
        // check and is sent.
        if (message == null || message.isEmpty() || " ".equals(message)) {
            LogUtils.e(TAG, "您输入的内容为空");
            return;
        }

        // Type 0 opens a chat with no listener and closes it right after sending. Any type other
        // than 0 or 1 sends nothing.
        if (type == 0) {
            org.jivesoftware.smack.chat.ChatManager chatManager =
                    org.jivesoftware.smack.chat.ChatManager.getInstanceFor(XmppHelper.getIntence().getConnection());
            //要与之聊天的人
            Chat chat = chatManager.createChat(
                    XmppHelper.getIntence().getFullUsername(username), null);
            chat.sendMessage(message);
            chat.close();
        } else if (type == 1) {
            // The room is only looked up by its full room name; nothing here joins it before
            // sending.
            MultiUserChatManager mucChatManager = MultiUserChatManager.getInstanceFor(XmppHelper.getIntence().getConnection());
            // 获取会议室
            MultiUserChat muc = mucChatManager.getMultiUserChat(XmppHelper.getIntence().getFullRoomname(username));
            //发送消息
            muc.sendMessage(message);
        }
    }

    /**
     * Throws when there is no connection and logs empty text; a null message throws
     * NullPointerException from isEmpty.
     */
    public static void sendMsg(String message, int type) throws Exception {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new Exception("XmppException");
        }

        if (message.isEmpty()) {
            LogUtils.e(TAG, "发送消息不能为空");
        }

    }

}
