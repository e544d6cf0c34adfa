/*
 * Shows the publish-screen preview layout, with its TextureView bound by the matching view
 * binding; initView sets up nothing further.
 */
package com.am.doubo.ui.record;

import android.os.Bundle;
import android.view.TextureView;

import butterknife.BindView;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;

/**
 * 功能描述:
 *  发布界面的视频预览
 */
public class PublishPreviewActivity extends BaseActivity {
    @BindView(R.id.preview)
    TextureView mPreview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
