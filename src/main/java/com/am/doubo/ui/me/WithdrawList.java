/*
 * Shows a paged list of withdrawal records in a pull-to-refresh RecyclerView, with a back button
 * that closes the screen. initView sets the title and calls initRev, which builds the adapter, the
 * no-data and error placeholders and the refresh and load-more listeners, then makes the first
 * request. getData always restarts from page 1 and replaces the list, switching the adapter's
 * empty view between the loading, no-data and error placeholders. loadMore advances mPageNum and
 * appends rows. Both requests send mPageSize, and a reply shorter than that ends paging.
 */
package com.am.doubo.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.WithdrawItem;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.me.adapter.IncomeListAdaapter;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WithdrawList extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private IncomeListAdaapter mIncomeListAdaapter;
    /**
     * Page index of the last page requested, starting at 1. getData resets it to 1, and loadMore
     * raises it before requesting and lowers it again on any failure, so a retry asks for the same
     * page.
     */
    private int mPageNum = 1;
    /**
     * Sent with every request and also used as the full-page threshold: a reply with fewer than 15
     * items means no further page is requested.
     */
    private int mPageSize = 15;
    /**
     * Placeholders inflated once in initRev and reused as the adapter's empty view; a click on
     * either reruns getData.
     */
    private View mNotDataView;
    private View mErrView;
    /**
     * Text views inside those placeholders, rewritten before a placeholder is shown so its message
     * matches the cause.
     */
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;

    /**
     * Runs on pull-to-refresh. It clears the current rows and turns off load-more so a page append
     * cannot run against a list that is about to be replaced. It does nothing until initRev has
     * created the adapter.
     */
    private void startRefreshStatus() {
        if (mSwipeRefreshLayout != null && mIncomeListAdaapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mIncomeListAdaapter.setNewData(null);
            mIncomeListAdaapter.setEnableLoadMore(false);
        }
    }

    /**
     * Undoes startRefreshStatus once the page-1 request ends. Because of the isRefreshing check,
     * load-more is re-enabled here only when a pull-to-refresh started the request, not on the
     * initial load or after a placeholder tap.
     */
    private void finishRefreshStatus() {
        if (mSwipeRefreshLayout != null && mIncomeListAdaapter != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mIncomeListAdaapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("提现记录");
        initRev();
    }

    /**
     * Must run after view binding, since it uses mRecyclerview and mSwipeRefreshLayout. The
     * placeholders are inflated against the RecyclerView's parent without being attached, because
     * the adapter places them itself.
     */
    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mIncomeListAdaapter = new IncomeListAdaapter(null);
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvEmptyTip=mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));

        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvErrTip=mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mIncomeListAdaapter);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefreshStatus();
                getData();
            }
        });
        mIncomeListAdaapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls loadMore when it wants the next page.
        mIncomeListAdaapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        getData();
    }

    /**
     * Requests the page after mPageNum and appends it. Example with mPageSize 15: after page 1,
     * mPageNum becomes 2. A reply of 15 items calls loadMoreComplete so page 3 can follow. A reply
     * of 4 items, or none, calls loadMoreEnd. Any failure sets mPageNum back to 1 and marks the
     * footer failed, so the retry asks for page 2 again.
     */
    private void loadMore() {
        mPageNum += 1;
        Ok.getInstance().income_pay_list(mPageNum, mPageSize, null, new NormalCallBack<ResultBean<List<WithdrawItem>>>() {
            @Override
            protected void onResponseError(Call call, int errcode, Exception e) {
                super.onResponseError(call, errcode, e);
                mPageNum -= 1;
                mIncomeListAdaapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<WithdrawItem>> result) {
                List<WithdrawItem> data = result.getData();
                // An empty page adds nothing and ends paging.
                if (data.size() == 0) {
                    mIncomeListAdaapter.loadMoreEnd(false);
                } else {
                    mIncomeListAdaapter.addData(data);
                    if (data.size() < mPageSize) {
                        mIncomeListAdaapter.loadMoreEnd(false);
                    } else {
                        mIncomeListAdaapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mPageNum -= 1;
                mIncomeListAdaapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum -= 1;
                mIncomeListAdaapter.loadMoreFail();
            }
        });
    }

    /**
     * Fetches page 1 and replaces the whole list. The loading placeholder is set first, so it
     * shows while the request is running. Each outcome then replaces it: errors show the error
     * view with the error code, a connection message or a no-network message, and an empty reply
     * shows the no-data view.
     */
    private void getData() {
        mPageNum = 1;
        mIncomeListAdaapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().income_pay_list(mPageNum, mPageSize,null, new NormalCallBack<ResultBean<List<WithdrawItem>>>() {
            @Override
            protected void onResponseError(Call call, int errcode, Exception e) {
                super.onResponseError(call, errcode, e);
                finishRefreshStatus();
                // Inserts the numeric error code into the err_code format string.
                String s = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errcode));
                mTvErrTip.setText(s);
                mIncomeListAdaapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<WithdrawItem>> result) {
                finishRefreshStatus();
                List<WithdrawItem> data = result.getData();
                mIncomeListAdaapter.setNewData(data);
                if (data.size() == 0) {
                    // The text is set again on every empty reply, so the no-data view always shows
                    // the no_msg string.
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
                    mIncomeListAdaapter.setEmptyView(mNotDataView);
                } else {
                    // A first page of 1 to 14 items is the whole list, so paging ends at once.
                    // Exactly 15 items leaves load-more open for page 2.
                    if (data.size() > 0 && data.size() < mPageSize) {
                        mIncomeListAdaapter.loadMoreEnd(false);
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                finishRefreshStatus();
                super.onConnectionFailed(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mIncomeListAdaapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mIncomeListAdaapter.setEmptyView(mErrView);
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_list;
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
