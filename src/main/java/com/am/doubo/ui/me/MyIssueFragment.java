/*
 * Shows one user's video records in a three-column grid, fetched page by page through
 * Ok.videoListUploaded for the user id passed in the fragment arguments. initRev sets up the
 * adapter with loading, empty and error views and starts the first request. getData reloads from
 * page one while loadMore appends the next page, and both share mPageNum and mMeAdapter. Tapping
 * an item opens DetailShortVideoPreviewActivity with the whole list and the tapped position. While
 * registered with EventBus between initData and releaseViews, the fragment updates an item's
 * unlock state, inserts or removes records, or reloads in answer to posted events.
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
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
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

public class MyIssueFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private MeAdapter mMeAdapter;
    private TextView mTvEmptyTip;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvErrTip;

    /**
     * Page index starting at 1; loadMore raises it before requesting and lowers it again on any
     * failure, so the next load-more attempt asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * A page shorter than this many records is taken as the last one, ending load-more.
     */
    private int mPageSize = 15;
    /**
     * -1 means no user id was supplied; getData and loadMore then send no request.
     */
    private int mUserId = -1;

    private static final String TAG = "MyIssueFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_issue;
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("user_id", -1);
        }
        initRev();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in releaseViews, so the three Subscribe methods receive
        // events only in between.
        EventBus.getDefault().register(this);
    }

    private void initRev() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mMeAdapter = new MeAdapter(null);
        // Inflated against the RecyclerView's parent for layout params but not attached, so the
        // adapter can show it later as its empty view.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_video));

        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mMeAdapter);

        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                DetailDataBean dataBean = new DetailDataBean();
                dataBean.setCurrentPosition(position);
                // The preview gets the adapter's full list plus the tapped index, so it can move
                // between records starting at that one.
                dataBean.setDatas(mMeAdapter.getData());
                bundle.putSerializable("detailData", dataBean);
                IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
            }
        });


        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing mRecyclerview ties the load-more trigger to scrolling near the end of that list.
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);

        getData();
    }

    private void loadMore() {
        mPageNum++;
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                    List<VideoInfo> records = result.getData();
                    // An empty page means nothing more to load; loadMoreEnd(false) stops further
                    // requests and keeps the end footer visible.
                    if (records.size() == 0) {
                        mMeAdapter.loadMoreEnd(false);
                    } else {
                        mMeAdapter.addData(records);
                        // With a page size of 15, a page of 15 records leaves load-more open,
                        // while a page of 9 is appended and marks the end.
                        if (records.size() < mPageSize)
                            mMeAdapter.loadMoreEnd(false);
                        else
                            mMeAdapter.loadMoreComplete();
                    }
                }

                @Override
                protected void onResponseError(Call call, int code, Exception e) {
                    super.onResponseError(call, code, e);
                    // Undoes the increment from the start of loadMore; loadMoreFail shows the
                    // failure footer instead of ending paging.
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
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
     * 获取视频
     */
    public void getData() {
        // Returns early until initRev has created the adapter, since getData is also reached from
        // updateVideoList.
        if (mMeAdapter == null)
            return;
        mPageNum = 1;
        // The loading layout stands as the empty view until the response swaps in data, the
        // no-data view or the error view.
        mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                    List<VideoInfo> records = result.getData();
                    mMeAdapter.setNewData(records);

                    // With no records the tip text changes from the no_video string set in initRev
                    // to no_data before the view is shown.
                    if (records.size() == 0) {
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        mMeAdapter.setEmptyView(mNotDataView);
                    } else {
                        // For example, 7 records with a page size of 15 ends load-more at once;
                        // exactly 15 leaves it open for page 2.
                        if (records.size() > 0 && records.size() < mPageSize)
                            mMeAdapter.loadMoreEnd(false);
                    }
                }

                @Override
                protected void onResponseError(Call call, int code, Exception e) {
                    super.onResponseError(call, code, e);
                    // err_code is a format string; the response code is inserted as text, so a
                    // code of 500 is formatted in as "500".
                    String msg = BaseApplication.getAppResources().getString(R.string.err_code);
                    String res = String.format(msg, String.valueOf(code));
                    mTvErrTip.setText(res);
                    mMeAdapter.setEmptyView(mErrView);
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

    /**
     * 响应购买视频事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {
        // The event's position indexes this adapter's list; only positions below its size are
        // applied, and the record's unlock flag is changed in place.
        if (mMeAdapter != null && buyVideo.getPosition() < mMeAdapter.getData().size()) {
            mMeAdapter.getData().get(buyVideo.getPosition()).setIsUnlock(buyVideo.getIsUnlock());
        }
    }

    /**
     * 同步新增或删除的视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsuuseOrLove(VideoInfo video) {
        int isuuseOrlove = video.getIsuuseOrlove();
        int addOrsubtract = video.getAddOrsubtract();
        // Only events whose isuuseOrlove is 0 touch this list; addOrsubtract 1 puts the video at
        // the top, and any other value removes it.
        if (isuuseOrlove == 0) {
            List<VideoInfo> data = mMeAdapter.getData();
            if (addOrsubtract == 1) {
                mMeAdapter.addData(0, video);
            } else {
                // Walks backwards so a removal does not shift indexes still to be checked; every
                // record with the same id is removed, e.g. matches at 2 and 5 are removed as 5
                // then 2.
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (data.get(i).getId() == video.getId()) {
                        mMeAdapter.remove(i);
                    }
                }
            }
        }
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoList(UpdateAddOrDeleteShortVideo video) {
        // Any UpdateAddOrDeleteShortVideo event triggers a full reload from page 1, replacing the
        // current list.
        getData();
    }
}
