/*
 * Assigns UserInfoFragment's mTv from the source view by id and clears it in unbind. The lookup
 * throws IllegalStateException if that id is missing or is not a TextView.
 */
package com.am.doubo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled only at the end of unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTv = null;

    this.target = null;
  }
}
