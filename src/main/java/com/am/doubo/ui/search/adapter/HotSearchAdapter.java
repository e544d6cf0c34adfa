/*
 * Shows each string of the list as the tv_title text of one item_hot_search row; BaseQuickAdapter
 * keeps the list and the view holders, and convert only fills in the text.
 */
package com.am.doubo.ui.search.adapter;

import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One tag per hot search word.
 */
public class HotSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HotSearchAdapter(@Nullable List<String> data) {
        super(R.layout.item_hot_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}
