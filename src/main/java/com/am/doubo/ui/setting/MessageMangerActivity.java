/*
 * Shows the message-manager screen, with the title set from a string resource. Back is the only
 * tap this class handles, and it closes the screen.
 */
package com.am.doubo.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;

public class MessageMangerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.ll_aite)
    LinearLayout mLlAite;
    @BindView(R.id.ll_video_msg)
    LinearLayout mLlVideoMsg;
    @BindView(R.id.ll_recommend_video)
    LinearLayout mLlRecommendVideo;
    @BindView(R.id.ll_private_msg)
    LinearLayout mLlPrivateMsg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title is read through BaseApplication's resources instead of the activity's own.
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.message_manager));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_manger;
    }

    /**
     * Only iv_back is bound to a click. The comment, attention, aite, video, recommend and
     * private-message rows are fields with no handler here.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
