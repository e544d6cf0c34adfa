/*
 * Binds the six annotated view fields of an AttentionFragment from its root view and clears them
 * on unbind. The constructor looks each id up with findRequiredViewAsType, which fails when a view
 * is missing or has another type. unbind sets the fields and the held target to null, which is why
 * the fragment null-checks its views. A second unbind throws.
 */
package com.am.doubo.ui.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class AttentionFragment_ViewBinding<T extends AttentionFragment> implements Unbinder {
  /**
   * Held only until unbind clears it.
   */
  protected T target;

  @UiThread
  public AttentionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mTvPb = Utils.findRequiredViewAsType(source, R.id.tv_pb, "field 'mTvPb'", TextView.class);
    target.mLlUploadUi = Utils.findRequiredViewAsType(source, R.id.ll_upload_ui, "field 'mLlUploadUi'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mPb = null;
    target.mTvPb = null;
    target.mLlUploadUi = null;
    target.mTvTitle = null;
    target.mSwipeRefreshLayout = null;

    // Clearing the reference makes any later unbind call hit the IllegalStateException above.
    this.target = null;
  }
}
