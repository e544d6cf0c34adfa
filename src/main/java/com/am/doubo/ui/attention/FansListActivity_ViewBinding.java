/*
 * Wires a FansListActivity to its layout. The constructor finds the title text view, the recycler
 * view and the back view inside source, stores the first two on the activity, and sends back-view
 * clicks to target.onClick(). unbind() reverses all of this and may run only once, because it
 * clears target.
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

public class FansListActivity_ViewBinding<T extends FansListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind() can remove the click listener that the constructor installed.
   */
  private View backView;

  @UiThread
  public FansListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener is used so that rapid repeated taps on the back view do not each
    // reach onClick().
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds target already null and throws instead of clearing the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerview = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
