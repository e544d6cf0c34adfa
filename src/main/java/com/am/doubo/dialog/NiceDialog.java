/*
 * Builds a dialog over any layout: chain init, setLayoutId and setConvertListener, then call show.
 * The id goes into the base field that intLayoutId returns. The base class's convertView call is
 * forwarded to the listener. The listener is written into the saved Bundle as a Parcelable and
 * read back on recreation.
 */
package com.am.doubo.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Dialog over any layout; the caller fills the views through a ViewConvertListener.
 */
public class NiceDialog extends BaseNiceDialog {
    private static final String LISTENER = "listener";
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        // The id must be set through setLayoutId before the view is created, because the base
        // onCreateView inflates whatever is returned here.
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Without a listener the layout is shown unchanged.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            convertListener = savedInstanceState.getParcelable(LISTENER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LISTENER, convertListener);
    }
}
