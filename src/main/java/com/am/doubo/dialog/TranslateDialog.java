/*
 * Lets the user pick a target language (en, ru or zh) for a text and reports the choice through
 * OnTranslateDialogListener. setCallBackInfo must be called before showing, because convertView
 * displays mSrc and both buttons echo the stored flag, text, positions, video id and nickname back
 * unchanged. The initial choice comes from UserInfoManager. Each row click moves the single check
 * mark and updates mLanguage, and confirming saves that choice back before calling Ontranslate.
 */
package com.am.doubo.dialog;

import android.view.View;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.manager.UserInfoManager;

public class TranslateDialog extends BaseNiceDialog {
    private OnTranslateDialogListener mOnTranslateDialogListener;
    /**
     * Holds this value only until convertView replaces it with the stored language.
     */
    private String mLanguage = "en";
    private boolean mShoudShowRepalaydialog;
    private String mSrc;
    private int mGroupPosition;
    private int mChildPosition;
    private int mVideoId;
    private String mUserNickName;


    @Override
    public int intLayoutId() {
        return R.layout.translate_dialog_layout;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setMargin(30);
        ImageView iv_english = holder.getView(R.id.iv_english);
        ImageView iv_russian = holder.getView(R.id.iv_russian);
        ImageView iv_chinese = holder.getView(R.id.iv_chinese);
        holder.setText(R.id.tv_src,mSrc);


        // Any stored value other than "en" or "ru" shows the Chinese mark. An unknown code
        // therefore displays as zh, but mLanguage keeps that code until a row is tapped.
        mLanguage = UserInfoManager.getInstance().getToLanguage();
        if (mLanguage.equals("en")){
            iv_english.setVisibility(View.VISIBLE);
            iv_russian.setVisibility(View.GONE);
            iv_chinese.setVisibility(View.GONE);
        }else if (mLanguage.equals("ru")){
            iv_english.setVisibility(View.GONE);
            iv_russian.setVisibility(View.VISIBLE);
            iv_chinese.setVisibility(View.GONE);
        }else {
            iv_english.setVisibility(View.GONE);
            iv_russian.setVisibility(View.GONE);
            iv_chinese.setVisibility(View.VISIBLE);
        }


        // Each row makes its own mark the only visible one. The choice is persisted only by
        // tv_translate, so cancel leaves the stored language unchanged.
        holder.setOnClickListener(R.id.ll_english, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_english.setVisibility(View.VISIBLE);
                iv_russian.setVisibility(View.GONE);
                iv_chinese.setVisibility(View.GONE);
                mLanguage = "en";
            }
        });
        holder.setOnClickListener(R.id.ll_russian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_english.setVisibility(View.GONE);
                iv_russian.setVisibility(View.VISIBLE);
                iv_chinese.setVisibility(View.GONE);
                mLanguage = "ru";
            }
        });
        holder.setOnClickListener(R.id.ll_chinese, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_english.setVisibility(View.GONE);
                iv_russian.setVisibility(View.GONE);
                iv_chinese.setVisibility(View.VISIBLE);
                mLanguage = "zh";
            }
        });

        holder.setOnClickListener(R.id.tv_translate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first makes the next dialog open with this language already selected.
                UserInfoManager.getInstance().saveToLanguge(mLanguage);
                if (mOnTranslateDialogListener != null){
                    mOnTranslateDialogListener.Ontranslate(mLanguage,mShoudShowRepalaydialog,mSrc,mGroupPosition,mChildPosition,mVideoId,mUserNickName);
                }
                dismiss();
            }
        });

        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTranslateDialogListener != null){
                    // OnCancel receives the same context values as Ontranslate, without the
                    // language.
                    mOnTranslateDialogListener.OnCancel(mShoudShowRepalaydialog,mSrc,mGroupPosition,mChildPosition,mVideoId,mUserNickName);
                }
                dismiss();
            }
        });
    }

    public OnTranslateDialogListener getOnTranslateDialogListener() {
        return mOnTranslateDialogListener;
    }

    /**
     * Stores the values echoed to the listener. ReplayDialog passes true for the flag along with
     * its current text and positions.
     */
    public void setCallBackInfo(OnTranslateDialogListener onTranslateDialogListener,boolean shoudShowRepalaydialog, String src, int groupPosition, int childPosition, int videoId, String userNickName){
        mShoudShowRepalaydialog = shoudShowRepalaydialog;
        mSrc = src;
        mGroupPosition = groupPosition;
        mChildPosition = childPosition;
        mVideoId = videoId;
        mUserNickName = userNickName;
        mOnTranslateDialogListener = onTranslateDialogListener;
    }

    public interface OnTranslateDialogListener{
        /**
         * shoudShowRepalaydialog only passes through; this dialog never reads it.
         */
        void Ontranslate(String language,boolean shoudShowRepalaydialog, String src, int groupPosition, int childPosition, int videoId, String userNickName);
        void OnCancel(boolean shoudShowRepalaydialog, String src, int groupPosition, int childPosition, int videoId, String userNickName);
    }
}
