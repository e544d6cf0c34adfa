package com.am.doubo.entity.xmppbean;

/**
 * One stored chat line. inOrOut 1 is a message sent by me, 0 one received.
 */
public class ChatItem {
    public int chatType;
    public String username;
    public String nickname;
    public String head;
    public String msg;
    public String time;
    public int inOrOut;

    public ChatItem(int chatType, String username, String nickname, String head, String msg, String time, int inOrOut) {
        this.chatType = chatType;
        this.username = username;
        this.nickname = nickname;
        this.head = head;
        this.msg = msg;
        this.time = time;
        this.inOrOut = inOrOut;
    }
}
