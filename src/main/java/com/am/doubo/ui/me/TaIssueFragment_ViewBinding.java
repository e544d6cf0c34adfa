/*
 * Binds TaIssueFragment's mRecyclerview to the recyclerview view in the root and nulls it again on
 * unbind.
 */
package com.am.doubo.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.am.doubo.view.NoScrollRecyclerView;

public class TaIssueFragment_ViewBinding<T extends TaIssueFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TaIssueFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The view must exist and be a NoScrollRecyclerView; otherwise this throws, naming the field.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", NoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
