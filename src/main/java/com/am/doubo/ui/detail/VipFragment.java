/*
 * Shows one user's uploaded videos in a three-column grid that loads more pages as the list is
 * scrolled. initView2 takes the user id from the arguments and calls initRev. initRev builds the
 * adapter, the empty and error views, and the click and load-more listeners, then calls getData to
 * fetch page 1. loadMore then appends later pages to the same adapter. Both loaders share mPageNum
 * and mUserId, and neither sends a request while mUserId is -1. Tapping a video opens the preview
 * activity with every loaded item and the tapped position.
 */
package com.am.doubo.ui.detail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.me.adapter.MeAdapter;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 视频
 */

public class VipFragment extends BaseFragment {
    private static final String TAG = "VipFragment";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    /**
     * One-based number of the last page requested. getData resets it to 1, and loadMore raises it
     * before each request and lowers it again on any failure.
     */
    private int mPageNum = 1;
    /**
     * A page returning fewer items than this is taken to be the last page.
     */
    private int mPageSize = 15;
    /**
     * -1 means no user is set, and both loaders then skip the network request.
     */
    private int mUserId = -1;


    /**
     * Example: with pages 1 and 2 loaded (mPageNum 2), this asks for page 3. If that request
     * fails, mPageNum drops back to 2, so the retry asks for page 3 again instead of skipping it.
     */
    private void loadMore() {
        mPageNum++;
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 1, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onResponseError(Call call, int code, Exception e) {
                    super.onResponseError(call, code, e);
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                    List<VideoInfo> data = result.getData();
                    // An empty page or a short one (say 7 of 15) ends paging. A full page of 15
                    // leaves load-more enabled for the next scroll.
                    if (data.size() == 0) {
                        mMeAdapter.loadMoreEnd(false);
                    } else {
                        mMeAdapter.addData(data);
                        if (data.size() < mPageSize) {
                            mMeAdapter.loadMoreEnd(false);
                        } else {
                            mMeAdapter.loadMoreComplete();
                        }
                    }
                }

                @Override
                protected void onConnectionFailed(Call call, IOException e) {
                    super.onConnectionFailed(call, e);
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onNoNetwork() {
                    super.onNoNetwork();
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }
            });
        }
    }

    private MeAdapter mMeAdapter;

    public void getData() {
        // getData is public, but it does nothing until initRev has created the adapter.
        if (mMeAdapter == null) return;
        // Clearing the list and resetting to page 1 lets a repeated call refresh from the start,
        // with the loading view shown until a callback replaces it.
        mMeAdapter.setNewData(null);
        mPageNum = 1;
        mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        if (mUserId != -1) {
                Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 1, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                    @Override
                    protected void onResponseError(Call call, int code, Exception e) {
                        super.onResponseError(call, code, e);
                        // The err_code string is formatted with the response code, converted to
                        // text, as its argument.
                        String format = String.format(BaseApplication.getAppResources()
                                .getString(R.string.err_code), String.valueOf(code));
                        mTvErrTip.setText(format);
                        mMeAdapter.setEmptyView(mErrView);
                    }
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                        List<VideoInfo> data = result.getData();
                        mMeAdapter.setNewData(data);
                        //当第一页数据就没有值时
                        if (data.size() == 0) {
                            // Replaces the no_video text set in initRev with no_data.
                            mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                            mMeAdapter.setEmptyView(mNotDataView);
                        } else if (data.size() > 0 && data.size() < mPageSize) {
                            mMeAdapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    protected void onConnectionFailed(Call call, IOException e) {
                        super.onConnectionFailed(call, e);
                        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                        mMeAdapter.setEmptyView(mErrView);
                    }
                    @Override
                    protected void onNoNetwork() {
                        super.onNoNetwork();
                        mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                        mMeAdapter.setEmptyView(mErrView);
                    }
                });
        }
    }

    public void initRev() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mMeAdapter = new MeAdapter(null);
        // Passing the parent with attach set to false gives the empty and error views layout
        // params without adding them. The adapter shows them only when setEmptyView is called.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_video));
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        // Default text only; each failure callback in getData sets its own message before showing
        // this view.
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mMeAdapter);
        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                DetailDataBean detailDataBean = new DetailDataBean();
                detailDataBean.setCurrentPosition(position);
                // The adapter's whole current list goes to the preview, including pages appended
                // by loadMore, so the position indexes into that list.
                detailDataBean.setDatas(mMeAdapter.getData());
                bundle.putSerializable("detailData", detailDataBean);
                IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
            }
        });
        //自定义加载更多界面
        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing the RecyclerView ties the load-more trigger to that list's scrolling.
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        getData();
    }


    /**
     * This only affects the first load if it is called before initView2. initView2 overwrites the
     * id whenever arguments are present, falling back to -1 if they lack user_id.
     */
    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUserId = arguments.getInt("user_id", -1);
        }
        initRev();
    }
}
