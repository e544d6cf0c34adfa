package com.sensetime.sensear;

/**
 * A client whose reporting is enabled is ready only while its session is active; otherwise it is
 * always ready.
 */
abstract class ClientStateBase implements ClientStateChecker {
    final SenseArClient client;

    ClientStateBase(SenseArClient client) {
        this.client = client;
    }

    public abstract boolean isActive();

    @Override
    public boolean isReady() {
        return !client.enabled || isActive();
    }
}
