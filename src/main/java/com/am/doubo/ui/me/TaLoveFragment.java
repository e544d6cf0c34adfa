/*
 * A fragment that only provides the fragment_ta_love layout to BaseFragment; initView2 does
 * nothing.
 */
package com.am.doubo.ui.me;

import android.os.Bundle;

import com.am.doubo.R;
import com.am.doubo.base.BaseFragment;

public class TaLoveFragment extends BaseFragment {
    @Override
    protected void initView2(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ta_love;
    }
}
