/*
 * Full-screen confirmation shown before a download. It has two checkboxes and two clause links
 * that open ClauseWebAvtivity1 and ClauseWebAvtivity2 while the dialog stays open. Confirming
 * reports both checkbox states to the listener but does not dismiss, so the listener decides what
 * happens next. With no listener set, the confirm button does nothing.
 */
package com.am.doubo.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.am.doubo.R;
import com.am.doubo.ui.other.ClauseWebAvtivity1;
import com.am.doubo.ui.other.ClauseWebAvtivity2;
import com.am.doubo.utils.IntentUtils;

public class DownloadTipDialog extends BaseNiceDialog {
    private OnSureDownloadListener mOnSureDownloadListener;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_download_tip;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // The -1 values with zero margin and no bottom placement make the dialog fill the screen
        // behind a 50% dim.
        setWidth(-1);
        setHeight(-1);
        setDimAmount(0.5f);
        setShowBottom(false);
        setMargin(0);
        setOutCancel(false);
        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.tv1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens the first clause page on top. The dialog is not dismissed, so the
                // user returns to it.
                IntentUtils.startActivity(getActivity(), ClauseWebAvtivity1.class);
            }
        });

        holder.setOnClickListener(R.id.tv2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(getActivity(), ClauseWebAvtivity2.class);
            }
        });
        holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSureDownloadListener != null) {
                    // The checkboxes are read at click time, and only when a listener exists.
                    CheckBox checkBox1 = holder.getView(R.id.cb1);
                    CheckBox cb2 = holder.getView(R.id.cb2);
                    mOnSureDownloadListener.onSureDownload(checkBox1.isChecked(),cb2.isChecked());
                }
            }
        });
    }

    public interface OnSureDownloadListener {
        /**
         * The first argument is cb1's state and the second is cb2's, in that order.
         */
        void onSureDownload(boolean booleam1,boolean booleam2);
    }

    /**
     * Set this before the user taps confirm; a tap with no listener is ignored.
     */
    public void setOnSureDownloadListener(OnSureDownloadListener mOnSureDownloadListener) {
        this.mOnSureDownloadListener = mOnSureDownloadListener;
    }
}
