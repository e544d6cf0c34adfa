/*
 * Fills a comment-notification row. When the item has a secondId, the row shows the second-level
 * comment: its author, text, tip and time. Otherwise it shows the first comment on a video. Both
 * paths then register child clicks on the cover and the avatar. Both also load the video cover
 * with rounded corners through the shared RequestOptions. An avatar or cover with an empty URL
 * falls back to a bundled default image.
 */
package com.am.doubo.ui.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.MsgComment;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.TimeUtils;
import com.am.doubo.widget.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MsgCommentAdapter extends BaseQuickAdapter<MsgComment, BaseViewHolder> {
    private Context mContext;
    /**
     * Built once in the constructor, so every cover load reuses the same GlideRoundTransform
     * created with the argument 3.
     */
    private final RequestOptions mMyOptions;

    public MsgCommentAdapter(Context context, @Nullable List<MsgComment> data) {
        super(R.layout.item_msg_commnet, data);
        mContext = context;
        mMyOptions = new RequestOptions().transform(new GlideRoundTransform(3));
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgComment item) {
        CircleImageView ivIcon = helper.getView(R.id.iv_icon);
        String userIcoUrl = item.getUserIcoUrl();
        // A non-empty secondId selects the reply view. The item's own user icon and comment are
        // then not shown.
        if (EmptyUtils.isNotEmpty(item.getSecondId())) {
            Integer secondType = item.getSecondType();
            String userNickName = item.getSecondUserNickName();
            String userIcoUrl1 = item.getSecondUserIcoUrl();
            // With no secondType, the name, avatar, comment and tip are not written at all, so a
            // recycled row keeps its earlier values for them.
            if (EmptyUtils.isNotEmpty(secondType)) {
                helper.setText(R.id.tv_user_name, userNickName);
                if (EmptyUtils.isNotEmpty(userIcoUrl1)) {
                    Glide.with(mContext).load(userIcoUrl1).into(ivIcon);
                } else {
                    Glide.with(mContext).load(R.drawable.default_icon).into(ivIcon);
                }
                helper.setText(R.id.tv_comment, item.getSecondComment());
                // A secondType of 0 shows the comment-on-comment tip. Any other value shows the
                // reply-to-your-comment tip.
                if (secondType == 0)
                    helper.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.comment_comment));
                else
                    helper.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.replay_yourcomment));
            }
            String secondCreatetime = item.getSecondCreatetime();
            if (EmptyUtils.isNotEmpty(secondCreatetime))
                helper.setText(R.id.tv_time, TimeUtils.string2ago(secondCreatetime));
        } else {
            if (EmptyUtils.isNotEmpty(userIcoUrl)) {
                Glide.with(mContext).load(userIcoUrl).into(ivIcon);
            } else {
                Glide.with(mContext).load(R.drawable.default_icon).into(ivIcon);
            }
            // The nickname is written only when it is present. An empty name leaves the old text
            // from a recycled row.
            if (EmptyUtils.isNotEmpty(item.getUserNickName()))
                helper.setText(R.id.tv_user_name, item.getUserNickName());
            helper.setText(R.id.tv_comment, item.getComment());
            helper.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.comment_video));

            String createtime = item.getCreatetime();
            if (EmptyUtils.isNotEmpty(createtime))
                helper.setText(R.id.tv_time, TimeUtils.string2ago(createtime));
        }

        // Both branches reach this point, so clicks on the cover and the avatar are always sent to
        // the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_conver);
        helper.addOnClickListener(R.id.iv_icon);
        //视频封面
        String videoCoverUrl = item.getVideoCoverUrl();
        ImageView view = helper.getView(R.id.iv_conver);
        if (EmptyUtils.isNotEmpty(videoCoverUrl)) {
            Glide.with(mContext).load(videoCoverUrl).apply(mMyOptions).into(view);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).apply(mMyOptions).into(view);
        }

    }
}
