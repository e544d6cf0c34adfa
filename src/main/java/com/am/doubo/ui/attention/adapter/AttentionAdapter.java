/*
 * Binds one VideoInfo to each item_vp_attention row, showing the poster's avatar, nickname, cover
 * image, description and a relative post time. Every view is set on both branches, either from the
 * item or to an empty or default value. Because of this, a recycled row never keeps the previous
 * video's data. Images load through the adapter's mContext with Glide.
 */
package com.am.doubo.ui.attention.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 关注
 */

public class AttentionAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    private static final String TAG = "AttentionAdapter";

    public AttentionAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_vp_attention, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {

        String iconUrl = item.getIconUrl();
        ImageView iv = helper.getView(R.id.user_icon);
        if (EmptyUtils.isNotEmpty(iconUrl)) {
            Glide.with(mContext).load(iconUrl).into(iv);
        } else {
            // A missing avatar URL falls back to the default_icon drawable.
            Glide.with(mContext).load(R.drawable.default_icon).into(iv);
        }

        String nickName = item.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            helper.setText(R.id.user_name, nickName);
        } else {
            helper.setText(R.id.user_name, "");
        }

        String coverUrl = item.getCoverUrl();
        ImageView iv1 = helper.getView(R.id.iv_cover);
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mContext).load(coverUrl).into(iv1);
        } else {
            // A missing cover URL falls back to bg_default, which also overwrites any cover left
            // over from a recycled row.
            Glide.with(mContext).load(R.drawable.bg_default).into(iv1);
        }

        String text = item.getText();
        if (EmptyUtils.isNotEmpty(text)) {
            helper.setText(R.id.tv_describe,text);
        } else {
            helper.setText(R.id.tv_describe, "");
        }
        String createtime = item.getCreatetime();
        // Turned into relative time text by TimeUtils.string2ago. The text is cleared when the time is
        // empty.
        if (EmptyUtils.isNotEmpty(createtime)){
            helper.setText(R.id.tv_time,TimeUtils.string2ago(createtime));
        } else {
            helper.setText(R.id.tv_time, "");
        }

    }
}
