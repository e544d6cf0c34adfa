/*
 * Connects a MsgSystemActivity to its inflated layout. The constructor finds the recycler view,
 * the title text and the swipe-refresh layout in the source view and stores them in the target's
 * fields. It also sets a debounced click listener on the back view that calls the target's
 * onClick. unbind clears those fields and that listener.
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

public class MsgSystemActivity_ViewBinding<T extends MsgSystemActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View backView;

  @UiThread
  public MsgSystemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerMsgSystem = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerMsgSystem'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means unbind has already run, so a second call fails at once instead of
    // working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerMsgSystem = null;
    target.mTvTitle = null;
    target.mSwipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
