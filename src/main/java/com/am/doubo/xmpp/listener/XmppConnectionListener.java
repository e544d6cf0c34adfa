/*
 * Implements Smack's ConnectionListener with logging only: every connection, authentication, close
 * and reconnection callback writes a line through LogUtils.e under the "xmpp" tag. A single lazily
 * built instance is handed out by getIntence.
 */
package com.am.doubo.xmpp.listener;

import com.am.doubo.utils.LogUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Logs the state changes of the XMPP connection.
 */
public class XmppConnectionListener implements ConnectionListener {
    private static final String TAG = "xmpp";
    /**
     * One shared listener, so registering it repeatedly registers the same object.
     */
    private static XmppConnectionListener sInstance;

    public static synchronized XmppConnectionListener getIntence() {
        if (sInstance == null) {
            sInstance = new XmppConnectionListener();
        }
        return sInstance;
    }

    @Override
    public void connected(XMPPConnection connection) {
        LogUtils.e(TAG, "connected");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        LogUtils.e(TAG, "authenticated");
    }

    @Override
    public void connectionClosed() {
        LogUtils.e(TAG, "connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Only the exception message is logged, not the stack trace; the message may be null.
        LogUtils.e(TAG, "connectionClosedOnError->" + e.getMessage());
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtils.e(TAG, "reconnectionSuccessful");
    }

    @Override
    public void reconnectingIn(int seconds) {
        // seconds is the delay before the next reconnect attempt, as reported by Smack.
        LogUtils.e(TAG, "reconnectingIn->" + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        // Logs the failure message; it does not try to reconnect again.
        LogUtils.e(TAG, "reconnectionFailed->" + e.getMessage());
    }
}
