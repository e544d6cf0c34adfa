package com.am.doubo.entity;

/**
 * A user in the follow / fan / contact lists, and the EventBus event that tells the screens a
 * follow state changed (id, isAttention 1 follow, 0 unfollow).
 */
public class Attention {
    private Integer id;
    private String nickName;
    private String icoUrl;
    private String phone;
    private String sign;
    /** 0 not following, 1 following, 2 follows me, 3 both. */
    private Integer attentionStatus;
    private Integer isAttention;
    private Integer beAttentionedCount;
    private Integer uploadCount;

    public Attention() {
    }

    public Attention(Integer id, Integer isAttention) {
        this.id = id;
        this.isAttention = isAttention;
    }

    public Integer getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(Integer attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public Integer getIsAttention() {
        return isAttention;
    }

    public Integer getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public Integer getUploadCount() {
        return uploadCount;
    }
}
