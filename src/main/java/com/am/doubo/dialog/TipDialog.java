/*
 * Shows one tip text in a dimmed dialog with a view that closes it. The text travels through
 * fragment arguments: init stores it under "tip", onCreate reads it into mTip, and convertView
 * writes it to tv_content.
 */
package com.am.doubo.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.am.doubo.R;

public class TipDialog extends BaseNiceDialog {
    private String mTip;

    /**
     * The text is kept in arguments rather than in a field, so it survives the fragment being
     * recreated from saved state.
     */
    public static TipDialog init(String tip) {
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        TipDialog dialog = new TipDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_tip_normal;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setDimAmount(0.8f);
        setShowBottom(false);
        setMargin(60);
        setOutCancel(true);

        holder.setText(R.id.tv_content, mTip);
        holder.setOnClickListener(R.id.v_dismiss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mTip stays null and tv_content receives null.
        if (bundle != null) {
            mTip = bundle.getString("tip");
        }
    }
}
