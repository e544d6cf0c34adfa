/*
 * Shows a full-screen, dimmed permissions tip with cancel, confirm and two agreement links, each
 * forwarded to OnPermissionsTipDialogListener. Only cancel closes the dialog itself. Ok and the
 * two links leave it open, so the listener must dismiss it when it should close. convertView both
 * configures the window through the base class setters and binds the four clicks.
 */
package com.am.doubo.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.am.doubo.R;

public class PermissionsTipDialog extends BaseNiceDialog {
    private OnPermissionsTipDialogListener mOnPermissionsTipDialogListener;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_permissions_tip;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Match-parent width and height with a 0.5 dim, no bottom placement, zero margin, and
        // false passed to setOutCancel.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setDimAmount(0.5f);
        setShowBottom(false);
        setMargin(0);
        setOutCancel(false);

        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPermissionsTipDialogListener != null){
                    mOnPermissionsTipDialogListener.onCancel();
                }
                // Dismisses even when no listener is set, unlike the other three views.
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPermissionsTipDialogListener != null){
                    mOnPermissionsTipDialogListener.onOk();
                }
            }
        });
        // tv_1 maps to onServiceAgreement and tv_2 to onPrivacyAgreement. With no listener, the
        // tap is ignored.
        holder.setOnClickListener(R.id.tv_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPermissionsTipDialogListener != null){
                    mOnPermissionsTipDialogListener.onServiceAgreement();
                }
            }
        });
        holder.setOnClickListener(R.id.tv_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPermissionsTipDialogListener != null){
                    mOnPermissionsTipDialogListener.onPrivacyAgreement();
                }
            }
        });
    }

    /**
     * Each click reads the field at tap time, so a listener set after the views are bound is still
     * used.
     */
    public void setOnPermissionsTipDialogListener(OnPermissionsTipDialogListener listener) {
        mOnPermissionsTipDialogListener = listener;
    }

    public interface OnPermissionsTipDialogListener{
        void onCancel();

        void onOk();

        void onServiceAgreement();

        void onPrivacyAgreement();
    }
}
