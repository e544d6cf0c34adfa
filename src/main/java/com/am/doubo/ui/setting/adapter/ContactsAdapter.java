/*
 * Renders one row per Attention item: display name, the matching phone contact's name, avatar, and
 * a follow button whose text and colour follow the attention status. The signed-in user's id is
 * read once in the constructor and compared with each row's id. The contact list is supplied
 * separately and only matched by phone when a row is bound.
 */
package com.am.doubo.ui.setting.adapter;

import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.UserAddressBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 通讯录Adapter
 */

public class ContactsAdapter extends BaseQuickAdapter<Attention, BaseViewHolder> {

    /**
     * Overwritten in the constructor with the signed-in user's id; -1 only holds until then.
     */
    private int mUserId = -1;
    /**
     * Phone contacts used to label rows; while null, every row shows its phone number instead of a
     * contact name.
     */
    private List<UserAddressBean> mContactsNames;

    public ContactsAdapter(@Nullable List<Attention> data) {
        super(R.layout.item_contacts_list, data);
        mUserId = UserInfoManager.getInstance().getUserId();
    }


    @Override
    protected void convert(BaseViewHolder helper, Attention item) {
        String icoUrl = item.getIcoUrl();
        String name = null;
        String phone = item.getPhone();
        // Each row scans the whole list; the first contact whose number, in the digits-only form
        // that was sent, equals the item's phone gives the name, and later matches are ignored.
        if(EmptyUtils.isNotEmpty(mContactsNames) && mContactsNames.size() > 0) {
            for (int i = 0; i < mContactsNames.size(); i++) {
                // For example, a stored number "12-34 56" becomes "123456" and matches an item
                // phone of "123456".
                if(mContactsNames.get(i).getPhone().replaceAll("\\D", "").equals(phone)) {
                    name = mContactsNames.get(i).getUserName();
                    break;
                }
            }
        }
        String nickName = item.getNickName();
        // An empty nickname falls back to the phone number, as does a missing contact name below.
        if (EmptyUtils.isNotEmpty(nickName)) {
            helper.setText(R.id.tv_nick_name, nickName);
        } else {
            helper.setText(R.id.tv_nick_name, phone);
        }
        if (EmptyUtils.isNotEmpty(name)) {
            helper.setText(R.id.tv_contacts_name, name);
        } else {
            helper.setText(R.id.tv_contacts_name, phone);
        }
        CircleImageView icon = helper.getView(R.id.iv_icon);
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(icon);
        } else {
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(icon);
        }
        Integer userId = item.getId();
        // With mUserId 42, only the item with id 42 shows the next arrow and hides the follow
        // button; every other row, and any row without an id, gets the button.
        if (EmptyUtils.isNotEmpty(userId)) {
            if (mUserId == userId) {
                helper.setVisible(R.id.iv_next, true);
                helper.setVisible(R.id.tv_is_attention, false);
            } else {
                helper.setVisible(R.id.iv_next, false);
                helper.setVisible(R.id.tv_is_attention, true);
            }
        } else {
            helper.setVisible(R.id.iv_next, false);
            helper.setVisible(R.id.tv_is_attention, true);
        }
        Integer attentionStatus = item.getAttentionStatus();
        // Statuses 1 and 3 get a gray background with followed or mutual text; 0, any other value
        // and null all show the red add button.
        if (EmptyUtils.isNotEmpty(attentionStatus)) {
            if (attentionStatus == 0) {
                // 0:我没关注他,1:我关注了他,3:我与她互相关注
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            } else if (attentionStatus == 1) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            }  else if (attentionStatus == 3) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned_eachother);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            }
        } else {
            helper.setText(R.id.tv_is_attention, R.string.attention_add);
            helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);

        }
        // Registered on every bind so a tap on the follow button reaches the adapter's child-click
        // listener with this row's position.
        helper.addOnClickListener(R.id.tv_is_attention);
    }

    /**
     * Stores the list reference only; rows already on screen keep their labels until rebound, so
     * callers must refresh the adapter afterwards.
     */
    public void setUsercontactsNames(List<UserAddressBean> usercontactsNames){
        this.mContactsNames = usercontactsNames;
    }
}
