/*
 * Binds IDManagerActivity to its layout. The back icon and the change-phone row are each stored in
 * an activity field and given a debouncing click listener that calls onClick(View); the title text
 * view is stored without a listener. unbind nulls the three fields, detaches both listeners and
 * clears target, after which a further unbind throws.
 */
package com.am.doubo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class IDManagerActivity_ViewBinding<T extends IDManagerActivity> implements Unbinder {
  protected T target;

  /**
   * These two references let unbind remove the listeners after the activity's own fields have been
   * set to null.
   */
  private View ivBackView;

  private View llChangTelView;

  @UiThread
  public IDManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is missing or not an ImageView makes these lookups throw, with the field and
    // method named in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chang_tel, "field 'mLlChangTel' and method 'onClick'");
    target.mLlChangTel = Utils.castView(view, R.id.ll_chang_tel, "field 'mLlChangTel'", LinearLayout.class);
    llChangTelView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mLlChangTel = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llChangTelView.setOnClickListener(null);
    llChangTelView = null;

    this.target = null;
  }
}
