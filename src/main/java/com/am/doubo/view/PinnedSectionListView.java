/*
 * A scroll listener installed in the constructor recomputes, on every scroll, which header row
 * should float at the top and how far the next header pushes it. dispatchDraw then paints that
 * cached header view over the list's children. The header view comes from the adapter and is
 * measured and laid out by hand, because it is never added as a child. Headers are recognised only
 * when the adapter implements PinnedSectionListAdapter; with any other adapter nothing is pinned.
 */
package com.am.doubo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section at the top pinned while the list scrolls; the
 * next header pushes it up. Header rows are those whose view type the adapter marks as pinned.
 */
public class PinnedSectionListView extends ListView {
    private View mPinnedView;
    /**
     * -1 when no header is pinned. Together with mPinnedView, it caches the header so the adapter
     * is not asked again while the same section stays on top.
     */
    private int mPinnedPosition = -1;
    /**
     * Vertical shift of the pinned header: 0 normally, negative while the next header pushes it
     * up.
     */
    private int mPinnedOffset;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each scroll callback refreshes the pinned header and its offset, which the following
        // dispatchDraw uses.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedView(firstVisibleItem, visibleItemCount);
            }
        });
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int first, int visibleCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleCount == 0 || first >= adapter.getCount()) {
            mPinnedView = null;
            return;
        }
        int section = first;
        // Walks up from the first visible row to the nearest header at or above it; that header's
        // section owns the top of the list.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // No header above, or the header itself is fully at the top: nothing to pin.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // A new view is requested only when the section changes. Passing the old view as
        // convertView lets the adapter reuse it.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, mPinnedView, this);
            mPinnedPosition = section;
            // The width matches the list's content width, and the height is unconstrained so the
            // header takes its natural height. It is laid out at 0,0 because dispatchDraw
            // positions it by translating the canvas.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        }
        mPinnedOffset = 0;
        // The next visible header pushes the pinned one up.
        for (int i = 1; i < visibleCount && first + i < adapter.getCount(); i++) {
            if (isPinned(adapter, first + i)) {
                int top = getChildAt(i).getTop();
                // For example, with a header 60 px tall and the next header's top at 40 px, the
                // offset is -20, so the pinned header is drawn 20 px higher and looks pushed.
                if (top < mPinnedView.getHeight()) {
                    mPinnedOffset = top - mPinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            // Places the header below the top padding, raised by any offset; the clip keeps
            // drawing within the header's own bounds.
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Adapter side: which view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
