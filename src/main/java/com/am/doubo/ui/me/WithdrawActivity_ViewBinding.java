/*
 * Wires WithdrawActivity's eleven annotated fields to views under the given root and routes clicks
 * on the back image, the recode text and the withdraw button to target.onViewClicked. These three
 * are the ids in that method's @OnClick list. unbind nulls the same eleven fields, detaches the
 * three listeners and clears the target; it must follow the constructor and run once only.
 */
package com.am.doubo.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
  protected T target;

  /**
   * The three saved views exist only so unbind can remove their listeners after the activity's
   * matching fields have been nulled.
   */
  private View backView;

  private View recodeView;

  private View withdrawView;

  /**
   * Every lookup fails with an error naming its field if source lacks the id or holds a view of
   * another class. So activity_withdraw must contain all eleven ids for the screen to start.
   */
  @UiThread
  public WithdrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Every click goes through ButterKnife's DebouncingOnClickListener, so a second tap before the
    // main thread re-enables clicks is dropped. This keeps a quick double tap on the withdraw
    // button from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recode, "field 'mTvRecode' and method 'onViewClicked'");
    target.mTvRecode = Utils.castView(view, R.id.tv_recode, "field 'mTvRecode'", TextView.class);
    recodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_totalIncome, "field 'mTvTotalIncome'", TextView.class);
    // mTvBalance is bound before any network reply arrives, so the income callback in the activity
    // always finds it assigned until unbind nulls it.
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mEtAliAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'mEtAliAccount'", EditText.class);
    target.mEtCheckAliAccount = Utils.findRequiredViewAsType(source, R.id.et_check_ali_account, "field 'mEtCheckAliAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'mBtnWithdraw' and method 'onViewClicked'");
    target.mBtnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'mBtnWithdraw'", Button.class);
    withdrawView = view;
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
    // unbind clears this.target on its last line, so a repeated call throws here rather than
    // touching views it has already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvIcon = null;
    target.mTvUserName = null;
    target.mTvRecode = null;
    target.mTvTotalIncome = null;
    target.mTvBalance = null;
    target.mEtMoney = null;
    target.mEtAliAccount = null;
    target.mEtCheckAliAccount = null;
    target.mBtnWithdraw = null;

    // Removing the listeners breaks the reference each anonymous listener holds to target, so the
    // activity is not kept alive through its views.
    backView.setOnClickListener(null);
    backView = null;
    recodeView.setOnClickListener(null);
    recodeView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;

    this.target = null;
  }
}
