/*
 * Wires a ChooseCountryActivity to its layout. The constructor looks up each required view in
 * source by id, stores it in the activity's matching field, and attaches a click listener to the
 * back icon; unbind reverses that work. The constructor must run after the layout is inflated,
 * because a missing or wrongly typed view makes the ButterKnife lookup throw. unbind may be called
 * only once: a second call finds target cleared and throws.
 */
package com.am.doubo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.am.doubo.view.LetterIndexView;
import com.am.doubo.view.PinnedSectionListView;

public class ChooseCountryActivity_ViewBinding<T extends ChooseCountryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the back listener after the activity's mIvBack field has been set to
   * null.
   */
  private View ivBackView;

  @UiThread
  public ChooseCountryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // Looked up once and used both for the mIvBack field and as the source of the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity's no-argument onClick, so the clicked view is not passed on.
        target.onClick();
      }
    });
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", PinnedSectionListView.class);
    target.mLetterindexview = Utils.findRequiredViewAsType(source, R.id.letterindexview, "field 'mLetterindexview'", LetterIndexView.class);
    target.mCityTxtCenter = Utils.findRequiredViewAsType(source, R.id.city_txt_center, "field 'mCityTxtCenter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mEditSearch = null;
    target.mRlSearch = null;
    target.mListview = null;
    target.mLetterindexview = null;
    target.mCityTxtCenter = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
