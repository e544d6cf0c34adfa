/*
 * Butter Knife binding for MessageMangerActivity. It assigns the back, title and six row fields
 * from the layout and wires only the back view's tap to the activity's no-argument onClick. unbind
 * detaches that one listener, nulls all eight fields and then drops the target, so no view stays
 * reachable from the activity afterwards.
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

public class MessageMangerActivity_ViewBinding<T extends MessageMangerActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public MessageMangerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mIvBack field and the click listener, and the message names both
    // if iv_back is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's onClick takes no View, so the clicked view v is not passed on.
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The six rows are bound by id and type only. A missing id or wrong type fails here with the
    // quoted field name, not later in the activity.
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mLlAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    target.mLlAite = Utils.findRequiredViewAsType(source, R.id.ll_aite, "field 'mLlAite'", LinearLayout.class);
    target.mLlVideoMsg = Utils.findRequiredViewAsType(source, R.id.ll_video_msg, "field 'mLlVideoMsg'", LinearLayout.class);
    target.mLlRecommendVideo = Utils.findRequiredViewAsType(source, R.id.ll_recommend_video, "field 'mLlRecommendVideo'", LinearLayout.class);
    target.mLlPrivateMsg = Utils.findRequiredViewAsType(source, R.id.ll_private_msg, "field 'mLlPrivateMsg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mLlComment = null;
    target.mLlAttention = null;
    target.mLlAite = null;
    target.mLlVideoMsg = null;
    target.mLlRecommendVideo = null;
    target.mLlPrivateMsg = null;

    // Only the back view had a listener, so it is the only one to detach before its reference is
    // dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
