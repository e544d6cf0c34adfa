/*
 * Background loop that polls every 10 ms for a click flag, then sleeps the double-click span so a
 * second click can arrive, and posts whether one did to the handler. The handler clears isStarted
 * on the main thread, which re-arms the loop.
 */
package com.am.doubo.view;

import android.os.Message;

public class DoubleRunnable implements Runnable{
    private DoubleHandler mHandler;
    private int doubleSpan;
    private volatile boolean isStarted = false;
    private volatile boolean isPrepared = false;
    private volatile boolean isDoubleClicked = false;

    public DoubleRunnable(DoubleHandler handler){
        // Links both ways so the handler can reset isStarted after each report.
        handler.setDoubleRunnable(this);
        this.mHandler = handler;
    }

    @Override
    public void run() {
        while (true) {
            // Wait for a click, then let the double-click span pass before reporting it
            if (!isPrepared) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            isPrepared = false;
            // A click seen while a report is still pending on the main thread is consumed and
            // dropped.
            if (isStarted)
                continue;
            isStarted = true;
            try {
                Thread.sleep(doubleSpan);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // The interrupt is set again, so the loop ends at its next wait once this report is sent.
                Thread.currentThread().interrupt();
            }
            Message message = mHandler.obtainMessage();
            // Read after the sleep, so a second click within the span, which sets this true, turns
            // the report into a double.
            message.obj = isDoubleClicked;
            mHandler.sendMessage(message);
        }
    }

    public void setDoubleSpan(int span){
        this.doubleSpan = span;
    }

    public void setIsStarted(boolean isStarted){
        this.isStarted = isStarted;
    }

    public void setPreparedState(boolean isPrepared,boolean isDoubleClicked){
        this.isPrepared = isPrepared;
        this.isDoubleClicked = isDoubleClicked;
    }

}
