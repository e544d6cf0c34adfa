/*
 * Connects SearchActivity's annotated fields to views found under a source view, and sends clicks
 * on five ids to the activity's onClick. The constructor looks up every view as required and casts
 * it to its field's type, and keeps the five clickable views in its own fields so their listeners
 * can be detached later. unbind clears the activity's view fields and those listeners, and works
 * only once.
 */
package com.am.doubo.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.am.doubo.view.CustomViewPager;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Typed on T, so a subclass of SearchActivity can be bound with its own type.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove their click listeners. iv_back and tv_clear have no activity
     * field, so they are referenced only here.
     */
    private View viewIvBack;
    private View viewIvClearText;
    private View viewRlSearch;
    private View viewTvCancel;
    private View viewTvClear;

    @UiThread
    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        // The lookup and the cast are separate steps because the same view both fills a field and
        // gets a listener. The description string names both in the error message if the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'mIvClearText' and method 'onClick'");
        target.mIvClearText = Utils.castView(view, R.id.iv_clear_text, "field 'mIvClearText'", ImageView.class);
        viewIvClearText = view;
        // Butter Knife's debouncing listener ignores further clicks until a posted reset runs, so
        // a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'onClick'");
        target.mRlSearch = Utils.castView(view, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
        viewRlSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mHotSearchRecycleView = Utils.findRequiredViewAsType(source, R.id.hot_search_recycle, "field 'mHotSearchRecycleView'", RecyclerView.class);
        target.mHistorySearchRecycleView = Utils.findRequiredViewAsType(source, R.id.history_search_recycle, "field 'mHistorySearchRecycleView'", RecyclerView.class);
        target.mSearchUi = Utils.findRequiredViewAsType(source, R.id.search_ui, "field 'mSearchUi'", NestedScrollView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mSearchResultUi = Utils.findRequiredViewAsType(source, R.id.search_result_ui, "field 'mSearchResultUi'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
        // iv_back and tv_clear are wired only for clicks and fill no field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
        viewTvClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Subclasses that override this must call it. A second call finds target null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Drops the activity's references to its views.
        target.mLlParent = null;
        target.mEtSearch = null;
        target.mIvClearText = null;
        target.mRlSearch = null;
        target.mTvCancel = null;
        target.mTvTitle = null;
        target.mHotSearchRecycleView = null;
        target.mHistorySearchRecycleView = null;
        target.mSearchUi = null;
        target.mTabLayout = null;
        target.mSearchResultUi = null;
        target.mViewPager = null;

        // Detaches each stored listener before dropping the stored view. target is cleared last,
        // which makes any repeated call trip the check above.
        viewIvClearText.setOnClickListener(null);
        viewIvClearText = null;
        viewRlSearch.setOnClickListener(null);
        viewRlSearch = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvClear.setOnClickListener(null);
        viewTvClear = null;

        this.target = null;
    }
}
