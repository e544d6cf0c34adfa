/*
 * Pops up a small copy and translate menu and forwards the chosen item to
 * OnTempPopuDilaogListener. The constructor builds the content from popupwindow_temp, sizes it to
 * that content and configures outside dismissal. show places it against a parent view.
 */
package com.am.doubo.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.am.doubo.R;

public class TempPopuDilaog extends PopupWindow {
    private OnTempPopuDilaogListener mOnTempPopuDilaogListener;

    public TempPopuDilaog(Context context,OnTempPopuDilaogListener onTempPopuDilaogListener) {
        super(context);
        mOnTempPopuDilaogListener = onTempPopuDilaogListener;
        LayoutInflater.from(context).inflate(R.layout.translate_dialog_layout, null);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_temp, null);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        // A transparent background, together with being focusable and outside-touchable, lets a
        // tap outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);


        view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both items dismiss only when a listener exists, so without one a tap leaves the
                // popup open.
                if (mOnTempPopuDilaogListener != null){
                    mOnTempPopuDilaogListener.onCopy();
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTempPopuDilaogListener != null){
                    mOnTempPopuDilaogListener.onTranslate();
                    dismiss();
                }
            }
        });
    }

    public void show(View parent) {
        // Shown in the parent's window with Gravity.FILL_VERTICAL, x offset 0 and y offset 10.
        showAtLocation(parent, Gravity.FILL_VERTICAL, 0, 10);
    }

    public interface OnTempPopuDilaogListener {
        void onCopy();

        void onTranslate();
    }
}
