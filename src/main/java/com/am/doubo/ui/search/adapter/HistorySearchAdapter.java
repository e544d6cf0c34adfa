/*
 * Binds each saved search history entry to one item_search_history row and shows only its title in
 * tv_title; the list given to the constructor, which may be null, becomes the adapter's data.
 */
package com.am.doubo.ui.search.adapter;

import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.am.doubo.entity.db.SearchHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistorySearchAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {


    public HistorySearchAdapter(@Nullable List<SearchHistory> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {

        helper.setText(R.id.tv_title, item.getTitle());
    }
}
