/*
 * Reply record under a comment, with server fields plus two display fields. Setters exist only for
 * sender, receiver, display state and translation, so those can be filled in or changed locally.
 * id, type, comment and createtime stay fixed after parsing.
 */
package com.am.doubo.entity;

/**
 * A reply to a comment (type 0) or to another reply (type 1). on_off (CommentAdapter
 * INIT/OPEN/CLOSE) and translate are kept by the client only.
 */
public class RePlaySecondCommet {
    private Integer id;
    /** Id of the parent comment. */
    private Integer commentId;
    private Integer userId;
    private String userNickName;
    /**
     * Id and nickname of the user being replied to; both can be set locally.
     */
    private Integer receiveId;
    private String receiveNickName;
    /**
     * 0 or 1 as described above; boxed, so it is null when absent.
     */
    private Integer type;
    private String comment;
    private String createtime;
    /**
     * -1 means no display state has been chosen yet; only setOn_off changes it.
     */
    private int on_off = -1;
    /**
     * Null until a translation is stored.
     */
    private String translate;

    public Integer getId() {
        return id;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public Integer getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(Integer receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public Integer getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
