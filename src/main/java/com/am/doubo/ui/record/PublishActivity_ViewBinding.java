/*
 * Binds PublishActivity's text, comment editor, cover, location and button views from the layout,
 * and sends clicks on eight views to the activity's onClick(View). Six of the clicked views are
 * also stored as fields, while the back icon and save text are bound only for clicks. Each clicked
 * view is kept in a private field so unbind() can detach its listener. unbind() may be called
 * once: it nulls the ten fields, removes all eight listeners and drops the target, and a second
 * call throws.
 */
package com.am.doubo.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.am.doubo.view.mentions.edit.MentionEditText;

public class PublishActivity_ViewBinding<T extends PublishActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view; these fields exist only so unbind() can remove the listeners.
   */
  private View coverClickView;

  private View remindClickView;

  private View locationClickView;

  private View whoCanSeeClickView;

  private View draftClickView;

  private View issueClickView;

  private View backClickView;

  private View saveClickView;

  @UiThread
  public PublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    // The comment view must be a MentionEditText in the layout; findRequiredViewAsType throws if
    // the view is missing or has another type.
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", MentionEditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The same view object is cast for the field and also receives the listener, so the cover
    // image and the clickable view are one view.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'mIvCover' and method 'onClick'");
    target.mIvCover = Utils.castView(view, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    coverClickView = view;
    // Every listener passes the clicked view on unchanged, so onClick(View) must branch on its id;
    // the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind_friends, "field 'mTvRemindFriends' and method 'onClick'");
    target.mTvRemindFriends = Utils.castView(view, R.id.tv_remind_friends, "field 'mTvRemindFriends'", TextView.class);
    remindClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'mRlLocation' and method 'onClick'");
    // rl_location and rl_who_can_see must be LinearLayouts in the layout, because castView checks
    // the type.
    target.mRlLocation = Utils.castView(view, R.id.rl_location, "field 'mRlLocation'", LinearLayout.class);
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_who_can_see, "field 'mRlWhoCanSee' and method 'onClick'");
    target.mRlWhoCanSee = Utils.castView(view, R.id.rl_who_can_see, "field 'mRlWhoCanSee'", LinearLayout.class);
    whoCanSeeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onClick'");
    target.mDraft = Utils.castView(view, R.id.draft, "field 'mDraft'", Button.class);
    draftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.issue, "field 'mIssue' and method 'onClick'");
    target.mIssue = Utils.castView(view, R.id.issue, "field 'mIssue'", Button.class);
    issueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    // Method-only binding: the back icon's view is looked up for its listener and stored nowhere
    // on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Detects a repeated unbind, since the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPath = null;
    target.mEtComment = null;
    target.mTvTitle = null;
    target.mIvCover = null;
    target.mTvRemindFriends = null;
    target.mRlLocation = null;
    target.mRlWhoCanSee = null;
    target.mDraft = null;
    target.mIssue = null;
    target.mTvLocation = null;

    // Removing the listeners breaks the link from each view back to the activity, which the
    // anonymous listeners capture.
    coverClickView.setOnClickListener(null);
    coverClickView = null;
    remindClickView.setOnClickListener(null);
    remindClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    whoCanSeeClickView.setOnClickListener(null);
    whoCanSeeClickView = null;
    draftClickView.setOnClickListener(null);
    draftClickView = null;
    issueClickView.setOnClickListener(null);
    issueClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;

    // Clearing target last makes any later unbind() fail the check above.
    this.target = null;
  }
}
