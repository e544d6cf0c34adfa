/*
 * Butter Knife binding for InviteFriendActivity. It sets the title view on the activity and routes
 * taps on the back and contacts views to the activity's single onClick. It keeps those two views
 * so that unbind can detach their listeners and drop every reference it set.
 */
package com.am.doubo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View llContactsView;

  @UiThread
  public InviteFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming mTvTitle if the layout lacks tv_title or the view is not a
    // TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener filters rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contacts, "method 'onClick'");
    llContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    // Listeners hold the target, so they are removed before the view references are dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llContactsView.setOnClickListener(null);
    llContactsView = null;

    this.target = null;
  }
}
