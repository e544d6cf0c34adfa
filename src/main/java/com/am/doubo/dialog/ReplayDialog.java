/*
 * Collects a comment or reply in an edit box and routes the trimmed text to OnReplayListener
 * according to its target. The constructor registers a soft keyboard listener that dismisses the
 * dialog when the keyboard closes, plus a dismiss listener that unregisters it, and then
 * initDialogUi builds the view. groupPosition -1 means a new comment on the video, childPosition
 * -1 means a reply to a top-level comment, and any other pair is a reply to a second-level
 * comment. The translate button hands the current text and positions to a TranslateDialog, whose
 * listener receives them back.
 */
package com.am.doubo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.manager.SoftKeyBroadManager;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.ToastUitls;

public class ReplayDialog extends Dialog {

    //软键盘管理的类
    private SoftKeyBroadManager mSoftKeyBroadManager;
    private OnReplayListener mOnReplayListener;
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener;

    public ReplayDialog(@NonNull Context context,String content,  TranslateDialog.OnTranslateDialogListener onTranslateDialogListener,
                        int groupPosition, int childPosition, int videoId,String userNickName, OnReplayListener onReplayListener) {
        super(context, R.style.CommentDialog);
        mOnReplayListener = onReplayListener;
        mOnTranslateDialogListener = onTranslateDialogListener;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        //对软键盘进行监听
        if (mSoftKeyBroadManager == null) {
            // mSoftKeyboardStateListener is a field initializer, so it is already assigned when
            // the constructor body registers it here.
            mSoftKeyBroadManager = new SoftKeyBroadManager(getWindow().getDecorView());
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        //对dialog取消后，移除软键盘监听的对象
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeSoftKeyBroadManager();
            }
        });

        initDialogUi(context, content, groupPosition, childPosition, videoId,userNickName);
    }

    private void initDialogUi(@NonNull Context context,String content, int groupPosition, int childPosition, int videoId,String userNickname) {
        View view = LayoutInflater.from(context).inflate(R.layout.replay_dialog_layout, null);
        EditText editText = view.findViewById(R.id.et_commnet_dialog);
        ImageView aite = view.findViewById(R.id.iv_comment_dialog_aite);
        ImageView send = view.findViewById(R.id.iv_comment_dialog_send);
        ImageView translate = view.findViewById(R.id.iv_comment_dialog_translate);

        //判断回复的是什么
        if (groupPosition == -1){
            editText.setHint(BaseApplication.getAppResources().getString(R.string.editext_comment));
        }else {
            if (childPosition == -1){
                if (EmptyUtils.isNotEmpty(userNickname)){
                    editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), userNickname));
                }else {
                    editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), "xxx"));
                }
            }else {
                if (EmptyUtils.isNotEmpty(userNickname)){
                    editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), userNickname));
                }else {
                    editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), "xxx"));
                }
            }
        }

        // Prefilled text puts the caret at its end and enables send and translate. Empty content
        // leaves both disabled until the user types.
        if (EmptyUtils.isNotEmpty(content)){
            editText.setText(content);
            editText.setSelection(content.length());

            send.setEnabled(true);
            translate.setEnabled(true);
        }else {
            editText.setText(null);
            send.setEnabled(false);
            translate.setEnabled(false);
        }


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character enables the buttons, including whitespace-only text, which the
                // send handler then rejects after trimming.
                if (s.length() > 0) {
                    send.setEnabled(true);
                    translate.setEnabled(true);
                } else {
                    send.setEnabled(false);
                    translate.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslateDialog add = new TranslateDialog();
                add.setCallBackInfo(mOnTranslateDialogListener,true, editText.getText().toString(),groupPosition,childPosition,videoId,userNickname);
                // The cast requires the context to be an AppCompatActivity, since the translate
                // dialog is shown through its support fragment manager.
                add.show(((AppCompatActivity) context).getSupportFragmentManager());
            }
        });
        //设置发送按钮的点击事件
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so "  hi " sends "hi", and whitespace-only input shows the
                // comment_null toast instead of sending.
                if (EmptyUtils.isNotEmpty(editText.getText().toString().trim())) {
                    String sendContent = editText.getText().toString().trim();
                    send.setEnabled(false);
                    translate.setEnabled(false);
                    // Clearing the field also fires onTextChanged with length 0, which keeps both
                    // buttons disabled.
                    editText.setText(null);
                    // For example, group 2 with child -1 calls onReplay(2, text), group 2 with
                    // child 0 calls onReplaySecond(2, 0, text), and group -1 calls
                    // onInput(videoId, text) whatever the child value.
                    if (groupPosition == -1){
                        if (mOnReplayListener != null){
                            mOnReplayListener.onInput(videoId,sendContent);
                        }
                    }else {
                        if (childPosition == -1){
                            if (mOnReplayListener != null){
                                mOnReplayListener.onReplay(groupPosition,sendContent);
                            }
                        }else {
                            if (mOnReplayListener != null){
                                mOnReplayListener.onReplaySecond(groupPosition,childPosition,sendContent);
                            }
                        }
                    }

                    // Dismisses even without a listener, and the dismiss listener then unregisters
                    // the keyboard watcher.
                    dismiss();
                } else {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_null));
                }
            }
        });

        setContentView(view);
    }

    /**
     * The manager is nulled after unregistering, so later calls do nothing.
     */
    public void removeSoftKeyBroadManager() {
        if (mSoftKeyBroadManager != null) {
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }

    /**
     * Description:软键盘状态监听
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {

        @Override
        public void onSoftKeyboardOpened(int keyboardHeight) {

        }

        // Hiding the soft keyboard ends the input session by closing the dialog.
        @Override
        public void onSoftKeyboardClosed() {
            dismiss();
        }
    };

    /**
     * onInput receives the video id for a new comment, onReplay the top-level index, and
     * onReplaySecond both indexes.
     */
    public interface OnReplayListener{
        void onReplay(int position, String content);

        void onInput(int videoId, String content);

        void onReplaySecond(int groupPosition, int chidPosition, String content);
    }
}
