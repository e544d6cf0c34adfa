/*
 * Binds HomeFragment's view fields to views found by id in a source view, and wires ten of those
 * views to the fragment's onClick. The constructor does every lookup at once. A missing id or a
 * wrong view type makes ButterKnife's Utils throw IllegalStateException, so the layout must
 * contain every id used here. Each clickable view is also kept in a private field of this class so
 * unbind can remove its listener later. Calls must go constructor first, then unbind exactly once,
 * because a second unbind throws.
 */
package com.am.doubo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.am.doubo.view.DisInterceptNestedScrollView;
import com.am.doubo.view.NoScrollViewPager;
import com.am.doubo.view.SlidingMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is HomeFragment or a subclass. Fields are assigned on target directly, so they must be visible
 * from this package.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a repeated unbind call is detected.
   */
  protected T target;

  /**
   * Holds the view that carries mTvTuiJian's click listener; this field and the nine like it exist
   * only so unbind can detach those listeners and drop the references.
   */
  private View mTvTuiJianView;

  private View mTvFuJinView;

  private View mIvSearchView;

  private View mBtnSendMsgView;

  private View mBtnCancelAttentionView;

  private View mBtnAttentionView;

  private View mLlAddWechatView;

  private View mLlAttentionView;

  private View mLlFansView;

  private View mIvBackView;

  /**
   * Marked to run on the UI thread. target is final because every anonymous click listener below
   * captures it and calls target.onClick.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once as a plain View and then cast to the
    // field's type, so the same object ends up both on target and in this class.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is not under source or the
    // view is not a LinearLayout; the quoted text only names the field in that message.
    target.mLlPreViewPb = Utils.findRequiredViewAsType(source, R.id.ll_preview_pb, "field 'mLlPreViewPb'", LinearLayout.class);
    target.mPreViewPb = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mPreViewPb'", ProgressBar.class);
    target.mTvPreViewState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvPreViewState'", TextView.class);
    // The description names both the field and onClick because this view serves both. Lookup and
    // cast are done in two steps so the raw View can be saved for unbind.
    view = Utils.findRequiredView(source, R.id.tv_tuijian, "field 'mTvTuiJian' and method 'onClick'");
    target.mTvTuiJian = Utils.castView(view, R.id.tv_tuijian, "field 'mTvTuiJian'", TextView.class);
    mTvTuiJianView = view;
    // After one click, DebouncingOnClickListener turns off all such listeners until a task it
    // posts to the main thread turns them back on, so quick taps across these views produce one
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten clickable views go to this same onClick, so HomeFragment must tell them apart by
        // the View it receives.
        target.onClick(v);
      }
    });
    // Same pattern as mTvTuiJian: look up, cast onto target, save for unbind, then attach a
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_fujin, "field 'mTvFuJin' and method 'onClick'");
    target.mTvFuJin = Utils.castView(view, R.id.tv_fujin, "field 'mTvFuJin'", TextView.class);
    mTvFuJinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain bindings like this one only assign the field, with no saved view and no listener, so
    // unbind just nulls them.
    target.mRecyclerviewPreView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerviewPreView'", RecyclerView.class);
    target.mSlidingMenu = Utils.findRequiredViewAsType(source, R.id.slidingmenu, "field 'mSlidingMenu'", SlidingMenu.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    mIvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'mIvHeadBg'", ImageView.class);
    target.mUserHeadContainer = Utils.findRequiredViewAsType(source, R.id.user_head_container, "field 'mUserHeadContainer'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", Button.class);
    mBtnSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_attention, "field 'mBtnCancelAttention' and method 'onClick'");
    target.mBtnCancelAttention = Utils.castView(view, R.id.btn_cancel_attention, "field 'mBtnCancelAttention'", Button.class);
    mBtnCancelAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention' and method 'onClick'");
    target.mBtnAttention = Utils.castView(view, R.id.btn_attention, "field 'mBtnAttention'", Button.class);
    mBtnAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTvWilloId = Utils.findRequiredViewAsType(source, R.id.tv_willo_id, "field 'mTvWilloId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_wechat, "field 'mLlAddWechat' and method 'onClick'");
    target.mLlAddWechat = Utils.castView(view, R.id.ll_add_wechat, "field 'mLlAddWechat'", LinearLayout.class);
    mLlAddWechatView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_attention, "field 'mLlAttention' and method 'onClick'");
    target.mLlAttention = Utils.castView(view, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    mLlAttentionView = view;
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
    mLlFansView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", DisInterceptNestedScrollView.class);
    // Last binding. If any lookup above threw, the constructor stops there, and target keeps only
    // the fields assigned before the failure.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  /**
   * Clears every field the constructor set on target, then detaches the ten listeners, so the
   * fragment no longer points at views and the views no longer hold listeners that point at the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled only at the end, so a second call fails here instead of calling
    // setOnClickListener on the saved-view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Fields are cleared in the same order they were bound.
    target.mLlPreViewPb = null;
    target.mPreViewPb = null;
    target.mTvPreViewState = null;
    target.mTvTuiJian = null;
    target.mTvFuJin = null;
    target.mRecyclerviewPreView = null;
    target.mSlidingMenu = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;
    target.mIvSearch = null;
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
    target.mTitleLayout = null;
    target.mAppBar = null;
    target.mTablayout = null;
    target.mScroll = null;
    target.mViewPager = null;

    // Each anonymous listener captures target, so leaving it on the view would keep the fragment
    // reachable through that view.
    mTvTuiJianView.setOnClickListener(null);
    mTvTuiJianView = null;
    mTvFuJinView.setOnClickListener(null);
    mTvFuJinView = null;
    mIvSearchView.setOnClickListener(null);
    mIvSearchView = null;
    mBtnSendMsgView.setOnClickListener(null);
    mBtnSendMsgView = null;
    mBtnCancelAttentionView.setOnClickListener(null);
    mBtnCancelAttentionView = null;
    mBtnAttentionView.setOnClickListener(null);
    mBtnAttentionView = null;
    mLlAddWechatView.setOnClickListener(null);
    mLlAddWechatView = null;
    mLlAttentionView.setOnClickListener(null);
    mLlAttentionView = null;
    mLlFansView.setOnClickListener(null);
    mLlFansView = null;
    mIvBackView.setOnClickListener(null);
    mIvBackView = null;

    // Cleared last; this is the value the guard at the top of unbind checks.
    this.target = null;
  }
}
