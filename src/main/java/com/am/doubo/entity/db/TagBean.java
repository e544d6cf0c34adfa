package com.am.doubo.entity.db;

/**
 * An @mention found in a video description: the mentioned user's id.
 */
public class TagBean {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
