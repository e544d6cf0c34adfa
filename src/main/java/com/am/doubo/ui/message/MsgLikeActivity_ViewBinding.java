/*
 * Connects MsgLikeActivity's bound fields and its iv_back click to views found in the given source
 * view, and unbind undoes both. findRequiredViewAsType throws when an id is absent or has another
 * type, so the layout must contain recyclerview, tv_title, swipeLayout and iv_back.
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

public class MsgLikeActivity_ViewBinding<T extends MsgLikeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from iv_back.
   */
  private View view2131296511;

  @UiThread
  public MsgLikeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296511 = view;
    // Clicks reach target.onClick through a listener that ignores repeated clicks arriving in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mTvTitle = null;
    target.mSwipeRefreshLayout = null;

    view2131296511.setOnClickListener(null);
    view2131296511 = null;

    this.target = null;
  }
}
