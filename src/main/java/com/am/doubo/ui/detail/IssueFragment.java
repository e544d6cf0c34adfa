/*
 * Shows one user's uploaded short videos in a three-column grid with paged loading, and opens the
 * preview activity on the tapped item. initView2 reads the user id from the arguments and calls
 * initRev, which builds the adapter and the empty and error views, then calls getData for page 1.
 * Scrolling to the end calls loadMore for the following pages. Both requests go through
 * Ok.videoListUploaded and send nothing while mUserId is -1. EventBus is registered in initData
 * and unregistered in releaseViews, and while mIsMySelf is true the two subscribers insert, remove
 * or reload items in response to posted events.
 */
package com.am.doubo.ui.detail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IssueFragment extends BaseFragment {
    private static final String TAG = "IssueFragment";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * One-based page counter: getData resets it to 1, and loadMore increments it before requesting
     * and rolls it back on any failure so that a retry asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Used both as the request size and as the end test: a page with fewer items than this marks
     * the end of the list.
     */
    private int mPageSize = 15;
    /**
     * -1 means no user is set; while it holds, getData and loadMore send no request.
     */
    private int mUserId = -1;
    /**
     * Gates both EventBus handlers; set from outside through setIsMySelf.
     */
    private boolean mIsMySelf = false;
    /**
     * The error and empty views are inflated once in initRev and swapped in as the adapter's empty
     * view; their tip text is rewritten for each outcome.
     */
    private View mErrView;
    private View mNotDataView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    private MeAdapter mMeAdapter;

    /**
     * Must run before getData can do anything, since getData returns early while mMeAdapter is
     * null.
     */
    private void initRev() {
        Log.e(TAG, "initRev()...");
        GridLayoutManager manager = new GridLayoutManager(mContext, 3,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(manager);
        // Starts with no data; the first page arrives through setNewData in getData.
        mMeAdapter = new MeAdapter(null);
        // Inflated with the RecyclerView's parent for layout params but not attached (false); the
        // adapter shows it only through setEmptyView.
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
                // Serializes the adapter's whole loaded list together with the tapped position
                // under the key detailData, so the preview receives every item loaded so far, not
                // only the tapped one.
                Bundle bundle = new Bundle();
                DetailDataBean detailDataBean = new DetailDataBean();
                detailDataBean.setCurrentPosition(position);
                detailDataBean.setDatas(mMeAdapter.getData());
                bundle.putSerializable("detailData", detailDataBean);
                IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
            }
        });
        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());

        /**监听加载更多*/
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        // The first page is requested only after the adapter, its views and its listeners exist.
        getData();
    }

    /**
     * Example: after page 1 returned 15 items, reaching the end sets mPageNum to 2; if that call
     * fails, it returns to 1 and loadMoreFail lets the user retry, which increments it to 2 again.
     */
    private void loadMore() {
        mPageNum++;
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0,
                    new NormalCallBack<ResultBean<List<VideoInfo>>>() {

                        @Override
                        protected void onResponseError(Call call, int errorCode, Exception e) {
                            super.onResponseError(call, errorCode, e);
                            mPageNum--;
                            mMeAdapter.loadMoreFail();
                        }

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> returndata) {
                            List<VideoInfo> datas = returndata.getData();
                            // An empty page stops paging; loadMoreEnd(false) ends further load
                            // requests while keeping the end footer visible.
                            if (datas.size() == 0) {
                                mMeAdapter.loadMoreEnd(false);
                            } else {
                                mMeAdapter.addData(datas);
                                // Example with mPageSize 15: a page of 15 items completes this
                                // load and allows another; a page of 9 is appended and ends
                                // paging, so no request for an empty next page is sent.
                                if (datas.size() < mPageSize) {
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
     * Reloads from page 1 and replaces the adapter's list; updateVideoList also calls it to
     * refresh. The loading layout serves as the empty view until one of the callbacks replaces it.
     */
    public void getData() {
        if (mMeAdapter == null) {
            return;
        }
        mPageNum = 1;
        mMeAdapter.setEmptyView(com.am.doubo.R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());

        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0,
                    new NormalCallBack<ResultBean<List<VideoInfo>>>() {

                        @Override
                        protected void onResponseError(Call call, int errorCode, Exception e) {
                            super.onResponseError(call, errorCode, e);
                            // err_code is a format string whose placeholder receives the numeric
                            // error code as text.
                            String errTip = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errorCode));
                            mTvErrTip.setText(errTip);
                            mMeAdapter.setEmptyView(mErrView);
                        }

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> returndata) {
                            List<VideoInfo> datas = returndata.getData();
                            // setNewData replaces the list, discarding any pages loaded earlier.
                            mMeAdapter.setNewData(datas);

                            // With no items, the shared empty view gets the no_data text in place
                            // of the no_video text that initRev set.
                            if (datas.size() == 0) {   //空数据
                                mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                                mMeAdapter.setEmptyView(mNotDataView);
                            } else {
                                // A first page shorter than mPageSize ends paging at once; a full
                                // page leaves load-more active so that scrolling requests page 2.
                                if (datas.size() > 0 && datas.size() < mPageSize) {
                                    mMeAdapter.loadMoreEnd(false);
                                }
                            }
                        }

                        @Override
                        protected void onConnectionFailed(Call call, IOException e) {
                            super.onConnectionFailed(call, e);
                            // Each failure kind writes its own text into the shared error view
                            // before showing it.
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
     * Runs on the main thread for each posted VideoInfo, and only when mIsMySelf is true. It acts
     * only when getIsuuseOrlove returns 0: addOrsubtract 1 inserts the video at the top, and any
     * other value removes items with the same id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsuuseOrLove(VideoInfo videoInfo) {
        if (mIsMySelf) {
            int isuuseOrlove = videoInfo.getIsuuseOrlove();
            int addOrsubtract = videoInfo.getAddOrsubtract();
            if (isuuseOrlove == 0) {
                List<VideoInfo> datas = mMeAdapter.getData();
                if(addOrsubtract == 1){
                    mMeAdapter.addData(0,videoInfo);
                }else{
                    // The loop reads datas, the list that mMeAdapter.getData returned; after
                    // remove(i), the i-- makes the next pass test index i again, so matches that
                    // sit side by side are each checked.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getId() == videoInfo.getId()) {
                            mMeAdapter.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
    }


    /**
     * Enables both event handlers; it has to be set before the events arrive for them to be
     * handled.
     */
    public void setIsMySelf(boolean myself) {
        mIsMySelf = myself;
    }

    /**
     * If the fragment has arguments, initView2 later overwrites this value with their user_id, or
     * with -1 when that key is absent.
     */
    public void setUserId(int userId) {
        mUserId = userId;
    }

    /**
     * Any UpdateAddOrDeleteShortVideo event triggers a full reload from page 1, but only while
     * mIsMySelf is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoList(UpdateAddOrDeleteShortVideo event) {
        if (mIsMySelf) {
            getData();
        }
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        // user_id is read before initRev so that the first getData call already has the id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("user_id", -1);
        }
        Log.e(TAG, TAG + "创建了...initView()...");
        initRev();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Pairs with the register call in initData; without it, EventBus would keep delivering
        // events to a fragment whose views have been released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_issue;
    }

}
