/*
 * Feeds a RecyclerView with two kinds of row. Position 0 is inflated from view_playing, and every
 * later position is inflated from fragment_user_info. In each row, the TextView with id tv shows a
 * fixed prefix followed by the string at that position in the list given to the constructor.
 */
package com.am.doubo.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.doubo.R;

import java.util.ArrayList;
import java.util.List;

public class PlayRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 左 -- 视频布局
     */
    public static int type_left = 0;
    /**
     * 右 -- 用户详情布局
     */
    public int type_right = 1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<String> mDataList = new ArrayList<String>();

    public PlayRVAdapter(Context context, List<String> data) {
        mContext = context;
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView rather than an exception.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return type_left;
        else
            return type_right;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen in onCreateViewHolder from the view type, decides whether the
        // "视频" or "用户资料" prefix is used.
        if (holder instanceof LeftViewHolder) {
            ((LeftViewHolder) holder).tv.setText("视频" + mDataList.get(position));
        } else if (holder instanceof RightViewHolder) {
            ((RightViewHolder) holder).tv.setText("用户资料" + mDataList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than type_left gets the user-info layout. The parent is passed for
        // layout params, but the view is not attached, because RecyclerView attaches it itself.
        if (viewType == type_left) {
            View leftView = mLayoutInflater.inflate(R.layout.view_playing, parent, false);
            return new LeftViewHolder(leftView);
        } else {
            View rightView = mLayoutInflater.inflate(R.layout.fragment_user_info, parent, false);
            return new RightViewHolder(rightView);
        }
    }

    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        LeftViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
        }
    }

    public static class RightViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        RightViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
