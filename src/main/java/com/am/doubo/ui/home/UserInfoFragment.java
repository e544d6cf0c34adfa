/*
 * Shows the "key" string from the fragment's arguments in one TextView, placed between a fixed
 * label and closing marks.
 */
package com.am.doubo.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.am.doubo.R;
import com.am.doubo.base.BaseFragment;

/**
 * Describe:其他用户信息
 */
public class UserInfoFragment extends BaseFragment {
    @BindView(R.id.tv)
    TextView mTv;

    @Override
    protected void initView2(Bundle savedInstanceState) {
        // Needs an arguments Bundle and a bound mTv. A missing "key" gives null, which prints as
        // null.
        Bundle arguments = getArguments();
        String key = arguments.getString("key");
        mTv.setText("其他用户信息>>>" + key + "<<<");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }
}
