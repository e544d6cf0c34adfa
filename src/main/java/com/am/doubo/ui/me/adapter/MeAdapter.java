/*
 * Fills one item_short_video_info cell per VideoInfo, showing its view count and loading its cover
 * image with Glide from the adapter's context.
 */
package com.am.doubo.ui.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MeAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    public MeAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_short_video_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        Integer lookCount = item.getLookCount();
        // Falls back to the text 0 when EmptyUtils reports the count as empty.
        if (EmptyUtils.isNotEmpty(lookCount)) {
            helper.setText(R.id.tv_play_count, lookCount + "");
        } else {
            helper.setText(R.id.tv_play_count, "0");
        }
        String coverUrl = item.getCoverUrl();
        ImageView imageView = helper.getView(R.id.iv_cover);
        // With no cover URL, the bg_default drawable is loaded into the same view, so a reused
        // cell does not keep the previous item's cover.
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mContext).load(coverUrl).into(imageView);
        } else {
            Glide.with(mContext).load(R.drawable.bg_default).into(imageView);
        }

    }
}
