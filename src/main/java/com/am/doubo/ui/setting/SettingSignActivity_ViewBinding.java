/*
 * Finds the signature screen's text field and title in the given root and stores them in the
 * activity. Clicks on the back icon and the submit button go to the activity's onClick, which
 * tells them apart by id. unbind clears the fields, detaches both listeners and nulls the target,
 * so calling it twice throws.
 */
package com.am.doubo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class SettingSignActivity_ViewBinding<T extends SettingSignActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View btnSubmitView;

  /**
   * A missing id in the layout makes the required lookups throw, naming the field or method from
   * the description string.
   */
  @UiThread
  public SettingSignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'mEtSign'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides must call this; the view references kept above exist only so their listeners can be
   * removed here.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSign = null;
    target.mTvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
