/*
 * Binds PreviewActivity's player view and its three info TextViews from the layout, and routes
 * clicks on topView to the no-argument onClick(), which finishes the activity. unbind() clears the
 * fields and the listener and may run only once.
 */
package com.am.doubo.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the topView view only so unbind() can detach its listener; no field on the activity
   * refers to it.
   */
  private View topView;

  @UiThread
  public PreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoTextureView.class);
    target.mIdPalyerScreenhinit = Utils.findRequiredViewAsType(source, R.id.id_palyer_screenhinit, "field 'mIdPalyerScreenhinit'", TextView.class);
    target.mIdPalyerVideoRatio = Utils.findRequiredViewAsType(source, R.id.id_palyer_videoRatio, "field 'mIdPalyerVideoRatio'", TextView.class);
    target.mIdPalyerVideoduration = Utils.findRequiredViewAsType(source, R.id.id_palyer_videoduration, "field 'mIdPalyerVideoduration'", TextView.class);
    // topView has only a method binding, so the view is looked up just for its click listener.
    view = Utils.findRequiredView(source, R.id.topView, "method 'onClick'");
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mIdPalyerScreenhinit = null;
    target.mIdPalyerVideoRatio = null;
    target.mIdPalyerVideoduration = null;

    topView.setOnClickListener(null);
    topView = null;

    this.target = null;
  }
}
