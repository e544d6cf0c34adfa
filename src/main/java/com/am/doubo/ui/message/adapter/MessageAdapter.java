/*
 * Fills the single system-message row layout. It shows an unread marker when the readed flag is 0,
 * writes a content sentence chosen by the message type, and turns the created time into a relative
 * string through TimeUtils.
 */
package com.am.doubo.ui.message.adapter;

import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.am.doubo.entity.MsgSystem;
import com.am.doubo.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MsgSystem, BaseViewHolder> {
    public MessageAdapter(@Nullable List<MsgSystem> data) {
        super(R.layout.item_msg_system, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgSystem item) {
        //是否已读
        Integer readed = item.getReaded();
        // A null readed value does not change the marker's visibility. A recycled row keeps
        // whatever it showed before.
        if (readed != null) {
            if (readed == 0)
                helper.setVisible(R.id.iv_readed, true);
            else
                helper.setVisible(R.id.iv_readed, false);
        }
        //内容
        String sysType = item.getSysType();
        // Type "1" gives the recharge sentence with the price. Any other non-null type gives the
        // video-exchange sentence with the publisher's nickname. A null type leaves the old text
        // in place.
        if (sysType != null)
            if (sysType.equals("1"))
                helper.setText(R.id.tv_content, "您已成功充值 " + item.getPrice() + " 元");
            else
                helper.setText(R.id.tv_content, "您已成功兑换 " + item.getUserNickName() + " 发布的视频");
        //时间
        String createtime = item.getCreatetime();
        if (createtime != null)
            helper.setText(R.id.tv_time, TimeUtils.string2ago(createtime));
    }
}
