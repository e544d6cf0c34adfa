/*
 * Owns the SQLite database that stores chat history, one row per message, and creates the
 * per-partner dialogue table used by NewMessageDBHelper. getInstance hands out a single shared
 * helper, so both classes write through the same connection. saveMassage appends rows, and
 * getChatMessage reads back one partner's rows by insertion order.
 */
package com.am.doubo.xmpp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.am.doubo.entity.xmppbean.ChatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地聊天记录. The database also holds the dialogue table of NewMessageDBHelper, so a dialogue's
 * last message is read from this table.
 */
public class MessageDBHelper extends SQLiteOpenHelper {
    /**
     * Shared by both tables, so the message history and the dialogue list live in one file.
     */
    private static final String DB_NAME = "xmpp_message.db";
    static final String TABLE_MESSAGE = "chat_message";
    static final String TABLE_NEW_MESSAGE = "new_message";
    /**
     * Single shared helper; created lazily under the class lock in getInstance.
     */
    private static MessageDBHelper sInstance;

    private MessageDBHelper(Context context) {
        // Schema version 1; onUpgrade runs only when this number is raised.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized MessageDBHelper getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context so the singleton keeps no activity alive.
            sInstance = new MessageDBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the other side of the chat; in_or_out 1 is a message sent by me.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_type INTEGER,"
                + " username TEXT, nickname TEXT, head TEXT, msg TEXT, time TEXT, in_or_out INTEGER)");
        // username is the primary key, so the dialogue table holds at most one row per partner.
        db.execSQL("CREATE TABLE " + TABLE_NEW_MESSAGE + " (username TEXT PRIMARY KEY, time TEXT, un_look INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts one row per call with no duplicate check; SQLiteDatabase.insert returns -1 on
     * failure, and that result is discarded here.
     */
    public void saveMassage(ChatItem chatItem) {
        ContentValues values = new ContentValues();
        values.put("chat_type", chatItem.chatType);
        values.put("username", chatItem.username);
        values.put("nickname", chatItem.nickname);
        values.put("head", chatItem.head);
        values.put("msg", chatItem.msg);
        values.put("time", chatItem.time);
        values.put("in_or_out", chatItem.inOrOut);
        getWritableDatabase().insert(TABLE_MESSAGE, null, values);
    }

    /**
     * The chat with username, oldest first.
     */
    public List<ChatItem> getChatMessage(String username) {
        List<ChatItem> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT chat_type, username, nickname, head, msg, time, in_or_out FROM "
                + TABLE_MESSAGE + " WHERE username = ? ORDER BY _id", new String[]{username});
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the SELECT list order; changing either requires
                // changing the other.
                list.add(new ChatItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6)));
            }
        } finally {
            // Closed in finally so the cursor is released even if building a ChatItem throws.
            cursor.close();
        }
        return list;
    }
}
