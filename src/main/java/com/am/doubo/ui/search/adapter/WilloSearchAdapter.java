/*
 * Renders one user per row for a search by number and highlights the search key inside the user's
 * number, while the nickname stays plain. setKey supplies the key, and the constructor reads the
 * signed-in user's id once; convert uses both for each row. Every field is written in both
 * branches, so a recycled row never keeps the previous user's values. Taps on the follow button
 * reach the host through the child-click listener, and the button's look follows the row's
 * isBothAttention code.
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

/**
 * @ClassName WilloSearchAdapter
 * @Description 微号
 */
public class WilloSearchAdapter extends BaseQuickAdapter<SearchUser, BaseViewHolder> {


    /**
     * The search text set through setKey; it is null until the first call and is passed as it is
     * to matcherSearchTitle.
     */
    private String mKey;
    /**
     * The signed-in user's id; the constructor overwrites the -1 default and is the only place
     * that writes it.
     */
    private int mUserId = -1;


    public WilloSearchAdapter(@Nullable List<SearchUser> data) {
        super(R.layout.item_willo_list, data);
        //获取当前用户的ID
        mUserId = UserInfoManager.getInstance().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUser item) {

        helper.addOnClickListener(R.id.tv_is_attention);

        final CircleImageView rloutImage = (CircleImageView) helper.getView(R.id.iv_icon);
        final String userIcoUrl          = item.getIcoUrl();
        // A null or empty URL falls back to default_icon, so a reused image view is always
        // reloaded.
        if (EmptyUtils.isNotEmpty(userIcoUrl)) {

            Glide.with(BaseApplication.getAppContext()).load(userIcoUrl).into(rloutImage);
        } else {

            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(rloutImage);
        }


        //昵称
        String nickname = item.getNickName();
        if (EmptyUtils.isNotEmpty(nickname)) {
            // The nickname is shown without highlighting here, because this list matches on the
            // number below.
            helper.setText(R.id.user_name,nickname);
        }else {

            helper.setText(R.id.user_name, BaseApplication.getAppResources().getString(R.string.empty_nick_name));
        }

        //微号

        Integer wilomdbo = item.getWillNumber();
        // A null number clears the label instead, so a recycled row never shows another user's
        // number.
        if (EmptyUtils.isNotEmpty(wilomdbo)) {
            String wilomdboText = String.valueOf(wilomdbo);


            // The number is turned into a string because matcherSearchTitle works on text;
            // Html.fromHtml then renders the markup it returns as styled text.
            helper.setText(R.id.tv_willo_id, Html.fromHtml(TextUtils.matcherSearchTitle(mKey, wilomdboText)));
        } else {
            helper.setText(R.id.tv_willo_id, "");
        }

        //简介
        String signature =item.getSign();
        if(EmptyUtils.isNotEmpty(signature)){
         helper.setText(R.id.tv_signature,signature);
        }else {
            helper.setText(R.id.tv_signature,BaseApplication.getAppResources().getString(R.string.signature));
        }

        //判断当前用户是否是自己，如果是自己则隐藏关注按钮

        Integer like = item.getId();

        // A null id avoids unboxing in the comparison and gets the follow button, the same as any
        // other user's row.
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
        // Codes 0, 2, any unknown value, and a null or empty code all show the red add button; 1
        // shows followed and 3 shows mutual, both gray.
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
     * The key is used only by rows bound after this call; nothing here refreshes rows already
     * shown.
     */
    public void setKey(String key) {

        mKey = key;
    }


}
