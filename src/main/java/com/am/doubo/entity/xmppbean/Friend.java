/*
 * Roster entry filled only through setters. Equality and hash use the username alone, so name,
 * textState and type are ignored when collections compare or dedupe friends.
 */
package com.am.doubo.entity.xmppbean;

import org.jivesoftware.smack.roster.packet.RosterPacket;

/**
 * A roster entry. Two friends are equal when their usernames are.
 */
public class Friend {
    private String username;
    private String name;
    private String textState;
    private RosterPacket.ItemType type;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextState(String textState) {
        this.textState = textState;
    }

    public void setType(RosterPacket.ItemType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Friend)) {
            return false;
        }
        String other = ((Friend) o).username;
        // Two friends with null usernames count as equal, and hashCode returns 0 for both, which
        // keeps equals and hashCode consistent.
        return username == null ? other == null : username.equals(other);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }
}
