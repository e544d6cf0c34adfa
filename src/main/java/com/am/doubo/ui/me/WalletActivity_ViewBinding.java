/*
 * Wires WalletActivity's fields to views found under a root view and sends clicks from nine of
 * them to target.onViewClicked. The nine are the back image, the chongzhi button, the six amount
 * rows ll_10 to ll_500 and the withDraw text. The constructor fills every field and attaches the
 * listeners. unbind later reverses this: it nulls the activity's fields, removes the listeners and
 * drops the target. The two calls must come in that order, and unbind may run only once, because a
 * second call finds no target and throws.
 */
package com.am.doubo.ui.me;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. It stays non-null from construction until unbind, and
   * unbind uses that to detect a repeated call.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's listener. The activity's own field holds the same
   * view after the cast, but unbind nulls that field first.
   */
  private View backView;

  private View chongzhiView;

  /**
   * The six amount-row views ll10View to ll500View are kept for the same reason as backView:
   * unbind must reach them to clear their listeners.
   */
  private View ll10View;

  private View ll20View;

  private View ll30View;

  private View ll50View;

  private View ll100View;

  private View ll500View;

  private View withDrawView;

  /**
   * Each findRequiredView or findRequiredViewAsType call fails, naming the field in its
   * description, if source has no view with that id. castView and findRequiredViewAsType also fail
   * if the view is not of the stated class. So a layout missing any of these ids cannot open this
   * screen.
   */
  @UiThread
  public WalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has run the re-enable step queued by the previous click. Fast double taps therefore reach
    // onViewClicked once, and onViewClicked tells the sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are only looked up and cast, with no listener, so they need no saved reference
    // for unbind.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mM10 = Utils.findRequiredViewAsType(source, R.id.m_10, "field 'mM10'", TextView.class);
    target.mM20 = Utils.findRequiredViewAsType(source, R.id.m_20, "field 'mM20'", TextView.class);
    target.mM30 = Utils.findRequiredViewAsType(source, R.id.m_30, "field 'mM30'", TextView.class);
    target.mM50 = Utils.findRequiredViewAsType(source, R.id.m_50, "field 'mM50'", TextView.class);
    target.mM100 = Utils.findRequiredViewAsType(source, R.id.m_100, "field 'mM100'", TextView.class);
    target.mM500 = Utils.findRequiredViewAsType(source, R.id.m_500, "field 'mM500'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_doubi_count, "field 'mTvCoin'", TextView.class);
    target.mTvCoinShare = Utils.findRequiredViewAsType(source, R.id.tv_douquan_count, "field 'mTvCoinShare'", TextView.class);
    target.mTvServiceWechat = Utils.findRequiredViewAsType(source, R.id.tv_service_wechat, "field 'mTvServiceWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chongzhi, "field 'mBtnChongzhi' and method 'onViewClicked'");
    target.mBtnChongzhi = Utils.castView(view, R.id.btn_chongzhi, "field 'mBtnChongzhi'", Button.class);
    chongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each mV text view is bound just before its ll row. The row, not the text, takes the click,
    // so tapping anywhere on the row calls onViewClicked with the row as the argument.
    target.mV10 = Utils.findRequiredViewAsType(source, R.id.v_10, "field 'mV10'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_10, "field 'mLl10' and method 'onViewClicked'");
    target.mLl10 = Utils.castView(view, R.id.ll_10, "field 'mLl10'", LinearLayout.class);
    ll10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV20 = Utils.findRequiredViewAsType(source, R.id.v_20, "field 'mV20'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_20, "field 'mLl20' and method 'onViewClicked'");
    target.mLl20 = Utils.castView(view, R.id.ll_20, "field 'mLl20'", LinearLayout.class);
    ll20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV30 = Utils.findRequiredViewAsType(source, R.id.v_30, "field 'mV30'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_30, "field 'mLl30' and method 'onViewClicked'");
    target.mLl30 = Utils.castView(view, R.id.ll_30, "field 'mLl30'", LinearLayout.class);
    ll30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV50 = Utils.findRequiredViewAsType(source, R.id.v_50, "field 'mV50'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_50, "field 'mLl50' and method 'onViewClicked'");
    target.mLl50 = Utils.castView(view, R.id.ll_50, "field 'mLl50'", LinearLayout.class);
    ll50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV100 = Utils.findRequiredViewAsType(source, R.id.v_100, "field 'mV100'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_100, "field 'mLl100' and method 'onViewClicked'");
    target.mLl100 = Utils.castView(view, R.id.ll_100, "field 'mLl100'", LinearLayout.class);
    ll100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV500 = Utils.findRequiredViewAsType(source, R.id.v_500, "field 'mV500'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_500, "field 'mLl500' and method 'onViewClicked'");
    target.mLl500 = Utils.castView(view, R.id.ll_500, "field 'mLl500'", LinearLayout.class);
    ll500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
    // The withdraw entry is a TextView rather than a button, yet it is wired like the others and
    // shares the same onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.tv_withDraw, "field 'mTvWithDraw' and method 'onViewClicked'");
    target.mTvWithDraw = Utils.castView(view, R.id.tv_withDraw, "field 'mTvWithDraw'", TextView.class);
    withDrawView = view;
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
    // this.target is set to null at the end of unbind, so a second call lands here and throws
    // instead of dereferencing the cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mM10 = null;
    target.mM20 = null;
    target.mM30 = null;
    target.mM50 = null;
    target.mM100 = null;
    target.mM500 = null;
    target.mTvUserName = null;
    target.mTvCoin = null;
    target.mTvCoinShare = null;
    target.mTvServiceWechat = null;
    target.mBtnChongzhi = null;
    target.mV10 = null;
    target.mLl10 = null;
    target.mV20 = null;
    target.mLl20 = null;
    target.mV30 = null;
    target.mLl30 = null;
    target.mV50 = null;
    target.mLl50 = null;
    target.mV100 = null;
    target.mLl100 = null;
    target.mV500 = null;
    target.mLl500 = null;
    target.mTvIncome = null;
    target.mTvWithDraw = null;

    // The anonymous listeners capture target. Removing them means the views no longer keep the
    // activity reachable after unbind. Each view field is then nulled so this binding holds no
    // views either.
    backView.setOnClickListener(null);
    backView = null;
    chongzhiView.setOnClickListener(null);
    chongzhiView = null;
    ll10View.setOnClickListener(null);
    ll10View = null;
    ll20View.setOnClickListener(null);
    ll20View = null;
    ll30View.setOnClickListener(null);
    ll30View = null;
    ll50View.setOnClickListener(null);
    ll50View = null;
    ll100View.setOnClickListener(null);
    ll100View = null;
    ll500View.setOnClickListener(null);
    ll500View = null;
    withDrawView.setOnClickListener(null);
    withDrawView = null;

    this.target = null;
  }
}
