/*
 * ButterKnife binding for MsgCommentActivity. The constructor finds the recycler view, title and
 * refresh layout in the source view, stores them in the activity's fields, and sends back-button
 * clicks to onClick through a debouncing listener. unbind clears those fields and the listener and
 * works once; a second call throws IllegalStateException.
 */
package com.am.doubo.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class MsgCommentActivity_ViewBinding<T extends MsgCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View ivBackView;

  @UiThread
  public MsgCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // A missing id makes this throw, and the message names the bound method.
    ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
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
    target.mSwipeRefreshLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    // Clearing target is what makes a second unbind call throw.
    this.target = null;
  }
}
