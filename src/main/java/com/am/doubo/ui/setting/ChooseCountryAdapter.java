/*
 * Feeds a PinnedSectionListView with Country rows of two kinds, chosen by each Country's
 * getType(). Title rows show the head char and are the rows the list pins while scrolling; country
 * rows show the name and the area code with a leading "+". Each kind has its own layout, and
 * recycled views are matched to rows by view type, so each layout is filled only with the data of
 * its own kind.
 */
package com.am.doubo.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.entity.Country;
import com.am.doubo.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Country list with one pinned head row (the head char) before each group. The list and the map
 * are the activity's own objects, refilled in place before notifyDataSetChanged.
 */
public class ChooseCountryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    private ArrayList<Country> mList;
    public HashMap<String, Integer> map_IsHead;

    public ChooseCountryAdapter(Context context, ArrayList<Country> list, HashMap<String, Integer> map_IsHead) {
        mContext = context;
        mList = list;
        this.map_IsHead = map_IsHead;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie from 0 to this count minus 1, so
        // Country types must stay within 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ChooseCountryActivity.TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country country = mList.get(position);
        boolean isTitle = country.getType() == ChooseCountryActivity.TITLE;
        // Inflation happens only when there is no recycled view. A recycled one comes from the
        // pool for the same view type, so a title row never receives a country layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(isTitle ? R.layout.item_country_title : R.layout.item_country, parent, false);
        }
        if (isTitle) {
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(country.getHeadChar());
        } else {
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(country.getName());
            ((TextView) convertView.findViewById(R.id.tv_code)).setText("+" + country.getAreaCode());
        }
        return convertView;
    }
}
