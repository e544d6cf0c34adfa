package com.am.doubo.recordclip;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Chronometer;

import com.am.doubo.ui.record.RecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lengths of the recorded clips and drives RecordProgressView. While a clip records, its
 * length is the time since the chronometer's base, checked every TICK_MS on the main thread.
 * The listener hears when the total passes the minimum (or falls below it after a rollback) and
 * once when it reaches the maximum, which is the view's max duration.
 */
public class RecordProgressController {
    private static final long TICK_MS = 30;

    private final RecordProgressView mProgressView;
    private final Chronometer mChronometer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Long> mClips = new ArrayList<>();
    private final int mMinDuration = RecordActivity.MIN_DURATION;
    private RecordingLengthChangedListener mListener;
    private boolean mRecording;
    private boolean mLastPending;
    private boolean mPassMin;
    private boolean mPassMax;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecording) {
                updateCurrentClip();
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public RecordProgressController(RecordProgressView progressView, Chronometer chronometer) {
        mProgressView = progressView;
        mChronometer = chronometer;
        mProgressView.setMaxDuration(RecordActivity.MAX_DURATION);
        mProgressView.setMinDuration(mMinDuration);
    }

    public void setRecordingLengthChangedListener(RecordingLengthChangedListener listener) {
        mListener = listener;
    }

    public void start() {
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    public void release() {
        stop();
        mClips.clear();
        mRecording = false;
        mListener = null;
    }

    /**
     * A new clip begins now (the chronometer's base was just set).
     */
    public void startRecording() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        mLastPending = false;
        mClips.add(0L);
        refreshView();
    }

    public void stopRecording() {
        if (!mRecording) {
            return;
        }
        updateCurrentClip();
        mRecording = false;
    }

    public void setLastClipPending() {
        if (!mClips.isEmpty()) {
            mLastPending = true;
            refreshView();
        }
    }

    public void setLastClipNormal() {
        mLastPending = false;
        refreshView();
    }

    /**
     * Drops the last clip, also the one still recording.
     */
    public void rollback() {
        if (mClips.isEmpty()) {
            return;
        }
        mClips.remove(mClips.size() - 1);
        mRecording = false;
        mLastPending = false;
        checkPoints();
        refreshView();
    }

    public long getTotalRecordTime() {
        long total = 0;
        for (long clip : mClips) {
            total += clip;
        }
        return total;
    }

    public int getClipListSize() {
        return mClips.size();
    }

    private void updateCurrentClip() {
        if (mClips.isEmpty()) {
            return;
        }
        int last = mClips.size() - 1;
        long others = getTotalRecordTime() - mClips.get(last);
        long length = Math.max(0, SystemClock.elapsedRealtime() - mChronometer.getBase());
        // The bar never runs past the maximum.
        length = Math.min(length, Math.max(0, mProgressView.getMaxDuration() - others));
        mClips.set(last, length);
        checkPoints();
        refreshView();
    }

    private void checkPoints() {
        long total = getTotalRecordTime();
        boolean passMin = total >= mMinDuration;
        if (passMin != mPassMin) {
            mPassMin = passMin;
            if (mListener != null) {
                mListener.passMinPoint(passMin);
            }
        }
        boolean passMax = total >= mProgressView.getMaxDuration();
        if (passMax && !mPassMax && mRecording && mListener != null) {
            mListener.passMaxPoint();
        }
        mPassMax = passMax;
    }

    private void refreshView() {
        mProgressView.setClips(mClips, mLastPending);
    }

    public interface RecordingLengthChangedListener {
        void passMaxPoint();

        void passMinPoint(boolean pass);
    }
}
