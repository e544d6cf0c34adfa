/*
 * ID management screen that sets its title in initView and handles two clicks by view id. The back
 * icon finishes the activity, and the change-phone row opens ChangePhoneActivity without extras,
 * leaving this screen on the back stack.
 */
package com.am.doubo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.utils.IntentUtils;

/**
 * ID管理
 */
public class IDManagerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_chang_tel)
    LinearLayout mLlChangTel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.id_manager));
    }

    @OnClick({R.id.iv_back, R.id.ll_chang_tel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_chang_tel:
                // This screen is not finished here, so returning from ChangePhoneActivity lands
                // back on it.
                IntentUtils.startActivity(mContext, ChangePhoneActivity.class);
                break;
        }
    }
}
