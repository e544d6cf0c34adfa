/*
 * Comment record that holds server fields and display state side by side. Every field has a
 * setter, so a comment can be built locally and its counts and like state updated in place.
 */
package com.am.doubo.entity;

/**
 * A top-level comment of a video. The fields after icoUrl are kept by the client only:
 * expand state, group button state (CommentAdapter INIT/OPEN/CLOSE), next reply page, translation.
 */
public class VideoComment {
    private Integer id;
    /**
     * Write-only here: it has a setter but no getter.
     */
    private Integer videoId;
    private Integer userId;
    private String comment;
    private String createtime;
    /**
     * Boxed counts are null when absent, so unboxing them in arithmetic throws
     * NullPointerException.
     */
    private Integer praiseCount;
    /** Number of replies. */
    private Integer commentCount;
    /** "1" liked by me, "0" not. */
    private String isPraise;
    private String nickName;
    private String icoUrl;
    /**
     * Defaults to false, so a comment starts collapsed.
     */
    private boolean expand;
    /**
     * -1 means no button state has been assigned yet.
     */
    private int groupBtnState = -1;
    /**
     * Starts at 0 and changes only through setCurrentPage.
     */
    private int currentPage;
    /**
     * Null until a translation is stored.
     */
    private String translate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getGroupBtnState() {
        return groupBtnState;
    }

    public void setGroupBtnState(int groupBtnState) {
        this.groupBtnState = groupBtnState;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
