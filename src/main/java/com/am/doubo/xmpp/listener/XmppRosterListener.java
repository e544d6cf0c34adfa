/*
 * Implements Smack's RosterListener by logging each roster add, update or delete and each presence
 * change under the "xmpp" tag. One lazily built instance is shared through getIntence.
 */
package com.am.doubo.xmpp.listener;

import com.am.doubo.utils.LogUtils;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterListener;

import java.util.Collection;

/**
 * Logs roster and presence changes; nothing in the app shows them yet.
 */
public class XmppRosterListener implements RosterListener {
    private static final String TAG = "xmpp";
    /**
     * Created under the class lock in getIntence.
     */
    private static XmppRosterListener sInstance;

    public static synchronized XmppRosterListener getIntence() {
        if (sInstance == null) {
            sInstance = new XmppRosterListener();
        }
        return sInstance;
    }

    @Override
    public void entriesAdded(Collection<String> addresses) {
        // The address collection is logged through its toString, so every address shows up in one
        // line.
        LogUtils.e(TAG, "entriesAdded->" + addresses);
    }

    @Override
    public void entriesUpdated(Collection<String> addresses) {
        LogUtils.e(TAG, "entriesUpdated->" + addresses);
    }

    @Override
    public void entriesDeleted(Collection<String> addresses) {
        LogUtils.e(TAG, "entriesDeleted->" + addresses);
    }

    @Override
    public void presenceChanged(Presence presence) {
        // Logs only the sender and presence type; other presence fields are ignored.
        LogUtils.e(TAG, "presenceChanged->" + presence.getFrom() + " " + presence.getType());
    }
}
