/*
 * RelativeLayout that acts as a View.OnTouchListener and feeds each touch event it receives
 * through onTouch into a GestureDetector, which each constructor builds around a Gesturelistener.
 */
package com.am.doubo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.am.doubo.widget.Gesturelistener;

public class MyRelativeLayout extends RelativeLayout implements View.OnTouchListener {
    private GestureDetector mGestureDetector;

    public MyRelativeLayout(Context context) {
        super(context);
        initdata(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initdata(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initdata(context);
    }

    private void initdata(Context context) {
        mGestureDetector = new GestureDetector(new Gesturelistener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so an event counts as consumed only when the detector
        // reports that it handled it.
        return mGestureDetector.onTouchEvent(event);
    }
}
