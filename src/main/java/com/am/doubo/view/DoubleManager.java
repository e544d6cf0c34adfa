/*
 * Classifies each click as single or double by timing and hands the result to one shared worker
 * thread, started on the first click and interrupted by stop.
 */
package com.am.doubo.view;

public class DoubleManager {
    private DoubleRunnable mDoubleRunnable;
    private Thread mThread;
    private static final int DOUBLE_SPAN = 300;
    private long mClickTime;

    public DoubleManager(DoubleRunnable doubleRunnable) {
        mDoubleRunnable = null;
        mThread = null;
        mClickTime = 0L;
        if (doubleRunnable == null) {
            return;
        }
        doubleRunnable.setDoubleSpan(DOUBLE_SPAN);
        mDoubleRunnable = doubleRunnable;
    }

    public void start() {
        if (mDoubleRunnable == null) {
            return;
        }
        boolean doubleClick;
        // mClickTime moves only on a single click, so the span counts from the first click: a
        // click at 1000 ms is single, one at 1200 ms gives 200 < 300 so it is double, and
        // mClickTime stays 1000.
        if (System.currentTimeMillis() - mClickTime < DOUBLE_SPAN) {
            doubleClick = true;
        } else {
            doubleClick = false;
            mClickTime = System.currentTimeMillis();
        }
        mDoubleRunnable.setPreparedState(true, doubleClick);
        // Only one thread runs the runnable; later clicks just update its flags.
        if (mThread == null) {
            mThread = new Thread(mDoubleRunnable);
            mThread.start();
        }
    }

    /**
     * Ends the worker; the next start begins a new one.
     */
    public void stop() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }
}
