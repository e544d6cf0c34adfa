/*
 * Keeps one row per chat partner with the last message time and unread count, stored in the table
 * MessageDBHelper creates. saveNewMessage upserts that row on each message, chanageMessageCount
 * resets the count, and getAllNewMessage lists the dialogues joined with each partner's newest
 * stored message. All access goes through the shared MessageDBHelper singleton.
 */
package com.am.doubo.xmpp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.am.doubo.entity.xmppbean.Dialogue;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表: one row per chat partner with the time of the last message and the unread count.
 */
public class NewMessageDBHelper {
    private static NewMessageDBHelper sInstance;
    private MessageDBHelper mMessageDBHelper;

    private NewMessageDBHelper(Context context) {
        // Reuses the shared MessageDBHelper, so both tables are read and written through the same
        // database.
        mMessageDBHelper = MessageDBHelper.getInstance(context);
    }

    public static synchronized NewMessageDBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewMessageDBHelper(context);
        }
        return sInstance;
    }

    /**
     * direction "in" counts as unread, unless the chat with username is open.
     */
    public void saveNewMessage(String username, String time, String direction) {
        // username must not be null. For example, an "in" message from bob while CHAT_WITH_WHO is
        // bob adds 0; if another chat is open, it adds 1. Outgoing messages always add 0.
        int unLook = "in".equals(direction) && !username.equals(XmppConstans.CHAT_WITH_WHO) ? 1 : 0;
        SQLiteDatabase db = mMessageDBHelper.getWritableDatabase();
        // Creates the row with 0 unread only when none exists, so the UPDATE below always has a
        // row to change.
        db.execSQL("INSERT OR IGNORE INTO " + MessageDBHelper.TABLE_NEW_MESSAGE + " (username, time, un_look) VALUES (?, ?, 0)",
                new Object[]{username, time});
        // Sets the time and adds the increment. A new partner sending two messages while their
        // chat is closed goes from 0 to 1 to 2.
        db.execSQL("UPDATE " + MessageDBHelper.TABLE_NEW_MESSAGE + " SET time = ?, un_look = un_look + ? WHERE username = ?",
                new Object[]{time, unLook, username});
    }

    /**
     * 将跟该人的消息全部设为已读
     */
    public void chanageMessageCount(String username) {
        // Affects only that partner's row; has no effect when the row does not exist.
        mMessageDBHelper.getWritableDatabase().execSQL("UPDATE " + MessageDBHelper.TABLE_NEW_MESSAGE
                + " SET un_look = 0 WHERE username = ?", new Object[]{username});
    }

    /**
     * Newest dialogue first, each with its last stored message.
     */
    public List<Dialogue> getAllNewMessage() {
        List<Dialogue> list = new ArrayList<>();
        // The subquery takes the message with the highest _id for each partner, giving null when
        // the partner has no stored messages. Rows are sorted by the time text in descending
        // order.
        Cursor cursor = mMessageDBHelper.getReadableDatabase().rawQuery("SELECT n.username, n.time, n.un_look, (SELECT m.msg FROM "
                + MessageDBHelper.TABLE_MESSAGE + " m WHERE m.username = n.username ORDER BY m._id DESC LIMIT 1) FROM "
                + MessageDBHelper.TABLE_NEW_MESSAGE + " n ORDER BY n.time DESC", null);
        try {
            while (cursor.moveToNext()) {
                // Index 0 is the username, 2 is the unread count and 3 is the last message; the
                // time at index 1 is set separately below.
                Dialogue dialogue = new Dialogue(cursor.getString(0), cursor.getString(0), 0, cursor.getInt(2), cursor.getString(3));
                dialogue.setTime(cursor.getString(1));
                list.add(dialogue);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
