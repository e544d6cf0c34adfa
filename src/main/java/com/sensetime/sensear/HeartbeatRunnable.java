/*
 * Saves the milliseconds elapsed since the client's start time under the client's current
 * broadcast id, rereading both fields on each pass.
 */
package com.sensetime.sensear;

/**
 * Records the time spent watching every 10 seconds.
 */
class HeartbeatRunnable implements Runnable {
    final AudienceWatchCallback owner;
    HeartbeatRunnable(AudienceWatchCallback callback) {
        owner = callback;
    }
    @Override
    public void run() {
        while (true) {
            long spend_Time = System.currentTimeMillis() - owner.client.startTime;
            owner.client.saveInlineTime(owner.client.broadcastId, spend_Time);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
