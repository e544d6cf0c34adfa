/*
 * Shows a chat as a list with more than one row type. The item type of each ChatMessage picks one
 * of three layouts. convert then fills that layout with the message text and an avatar, or with a
 * time label. The user's own avatar is a URL read once from UserInfoManager in the constructor.
 * The other party's avatar is a Bitmap passed in by the caller. Both are held in fields for the
 * adapter's lifetime.
 */
package com.am.doubo.ui.message.adapter;

import android.graphics.Bitmap;

import com.am.doubo.R;
import com.am.doubo.entity.xmppbean.ChatMessage;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {
    private String mUserIconMe;

    private Bitmap mUserIconOther;

    public ChatAdapter(List<ChatMessage> items, Bitmap userIconOther) {
        super(items);
        mUserIconOther = userIconOther;
        mUserIconMe = UserInfoManager.getInstance().getUserIcon();
        // 1: own message, 2: other's message, 3: time divider
        addItemType(1, R.layout.item_chat_me);
        // The numbers given to addItemType are the values that getItemViewType returns in convert,
        // so the switch cases there must use the same numbers.
        addItemType(2, R.layout.item_chat_other);
        addItemType(3, R.layout.item_chat_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        // Only types 1, 2 and 3 set any content. A row of any other type gets only the avatar
        // click registration at the end.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                CircleImageView ivIcon = helper.getView(R.id.iv_icon);
                helper.setText(R.id.tv_content, item.getText());
                // An empty or null own-icon URL falls back to the bundled default avatar resource.
                if (EmptyUtils.isNotEmpty(mUserIconMe))
                    Glide.with(mContext).load(mUserIconMe).into(ivIcon);
                else
                    Glide.with(mContext).load(R.drawable.default_icon).into(ivIcon);
                break;
            case 2:
                helper.setText(R.id.tv_content, item.getText());
                // With no bitmap for the other party, the bundled default avatar is shown in its
                // place.
                if (EmptyUtils.isNotEmpty(mUserIconOther))
                    helper.setImageBitmap(R.id.iv_icon, mUserIconOther);
                else
                    helper.setImageResource(R.id.iv_icon, R.drawable.default_icon);
                break;
            case 3:
                helper.setText(R.id.tv_time, item.getTime());
                break;
        }
        helper.addOnClickListener(R.id.iv_icon);
    }
}
