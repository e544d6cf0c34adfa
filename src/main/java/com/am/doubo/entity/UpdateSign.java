/*
 * Wraps a single String given to the constructor, which setSgin can replace later. Null is
 * accepted.
 */
package com.am.doubo.entity;

public class UpdateSign {
    private String sgin;

    public UpdateSign(String sgin) {
        this.sgin = sgin;
    }

    public String getSgin() {
        return sgin;
    }

    public void setSgin(String sgin) {
        this.sgin = sgin;
    }
}
