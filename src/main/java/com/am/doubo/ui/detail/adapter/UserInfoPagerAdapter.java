/*
 * Supplies a ViewPager with the given fragments, with their tab titles taken by index from the
 * names list. The page count is the size of the fragments list, which is held by reference and
 * read on every call.
 */
package com.am.doubo.ui.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> names;

    public UserInfoPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> names) {
        super(fm);
        this.fragments = fragments;
        this.names = names;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * If names is non-null it must have at least as many entries as there are fragments. A null
     * names list gives every page an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (names != null) {
            return names.get(position);
        }
        return "";
    }

    /**
     * Unlike setPageTitle, this does not call notifyDataSetChanged, so existing tabs keep their
     * old titles until something else refreshes the pager.
     */
    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setPageTitle(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }
}
