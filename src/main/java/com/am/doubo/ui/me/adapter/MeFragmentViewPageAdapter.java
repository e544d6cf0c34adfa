/*
 * Supplies the me tab's ViewPager with fragments from the given list by position, and with the
 * title at the same index of the titles array.
 */
package com.am.doubo.ui.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the "me" tab. Titles are matched to fragments by index; TabLayout.setupWithViewPager
 * reads them through getPageTitle.
 */
public class MeFragmentViewPageAdapter extends FragmentPagerAdapter {
    /**
     * getCount comes from this list, so mTitles needs at least as many entries, or getPageTitle
     * throws ArrayIndexOutOfBoundsException.
     */
    private List<Fragment> mFragments;
    private String[] mTitles;

    public MeFragmentViewPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
