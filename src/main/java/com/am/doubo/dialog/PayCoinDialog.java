/*
 * Shows a modal asking the user to pay a fixed coin price and reports the tap through
 * OnPayCoinListener. getInstance keeps at most one dialog in a static field, dismissing and
 * replacing any earlier one, and the constructor stores the price and listener that onCreate and
 * onClick read later. onCreate builds the view and labels the pay button with the price. show
 * displays the dialog only while the owning activity is not finishing.
 */
package com.am.doubo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.am.doubo.R;

import java.util.Objects;

public class PayCoinDialog extends Dialog implements View.OnClickListener {
    public Activity mActivity;
    private double mPrice;
    private OnPayCoinListener mOnPayCoinListener;
    /**
     * Most recently created dialog, kept so the next getInstance call can dismiss it before
     * building a new one.
     */
    private static PayCoinDialog instance;

    private PayCoinDialog(@NonNull Context context, double price, OnPayCoinListener onPayCoinListener) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity, so callers must
        // pass one.
        mActivity = (Activity) context;
        mPrice = price;
        mOnPayCoinListener = onPayCoinListener;
    }

    public static PayCoinDialog getInstance(@NonNull Context context, double price,OnPayCoinListener onPayCoinListener) {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance = null;
        }
        instance = new PayCoinDialog(context, price,onPayCoinListener);
        return instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                if (mOnPayCoinListener != null){
                    // With no listener set, tapping pay does nothing and the dialog stays open.
                    mOnPayCoinListener.onPayCoin(mPrice);
                    dismiss();
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.shape_bg_t));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_coin,null);
        // Back and outside touches are both disabled, so only the pay and cancel views close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Button btn_pay = view.findViewById(R.id.btn_pay);
        // The price goes through String.valueOf, so a price of 5 appears as "5.0" inside the
        // pay_coin format.
        btn_pay.setText(String.format(getContext().getString(R.string.pay_coin),String.valueOf(mPrice)));
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void show() {
        // Ignores repeat calls while visible and skips showing when there is no activity or it is
        // finishing.
        if (!isShowing()){
            if (mActivity != null && !mActivity.isFinishing()){
                super.show();
            }
        }
    }

    public interface OnPayCoinListener{
        void onPayCoin(double price);
    }
}
