/*
 * Binds each video in a user-info list to an item showing its play count and cover image. Cover
 * images are loaded with Glide.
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
 * 用户信息页面
 */

public class DetailUserInfoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    public DetailUserInfoAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_short_video_info, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoInfo videoInfo) {
        //播放数量
        Integer lookCount = videoInfo.getLookCount();
        // A missing play count shows as "0" rather than an empty field.
        if (EmptyUtils.isNotEmpty(lookCount)) {
            holder.setText(R.id.tv_play_count, "" + lookCount);
        } else {
            holder.setText(R.id.tv_play_count, "0");
        }
        //封面
        String coverUrl = videoInfo.getCoverUrl();
        ImageView coverView = holder.getView(R.id.iv_cover);
        // Every bind loads an image, either the cover URL or the bg_default drawable, so a
        // recycled item never keeps the previous video's cover.
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mContext).load(coverUrl).into(coverView);
        } else {
            Glide.with(mContext).load(R.drawable.bg_default).into(coverView);
        }
    }
}
