/*
 * RecyclerView that records the x and y of the latest ACTION_DOWN touch in view coordinates, then
 * passes every event to RecyclerView, so scrolling and clicks behave as usual.
 */
package com.am.doubo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {

    private float mCurrent_x;
    private float mCurrent_y;
    public MyRecyclerView(Context context) {
        this(context,null);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down event updates the stored point, so the point stays fixed for the rest of
        // that gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取点击位置的x坐标
            mCurrent_x = ev.getX();
            // 获取点击位置的y坐标
            mCurrent_y = ev.getY();
        }
        return super.onTouchEvent(ev);
    }
}
