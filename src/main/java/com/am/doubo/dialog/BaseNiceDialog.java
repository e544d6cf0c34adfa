/*
 * A DialogFragment whose content comes from a subclass layout id and a convertView callback.
 * Chained setters store size, margin, dim, gravity and cancel options in fields. onCreateView
 * inflates the layout and hands a ViewHolder to convertView, and onStart copies the fields into
 * the window's layout params. onSaveInstanceState writes every field, including layoutId, and
 * onCreate reads them back after recreation. show detaches a previous attachment before adding the
 * fragment again under a fresh tag.
 */
package com.am.doubo.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment built from one layout. The setters may be called before show or inside
 * convertView; they are applied to the window in onStart.
 */
public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * Bundle keys for the saved fields; each put in onSaveInstanceState has a matching get in
     * onCreate.
     */
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String LAYOUT = "layout_id";

    /** Left and right distance to the screen edge, in dp. */
    private int margin;
    /** 0 or -1 (MATCH_PARENT): screen width less both margins; above 0: dp. */
    private int width;
    /** 0: wrap content; -1 (MATCH_PARENT): full height; above 0: dp. */
    private int height;
    /**
     * Dim of the screen behind the dialog, from 0 (none) to 1 (fully dark), as
     * WindowManager.LayoutParams.dimAmount uses it.
     */
    private float dimAmount = 0.5f;
    /**
     * When true the window gravity becomes BOTTOM; otherwise the window's gravity is left as it
     * is.
     */
    private boolean showBottom;
    /**
     * Passed to setCancelable each time onStart runs.
     */
    private boolean outCancel = true;
    @LayoutRes
    protected int layoutId;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Only a recreated fragment restores fields; a fresh one keeps its defaults or the values
        // set through the setters.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass id is read again here, so it overwrites the value restored in onCreate.
        layoutId = intLayoutId();
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Params are applied on every start, so setter values changed while the dialog was hidden
        // take effect the next time it shows.
        initParams();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(LAYOUT, layoutId);
    }

    private void initParams() {
        // With no dialog there is nothing to size, and the cancelable setting is skipped as well.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: a 1080 px wide screen at density 3 with margin 15 gives 1080 - 2*45 = 990
            // px.
            if (width <= 0) {
                lp.width = dm.widthPixels - 2 * dp2px(margin);
            } else {
                lp.width = dp2px(width);
            }
            // Example for a positive height: 200 at density 2.0 gives 400 px.
            if (height == 0) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (height < 0) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = dp2px(height);
            }
            window.setAttributes(lp);
        }
        // This sits outside the window null check, so the cancel rule applies even when there is
        // no window.
        setCancelable(outCancel);
    }

    private int dp2px(float dp) {
        // applyDimension returns a float and the cast truncates it, so 10.5 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // An added fragment cannot be added twice, so it is removed and the removal is executed at
        // once before a new transaction adds it.
        if (isAdded()) {
            ft.remove(this).commit();
            manager.executePendingTransactions();
            ft = manager.beginTransaction();
        }
        // The current time as tag gives each show a new tag. commitAllowingStateLoss lets show run
        // after state is saved, but the transaction can then be lost on restore.
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        ft.commitAllowingStateLoss();
        return this;
    }
}
