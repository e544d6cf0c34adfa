/*
 * Binds each video to a music-detail item by loading its cover with Glide. The adapter positions
 * 1, 2 and 3 also get a visible numbered label in tv_2 alongside tv_1.
 */
package com.am.doubo.ui.detail.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 详情
 */

public class MusicDetailAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    public MusicDetailAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_music_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoInfo videoInfo) {
        // The adapter position is used here, not the index in the data list, so any header rows
        // would shift which items receive the labels.
        int itemPosition = holder.getAdapterPosition();
        // Position 1 shows "1", 2 shows "2" and 3 shows "3", while position 0 and everything from
        // 4 up hide both labels.
        if (itemPosition == 1) {
            holder.setText(R.id.tv_2, "1");
            holder.setVisible(R.id.tv_2, true);
            holder.setVisible(R.id.tv_1, true);
        } else if (itemPosition == 2) {
            holder.setText(R.id.tv_2, "2");
            holder.setVisible(R.id.tv_2, true);
            holder.setVisible(R.id.tv_1, true);
        } else if (itemPosition == 3) {
            holder.setText(R.id.tv_2, "3");
            holder.setVisible(R.id.tv_2, true);
            holder.setVisible(R.id.tv_1, true);
        } else {
            // Hiding the labels here is needed because holders are recycled, and a holder that
            // once showed a label would otherwise keep it.
            holder.setVisible(R.id.tv_2, false);
            holder.setVisible(R.id.tv_1, false);
        }

        ImageView imageView = holder.getView(R.id.cover);
        //封面
        String coverUrl = videoInfo.getCoverUrl();
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mContext).load(coverUrl).into(imageView);
        } else {
            // An empty cover URL falls back to the default_bg drawable, which also clears any
            // image left from a recycled holder.
            Glide.with(mContext).load(R.drawable.default_bg).into(imageView);
        }
    }
}
