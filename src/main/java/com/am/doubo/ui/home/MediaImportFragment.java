/*
 * Declares the fragment_upload layout through getLayoutId and leaves the initView2 setup hook
 * empty, so it adds no behaviour.
 */
package com.am.doubo.ui.home;

import android.os.Bundle;

import com.am.doubo.R;
import com.am.doubo.base.BaseFragment;

/**
 * Describe:本地视频上传
 */
public class MediaImportFragment extends BaseFragment {
    @Override
    protected void initView2(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload;
    }
}
