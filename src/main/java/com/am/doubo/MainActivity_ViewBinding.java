/*
 * Looks up each view of MainActivity's layout by id inside the given source view, casts it to the
 * expected widget type and stores it in a field of the target, attaching click handling to five of
 * them. The constructor binds everything at once and keeps its own reference to each clickable
 * view so that unbind can later detach their listeners. unbind then clears the target's fields,
 * the listeners and finally the target itself. Each binding is meant to be unbound once, since a
 * second unbind throws.
 */
package com.am.doubo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.doubo.view.YLProgressBar;

/**
 * The type parameter lets a subclass of MainActivity reuse this binding; the target's fields are
 * written directly, so they cannot be private.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Held until unbind; becoming null marks the binding as cleared, which is what the guard in
     * unbind checks.
     */
    protected T target;

    /**
     * These five clickable views are kept apart from the target's fields so unbind can still
     * remove their listeners after nulling those fields.
     */
    private View clickHome;
    private View clickAttention;
    private View clickMessage;
    private View clickMe;
    private View clickRecord;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.mMainUI = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mMainUI'", RelativeLayout.class);
        target.mLlRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mLlRecord'", LinearLayout.class);
        target.mFlPb = Utils.findRequiredViewAsType(source, R.id.fl_pb, "field 'mFlPb'", FrameLayout.class);

        // For clickable views the lookup and the cast are split so one View object can be stored
        // in the field, remembered for unbind and given the listener.
        View view = Utils.findRequiredView(source, R.id.rb_home, "field 'mRbHome' and method 'onClick'");
        target.mRbHome = Utils.castView(view, R.id.rb_home, "field 'mRbHome'", RadioButton.class);
        clickHome = view;
        // Every clickable view forwards to the single target.onClick, which must tell the views
        // apart by the one passed in; the debouncing listener drops rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_attention, "field 'mRbAttention' and method 'onClick'");
        target.mRbAttention = Utils.castView(view, R.id.rb_attention, "field 'mRbAttention'", RadioButton.class);
        clickAttention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound as a field only; unlike the other tab buttons it gets no click handler and so has
        // no entry among the remembered views.
        target.mRbNull = Utils.findRequiredViewAsType(source, R.id.rb_null, "field 'mRbNull'", RadioButton.class);

        view = Utils.findRequiredView(source, R.id.rb_message, "field 'mRbMessage' and method 'onClick'");
        target.mRbMessage = Utils.castView(view, R.id.rb_message, "field 'mRbMessage'", RadioButton.class);
        clickMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_me, "field 'mRbMe' and method 'onClick'");
        target.mRbMe = Utils.castView(view, R.id.rb_me, "field 'mRbMe'", RadioButton.class);
        clickMe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_record, "field 'mIvRecord' and method 'onClick'");
        target.mIvRecord = Utils.castView(view, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
        clickRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mIvMsgTip = Utils.findRequiredViewAsType(source, R.id.iv_msg_tip, "field 'mIvMsgTip'", ImageView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", YLProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and all the clearing below act on the same
        // reference.
        T target = this.target;
        // A second unbind lands here, because the last step below sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMainUI = null;
        target.mLlRecord = null;
        target.mFlPb = null;
        target.mRbHome = null;
        target.mRbAttention = null;
        target.mRbNull = null;
        target.mRbMessage = null;
        target.mRbMe = null;
        target.mRgTab = null;
        target.mFlContent = null;
        target.mIvRecord = null;
        target.mIvMsgTip = null;
        target.mPb = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, which
        // reference the activity.
        clickHome.setOnClickListener(null);
        clickHome = null;
        clickAttention.setOnClickListener(null);
        clickAttention = null;
        clickMessage.setOnClickListener(null);
        clickMessage = null;
        clickMe.setOnClickListener(null);
        clickMe = null;
        clickRecord.setOnClickListener(null);
        clickRecord = null;
        // Cleared last; from here any further unbind fails the guard above.
        this.target = null;
    }
}
