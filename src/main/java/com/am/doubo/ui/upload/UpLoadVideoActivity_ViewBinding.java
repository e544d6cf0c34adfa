/*
 * Connects UpLoadVideoActivity's fields to the views in its layout and routes taps on five of them
 * to onViewClicked. The constructor looks up each required view, casts it to the field's type and,
 * for the clickable ones, installs a debouncing click listener. It keeps those five views so
 * unbind can remove their listeners later. unbind clears the target's view fields and listeners
 * and may be called only once.
 */
package com.am.doubo.ui.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class UpLoadVideoActivity_ViewBinding<T extends UpLoadVideoActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind checks this and throws.
   */
  protected T target;

  /**
   * Each clickable view is kept only so unbind can detach its listener.
   */
  private View playView;

  private View backView;

  private View coverView;

  private View addVideoView;

  private View issueView;

  /**
   * findRequiredView throws if a view id is missing from the layout, and the description string
   * names the field and method in that error.
   */
  @UiThread
  public UpLoadVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    // The debouncing listener drops quick repeat taps before passing the view to onViewClicked,
    // where its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'mIvCover' and method 'onViewClicked'");
    target.mIvCover = Utils.castView(view, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_video, "field 'mIvAddVideo' and method 'onViewClicked'");
    target.mIvAddVideo = Utils.castView(view, R.id.iv_add_video, "field 'mIvAddVideo'", ImageView.class);
    addVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mCbNeedCoin = Utils.findRequiredViewAsType(source, R.id.cb_need_coin, "field 'mCbNeedCoin'", CheckBox.class);
    target.mCbIsLookExp = Utils.findRequiredViewAsType(source, R.id.cb_is_lookExp, "field 'mCbIsLookExp'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_issue, "field 'mIvIssue' and method 'onViewClicked'");
    target.mIvIssue = Utils.castView(view, R.id.iv_issue, "field 'mIvIssue'", Button.class);
    issueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a second call fails at the check above.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding, and its own null
    // checks rely on that.
    target.mRl = null;
    target.mIvPlay = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtTitle = null;
    target.mIvCover = null;
    target.mIvAddVideo = null;
    target.mIvVideo = null;
    target.mEtMoney = null;
    target.mCbNeedCoin = null;
    target.mCbIsLookExp = null;
    target.mIvIssue = null;

    // The listeners refer to the target, so they are removed along with the view references.
    playView.setOnClickListener(null);
    playView = null;
    backView.setOnClickListener(null);
    backView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    addVideoView.setOnClickListener(null);
    addVideoView = null;
    issueView.setOnClickListener(null);
    issueView = null;
  }
}
