package com.am.doubo.entity.xmppbean;

/**
 * A roster group: its key and its shown name.
 */
public class GroupName {
    private String key;
    private String name;

    public GroupName(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
