package com.am.doubo.entity;

import java.io.Serializable;

/**
 * A friend picked for an @mention, handed back as the Serializable extra "friend".
 */
public class Friend implements Serializable {
    private Integer userId;
    private String nickName;

    public Friend(Integer userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
