/*
 * Chat row that can travel in an Intent or Bundle through Parcelable, and whose itemType picks the
 * row layout in a multi-type adapter. A new message takes its time stamp from the clock when it is
 * built, while one rebuilt from a Parcel keeps the stamp it was written with.
 */
package com.am.doubo.entity.xmppbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.am.doubo.utils.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the chat screen. itemType 1 is my message, 2 the other's, 3 a time line.
 */
public class ChatMessage implements MultiItemEntity, Parcelable {
    private String name;
    private String text;
    private String head;
    private String time;
    private int itemType;

    public ChatMessage(String name, String text, String head, int itemType) {
        this.name = name;
        this.text = text;
        this.head = head;
        this.itemType = itemType;
        // The stamp is the moment this object is created, formatted by TimeUtils, not a time
        // carried in the message.
        this.time = TimeUtils.millis2String(System.currentTimeMillis());
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected ChatMessage(Parcel in) {
        name = in.readString();
        text = in.readString();
        head = in.readString();
        time = in.readString();
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(head);
        dest.writeString(time);
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
