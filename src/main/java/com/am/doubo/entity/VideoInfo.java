/*
 * Describes one video item as a plain mutable bean: its text, cover and playback URLs, creator
 * details, counts and flag values, plus background-music and original-video references. It
 * implements Serializable, so an instance can be written whole through Java serialization; every
 * field type here (int, String, Integer, Double) is itself serializable. Primitive int fields read
 * as 0 when never set, while the Integer and Double fields read as null. The music and
 * original-video fields have getters but no setters in this class.
 */
package com.am.doubo.entity;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    /**
     * id and createBy are primitives, so an instance that was never filled reports 0 for both
     * rather than null.
     */
    private int id;
    private String text;
    private String coverUrl;
    private int createBy;

    private int lockType;
    private int isLookExp;
    /**
     * price is a Double and may be null, so callers doing arithmetic on getPrice must check for
     * null before unboxing.
     */
    private Double price;
    private int lookCount;
    /**
     * hotSpot and hotScore are boxed, unlike the primitive lookCount beside them, so they can
     * distinguish an absent value from 0.
     */
    private Integer hotSpot;
    private Integer hotScore;
    private String url;
    private int verified;
    private String createtime;
    private String nickName;
    private String iconUrl;
    private int isCompanyer;
    private int isUnlock;
    private int isParise;
    private Integer isAttention;
    private int defriendStatus;
    private Integer commentCount;
    private Double income;
    private int pariseCount;
    /**
     * addOrsubtract and isuuseOrlove are plain ints whose setters store values without any range
     * check.
     */
    private int addOrsubtract;
    private int isuuseOrlove;
    private Integer isMaterial;
    private Integer willNumber;
    // 视频的背景音乐（跟拍时沿用）
    private int musicId;
    /**
     * Paired with musicId and musicUrl; it is an int, so it is 0 when no value was provided.
     */
    private int musicStartAt;
    private String musicUrl;
    // 原声视频（用原视频的声音拍摄时）
    private Integer originalVideoId;
    /**
     * Kept alongside originalVideoId; both stay null when no value was supplied.
     */
    private String originalVideoNickName;

    /**
     * The music and original-video getters below have no matching setters, so other code can read
     * these values but cannot assign them through this class; they reach an instance only by
     * field-level population such as Java deserialization.
     */
    public int getMusicId() {
        return musicId;
    }

    public int getMusicStartAt() {
        return musicStartAt;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    /**
     * Returns null when the field was never filled; unboxing it to int without a check throws
     * NullPointerException.
     */
    public Integer getOriginalVideoId() {
        return originalVideoId;
    }

    public String getOriginalVideoNickName() {
        return originalVideoNickName;
    }

    public int getIsuuseOrlove() {
        return isuuseOrlove;
    }

    public void setIsuuseOrlove(int isuuseOrlove) {
        this.isuuseOrlove = isuuseOrlove;
    }

    public int getAddOrsubtract() {
        return addOrsubtract;
    }

    public void setAddOrsubtract(int addOrsubtract) {
        this.addOrsubtract = addOrsubtract;
    }

    public int getPariseCount() {
        return pariseCount;
    }

    public void setPariseCount(int pariseCount) {
        this.pariseCount = pariseCount;
    }

    /**
     * commentCount is boxed while pariseCount is a primitive, so only the comment count can come
     * back as null.
     */
    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public int getDefriendStatus() {
        return defriendStatus;
    }

    public void setDefriendStatus(int defriendStatus) {
        this.defriendStatus = defriendStatus;
    }

    /**
     * isAttention is an Integer here, whereas the same-named field in UserInfo is a String.
     */
    public Integer getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Integer isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsParise() {
        return isParise;
    }

    public void setIsParise(int isParise) {
        this.isParise = isParise;
    }

    public int getIsUnlock() {
        return isUnlock;
    }

    public void setIsUnlock(int isUnlock) {
        this.isUnlock = isUnlock;
    }

    public int getIsCompanyer() {
        return isCompanyer;
    }

    public void setIsCompanyer(int isCompanyer) {
        this.isCompanyer = isCompanyer;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getIsLookExp() {
        return isLookExp;
    }

    public void setIsLookExp(int isLookExp) {
        this.isLookExp = isLookExp;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public Integer getHotSpot() {
        return hotSpot;
    }

    public void setHotSpot(Integer hotSpot) {
        this.hotSpot = hotSpot;
    }

    public Integer getHotScore() {
        return hotScore;
    }

    public void setHotScore(Integer hotScore) {
        this.hotScore = hotScore;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    /**
     * isMaterial and willNumber are boxed, so either getter may return null.
     */
    public Integer getIsMaterial() {
        return isMaterial;
    }

    public void setIsMaterial(Integer isMaterial) {
        this.isMaterial = isMaterial;
    }

    public Integer getWillNumber() {
        return willNumber;
    }

    public void setWillNumber(Integer willNumber) {
        this.willNumber = willNumber;
    }

    /**
     * Builds a debug string of the fields from id through addOrsubtract; isMaterial, willNumber
     * and the music and original-video fields are left out and never appear in logged output. Null
     * references print as the text null.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", createBy=" + createBy +
                ", lockType=" + lockType +
                ", isLookExp=" + isLookExp +
                ", price=" + price +
                ", lookCount=" + lookCount +
                ", hotSpot=" + hotSpot +
                ", hotScore=" + hotScore +
                ", url='" + url + '\'' +
                ", verified=" + verified +
                ", createtime='" + createtime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", isCompanyer=" + isCompanyer +
                ", isUnlock=" + isUnlock +
                ", isParise=" + isParise +
                ", isAttention=" + isAttention +
                ", defriendStatus=" + defriendStatus +
                ", pariseCount=" + pariseCount +
                ", income=" + income +
                ", commentCount=" + commentCount +
                ", isuuseOrlove=" + isuuseOrlove +
                ", addOrsubtract=" + addOrsubtract +
                '}';
    }
}
