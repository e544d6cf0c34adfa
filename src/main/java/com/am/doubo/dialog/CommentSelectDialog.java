/*
 * Bottom action sheet for a long-pressed comment. The constructor picks the actions: owners get
 * Delete, and everyone else gets Report plus Translate, while Copy and Cancel always show. Each
 * action calls the listener, if one was given, and then dismisses. Delete, copy and translate pick
 * the group or child callback from isGroup and hand back both positions, so the caller can find
 * the item in its expandable list.
 */
package com.am.doubo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;

public class CommentSelectDialog extends Dialog {

    private OnCommentSelectDialogListener mOnCommentSelectDialogListener;

    /**
     * The parameters are all fixed at construction. isOwner selects delete or report, and isGroup
     * selects group or child callbacks. commentId is used only by delete and report, and content
     * only by translate.
     */
    public CommentSelectDialog(@NonNull Context context, final boolean isOwner, final boolean isGroup, final int commentId, final String content, final int groupPosition, final int childPosition, OnCommentSelectDialogListener mOnCommentSelectDialogListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mOnCommentSelectDialogListener = mOnCommentSelectDialogListener;
        // A tap outside does not close the sheet. It closes through one of its own buttons or the
        // back key.
        setCanceledOnTouchOutside(false);

        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_selector, null);

        TextView copyTextView = view.findViewById(R.id.tv_copy);
        // tv_temp is the dual-purpose button: its label and its action both depend on isOwner.
        TextView tempTextView = view.findViewById(R.id.tv_temp);
        TextView cancelTextView = view.findViewById(R.id.tv_cancel);
        TextView translateTextView = view.findViewById(R.id.tv_translate);
        View line3 = view.findViewById(R.id.line3);
        // For an owner, translate and the divider above it (line3) are both hidden, so only Copy,
        // Delete and Cancel remain.
        if (isOwner) {
            tempTextView.setText(BaseApplication.getAppResources().getString(R.string.delete));
            translateTextView.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);

        } else {
            tempTextView.setText(BaseApplication.getAppResources().getString(R.string.report));
            translateTextView.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }

        // 设置事件监听器
        tempTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwner) {
                    // Both delete callbacks receive both positions, even for a group comment.
                    if (isGroup) {
                        if (mOnCommentSelectDialogListener != null) {
                            mOnCommentSelectDialogListener.onDeleteGroupComment(commentId, groupPosition, childPosition);
                        }
                    } else {
                        if (mOnCommentSelectDialogListener != null) {
                            mOnCommentSelectDialogListener.onDeleteChildComment(commentId, groupPosition, childPosition);
                        }
                    }
                } else {
                    // Report passes only the comment id, with no positions.
                    if (mOnCommentSelectDialogListener != null) {
                        mOnCommentSelectDialogListener.onRepory(commentId);
                    }
                }
                // The callback runs before dismiss, so the listener executes while the sheet is
                // still showing.
                CommentSelectDialog.this.dismiss();
            }
        });

        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy does not pass content. The caller must look up the text from the two
                // positions.
                if (isGroup) {
                    if (mOnCommentSelectDialogListener != null) {
                        mOnCommentSelectDialogListener.onCopyGroupComment(groupPosition, childPosition);
                    }
                } else {
                    if (mOnCommentSelectDialogListener != null) {
                        mOnCommentSelectDialogListener.onCopyChildComment(groupPosition, childPosition);
                    }
                }
                CommentSelectDialog.this.dismiss();
            }
        });

        translateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Translate passes the content captured at construction, not a fresh lookup.
                if (isGroup) {
                    if (mOnCommentSelectDialogListener != null) {
                        mOnCommentSelectDialogListener.onGroupTranslate(groupPosition, childPosition, content);
                    }
                } else {
                    if (mOnCommentSelectDialogListener != null) {
                        mOnCommentSelectDialogListener.onChildTranslate(groupPosition, childPosition, content);
                    }
                }
                CommentSelectDialog.this.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentSelectDialog.this.dismiss();
            }
        });

        // 将布局设置给Dialog
        setContentView(view);

        //获取Dialog所在的窗体
        Window dialogWindow = getWindow();

        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);

        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //窗口的宽度充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        //窗口高度自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // setAttributes pushes the edited width (full screen) and wrap-content height to the
        // window. It runs after setContentView so it applies to the inflated sheet.
        dialogWindow.setAttributes(lp);
    }

    /**
     * Each action calls exactly one of these methods before the sheet closes. Cancel calls none of
     * them.
     */
    public interface OnCommentSelectDialogListener {
        void onDeleteChildComment(int commentId, int groupPosition, int childPosition);

        void onDeleteGroupComment(int commentId, int groupPosition, int childPosition);

        void onCopyChildComment(int groupPosition, int childPosition);

        void onCopyGroupComment(int groupPosition, int childPosition);

        void onChildTranslate(int groupPosition, int childPosition, String content);

        void onGroupTranslate(int groupPosition, int childPosition, String content);

        /**
         * The name onRepory is the interface's contract as spelled, so implementers must match it
         * exactly.
         */
        void onRepory(int commentId);
    }
}
