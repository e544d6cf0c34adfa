/*
 * Reports the audience client as active exactly when it is a SenseArAudienceClient whose watching
 * flag is set; any other client type counts as inactive.
 */
package com.sensetime.sensear;

/**
 * Audience client's watching-status.
 */

class AudienceClientStatus extends ClientStateBase {

    public AudienceClientStatus(SenseArClient client) {
        super(client);
    }

    @Override public boolean isActive() {
        if (client instanceof com.sensetime.sensear.SenseArAudienceClient) {
            return ((SenseArAudienceClient)client).watching;
        }
        return false;
    }
}
