/*
 * Reports the broadcaster client as active only when it is a SenseArBroadcasterClient with its
 * broadcasting flag set; other client types return false.
 */
package com.sensetime.sensear;

/**
 * Broadcaster client's broadcasting-status.
 */

class BroadcasterClientStatus extends ClientStateBase {

    public BroadcasterClientStatus(SenseArClient client) {
        super(client);
    }

    @Override public boolean isActive() {
        if (client instanceof com.sensetime.sensear.SenseArBroadcasterClient) {
            return ((SenseArBroadcasterClient)client).broadcasting;
        }
        return false;
    }
}
