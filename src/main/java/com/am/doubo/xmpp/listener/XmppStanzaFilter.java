/*
 * Implements a Smack StanzaFilter backed by one lazily created shared instance.
 */
package com.am.doubo.xmpp.listener;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Lets through the chat messages that carry text.
 */
public class XmppStanzaFilter implements StanzaFilter {
    private static XmppStanzaFilter sInstance;

    public static synchronized XmppStanzaFilter getIntence() {
        if (sInstance == null) {
            sInstance = new XmppStanzaFilter();
        }
        return sInstance;
    }

    @Override
    public boolean accept(Stanza stanza) {
        // Rejects non-chat message types and chat messages without a body. instanceof is checked
        // first, so the casts never fail.
        return stanza instanceof Message && ((Message) stanza).getType() == Message.Type.chat
                && ((Message) stanza).getBody() != null;
    }
}
