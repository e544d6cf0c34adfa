/*
 * Binds MapActivity's views and click handlers from a root view, acting as the ButterKnife
 * Unbinder for it. The constructor finds each required view and stores it in the target's fields.
 * It routes clicks on the three map-type buttons and the back arrow through debouncing listeners
 * to target.onClick. It keeps its own references to those four clickable views so that unbind can
 * detach their listeners, null the target's fields and then itself, after which a second unbind
 * throws.
 */
package com.am.doubo.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.R;
import com.amap.api.maps.MapView;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  protected T target;

  private View basicmapView;

  private View rsmapView;

  private View nightmapView;

  private View backView;

  @UiThread
  public MapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type; the string names the field in that message.
    target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.basicmap, "field 'mBasicmap' and method 'onClick'");
    target.mBasicmap = Utils.castView(view, R.id.basicmap, "field 'mBasicmap'", RadioButton.class);
    basicmapView = view;
    // The debouncing listener ignores further clicks until the main thread's next pass, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rsmap, "field 'mRsmap' and method 'onClick'");
    target.mRsmap = Utils.castView(view, R.id.rsmap, "field 'mRsmap'", RadioButton.class);
    rsmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nightmap, "field 'mNightmap' and method 'onClick'");
    target.mNightmap = Utils.castView(view, R.id.nightmap, "field 'mNightmap'", RadioButton.class);
    nightmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The back arrow has no field in the activity; it is stored here only so its listener can be
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeated calls are rejected instead of touching
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMap = null;
    target.mBasicmap = null;
    target.mRsmap = null;
    target.mNightmap = null;
    target.mRg = null;
    target.mTvTitle = null;

    basicmapView.setOnClickListener(null);
    basicmapView = null;
    rsmapView.setOnClickListener(null);
    rsmapView = null;
    nightmapView.setOnClickListener(null);
    nightmapView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, because this null marks the bindings as released for the guard above.
    this.target = null;
  }
}
