/*
 * A fragment that supplies the fragment_ta_issue layout to BaseFragment and gets a bound
 * NoScrollRecyclerView. initView2 does no setup yet.
 */
package com.am.doubo.ui.me;

import android.os.Bundle;

import butterknife.BindView;

import com.am.doubo.R;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.view.NoScrollRecyclerView;

public class TaIssueFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    NoScrollRecyclerView mRecyclerview;

    @Override
    protected void initView2(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ta_issue;
    }
}
