package com.am.doubo.ui.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.am.doubo.ui.me.adapter.MeFragmentViewPageAdapter;

import java.util.ArrayList;

/**
 * Search result pages: titled fragment pages, as on the "me" tab; SlidingTabLayout takes the tab
 * titles from getPageTitle.
 */
public class MyPagerAdapter extends MeFragmentViewPageAdapter {

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
