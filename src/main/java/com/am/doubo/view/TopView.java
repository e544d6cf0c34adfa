package com.am.doubo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Transparent layer over the player. A single tap reports onclick; a tap that follows within the
 * double-click span reports continueClick instead.
 */
public class TopView extends FrameLayout implements OnDoubleClickListener {
    private OnTopViewlistener mOnTopViewlistener;
    private DoubleManager mDoubleManager;

    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The worker thread starts with the first tap.
                if (mDoubleManager == null) {
                    mDoubleManager = new DoubleManager(new DoubleRunnable(new DoubleHandler(TopView.this)));
                }
                mDoubleManager.start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The worker polls until stopped; a tap after the view is attached again starts a new one.
        if (mDoubleManager != null) {
            mDoubleManager.stop();
        }
    }

    public void setOnTopViewlistener(OnTopViewlistener listener) {
        mOnTopViewlistener = listener;
    }

    @Override
    public void onSinglePress() {
        if (mOnTopViewlistener != null) {
            mOnTopViewlistener.onclick();
        }
    }

    @Override
    public void onDoublePress() {
        if (mOnTopViewlistener != null) {
            mOnTopViewlistener.continueClick();
        }
    }

    public interface OnTopViewlistener {
        void onclick();

        void continueClick();
    }
}
