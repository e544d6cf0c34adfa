/*
 * Renders one user per row for a nickname search, with the search key highlighted inside the
 * nickname. The key comes from setKey, and the signed-in user's id is read once in the
 * constructor; convert uses both for every row it binds. Each field gets a value in both branches,
 * so a recycled row never keeps text or visibility from the user it showed before. Taps on the
 * follow button go to the host through the child-click listener.
 */
package com.am.doubo.ui.search.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.SearchUser;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NicknameAdapter extends BaseQuickAdapter<SearchUser, BaseViewHolder> {

    /**
     * The search text set through setKey; it stays null until then and is passed as it is to
     * matcherSearchTitle.
     */
    private String mKey;
    /**
     * The signed-in user's id, which each row's id is compared with; the -1 default is replaced in
     * the constructor, the only place it is written.
     */
    private int    mUserId = -1;

    public NicknameAdapter(@Nullable List<SearchUser> data) {
        super(R.layout.item_nickname_list, data);
        //获取当前用户的ID
        mUserId = UserInfoManager.getInstance().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUser item) {

        helper.addOnClickListener(R.id.tv_is_attention);

        final CircleImageView rloutImage = (CircleImageView) helper.getView(R.id.iv_icon);
        final String userIcoUrl          = item.getIcoUrl();
        // A null or empty URL loads the bundled default_icon, so a recycled avatar never shows the
        // previous user's picture.
        if (EmptyUtils.isNotEmpty(userIcoUrl)) {

            Glide.with(BaseApplication.getAppContext()).load(userIcoUrl).into(rloutImage);
        } else {

            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(rloutImage);
        }

        //昵称
        String nickname = item.getNickName();
        if (EmptyUtils.isNotEmpty(nickname)) {
            // The result of matcherSearchTitle is parsed as HTML, so any markup it adds around the
            // key appears as styling rather than as literal tags.
            helper.setText(R.id.user_name,Html.fromHtml(TextUtils.matcherSearchTitle(mKey, nickname)));
        }else {
            helper.setText(R.id.user_name, BaseApplication.getAppResources().getString(R.string.empty_nick_name));
        }

        //微号

        Integer wilomdbo = item.getWillNumber();
        if (EmptyUtils.isNotEmpty(wilomdbo)) {
            String wilomdboText = String.valueOf(wilomdbo);
            helper.setText(R.id.tv_willo_id, wilomdboText);
        } else {
            // The text is cleared rather than left alone, so a recycled row does not keep the
            // previous user's number.
            helper.setText(R.id.tv_willo_id, "");
        }

        //简介
        String signature =item.getSign();
        if(EmptyUtils.isNotEmpty(signature)){
            helper.setText(R.id.tv_signature,signature);
        }else {
            helper.setText(R.id.tv_signature, BaseApplication.getAppResources().getString(R.string.signature));
        }

        //判断当前用户是否是自己，如果是自己则隐藏关注按钮

        Integer like = item.getId();

        // A null id skips the comparison, which would unbox it, and takes the branch that shows
        // the follow button.
        if(EmptyUtils.isNotEmpty(like)){
            if (mUserId == like) {
                helper.setVisible(R.id.iv_next, true);
                helper.setVisible(R.id.tv_is_attention, false);

            } else {

                helper.setVisible(R.id.iv_next, false);
                helper.setVisible(R.id.tv_is_attention, true);
            }
        }else {
            helper.setVisible(R.id.iv_next, false);
            helper.setVisible(R.id.tv_is_attention, true);
        }



        //0 未关注，1已关注
        String isAtten = item.getIsBothAttention();
        // Any code other than 0, 1 and 3, including 2, an unknown value, or a null or empty code,
        // gets the red add button; for example, 2 looks the same as 0.
        if (EmptyUtils.isNotEmpty(isAtten)) {


            if (isAtten.equals("0")) {

                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);

            } else if (isAtten.equals("1")) {

                helper.setText(R.id.tv_is_attention, R.string.attentioned);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);

            } else if (isAtten.equals("3")) {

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

        helper.addOnClickListener(R.id.tv_is_attention);
    }

    /**
     * The new key only affects rows bound after this call, because nothing here asks the adapter
     * to rebind rows already on screen.
     */
    public void setKey(String key) {
        mKey = key;
    }
}
