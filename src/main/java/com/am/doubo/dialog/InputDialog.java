/*
 * Comment-entry dialog for a video. It shows any saved draft, posts the trimmed text through
 * Ok.videoCommentAdd, or opens a TranslateDialog on the current text. A SoftKeyBroadManager
 * registered in the constructor dismisses the dialog when the keyboard closes, and the dismiss
 * listener unregisters it. Every dismissal reports the remaining text through onDismiss so the
 * caller can keep a draft; after a send attempt that text has been cleared.
 */
package com.am.doubo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoComment;
import com.am.doubo.manager.SoftKeyBroadManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.ToastUitls;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class InputDialog extends Dialog {
    private OnInputDialogListener mOnInputDialogListener;
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener;
    /**
     * This is created in the constructor and set to null by removeSoftKeyBroadManager once
     * dismissed.
     */
    private SoftKeyBroadManager mSoftKeyBroadManager;
    /**
     * Only keyboard closing matters: hiding the keyboard, for example with back, ends the whole
     * dialog.
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {

        }

        @Override
        public void onSoftKeyboardClosed() {
            dismiss();
        }
    };

    public InputDialog(@NonNull Context context, String comment, TranslateDialog.OnTranslateDialogListener onTranslateDialogListener, final int videoId, final String hint, OnInputDialogListener onInputDialogListener) {
        super(context, R.style.CommentDialog);
        this.mOnInputDialogListener = onInputDialogListener;
        this.mOnTranslateDialogListener = onTranslateDialogListener;
        //点击外面是否能取消 true: 可以取消
        setCanceledOnTouchOutside(true);
        //返回键是否能取消 true: 可以取消
        setCancelable(true);
        // 软键盘收起时关闭对话框
        if (mSoftKeyBroadManager == null) {
            // The manager watches this dialog's own decor view, so it tracks the keyboard for the
            // dialog window, not the activity.
            mSoftKeyBroadManager = new SoftKeyBroadManager(getWindow().getDecorView());
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        initDialogUi(context, comment, videoId, hint);
    }

    /**
     * This inflates the layout and wires every view. It also installs the dismiss listener that
     * performs cleanup, so it must run once per dialog.
     */
    private void initDialogUi(final Context context, String comment, final int videoId, final String hint) {
        View view = LayoutInflater.from(context).inflate(R.layout.input_commet_dialog, null);
        final EditText text = view.findViewById(R.id.et_comment);
        ImageView aiteIv = view.findViewById(R.id.iv_aite);
        final ImageView sendView = view.findViewById(R.id.iv_send);
        final ImageView translateView = view.findViewById(R.id.iv_dialog_translate);
        // The hint, when present, is formatted into the replay_comment string; otherwise the
        // layout's default hint remains.
        if (EmptyUtils.isNotEmpty(hint)) {
            text.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), hint));
        }

        // Send and translate are enabled for any non-empty text, including spaces only. Send later
        // trims, so "   " passes this check but is rejected with the comment_null toast.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    sendView.setEnabled(true);
                    translateView.setEnabled(true);
                } else {
                    sendView.setEnabled(false);
                    translateView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The watcher is already attached, so setText also triggers it. The explicit enables match
        // its result, and setSelection puts the cursor at the end of the draft.
        if (EmptyUtils.isNotEmpty(comment)) {
            text.setText(comment);
            text.setSelection(comment.length());
            sendView.setEnabled(true);
            translateView.setEnabled(true);
        } else {
            text.setText(null);
            sendView.setEnabled(false);
            translateView.setEnabled(false);
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim, a comment of "  hi " is sent as "hi".
                String comment1 = text.getText().toString().trim();
                if (!TextUtils.isEmpty(comment1)) {
                    Ok.getInstance().videoCommentAdd(videoId, comment1, new DialogCallBack<ResultBean<VideoComment>>(context, BaseApplication.getAppResources().getString(R.string.publish_comment)) {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<VideoComment> result) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
                            // The text is cleared before dismiss, so onDismiss reports "" and the
                            // caller's draft is dropped. onCommentSuccess fires before onDismiss.
                            text.setText(null);
                            if (mOnInputDialogListener != null) {
                                mOnInputDialogListener.onCommentSuccess();
                            }
                            InputDialog.this.dismiss();
                        }

                        @Override
                        protected void onConnectionFailed(Call call, IOException e) {
                            // The base handling runs first. The failure paths also clear the text,
                            // so the draft is lost on failure too.
                            super.onConnectionFailed(call, e);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_fail));
                            text.setText(null);
                            InputDialog.this.dismiss();
                        }

                        @Override
                        protected void onResponseError(Call call, int errorCode, Exception e) {
                            super.onResponseError(call, errorCode, e);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_fail));
                            text.setText(null);
                            InputDialog.this.dismiss();
                        }
                    });
                } else {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_null));
                }
            }
        });

        translateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an AppCompatActivity; any other context makes this cast
                // throw.
                AppCompatActivity activity = (AppCompatActivity) context;
                TranslateDialog mTranslateDialog = new TranslateDialog();
                // This passes the constructor's translate listener, true, the untrimmed current
                // text, -1 for both positions, the video id and null. The input dialog stays open
                // underneath.
                mTranslateDialog.setCallBackInfo(mOnTranslateDialogListener,true, text.getText().toString(), -1, -1, videoId, null);
                mTranslateDialog.show(activity.getSupportFragmentManager());
            }
        });

        // This runs on every dismissal route: outside touch, back, keyboard close and after a
        // send. Calling setOnDismissListener again from outside would replace it and skip the
        // cleanup.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeSoftKeyBroadManager();
                if (mOnInputDialogListener != null) {
                    mOnInputDialogListener.onDismiss(text.getText().toString());
                }
            }
        });

        setContentView(view);
    }

    /**
     * Calling this twice is harmless, because the second call finds the field null and does
     * nothing.
     */
    public void removeSoftKeyBroadManager() {
        if (mSoftKeyBroadManager != null) {
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }

    /**
     * onDismiss gets the field text as of dismissal, which is empty after any send attempt.
     * onCommentSuccess fires only on a successful post.
     */
    public interface OnInputDialogListener {
        void onDismiss(String content);

        void onCommentSuccess();
    }
}
