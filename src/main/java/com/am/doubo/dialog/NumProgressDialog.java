/*
 * Full-screen progress dialog with a ring view and a percent label. The tip text is stored in the
 * arguments bundle by init, read back in onCreate and then bound in convertView. setPercent can be
 * called at any time but only has an effect once convertView has bound the views.
 */
package com.am.doubo.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.view.ColorfulRingProgressView;

public class NumProgressDialog extends BaseNiceDialog {
    private String mTip;
    private ColorfulRingProgressView mColorfulRingProgressView;
    private TextView mTvPb;

    /**
     * Keeping the tip in arguments, not a field, lets it survive the fragment being recreated.
     */
    public static NumProgressDialog init(String tip) {
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        NumProgressDialog dialog = new NumProgressDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_num_progress;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setWidth(-1);
        setHeight(-1);
        setDimAmount(0.5f);
        setShowBottom(false);
        setMargin(0);
        setOutCancel(false);
        mColorfulRingProgressView = holder.getView(R.id.pb);
        mTvPb = holder.getView(R.id.tv_pb);
        holder.setText(R.id.tv_tip, mTip);
        // The display restarts at 0% each time the view is built.
        setPercent(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTip = getArguments().getString("tip");
    }

    /**
     * Calls made before convertView are dropped, not queued. The value is not clamped, so
     * setPercent(45) shows "45%" and the ring receives 45 unchanged.
     */
    public void setPercent(int percent) {
        if (mTvPb != null) {
            mTvPb.setText(percent + "%");
        }
        if (mColorfulRingProgressView != null) {
            mColorfulRingProgressView.setPercent(percent);
        }
    }
}
