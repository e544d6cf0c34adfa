/*
 * Fills one item_income_list row per WithdrawItem with its time, account, state label and price.
 */
package com.am.doubo.ui.me.adapter;

import android.support.annotation.Nullable;

import com.am.doubo.R;
import com.am.doubo.entity.WithdrawItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IncomeListAdaapter extends BaseQuickAdapter<WithdrawItem, BaseViewHolder> {

    public IncomeListAdaapter(@Nullable List<WithdrawItem> data) {
        super(R.layout.item_income_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawItem item) {
        helper.setText(R.id.tv_time,item.getCreatetime());
        helper.setText(R.id.tv_acconut,item.getAliNum());
        // An isPay of 1 selects the completed label; any other value shows the submitted label.
        if(item.getIsPay()==1){
            helper.setText(R.id.tv_state,"已完成");
        }else {
            helper.setText(R.id.tv_state,"已提交");
        }
        // The price is shown as a negative amount with a currency suffix: a price of 20 reads
        // -20元.
        helper.setText(R.id.tv_price,"-"+ item.getPrice()+"元");
    }


}
