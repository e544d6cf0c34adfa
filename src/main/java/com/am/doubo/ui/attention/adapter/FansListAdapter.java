/*
 * Renders fan-list rows with the same item_attention_list layout and the same per-row rules as the
 * followed-user adapter: nickname, avatar, follow button state, follower count and upload count.
 * The signed-in user's id is captured once at construction, and each row's id is checked against
 * it. A match hides the follow button and shows the next arrow. Taps on the follow button reach
 * the adapter's child-click listener, which decides what following means.
 */
package com.am.doubo.ui.attention.adapter;

import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.Attention;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansListAdapter extends BaseQuickAdapter<Attention, BaseViewHolder> {
    /**
     * Holds -1 until the constructor overwrites it with UserInfoManager's id; it is not re-read
     * for later rows.
     */
    private int mUserId = -1;
    public FansListAdapter(@Nullable List<Attention> data) {
        super(R.layout.item_attention_list, data);
        mUserId = UserInfoManager.getInstance().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, Attention item) {
        String nickName = item.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            helper.setText(R.id.user_name, nickName);
        } else {
            // Cleared explicitly so that a reused row view does not show the previous fan's
            // nickname.
            helper.setText(R.id.user_name, "");
        }
        String icoUrl = item.getIcoUrl();
        CircleImageView civIcon = helper.getView(R.id.iv_icon);
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(civIcon);
        } else {
            // Loads default_icon when there is no avatar URL, replacing any image from a recycled
            // row.
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(civIcon);
        }
        Integer id = item.getId();
        if (EmptyUtils.isNotEmpty(id)){
            // Unboxes id for the comparison. With mUserId 7 and id 7, the row is the user's own,
            // so iv_next shows and the button hides.
            if (mUserId == id){
                helper.setVisible(R.id.iv_next,true);
                helper.setVisible(R.id.tv_is_attention,false);
            }else {
                helper.setVisible(R.id.iv_next,false);
                helper.setVisible(R.id.tv_is_attention,true);
            }
        }else {
            // An id that EmptyUtils rejects falls through to the other-user layout with the button
            // visible.
            helper.setVisible(R.id.iv_next,false);
            helper.setVisible(R.id.tv_is_attention,true);
        }
        Integer attentionStatus = item.getAttentionStatus();
        if (EmptyUtils.isNotEmpty(attentionStatus)) {
            // Only 0, 1 and 3 are told apart. Any other value, such as 2, gets the same red add
            // button as 0.
            if (attentionStatus == 0) {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            } else if (attentionStatus == 1) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            }else if (attentionStatus == 3) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned_eachother);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            }
        }else {
            helper.setText(R.id.tv_is_attention, R.string.attention_add);
            helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
        }
        // Registers the follow button as a child click target for the adapter's listener.
        helper.addOnClickListener(R.id.tv_is_attention);
        Integer beAttentionedCount = item.getBeAttentionedCount();
        // Missing counts display as 0 so that the row never shows a stale number.
        if (EmptyUtils.isNotEmpty(beAttentionedCount)){
            helper.setText(R.id.tv_beattention_num,String.valueOf(beAttentionedCount));
        }else {
            helper.setText(R.id.tv_beattention_num, String.valueOf(0));
        }
        Integer uploadCount = item.getUploadCount();
        if (EmptyUtils.isNotEmpty(uploadCount)){
            helper.setText(R.id.tv_relase_num, String.valueOf(uploadCount));
        }else {
            helper.setText(R.id.tv_relase_num, String.valueOf(0));
        }
    }
}
