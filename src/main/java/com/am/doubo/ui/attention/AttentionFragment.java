/*
 * Shows a two-column grid of videos paged from videoRandomList, with pull-to-refresh, load-more at
 * the bottom and an upload progress strip. getData starts again from page 1, increments
 * mLoadGeneration and shows loading, no-data or error states through the adapter's empty view.
 * loadMore moves mPageNum forward and appends the next page. Its response, error and
 * connection-failure callbacks compare a captured generation with mLoadGeneration, so a refresh
 * started meanwhile makes them return without acting. Purchase events arrive over EventBus, which
 * is registered in initData and unregistered in releaseViews, and set the unlock flag on matching
 * items in place.
 */
package com.am.doubo.ui.attention;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.entity.BuyVideo;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.attention.adapter.AttentionAdapter;
import com.am.doubo.ui.detail.DetailShortVideoPreviewActivity;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_pb)
    TextView mTvPb;
    @BindView(R.id.ll_upload_ui)
    LinearLayout mLlUploadUi;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Video list passed to the detail screen on click; getData clears it and each successful
     * response appends its page.
     */
    private List<VideoInfo> mList = new ArrayList<>();
    /**
     * 1-based page index; loadMore increments it before requesting and decrements it on failure,
     * so a retry asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * A page with fewer items than this is taken as the last page.
     */
    private int mPageSize = 10;
    /**
     * Incremented by every getData. loadMore captures it, for example as 3; if a refresh makes it
     * 4 before the reply, 3 != 4 and the late reply changes neither mPageNum nor the list.
     */
    private int mLoadGeneration = 0;
    private AttentionAdapter mAttentionAdapter;
    private View mErrView;
    private TextView mTvErrTip;
    private TextView mTvEmptyTip;
    private View mNotDataView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    /**
     * Truncates rather than rounds, so 42.9 shows as "42%". The null check covers calls that
     * arrive after the views are unbound.
     */
    public void onTaskProgress(double progress) {
        int pg = (int) progress;
        if (mTvPb!=null){
            mTvPb.setText(pg+"%");
        }
    }

    /**
     * Success, cancel and finish each only hide the upload strip; failure also shows a toast.
     */
    public void UpLoadSuccess() {
        if (mLlUploadUi!=null){
            mLlUploadUi.setVisibility(View.GONE);
        }
    }

    public void UpLoadFail() {
        if (mLlUploadUi!=null){
            mLlUploadUi.setVisibility(View.GONE);
        }
        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_upload_fail));
    }

    public void UpLoadCancel() {
        if (mLlUploadUi!=null){
            mLlUploadUi.setVisibility(View.GONE);
        }
    }

    public void UpLoadFinished() {
        if (mLlUploadUi!=null){
            mLlUploadUi.setVisibility(View.GONE);
        }
    }

    public void startUpLoad() {
        if (mLlUploadUi!=null){
            mLlUploadUi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager manager = new GridLayoutManager(mContext,2, GridLayoutManager.VERTICAL,false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(manager);
        mAttentionAdapter = new AttentionAdapter(mList);
        mAttentionAdapter.addHeaderView(getHeaderView());
        // Keeps the header visible while the loading, empty or error view is shown.
        mAttentionAdapter.setHeaderAndEmpty(true);
        // Inflated with the list's parent for layout params but not attached; the adapter places
        // it when it becomes the empty view.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup)mRecyclerview.getParent(), false);
        mTvEmptyTip=(TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        mErrView=getLayoutInflater().inflate(R.layout.error_view, (ViewGroup)mRecyclerview.getParent(), false);
        mTvErrTip=(TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mAttentionAdapter);
        mAttentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                DetailDataBean detailDataBean = new DetailDataBean();
                detailDataBean.setCurrentPosition(position);
                // The detail screen gets the whole list plus the clicked index, not just the one
                // item.
                detailDataBean.setDatas(mList);
                bundle.putSerializable("detailData", detailDataBean);
                IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
            }
        });
        //设置下拉刷新进度条颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the grid and disables load-more first, so a bottom load cannot start
                // while the first page reloads.
                startRefreshStatus();
                getData();
            }
        });
        //上拉加载更多
        mAttentionAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAttentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        //加载数据
        getData();
    }

    private void finishRefreshStatus(){
        // Acts only while a pull-to-refresh is spinning, undoing exactly what startRefreshStatus
        // changed.
        if (mSwipeRefreshLayout!=null&&mAttentionAdapter!=null&&mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
            mAttentionAdapter.setEnableLoadMore(true);
        }
    }

    private void startRefreshStatus(){
        if (mSwipeRefreshLayout!=null&&mAttentionAdapter!=null){
            mSwipeRefreshLayout.setRefreshing(true);
            // Emptying the data lets the loading view that getData sets as the empty view appear.
            mAttentionAdapter.setNewData(null);
            mAttentionAdapter.setEnableLoadMore(false);
        }
    }

    private View getHeaderView(){
        View view = getLayoutInflater().inflate(R.layout.head_view_attention, (ViewGroup)mRecyclerview.getParent(), false);

        return view;
    }

    private void loadMore(){
        // Incremented before the request so the call asks for the next page.
        mPageNum ++;
        final int generation = mLoadGeneration;
        Ok.getInstance().videoRandomList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);
                // Ignores replies that belong to a load made before the latest getData.
                if (generation != mLoadGeneration) return;
                // Rolls the page back so the retry that loadMoreFail offers requests the same
                // page.
                mPageNum --;
                mAttentionAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                if (generation != mLoadGeneration) return;
                List<VideoInfo> dataBeanList = result.getData();
                mList.addAll(dataBeanList);
                // An empty page ends loading. A short page, for example 7 of 10, is appended and
                // then ends loading. A full page of 10 calls loadMoreComplete so another request
                // can follow.
                if (dataBeanList.size()==0){
                    mAttentionAdapter.loadMoreEnd(false);
                }else{
                    mAttentionAdapter.addData(dataBeanList);//添加新数据
                    if (dataBeanList.size()<mPageSize){
                        mAttentionAdapter.loadMoreEnd(false);
                    } else {
                        mAttentionAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                if (generation != mLoadGeneration) return;
                mPageNum --;
                mAttentionAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                // Rolls back the page and offers a retry, as the other failure paths do.
                mPageNum --;
                mAttentionAdapter.loadMoreFail();
            }

        });
    }

    public void getData() {
        // Resets paging and invalidates any loadMore still in flight before requesting page 1.
        mPageNum=1;
        mLoadGeneration++;
        // Shown only while the adapter has no data, which is the case after startRefreshStatus or
        // before the first load.
        mAttentionAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup)mRecyclerview.getParent());
        if (mList.size()!=0)mList.clear();
        Ok.getInstance().videoRandomList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);
                finishRefreshStatus();
                // Puts the HTTP error code into the localized error text.
                String err = String.format(BaseApplication.getAppResources().getString(R.string.err_code),String.valueOf(code));
                mTvErrTip.setText(err);
                mAttentionAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                finishRefreshStatus();
                List<VideoInfo> dataBeanList = result.getData();
                mList.addAll(dataBeanList);
                // Replaces the adapter contents with the first page.
                mAttentionAdapter.setNewData(dataBeanList);
                // Zero items shows the no-data view. From 1 to 9 items loading ends at once
                // because there is no second page. A full page leaves load-more on.
                if (dataBeanList.size()==0){
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mAttentionAdapter.setEmptyView(mNotDataView);
                }else if(dataBeanList.size()>0&&dataBeanList.size()<mPageSize){
                    mAttentionAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mAttentionAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                finishRefreshStatus();
                // Uses the no-network message instead of the generic network error.
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mAttentionAdapter.setEmptyView(mErrView);
            }
        });
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Pairs with the register in initData so the fragment stops receiving BuyVideo events.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {
        // Null until initView2 has created the adapter.
        if (mAttentionAdapter!=null){
            List<VideoInfo> data = mAttentionAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                // Every item whose id matches gets the new unlock flag on the same object, so the
                // detail screen sees it through the shared list.
                if (data.get(i).getId()==buyVideo.getVideoID()){
                    data.get(i).setIsUnlock(buyVideo.getIsUnlock());
                }
            }
        }
    }
}
