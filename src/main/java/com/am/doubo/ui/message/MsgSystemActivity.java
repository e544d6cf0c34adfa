/*
 * Shows the signed-in user's system messages as a paged list with pull-to-refresh. initView reads
 * the user id, sends a msg_clear request with 0 and then calls initRev. initRev wires the adapter,
 * the empty and error views and the listeners, then loads page 1 with getData. loadMore appends
 * further pages and shares mPageNum and mPageSize with getData. The adapter's empty view moves
 * between a loading view, mNotDataView and mErrView according to each request's outcome, and
 * pull-to-refresh clears the list through startRefreshStatus, with finishRefreshStatus restoring
 * load-more afterwards.
 */
package com.am.doubo.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.MsgSystem;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.message.adapter.MessageAdapter;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//系统消息
public class MsgSystemActivity extends BaseActivity {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerMsgSystem;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    private MessageAdapter mMessageAdapter;
    private View mNotDataView;
    private View mErrView;
    /**
     * Page loaded last, starting at 1; getData resets it, and loadMore moves it forward and steps
     * it back on failure.
     */
    private int mPageNum = 1;
    /**
     * A response shorter than 15 rows is taken as the last page, e.g. 9 rows ends load-more after
     * that page.
     */
    private int mPageSize = 15;
    /**
     * Set in initView from UserInfoManager; getData skips the request when it is -1.
     */
    private int mUserId;


    /**
     * Hides the refresh spinner and re-enables load-more only while a pull-to-refresh is in
     * progress, undoing startRefreshStatus; other reloads leave load-more untouched.
     */
    private void finishRefreshStatus() {
        if (mSwipeRefreshLayout != null && mMessageAdapter != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mMessageAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Resets to page 1 and replaces the list; the loading view is shown as the empty view while
     * the request runs.
     */
    private void getData() {
        mPageNum = 1;
        mMessageAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerMsgSystem.getParent());

        // With a user id of -1 no request is made, so the loading view set above stays as the
        // empty view.
        if (mUserId == -1) {
            return;
        }

        Ok.getInstance().system_list(mPageNum,mPageSize,new NormalCallBack<ResultBean<List<MsgSystem>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);

                finishRefreshStatus();
                String msg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(msg);
                mMessageAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean bean) {
                finishRefreshStatus();
                List<MsgSystem> videoListBeans = (List<MsgSystem>) bean.getData();

                mMessageAdapter.setNewData(videoListBeans);

                // No rows switches the no-data text to no_msg_sys and shows mNotDataView. A
                // partial page of 1 to 14 rows is the last one, so load-more ends right away and
                // its end footer stays visible.
                if (videoListBeans.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg_sys));
                    mMessageAdapter.setEmptyView(mNotDataView);
                } else if (videoListBeans.size() > 0 && videoListBeans.size() < mPageSize) {
                    mMessageAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                finishRefreshStatus();
                super.onConnectionFailed(call, e);

                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mMessageAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();

                finishRefreshStatus();

                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mMessageAdapter.setEmptyView(mErrView);
            }
        });
    }

    /**
     * Sends msg_clear with the given value; every callback is empty, so the outcome does not
     * affect this screen.
     */
    private void clearMsg(final int likeMsg) {
        Ok.getInstance().msg_clear(likeMsg, new NormalCallBack<ResultBean>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {

            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean bean) {

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {

            }
        });
    }


    private void initRev() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerMsgSystem.setHasFixedSize(true);
        mRecyclerMsgSystem.setLayoutManager(layoutManager);
        // Created with no data; rows arrive only through getData and loadMore.
        mMessageAdapter = new MessageAdapter(null);


        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerMsgSystem.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        // Initial text only; getData's success path replaces it with no_msg_sys when the list
        // comes back empty.
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));

        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerMsgSystem.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));


        mRecyclerMsgSystem.setAdapter(mMessageAdapter);


        mMessageAdapter.setOnItemClickListener(mOnItemClickListener);


        //下拉刷新
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Clearing the list and disabling load-more first keeps a load-more request from being
        // triggered while page 1 reloads.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefreshStatus();
                getData();
            }
        });


        mMessageAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerMsgSystem);


        getData();
    }

    /**
     * Asks for the next page and appends it. Example: page 1 gave 15 rows, so mPageNum becomes 2.
     * Another 15 rows call loadMoreComplete, fewer end load-more, and none ends it without adding
     * rows.
     */
    private void loadMore() {

        mPageNum++;

        Ok.getInstance().system_list(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgSystem>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);
                // Step back so the retried request asks for the same page rather than skipping
                // one.
                mPageNum--;
                mMessageAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean bean) {
                List<MsgSystem> videoListBeans = (List<MsgSystem>) bean.getData();

                if (videoListBeans.size() == 0) {
                    mMessageAdapter.loadMoreEnd(false);
                } else {
                    mMessageAdapter.addData(videoListBeans);

                    if (videoListBeans.size() < mPageSize) {
                        mMessageAdapter.loadMoreEnd(false);
                    } else {
                        mMessageAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mPageNum--;
                mMessageAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mMessageAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Shows the spinner, empties the list and turns load-more off until finishRefreshStatus runs
     * on the response.
     */
    private void startRefreshStatus() {

        if (mSwipeRefreshLayout != null && mMessageAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);

            mMessageAdapter.setNewData(null);
            mMessageAdapter.setEnableLoadMore(false);
        }

    }


    //--------------------------------------------- item点击-----------------------------------------
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };
    //--------------------------------------------- item点击-----------------------------------------

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.msg_system));

        // Read before initRev because getData, called at the end of initRev, checks this id.
        mUserId = UserInfoManager.getInstance().getUserId();

        // Called before the list is set up; nothing on screen depends on its result.
        clearMsg(0);

        initRev();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_system;
    }
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
