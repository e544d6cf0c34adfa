/*
 * Shows a dimmed dialog that prompts a coin recharge. Pay notifies OnRechargeCoinListener and
 * closes, and the cancel icon only closes. setOnRechargeCoinListener returns the dialog itself so
 * the call can be chained.
 */
package com.am.doubo.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.am.doubo.R;

public class RechargeCoinDialog extends BaseNiceDialog {
    private OnRechargeCoinListener mOnRechargeCoinListener;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_recharge_coin;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setDimAmount(0.6f);
        setShowBottom(false);
        // Full height with a 0.6 dim, margin 4, no bottom placement, and false passed to
        // setOutCancel.
        setMargin(4);
        setOutCancel(false);

        holder.setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRechargeCoinListener != null){
                    mOnRechargeCoinListener.OnRechargeCoin();
                }
                // Runs whether or not a listener is set, so pay always closes this dialog, unlike
                // PayCoinDialog.
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public RechargeCoinDialog setOnRechargeCoinListener(OnRechargeCoinListener onRechargeCoinListener) {
        mOnRechargeCoinListener = onRechargeCoinListener;
        return this;
    }

    public interface OnRechargeCoinListener {
        void OnRechargeCoin();
    }
}
