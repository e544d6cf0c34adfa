/*
 * Binds PublishPreviewActivity's single TextureView and later clears it; there are no click
 * bindings. unbind() nulls the field and the target, and a second call throws because the target
 * is already null.
 */
package com.am.doubo.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class PublishPreviewActivity_ViewBinding<T extends PublishPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPreview = null;

    this.target = null;
  }
}
