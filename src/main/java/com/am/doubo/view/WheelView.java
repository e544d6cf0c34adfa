/*
 * Picker built on a ScrollView that holds a vertical column of TextViews: one per item, plus
 * offset blank rows at each end, all treated as being as tall as the first row. setItems builds
 * the rows and sizes the view to show offset * 2 + 1 rows, and setSeletion jumps to an item. After
 * the finger lifts, a poller waits for the scroll to stop, snaps to the nearest row and passes it
 * to select. select recolours the rows and calls the listener only when the choice changes.
 */
package com.am.doubo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: offset blank rows pad both ends, so offset * 2 + 1 rows show and the middle
 * one is selected. Indexes reported to the listener count the leading blank rows.
 */
public class WheelView extends ScrollView {
    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    /**
     * Must be set before setItems, which reads it to pad the list and size the view.
     */
    private int mOffset = 1;
    private int mItemHeight;
    /**
     * Index into mItems with the blank rows counted; the value 1 matches the default offset, so
     * the first real item starts out selected.
     */
    private int mSelectedIndex = 1;
    private OnWheelViewListener mOnWheelViewListener;

    private final Runnable mScrollChecker = new Runnable() {
        // -1 means there is no earlier reading, so the first run always posts a recheck.
        private int mLastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // The scroll is still moving, for example while a fling continues after the finger
            // lifts; check again in 50 ms until two readings match.
            if (y != mLastY) {
                mLastY = y;
                postDelayed(this, 50);
                return;
            }
            mLastY = -1;
            // Before setItems the row height is 0, so there is no row to snap to.
            if (mItemHeight == 0) {
                return;
            }
            // Rounds to the nearest row. For example, with 60 px rows, scroll 100 gives 1.67,
            // which rounds to row 1 and snaps to 60. The top row's index plus offset is the index
            // of the middle row.
            int index = Math.round(y / (float) mItemHeight);
            smoothScrollTo(0, index * mItemHeight);
            select(index + mOffset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mItems.addAll(items);
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mContainer.removeAllViews();
        for (String item : mItems) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
            mContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The row height is measured once, unconstrained, from the first row, so it includes the
        // 12 dp padding, and it is used as the height of every row.
        TextView first = (TextView) mContainer.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemHeight = first.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // For example, offset 1 and 60 px rows give 180 px: a blank row, the selected row, and one
        // more row.
        int height = mItemHeight * (mOffset * 2 + 1);
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            setLayoutParams(lp);
        }
        refreshColors();
    }

    /**
     * @param position index into the items given to setItems (without the blank rows)
     */
    public void setSeletion(final int position) {
        // Stored with the blank rows counted. Scrolling to position * height puts the item in the
        // middle, because offset rows sit above it. The scroll is posted so that it runs after
        // layout has given the content its height.
        mSelectedIndex = position + mOffset;
        refreshColors();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * mItemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        mOnWheelViewListener = onWheelViewListener;
    }

    private void select(int index) {
        // Clamps to the real items and skips the blanks at both ends; for example, with 5 items
        // and offset 1, mItems has 7 rows and the index stays within 1..5.
        index = Math.max(mOffset, Math.min(index, mItems.size() - mOffset - 1));
        if (index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        refreshColors();
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
        }
    }

    private void refreshColors() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelectedIndex ? 0xFF0288CE : 0xFFBBBBBB);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Removing any pending check first means each lift leaves a single polling chain.
            removeCallbacks(mScrollChecker);
            postDelayed(mScrollChecker, 50);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
