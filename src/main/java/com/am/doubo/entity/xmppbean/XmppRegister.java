package com.am.doubo.entity.xmppbean;

/**
 * Result of an XMPP registration, posted on EventBus: the account's name and password.
 */
public class XmppRegister {
    private String username;
    private String password;

    public XmppRegister(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
