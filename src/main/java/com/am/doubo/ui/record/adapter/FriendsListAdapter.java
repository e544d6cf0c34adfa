/*
 * Binds Attention items to item_friends_list rows for BaseQuickAdapter, which calls convert for
 * each row. It sets the nickname, a circular avatar loaded by Glide with a default icon, and the
 * signature with a string-resource fallback. Each field is set in both branches, so reused rows
 * keep no earlier values.
 */
package com.am.doubo.ui.record.adapter;

import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.Attention;
import com.am.doubo.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendsListAdapter extends BaseQuickAdapter<Attention,BaseViewHolder> {


    public FriendsListAdapter(@Nullable List<Attention> data) {
        super(R.layout.item_friends_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Attention item) {
        String userName = item.getNickName();
        // An empty nickname clears the text of the reused row.
        if (EmptyUtils.isNotEmpty(userName)){
            helper.setText(R.id.tv_user_name,userName);
        }else {
            helper.setText(R.id.tv_user_name,"");
        }
        String icoUrl = item.getIcoUrl();
        CircleImageView civ_icon = helper.getView(R.id.iv_icon);
        // Without a URL the default icon is loaded, so a reused row never keeps the previous
        // avatar.
        if (EmptyUtils.isNotEmpty(icoUrl)){
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(civ_icon);
        }else {
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(civ_icon);
        }
        String signatiure = item.getSign();

        // A missing signature shows the app's signature string resource instead of blank text.
        if (EmptyUtils.isNotEmpty(signatiure)){
            helper.setText(R.id.tv_signature,signatiure);
        }else {
            helper.setText(R.id.tv_signature,BaseApplication.getAppResources().getString(R.string.signature));

        }


    }
}
