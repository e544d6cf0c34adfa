/*
 * Lists the users the current user follows, page by page from Ok.userBeAtteintionList for the
 * signed-in user id, in a load-more list. Tapping a row returns a Friend built from that row's id
 * and nick name as extra friend with RESULT_OK, then closes. mPageNum is advanced before each
 * load-more request and stepped back when that request fails, so a retry asks for the same page
 * again.
 */
package com.am.doubo.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.Friend;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.record.adapter.FriendsListAdapter;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @好友: lists the users I follow (the list of the "my attention" screen, page by page); a tap
 * returns the user as extra "friend".
 */
public class FriendsListActivity extends BaseActivity {
    private FriendsListAdapter mFriendsListAdapter;
    /**
     * One-based number of the page last requested.
     */
    private int mPageNum = 1;
    /**
     * Also the last-page threshold: a reply with fewer items than this ends loading.
     */
    private int mPageSize = 30;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.my_attention));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; each page is appended through addData.
        mFriendsListAdapter = new FriendsListAdapter(null);
        recyclerView.setAdapter(mFriendsListAdapter);
        mFriendsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Attention attention = (Attention) adapter.getData().get(position);
                Intent data = new Intent();
                // Only the id and nick name are carried back to the caller.
                data.putExtra("friend", new Friend(attention.getId(), attention.getNickName()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mFriendsListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Called when the list scrolls near its end; the page number is advanced before the
        // request is sent.
        mFriendsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPageNum++;
                getData();
            }
        }, recyclerView);
        // Loads page 1 without advancing mPageNum.
        getData();
    }

    private void getData() {
        Ok.getInstance().userBeAtteintionList(mPageNum, mPageSize, UserInfoManager.getInstance().getUserId(),
                new NormalCallBack<ResultBean<List<Attention>>>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> result) {
                        List<Attention> list = result.getData();
                        // Pages are appended in the order their replies arrive.
                        mFriendsListAdapter.addData(list);
                        // A short page is the last one.
                        if (list.size() < mPageSize) {
                            // Example: with page size 30, a reply of 12 ends loading. A reply of
                            // exactly 30 allows another request, which ends loading if it comes
                            // back short or empty.
                            mFriendsListAdapter.loadMoreEnd(false);
                        } else {
                            // A full page resets the footer so the next scroll can request more.
                            mFriendsListAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onConnectionFailed(Call call, IOException e) {
                        super.onConnectionFailed(call, e);
                        // Undoes the advance made by the load-more listener so a retry asks for
                        // the same page. Page 1 is never stepped back, because the first load did
                        // not advance it.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        // Shows the failure footer, from which loading can be retried.
                        mFriendsListAdapter.loadMoreFail();
                    }

                    @Override
                    protected void onNoNetwork() {
                        super.onNoNetwork();
                        // Same rollback as for a failed connection: when there is no network, the
                        // same page is requested again on retry.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mFriendsListAdapter.loadMoreFail();
                    }
                });
    }
}
