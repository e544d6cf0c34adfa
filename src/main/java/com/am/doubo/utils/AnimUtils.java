package com.am.doubo.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Swaps the follow button and the message / unfollow pair of a profile header, fading in the
 * side that appears.
 */
public class AnimUtils {
    private static final long DURATION = 300;

    private AnimUtils() {
    }

    /** Followed: the follow button goes, message and unfollow come. */
    public static void AttentionAnim(Button btnAttention, Button btnSendMsg, Button btnCancelAttention, LinearLayout llMsg) {
        btnAttention.setVisibility(View.GONE);
        btnSendMsg.setVisibility(View.VISIBLE);
        btnCancelAttention.setVisibility(View.VISIBLE);
        llMsg.setVisibility(View.VISIBLE);
        fadeIn(llMsg);
    }

    /** Unfollowed: message and unfollow go, the follow button comes. */
    public static void AttentionCancelAnim(LinearLayout llMsg, Button btnSendMsg, Button btnCancelAttention, Button btnAttention) {
        llMsg.setVisibility(View.GONE);
        btnAttention.setVisibility(View.VISIBLE);
        fadeIn(btnAttention);
    }

    private static void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
