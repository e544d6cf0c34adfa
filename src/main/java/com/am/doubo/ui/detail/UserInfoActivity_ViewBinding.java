/*
 * Binds the UserInfoActivity's layout views to its fields, sends taps on some of them to the
 * activity's single onClick method, and later undoes both. The constructor runs on the UI thread
 * once the view tree exists, with the activity and the root view to search. It keeps the activity
 * in target and each clickable view in a private field. unbind reverses the work and may run only
 * once, because it nulls target last and a second call throws.
 */
package com.am.doubo.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.am.doubo.view.DisInterceptNestedScrollView;
import com.am.doubo.view.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so a subclass of the activity can be bound too. The constructor writes the
 * activity's fields directly, so those fields cannot be private.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and held until unbind. A null value means the bindings are cleared, and
   * that is what the guard in unbind checks.
   */
  protected T target;

  /**
   * Each view that gets a click listener is also kept in its own field. unbind needs that same
   * instance to detach the listener, whose anonymous class captures target.
   */
  private View viewBtnSendMsg;

  private View viewBtnCancelAttention;

  private View viewLlMsg;

  private View viewBtnAttention;

  private View viewLlAddWechat;

  private View viewLlAttention;

  private View viewLlFans;

  private View viewIvBack;

  /**
   * Looks up each view under source by its R.id. A missing id or a view of another class makes
   * Utils throw IllegalStateException naming the field from the description string, so the layout
   * and the activity's fields must agree.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found as a plain View, cast into the typed
    // field, kept for unbind, then given a listener.
    View view;
    target.mIvHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'mIvHeadBg'", ImageView.class);
    target.mUserHeadContainer = Utils.findRequiredViewAsType(source, R.id.user_head_container, "field 'mUserHeadContainer'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    // Uses two steps instead of findRequiredViewAsType because the untyped View must also be
    // stored and wired. The description names both the field and the method, so a lookup failure
    // reports both bindings.
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", Button.class);
    viewBtnSendMsg = view;
    // DebouncingOnClickListener drops a click that arrives before its reset has run on the main
    // thread, so a quick double tap produces one onClick call, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class calls the same onClick, so the activity must tell the views
        // apart by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_attention, "field 'mBtnCancelAttention' and method 'onClick'");
    target.mBtnCancelAttention = Utils.castView(view, R.id.btn_cancel_attention, "field 'mBtnCancelAttention'", Button.class);
    viewBtnCancelAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'mLlMsg' and method 'onClick'");
    target.mLlMsg = Utils.castView(view, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
    viewLlMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention' and method 'onClick'");
    target.mBtnAttention = Utils.castView(view, R.id.btn_attention, "field 'mBtnAttention'", Button.class);
    viewBtnAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only fields have no listener, so they are bound in one typed lookup and need no
    // private reference for unbind.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTvWilloId = Utils.findRequiredViewAsType(source, R.id.tv_willo_id, "field 'mTvWilloId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_wechat, "field 'mLlAddWechat' and method 'onClick'");
    target.mLlAddWechat = Utils.castView(view, R.id.ll_add_wechat, "field 'mLlAddWechat'", LinearLayout.class);
    viewLlAddWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mLlSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'mLlSex'", LinearLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
    target.mTvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mTvAttentionNum'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    // The attention and fans rows are clickable as whole LinearLayouts, while their count and
    // label TextViews inside are bound without listeners.
    view = Utils.findRequiredView(source, R.id.ll_attention, "field 'mLlAttention' and method 'onClick'");
    target.mLlAttention = Utils.castView(view, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    viewLlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'mLlFans' and method 'onClick'");
    target.mLlFans = Utils.castView(view, R.id.ll_fans, "field 'mLlFans'", LinearLayout.class);
    viewLlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFlowerNum = Utils.findRequiredViewAsType(source, R.id.tv_flower_num, "field 'mTvFlowerNum'", TextView.class);
    target.mTvFlower = Utils.findRequiredViewAsType(source, R.id.tv_flower, "field 'mTvFlower'", TextView.class);
    target.mLlFlower = Utils.findRequiredViewAsType(source, R.id.ll_flower, "field 'mLlFlower'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The back icon is wired like the other clickable views. What a tap does is decided entirely
    // in the activity's onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", DisInterceptNestedScrollView.class);
    // Bound last. If any earlier lookup throws, every field after it stays unassigned and no later
    // listener is set.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  /**
   * Call once when the activity's views are torn down. It releases what the constructor set, so
   * the views and the activity no longer point at each other through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity holds no views, and any later use of these fields by the activity
    // will throw NullPointerException.
    target.mIvHeadBg = null;
    target.mUserHeadContainer = null;
    target.mIvIcon = null;
    target.mIvCamera = null;
    target.mBtnSendMsg = null;
    target.mBtnCancelAttention = null;
    target.mLlMsg = null;
    target.mBtnAttention = null;
    target.mUserName = null;
    target.mTvWilloId = null;
    target.mLlAddWechat = null;
    target.mIvSex = null;
    target.mTvAge = null;
    target.mLlSex = null;
    target.mTvAddress = null;
    target.mTvConstellation = null;
    target.mLlInfo = null;
    target.mTvAttentionNum = null;
    target.mTvAttention = null;
    target.mLlAttention = null;
    target.mTvFansNum = null;
    target.mTvFans = null;
    target.mLlFans = null;
    target.mTvFlowerNum = null;
    target.mTvFlower = null;
    target.mLlFlower = null;
    target.mToolbar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTitleLayout = null;
    target.mAppBar = null;
    target.mTablayout = null;
    target.mScroll = null;
    target.mViewPager = null;

    // Removing each listener drops the view's reference to the anonymous class that captures
    // target. Nulling the field then leaves this binding holding no view.
    viewBtnSendMsg.setOnClickListener(null);
    viewBtnSendMsg = null;
    viewBtnCancelAttention.setOnClickListener(null);
    viewBtnCancelAttention = null;
    viewLlMsg.setOnClickListener(null);
    viewLlMsg = null;
    viewBtnAttention.setOnClickListener(null);
    viewBtnAttention = null;
    viewLlAddWechat.setOnClickListener(null);
    viewLlAddWechat = null;
    viewLlAttention.setOnClickListener(null);
    viewLlAttention = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    // Cleared after every use of target, so that any later unbind call reaches the guard above.
    this.target = null;
  }
}
