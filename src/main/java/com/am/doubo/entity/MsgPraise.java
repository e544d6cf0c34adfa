/*
 * Holds the same set of comment fields as MsgComment, but as a plain bean with no parcel code.
 * Every field starts null through the implicit no-arg constructor and is filled in by setters.
 * createby differs in how it is accessed: its getter and setter use a primitive int, while every
 * other Integer field goes in and out as a nullable Integer.
 */
package com.am.doubo.entity;

public class MsgPraise {
    /**
     * The boxed Integer fields hold null until set, and their getters return that null unchanged.
     */
    private Integer videoId;
    private String userIcoUrl;
    private String userNickName;
    private String videoCoverUrl;
    private Integer commentId;
    private Integer userId;
    private String comment;

    /**
     * createby stays an Integer field even though its accessors use int, so it can be null only
     * before setCreateby runs.
     */
    private Integer createby;
    private String createtime;
    private Integer isPraise;
    private Integer praiseCount;
    private Integer commentCount;
    /**
     * secondId and the other second-prefixed fields are independent of one another, and nothing
     * here requires them to be set together.
     */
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

    public String getComment() {
        return comment;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getCommentId() {
        return commentId;
    }

    /**
     * Unboxes createby, returning 0 when no value was set.
     */
    public int getCreateby() {
        // Example: an unset value gives 0 and setCreateby(7) gives 7, so an explicit 0 and an
        // unset value look the same to callers.
        return createby == null ? 0 : createby;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * isPraise is returned boxed, so any caller comparing it must allow for null.
     */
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

    /**
     * Each setter stores its value as given, with no range or null checks.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    /**
     * Because this takes a primitive int, the setter can never reset the field to null, and
     * passing a null Integer argument unboxes it and throws.
     */
    public void setCreateby(int createby) {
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

    /**
     * Like the other Integer setters, this one accepts null and stores it.
     */
    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }
}
