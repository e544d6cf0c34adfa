/*
 * Parcelable summary of one conversation. The constructor leaves time unset, so callers fill it
 * with setTime. Fields go through the Parcel in a fixed order that the reading constructor
 * mirrors.
 */
package com.am.doubo.entity.xmppbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A conversation in the message list: with whom, the last message, when, and how many unread.
 */
public class Dialogue implements Parcelable {
    private String key;
    private String name;
    private int type;
    /**
     * Boxed so it can go through writeValue/readValue, which keep a null; the constructor boxes an
     * int, so it is never null when built that way.
     */
    private Integer unLookNumber;
    private String lastMessage;
    /**
     * Not set by the constructor; it stays null until setTime, and writeString/readString carry
     * the null through.
     */
    private String time;

    public Dialogue(String key, String name, int type, int unLookNumber, String lastMessage) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.unLookNumber = unLookNumber;
        this.lastMessage = lastMessage;
    }

    protected Dialogue(Parcel in) {
        key = in.readString();
        name = in.readString();
        type = in.readInt();
        // The order here must match writeToParcel exactly: key, name, type, unLookNumber,
        // lastMessage, time.
        unLookNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        lastMessage = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeValue(unLookNumber);
        dest.writeString(lastMessage);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dialogue> CREATOR = new Creator<Dialogue>() {
        @Override
        public Dialogue createFromParcel(Parcel in) {
            return new Dialogue(in);
        }

        @Override
        public Dialogue[] newArray(int size) {
            return new Dialogue[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getUnLookNumber() {
        return unLookNumber;
    }
}
