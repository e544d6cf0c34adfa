/*
 * Fills a like-notification row with the video cover, the avatar of the user who liked it, that
 * user's nickname and a relative time. Images with an empty URL are replaced by bundled default
 * pictures. Only the avatar is registered for child clicks.
 */
package com.am.doubo.ui.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.entity.MsgPraise;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.TimeUtils;
import com.am.doubo.widget.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MsgLikeAdapter extends BaseQuickAdapter<MsgPraise, BaseViewHolder> {
    private Context mContext;
    private final RequestOptions mMyOptions;

    public MsgLikeAdapter(Context context, @Nullable List<MsgPraise> data) {
        super(R.layout.item_msg_praise, data);
        mContext = context;
        // Created once and applied both to a loaded cover and to the default picture, so the two
        // get the same rounded corners.
        mMyOptions = new RequestOptions().transform(new GlideRoundTransform(3));
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgPraise item) {
        String videoCoverUrl = item.getVideoCoverUrl();
        ImageView view = helper.getView(R.id.iv_conver);
        // An empty or null cover URL falls back to the default picture. The rounded transform is
        // still applied.
        if (EmptyUtils.isNotEmpty(videoCoverUrl)) {
            Glide.with(mContext).load(videoCoverUrl).apply(mMyOptions).into(view);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).apply(mMyOptions).into(view);
        }

        CircleImageView ivIcon = helper.getView(R.id.iv_icon);
        String userIcoUrl = item.getUserIcoUrl();
        // An empty or null icon URL shows the bundled default avatar.
        if (EmptyUtils.isNotEmpty(userIcoUrl)) {
            Glide.with(mContext).load(userIcoUrl).into(ivIcon);
        } else {
            Glide.with(mContext).load(R.drawable.default_icon).into(ivIcon);
        }
        // Only the avatar gets a child-click listener here. The cover view is not registered, so
        // tapping it does not reach the adapter's listener.
        helper.addOnClickListener(R.id.iv_icon);

        String userNickName = item.getUserNickName();
        // Name and time are written when non-empty and cleared otherwise.
        if (EmptyUtils.isNotEmpty(userNickName))
            helper.setText(R.id.tv_user_name, userNickName);
        else
            helper.setText(R.id.tv_user_name, "");


        String createtime = item.getCreatetime();
        // A non-empty created time is passed as-is to TimeUtils.string2ago, which returns the
        // relative text shown in the row.
        if (EmptyUtils.isNotEmpty(createtime))
            helper.setText(R.id.tv_time, TimeUtils.string2ago(createtime));
        else
            helper.setText(R.id.tv_time, "");
    }
}
