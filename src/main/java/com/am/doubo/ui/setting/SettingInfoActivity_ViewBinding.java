/*
 * Looks up the settings-info screen's views in the given root and stores them in the activity's
 * fields. Clicks on six of those views go to the activity's single onClick, which tells them apart
 * by view id. unbind later reverses every field assignment and listener. The private View fields
 * exist only so unbind can detach the listeners, including those on the constellation and country
 * rows, which have no activity field.
 */
package com.am.doubo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingInfoActivity_ViewBinding<T extends SettingInfoActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  private View ivBackView;

  private View rlIconView;

  private View tvSexView;

  private View brnSaveView;

  private View rlConstellationView;

  private View rlCountryView;

  @UiThread
  public SettingInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For a view that both fills a field and takes clicks, the raw View is found once, cast for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops any click that arrives before the main thread has run the
    // re-enable step posted by the previous click, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_icon, "field 'mRlIcon' and method 'onClick'");
    target.mRlIcon = Utils.castView(view, R.id.rl_icon, "field 'mRlIcon'", RelativeLayout.class);
    rlIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mRlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onClick'");
    target.mTvSex = Utils.castView(view, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'mRlSex'", RelativeLayout.class);
    target.mEtAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mEtAge'", EditText.class);
    target.mRlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'mRlAge'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.brn_save, "field 'mBrnSave' and method 'onClick'");
    target.mBrnSave = Utils.castView(view, R.id.brn_save, "field 'mBrnSave'", Button.class);
    brnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two rows are bound only for clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.rl_constellation, "method 'onClick'");
    rlConstellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_country, "method 'onClick'");
    rlCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call it. Fields are cleared first so the activity holds no
   * views after unbind, then each listener is detached before its reference is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvConstellation = null;
    target.mTvCountry = null;
    target.mIvIcon = null;
    target.mRlIcon = null;
    target.mEtName = null;
    target.mRlName = null;
    target.mTvSex = null;
    target.mRlSex = null;
    target.mEtAge = null;
    target.mRlAge = null;
    target.mBrnSave = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlIconView.setOnClickListener(null);
    rlIconView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    brnSaveView.setOnClickListener(null);
    brnSaveView = null;
    rlConstellationView.setOnClickListener(null);
    rlConstellationView = null;
    rlCountryView.setOnClickListener(null);
    rlCountryView = null;

    // Cleared last so a second call fails the check above instead of touching views that are
    // already nulled.
    this.target = null;
  }
}
