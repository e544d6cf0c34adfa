/*
 * Pairs a user id with an icon URL, both as Strings, read and written through plain accessors.
 * Both stay null until their setters are called.
 */
package com.am.doubo.entity;

public class UpdateIcon {
    private String userId;
    private String icoUrl;

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
