/*
 * Payment-method chooser built on BaseNiceDialog. The WeChat button reports channel 0 and the
 * Alipay button reports channel 1 to the listener, and the dialog then dismisses itself. A tap
 * outside does not close it, but the cancel icon does, without calling the listener.
 */
package com.am.doubo.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.am.doubo.R;

public class PayChooseDialog extends BaseNiceDialog {
    private OnPayChooseListener mOnPayChooseListener;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_pay_choose;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setHeight(-1);
        setDimAmount(0.3f);
        setShowBottom(false);
        setMargin(36);
        setOutCancel(false);
        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 0: 微信支付, 1: 支付宝
        holder.setOnClickListener(R.id.btn_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPayChooseListener != null) {
                    // The listener is called before dismiss, so it runs while the dialog is still
                    // attached.
                    mOnPayChooseListener.onPayChoosed(0);
                }
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.btn_ali, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPayChooseListener != null) {
                    mOnPayChooseListener.onPayChoosed(1);
                }
                dismiss();
            }
        });
    }

    /**
     * If no listener is set, both pay buttons just dismiss.
     */
    public void setOnPayChooseListener(OnPayChooseListener onPayChooseListener) {
        mOnPayChooseListener = onPayChooseListener;
    }

    /**
     * channelType is only ever 0 or 1 from this dialog.
     */
    public interface OnPayChooseListener {
        void onPayChoosed(int channelType);
    }
}
