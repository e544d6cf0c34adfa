/*
 * Finds the fragment's RecyclerView in the given root view and assigns it to the target field.
 * unbind later clears that field and the stored target.
 */
package com.am.doubo.ui.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class SearchWilloIdFragment_ViewBinding<T extends SearchWilloIdFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchWilloIdFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null below, a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;

    this.target = null;
  }
}
