/*
 * Binds the fragment's RecyclerView field to the view with id recyclerview under the given root,
 * ButterKnife style, and sets that field back to null on unbind.
 */
package com.am.doubo.ui.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class SearchNicknameFragment_ViewBinding<T extends SearchNicknameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchNicknameFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the end of the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;

    this.target = null;
  }
}
