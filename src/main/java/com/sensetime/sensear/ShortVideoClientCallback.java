package com.sensetime.sensear;

/**
 * A short-video client has no session to wait for, so it is always ready.
 */
class ShortVideoClientCallback implements ClientStateChecker {
    final SenseArClient client;

    ShortVideoClientCallback(SenseArClient client) {
        this.client = client;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
