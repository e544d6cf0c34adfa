/*
 * Binds the title TextView and the RecyclerView of AttentionListActivity, and routes debounced
 * taps on the back view to its onClick. unbind reverses all of these bindings.
 */
package com.am.doubo.ui.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class AttentionListActivity_ViewBinding<T extends AttentionListActivity> implements Unbinder {
  protected T target;

  /**
   * Back view kept so that unbind can detach its click listener.
   */
  private View view2131296511;

  @UiThread
  public AttentionListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296511 = view;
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
    // A second unbind fails fast, because the bindings were already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerview = null;

    // Removes the listener so that the view no longer holds a reference to the activity.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;

    this.target = null;
  }
}
