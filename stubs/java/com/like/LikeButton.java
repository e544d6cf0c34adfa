// Stand-in for LikeButton (com.like): only what this app calls.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that toggles between liked and not liked on each tap and tells its listener. The
 * liked state is the view's selected state, so a selector drawable (state_selected) given as
 * android:src shows it.
 */
public class LikeButton extends ImageView {

    private boolean mLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setLiked(Boolean status) {
        mLiked = status != null && status;
        setSelected(mLiked);
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        mOnLikeListener = likeListener;
    }

    @Override
    public boolean performClick() {
        setLiked(!mLiked);
        if (mOnLikeListener != null) {
            if (mLiked) {
                mOnLikeListener.liked(this);
            } else {
                mOnLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }
}
