/*
 * Carries the fields of one comment message, including a group of fields whose names start with
 * second, and implements Parcelable so Android can flatten it into a Parcel and rebuild it.
 * writeToParcel writes all 22 fields in a fixed order, and the protected constructor, reached
 * through CREATOR, reads them back in exactly that order, so the two must always change together.
 * Each of the ten strings is written directly. Each of the twelve Integer fields is sent as a
 * presence byte, 0 for null and 1 for set, with the int following only when it is set.
 */
package com.am.doubo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The single declared constructor takes a Parcel, so there is no no-arg constructor; after
 * construction, the setters fill in or change fields.
 */
public class MsgComment implements Parcelable {
    /**
     * These fields are Integer rather than int so each can be null, and the parcel code keeps that
     * null by means of a flag byte.
     */
    private Integer videoId;
    private String userIcoUrl;
    private String userNickName;
    private String videoCoverUrl;
    private Integer commentId;
    private Integer userId;
    private String comment;

    private Integer createby;
    private String createtime;
    private Integer isPraise;
    private Integer praiseCount;
    private Integer commentCount;
    private Integer secondId;
    private String secondCreatetime;
    private String secondComment;
    private Integer senondUserId;
    private Integer secondReceiveId;

    private String secondUserIcoUrl;
    private String secondUserNickName;

    private String secondReceiveNickName;

    private Integer secondType;

    private Integer secondCommentId;
    /**
     * Reads in the order writeToParcel writes: four strings, videoId, two strings, six flagged
     * Integers, two strings, five flagged Integers and two strings. If one item is read out of
     * place, every later field lands on the wrong bytes.
     */
    protected MsgComment(Parcel in) {
        userIcoUrl = in.readString();
        // secondUserIcoUrl is read second, out of declaration order, because writeToParcel sends
        // it right after userIcoUrl.
        secondUserIcoUrl = in.readString();
        userNickName = in.readString();
        videoCoverUrl = in.readString();
        // Example: a set videoId of 42 arrives as byte 1 followed by int 42, while a null one
        // arrives as byte 0 alone, so readInt must be skipped.
        if (in.readByte() == 0) {
            videoId = null;
        } else {
            videoId = in.readInt();
        }
        createtime = in.readString();
        comment = in.readString();
        if (in.readByte() == 0) {
            createby = null;
        } else {
            createby = in.readInt();
        }
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        if (in.readByte() == 0) {
            commentId = null;
        } else {
            commentId = in.readInt();
        }
        if (in.readByte() == 0) {
            isPraise = null;
        } else {
            isPraise = in.readInt();
        }
        if (in.readByte() == 0) {
            praiseCount = null;
        } else {
            praiseCount = in.readInt();
        }
        if (in.readByte() == 0) {
            commentCount = null;
        } else {
            commentCount = in.readInt();
        }
        secondCreatetime = in.readString();
        secondComment = in.readString();
        if (in.readByte() == 0) {
            senondUserId = null;
        } else {
            senondUserId = in.readInt();
        }
        if (in.readByte() == 0) {
            secondReceiveId = null;
        } else {
            secondReceiveId = in.readInt();
        }
        if (in.readByte() == 0) {
            secondType = null;
        } else {
            secondType = in.readInt();
        }
        // secondId is read after secondType, which matches the write order rather than the order
        // of the fields.
        if (in.readByte() == 0) {
            secondId = null;
        } else {
            secondId = in.readInt();
        }
        if (in.readByte() == 0) {
            secondCommentId = null;
        } else {
            secondCommentId = in.readInt();
        }
        // The last two strings close the record, so a new field has to be added at the same
        // position in both this constructor and writeToParcel.
        secondUserNickName = in.readString();
        secondReceiveNickName = in.readString();
    }

    /**
     * Android rebuilds instances through CREATOR: createFromParcel calls the protected
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<MsgComment> CREATOR = new Creator<MsgComment>() {
        @Override
        public MsgComment createFromParcel(Parcel in) {
            return new MsgComment(in);
        }

        @Override
        public MsgComment[] newArray(int size) {
            return new MsgComment[size];
        }
    };

    public String getComment() {
        return comment;
    }

    /**
     * The Integer getters return null for unset values, and unboxing such a result directly into
     * an int throws NullPointerException.
     */
    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getCreateby() {
        return createby;
    }

    public String getCreatetime() {
        return createtime;
    }

    public Integer getIsPraise() {
        return isPraise;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public String getSecondComment() {
        return secondComment;
    }

    public Integer getSecondCommentId() {
        return secondCommentId;
    }

    public String getSecondCreatetime() {
        return secondCreatetime;
    }

    public Integer getSecondId() {
        return secondId;
    }

    public Integer getSecondReceiveId() {
        return secondReceiveId;
    }

    public String getSecondReceiveNickName() {
        return secondReceiveNickName;
    }

    public Integer getSecondType() {
        return secondType;
    }

    public String getSecondUserIcoUrl() {
        return secondUserIcoUrl;
    }

    public String getSecondUserNickName() {
        return secondUserNickName;
    }

    public Integer getSenondUserId() {
        return senondUserId;
    }

    public String getUserIcoUrl() {
        return userIcoUrl;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The setters store values as given, with no checks, and a null Integer is kept and later
     * written as flag byte 0.
     */
    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setCreateby(Integer createby) {
        this.createby = createby;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIsPraise(Integer isPraise) {
        this.isPraise = isPraise;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setSecondComment(String secondComment) {
        this.secondComment = secondComment;
    }

    public void setSecondCommentId(Integer secondCommentId) {
        this.secondCommentId = secondCommentId;
    }

    public void setSecondCreatetime(String secondCreatetime) {
        this.secondCreatetime = secondCreatetime;
    }

    public void setSecondId(Integer secondId) {
        this.secondId = secondId;
    }

    public void setSecondReceiveId(Integer secondReceiveId) {
        this.secondReceiveId = secondReceiveId;
    }

    public void setSecondReceiveNickName(String secondReceiveNickName) {
        this.secondReceiveNickName = secondReceiveNickName;
    }

    public void setSecondType(Integer secondType) {
        this.secondType = secondType;
    }

    public void setSecondUserIcoUrl(String secondUserIcoUrl) {
        this.secondUserIcoUrl = secondUserIcoUrl;
    }

    public void setSecondUserNickName(String secondUserNickName) {
        this.secondUserNickName = secondUserNickName;
    }

    public void setSenondUserId(Integer senondUserId) {
        this.senondUserId = senondUserId;
    }

    public void setUserIcoUrl(String userIcoUrl) {
        this.userIcoUrl = userIcoUrl;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIcoUrl);
        dest.writeString(secondUserIcoUrl);
        dest.writeString(userNickName);
        dest.writeString(videoCoverUrl);
        // Each Integer is checked for null first, because passing a null Integer to writeInt would
        // unbox it and throw; a null becomes a single 0 byte instead.
        if (videoId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(videoId);
        }
        dest.writeString(createtime);
        dest.writeString(comment);
        if (createby == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(createby);
        }
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        if (commentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentId);
        }
        if (isPraise == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isPraise);
        }
        if (praiseCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(praiseCount);
        }
        if (commentCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentCount);
        }
        // The two second-prefixed strings come after the first group's counters and before the
        // second-prefixed Integers.
        dest.writeString(secondCreatetime);
        dest.writeString(secondComment);
        if (senondUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(senondUserId);
        }
        if (secondReceiveId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondReceiveId);
        }
        if (secondType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondType);
        }
        // secondId is written after secondType, not in declaration order, and the reader follows
        // this same order.
        if (secondId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondId);
        }
        if (secondCommentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondCommentId);
        }
        // The two nickname strings are written last, matching the final two reads in the
        // constructor.
        dest.writeString(secondUserNickName);
        dest.writeString(secondReceiveNickName);
    }
}
