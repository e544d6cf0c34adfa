/*
 * Shows, in a three-column grid, the videos returned by videoListUploaded for the user id from the
 * fragment arguments, page by page. Each request passes a fixed extra argument of 1. initRev sets
 * up the adapter, the empty and error views and the listeners, and ends by calling getData, which
 * restarts at page 1 behind a loading view. Reaching the list end calls loadMore, which appends
 * the next page. The fragment listens on EventBus between initData and releaseViews, and a
 * BuyVideo event reloads the whole list.
 */
package com.am.doubo.ui.me;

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
import com.am.doubo.entity.BuyVideo;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.DetailShortVideoPreviewActivity;
import com.am.doubo.ui.me.adapter.MeAdapter;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVipFragment extends BaseFragment {

    private static final String TAG = "MyVipFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Replacement views for the list: mErrView on failure and mNotDataView on an empty first page.
     * The two text views hold the tip each outcome writes.
     */
    private View mErrView;
    private View mNotDataView;
    private TextView mTvErrTip;
    private TextView mTvEmptyTip;

    /**
     * Page counter and page size. A page with fewer than mPageSize items is treated as the last.
     */
    private int mPageNum = 1;
    private int mPageSize = 15;

    //用户的id
    private int mUserId = -1;
    private boolean mIsMySelf = false;
    private MeAdapter mMeAdapter;

    /**
     * The counter goes up first, and each failure callback lowers it again. After a failed page 3
     * the counter is back at 2, so the retry asks for page 3 once more.
     */
    private void loadMore() {
        mPageNum++;
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 1,
                    new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onResponseError(Call call, int code, Exception e) {
                    super.onResponseError(call, code, e);
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> v) {
                    List<VideoInfo> result = v.getData();
                    // With mPageSize 15, an empty page or a page of 1 to 14 items ends loading,
                    // and a full 15 leaves it open for the next request.
                    if (result.size() == 0) {
                        mMeAdapter.loadMoreEnd(false);
                    } else {
                        mMeAdapter.addData(result);
                        if (result.size() < mPageSize) {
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

    /**
     * Does nothing before initRev has built the adapter. Otherwise it empties the list, goes back
     * to page 1 and shows the loading layout as the empty view. With no user id (-1), that loading
     * view stays, because no request is made.
     */
    public void getData() {
        if (mMeAdapter == null) {
            return;
        }
        mMeAdapter.setNewData(null);
        mPageNum = 1;
        mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 1,
                    new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onResponseError(Call call, int code, Exception e) {
                    super.onResponseError(call, code, e);
                    // The error text receives the code as a string, e.g. 404 becomes "404".
                    String str = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                    mTvErrTip.setText(str);
                    mMeAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> videoPlay12Bean) {
                    List<VideoInfo> result = videoPlay12Bean.getData();
                    // The first page replaces the list. No items shows mNotDataView with the
                    // no_data tip, and fewer than mPageSize items stops further paging straight
                    // away.
                    mMeAdapter.setNewData(result);
                    if (result.size() == 0) {
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        mMeAdapter.setEmptyView(mNotDataView);
                    } else if (result.size() > 0 && result.size() < mPageSize) {
                        mMeAdapter.loadMoreEnd(false);
                    }
                }

                // Failures replace the list with mErrView, its tip chosen by cause: a network
                // error here and no network below.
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

    /**
     * getData uses the adapter and views built here, so it is called last.
     */
    public void initRev() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mMeAdapter = new MeAdapter(null);

        //初始化加载页面的 空数据view
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        // Starting tip only; an empty first page changes it to no_data.
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_video));

        //初始化加载页面的 错误view
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        // Default error tip; each failure callback writes its own.
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMeAdapter);

        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the preview screen the full current list and the tapped index, as a
                // Serializable DetailDataBean under "detailData".
                Bundle bundle = new Bundle();
                DetailDataBean detailDataBean = new DetailDataBean();
                detailDataBean.setCurrentPosition(position);
                detailDataBean.setDatas(mMeAdapter.getData());
                bundle.putSerializable("detailData", detailDataBean);
                IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
            }
        });

        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());

        // Bound to mRecyclerview; each load-more request from the adapter calls loadMore.
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                             @Override
                                             public void onLoadMoreRequested() {
                                                 loadMore();
                                             }
                                         }

                , mRecyclerview);

        getData();
    }

    /**
     * A BuyVideo event reloads the list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {
        getData();
    }

    public void setIsMySelf(boolean isMySelf) {
        mIsMySelf = isMySelf;
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Absent key leaves -1, which stops every request.
            mUserId = bundle.getInt("user_id", -1);
        }
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Matches the register call in initData, so no event is delivered after the views are
        // released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_vip;
    }

}
