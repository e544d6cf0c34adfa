/*
 * Binds the VideoPreviewActivity's layout views to its fields, sends taps on some of them to the
 * activity's one onClick method, and later tears this down. Construction runs on the UI thread
 * after the view tree exists, with the activity and the root view to search. The activity is kept
 * in target, and each view given a listener is kept in a private field. unbind clears the
 * activity's fields, detaches those listeners and finally nulls target, so it works only once.
 */
package com.am.doubo.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.am.doubo.view.TopView;
import com.am.doubo.view.YLProgressBar;
import com.am.doubo.view.mentions.text.MentionTextView;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T may be the activity or a subclass. The activity's bound fields are assigned directly, so they
 * must be visible to this class.
 */
public class VideoPreviewActivity_ViewBinding<T extends VideoPreviewActivity> implements Unbinder {
  /**
   * Null after unbind. The guard in unbind uses that null to reject a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener from this exact view, since the listener refers
   * back to target.
   */
  private View viewTvLocation;

  private View viewIvUserIcon;

  private View viewBtnAttention;

  private View viewLlGenpai;

  private View viewIvComment;

  private View viewIvShared;

  private View viewEtComment;

  private View viewIvAite;

  private View viewIvSend;

  private View viewIvBack2;

  /**
   * Each required lookup throws IllegalStateException, with the quoted field name, when the id is
   * absent under source or the view is not of the stated class.
   */
  @UiThread
  public VideoPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds the current clickable view between its lookup, its cast into the activity's field, its
    // storage for unbind and its listener setup.
    View view;
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mRl_brn_ui = Utils.findRequiredViewAsType(source, R.id.rl_brn_ui, "field 'mRl_brn_ui'", RelativeLayout.class);
    target.mIvPausePlay = Utils.findRequiredViewAsType(source, R.id.iv_pause_play, "field 'mIvPausePlay'", ImageView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", TopView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LinearLayout.class);
    // A TextView becomes tappable here just by getting a click listener. Taps go to the shared
    // onClick like every other wired view.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'mIvUserIcon' and method 'onClick'");
    target.mIvUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'mIvUserIcon'", CircleImageView.class);
    viewIvUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    // Bound as TextView, so the view with this id must be a TextView or a subclass of it. A Button
    // also passes the cast because Button extends TextView.
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention' and method 'onClick'");
    target.mBtnAttention = Utils.castView(view, R.id.btn_attention, "field 'mBtnAttention'", TextView.class);
    viewBtnAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // MentionTextView, LikeButton and the count labels are bound without a listener, so this
    // binding adds no tap handling for them.
    target.mTvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'mTvVideoInfo'", MentionTextView.class);
    target.mIvGenpai = Utils.findRequiredViewAsType(source, R.id.iv_genpai, "field 'mIvGenpai'", ImageView.class);
    target.mTvGenpai = Utils.findRequiredViewAsType(source, R.id.tv_genpai, "field 'mTvGenpai'", TextView.class);
    // The whole container row is made clickable rather than the icon and text bound just above it.
    view = Utils.findRequiredView(source, R.id.ll_genpai, "field 'mLlGenpai' and method 'onClick'");
    target.mLlGenpai = Utils.castView(view, R.id.ll_genpai, "field 'mLlGenpai'", LinearLayout.class);
    viewLlGenpai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvLove = Utils.findRequiredViewAsType(source, R.id.iv_love, "field 'mIvLove'", LikeButton.class);
    target.mTvLoveCount = Utils.findRequiredViewAsType(source, R.id.tv_love_count, "field 'mTvLoveCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'onClick'");
    target.mIvComment = Utils.castView(view, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    viewIvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shared, "field 'mIvShared' and method 'onClick'");
    target.mIvShared = Utils.castView(view, R.id.iv_shared, "field 'mIvShared'", ImageView.class);
    viewIvShared = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSharedCount = Utils.findRequiredViewAsType(source, R.id.tv_shared_count, "field 'mTvSharedCount'", TextView.class);
    // The comment EditText gets a debounced listener too. A single onClick has to recognise it by
    // id alongside the icons.
    view = Utils.findRequiredView(source, R.id.et_comment, "field 'mEtComment' and method 'onClick'");
    target.mEtComment = Utils.castView(view, R.id.et_comment, "field 'mEtComment'", EditText.class);
    viewEtComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvTranslate = Utils.findRequiredViewAsType(source, R.id.iv_translate, "field 'mIvTranslate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_aite, "field 'mIvAite' and method 'onClick'");
    target.mIvAite = Utils.castView(view, R.id.iv_aite, "field 'mIvAite'", ImageView.class);
    viewIvAite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'mIvSend' and method 'onClick'");
    target.mIvSend = Utils.castView(view, R.id.iv_send, "field 'mIvSend'", ImageView.class);
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound after the last clickable icon but before the final back view. If iv_back2 is missing,
    // these fields are already set when the throw happens.
    target.mLlBotton = Utils.findRequiredViewAsType(source, R.id.ll_botton, "field 'mLlBotton'", LinearLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", YLProgressBar.class);
    // Bound last. Any failure before this point leaves this view and its listener unset.
    view = Utils.findRequiredView(source, R.id.iv_back2, "field 'mIvBack2' and method 'onClick'");
    target.mIvBack2 = Utils.castView(view, R.id.iv_back2, "field 'mIvBack2'", ImageView.class);
    viewIvBack2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor in three stages: clear the activity's fields, detach and drop each
   * kept view, then clear target. Call it once, on the UI thread, when the views go away.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated call, which would otherwise meet the null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity loses every bound reference here. Code in the activity that runs after unbind
    // must not use these fields.
    target.mIvCover = null;
    target.mRl_brn_ui = null;
    target.mIvPausePlay = null;
    target.mTopView = null;
    target.mLoadingView = null;
    target.mTvLocation = null;
    target.mIvUserIcon = null;
    target.mTvUserName = null;
    target.mBtnAttention = null;
    target.mTvVideoInfo = null;
    target.mIvGenpai = null;
    target.mTvGenpai = null;
    target.mLlGenpai = null;
    target.mIvLove = null;
    target.mTvLoveCount = null;
    target.mIvComment = null;
    target.mTvCommentCount = null;
    target.mIvShared = null;
    target.mTvSharedCount = null;
    target.mEtComment = null;
    target.mIvTranslate = null;
    target.mIvAite = null;
    target.mIvSend = null;
    target.mLlBotton = null;
    target.mPb = null;
    target.mIvBack2 = null;

    // Setting the listener to null breaks the view-to-activity chain through the anonymous
    // listener. The private field is then cleared as well.
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;
    viewIvUserIcon.setOnClickListener(null);
    viewIvUserIcon = null;
    viewBtnAttention.setOnClickListener(null);
    viewBtnAttention = null;
    viewLlGenpai.setOnClickListener(null);
    viewLlGenpai = null;
    viewIvComment.setOnClickListener(null);
    viewIvComment = null;
    viewIvShared.setOnClickListener(null);
    viewIvShared = null;
    viewEtComment.setOnClickListener(null);
    viewEtComment = null;
    viewIvAite.setOnClickListener(null);
    viewIvAite = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
    viewIvBack2.setOnClickListener(null);
    viewIvBack2 = null;

    // Done last so the method never reads a null target itself, and so any later call throws at
    // the guard.
    this.target = null;
  }
}
