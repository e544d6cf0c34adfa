/*
 * A WeChat-ID dialog built through BaseNiceDialog, created with init(). A tap outside does not
 * close it; only the cancel icon or the copy button does. Copying puts the displayed ID on the
 * system clipboard, shows a success toast and dismisses.
 */
package com.am.doubo.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.constant.Constant;
import com.am.doubo.utils.ToastUitls;

public class AddWechatDialog extends BaseNiceDialog {
    private ViewConvertListener convertListener;

    public static AddWechatDialog init() {
        AddWechatDialog dialog = new AddWechatDialog();
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_add_wechat;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setMargin(60);
        setWidth(-1);
        setOutCancel(false);
        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The copied value is whatever tv_wechat_id shows at click time, as set by the layout.
        // Nothing here fills that view.
        TextView wechatIdView = holder.getView(R.id.tv_wechat_id);
        holder.setOnClickListener(R.id.btn_copy, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // COPY_CONTENT is used here only as the clip's label; the copied text is the
                // second argument.
                ClipData clipData = ClipData.newPlainText(Constant.COPY_CONTENT, wechatIdView.getText().toString());
                cm.setPrimaryClip(clipData);
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.copy_success));
                dismiss();
            }
        });
    }
}
