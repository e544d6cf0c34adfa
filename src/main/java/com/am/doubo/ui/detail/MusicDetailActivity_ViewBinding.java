/*
 * Binds MusicDetailActivity's list and title views and sends clicks on the back and follow buttons
 * to the activity's single onClick. It keeps both button views in fields so that unbind can remove
 * their listeners. Every view is required, so lookup fails if any id is missing.
 */
package com.am.doubo.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class MusicDetailActivity_ViewBinding<T extends MusicDetailActivity> implements Unbinder {
    protected T target;
    private View ivBackView;
    private View ivFollowView;

    @UiThread
    public MusicDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        // The debouncing listener ignores repeat clicks in quick succession. Both buttons share
        // onClick, so onClick must tell them apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_follow, "method 'onClick'");
        ivFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRecyclerview = null;
        target.mTvTitle = null;

        // Removes the listeners before dropping the references, so the buttons stop holding the
        // activity. After unbind, a second call throws at the null check.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivFollowView.setOnClickListener(null);
        ivFollowView = null;

        this.target = null;
    }
}
