/*
 * Attaches LoveFragment's mRecyclerview to the view with id recyclerview when constructed and
 * clears the field on unbind. findRequiredViewAsType fails if the view is missing or has the wrong
 * type.
 */
package com.am.doubo.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.doubo.R;

public class LoveFragment_ViewBinding<T extends LoveFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoveFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRecyclerview = null;
        this.target = null;
    }
}
