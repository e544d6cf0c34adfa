/*
 * Wires MediaImportActivity's view fields to the views in its layout and later clears them. The
 * constructor looks up each view by id in the source view, casts it to the field's type and stores
 * it on the target. It also attaches click listeners that forward to target.onClick(View) for the
 * back icon and the next button. unbind() may be called once after construction: it nulls every
 * bound field, detaches both listeners and drops the target, and a second call throws.
 */
package com.am.doubo.ui.record;

import android.opengl.GLSurfaceView;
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
import com.am.doubo.videorange.HorizontalListView;
import com.am.doubo.videorange.VideoRangeSeekBar;

public class MediaImportActivity_ViewBinding<T extends MediaImportActivity> implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the back icon's click listener; the same view object is also
   * stored in target.mIvBack.
   */
  private View ivBackClickView;

  private View clickToNextView;

  @UiThread
  public MediaImportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists in source, and the description string
    // names the field and method in that error. The view is found once and reused for both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackClickView = view;
    // Both bound clicks go to the same onClick(View), so the activity must tell them apart by the
    // view passed in; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoRangeLayout = Utils.findRequiredViewAsType(source, R.id.video_range_choose, "field 'mVideoRangeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.click_to_next, "field 'mClickToNext' and method 'onClick'");
    target.mClickToNext = Utils.castView(view, R.id.click_to_next, "field 'mClickToNext'", Button.class);
    clickToNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoRangeTitle = Utils.findRequiredViewAsType(source, R.id.video_range_title, "field 'mVideoRangeTitle'", TextView.class);
    target.mVideoRangeStart = Utils.findRequiredViewAsType(source, R.id.range_start, "field 'mVideoRangeStart'", TextView.class);
    target.mVideoRange = Utils.findRequiredViewAsType(source, R.id.range, "field 'mVideoRange'", TextView.class);
    target.mVideoRangeEnd = Utils.findRequiredViewAsType(source, R.id.range_end, "field 'mVideoRangeEnd'", TextView.class);
    target.mVideoThumbnailList = Utils.findRequiredViewAsType(source, R.id.hlistview, "field 'mVideoThumbnailList'", HorizontalListView.class);
    target.mVideoRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mVideoRangeSeekBar'", VideoRangeSeekBar.class);
    target.mEditPreviewView = Utils.findRequiredViewAsType(source, R.id.edit_preview, "field 'mEditPreviewView'", GLSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mVideoRangeLayout = null;
    target.mClickToNext = null;
    target.mVideoRangeTitle = null;
    target.mVideoRangeStart = null;
    target.mVideoRange = null;
    target.mVideoRangeEnd = null;
    target.mVideoThumbnailList = null;
    target.mVideoRangeSeekBar = null;
    target.mEditPreviewView = null;

    // Listeners are removed because each anonymous listener captures the final target, which would
    // keep the activity reachable from the views.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    clickToNextView.setOnClickListener(null);
    clickToNextView = null;

    this.target = null;
  }
}
