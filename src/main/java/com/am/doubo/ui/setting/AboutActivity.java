/*
 * Fills the about screen when initView runs: the title and company text come from string
 * resources, and the version line is built from the installed package's version name. Tapping the
 * back icon closes the activity.
 */
package com.am.doubo.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.utils.PackageUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.app_name)
    TextView mAppName;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.tv_company)
    TextView mTvCompany;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.about_me));
        mTvCompany.setText(BaseApplication.getAppResources().getString(R.string.company));

        String versionName = PackageUtils.getVersionName(mContext);
        // The label and the version are joined with ":V". For example, a label "Version" and a
        // versionName of "1.2.0" show "Version:V1.2.0".
        mVersion.setText(BaseApplication.getAppResources().getString(R.string.version) + ":V" + versionName);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
