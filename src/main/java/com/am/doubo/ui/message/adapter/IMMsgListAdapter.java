package com.am.doubo.ui.message.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.am.doubo.entity.xmppbean.Dialogue;
import com.am.doubo.utils.CountUtils;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.xmpp.XmppHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * One row per dialogue. Name and avatar are looked up through XmppHelper by the dialogue's name on
 * every bind.
 */
public class IMMsgListAdapter extends BaseQuickAdapter<Dialogue, BaseViewHolder> {
    public IMMsgListAdapter(@Nullable List<Dialogue> data) {
        super(R.layout.item_smg_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dialogue item) {
        VCard vCard = XmppHelper.getIntence().getUserInfo(item.getName());
        // Every field below is written only when a vCard is found for the name.
        if (vCard != null) {
            String nickName = vCard.getNickName();
            // Empty values are written as "" rather than skipped, so a reused row shows no old
            // text.
            if (EmptyUtils.isNotEmpty(nickName))
                helper.setText(R.id.tv_name, nickName);
            else
                helper.setText(R.id.tv_name, "");

            String lastMessage = item.getLastMessage();
            if (EmptyUtils.isNotEmpty(lastMessage))
                helper.setText(R.id.tv_msg, lastMessage);
            else
                helper.setText(R.id.tv_msg, "");

            String time = item.getTime();
            if (EmptyUtils.isNotEmpty(time))
                helper.setText(R.id.tv_time, time);
            else
                helper.setText(R.id.tv_time, "");
            //头像
            Bitmap userIcon = XmppHelper.getIntence().getUserImage(item.getName());
            if (EmptyUtils.isNotEmpty(userIcon))
                helper.setImageBitmap(R.id.iv_icon, userIcon);
            else
                helper.setImageResource(R.id.iv_icon, R.drawable.default_icon);

            // A null or zero unread count hides the badge. Any other count is shown as formatted
            // by intToStr99.
            Integer unLookNumber = item.getUnLookNumber();
            if (EmptyUtils.isNotEmpty(unLookNumber)) {
                // Unboxing happens only after the null check above.
                if (unLookNumber == 0)
                    helper.setVisible(R.id.tv_msg_count, false);
                else {
                    helper.setVisible(R.id.tv_msg_count, true);
                    helper.setText(R.id.tv_msg_count, CountUtils.intToStr99(unLookNumber));
                }
            } else {
                helper.setVisible(R.id.tv_msg_count, false);
            }
        }
    }
}
