/*
 * Runs click callbacks on the main thread: each message's Boolean picks the double- or
 * single-press listener method, then the worker's started flag is cleared.
 */
package com.am.doubo.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DoubleHandler extends Handler {
    private OnDoubleClickListener mListener;
    private DoubleRunnable mDoubleRunnable;

    public DoubleHandler(OnDoubleClickListener listener) {
        super(Looper.getMainLooper());
        this.mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean doubleClicked = (Boolean) msg.obj;
        if (doubleClicked) {
            mListener.onDoublePress();
        } else {
            mListener.onSinglePress();
        }
        // Needs setDoubleRunnable to have run first, which the DoubleRunnable constructor does;
        // clearing the flag lets the next click begin a new wait.
        mDoubleRunnable.setIsStarted(false);
    }

    public void setDoubleRunnable(DoubleRunnable runnable){
        this.mDoubleRunnable = runnable;
    }
}
