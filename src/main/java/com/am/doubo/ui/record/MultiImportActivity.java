/*
 * Full-screen activity that shows the multi-import layout and keeps the screen on while it is
 * visible; initView only sets the two window flags.
 */
package com.am.doubo.ui.record;

import android.os.Bundle;
import android.view.WindowManager;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;

public class MultiImportActivity extends BaseActivity {
    private String mLocal_path;

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_import;
    }


}
