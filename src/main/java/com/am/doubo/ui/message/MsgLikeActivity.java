/*
 * Shows the current user's like notifications as a paged list with pull-to-refresh. initView sets
 * the title and calls initRev, which wires the adapter, the empty and error views and the refresh
 * and load-more listeners, then fetches the first page through getData. loadMore appends later
 * pages, and both methods share mPageNum and mPageSize. The adapter's empty view switches among a
 * loading view, mNotDataView and mErrView depending on each request's outcome. Tapping a row opens
 * a video preview and tapping its iv_icon child opens a user profile, while an
 * UpdateAddOrDeleteShortVideo event received over EventBus reloads from the first page.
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
import com.am.doubo.entity.MsgPraise;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.detail.VideoPreviewActivity;
import com.am.doubo.ui.message.adapter.MsgLikeAdapter;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//点赞
public class MsgLikeActivity extends BaseActivity {


    /**
     * Text views inside mNotDataView and mErrView, kept so each request outcome can change the
     * message without inflating the views again.
     */
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    private MsgLikeAdapter mMsgLikeAdapter;
    private View mNotDataView;
    private View mErrView;
    /**
     * Page currently loaded, starting at 1; getData resets it, loadMore advances it and rolls it
     * back when a request fails.
     */
    private int mPageNum = 1;
    /**
     * Rows asked for per request; a response shorter than this is taken as the last page. Example:
     * 30 asked and 12 returned, so load-more ends after that page.
     */
    private int mPageSize = 30;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Registers with EventBus so reGetData can receive events; paired with the unregister in
     * onDestroy so the bus stops holding and calling this activity once it is destroyed.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ends a pull-to-refresh. Only when the spinner is showing does it hide it and turn load-more
     * back on, undoing startRefreshStatus; requests started from the empty or error view leave
     * load-more as it was. The null checks cover fields that are unset before binding or cleared
     * by unbind.
     */
    private void finishRefreshStatus() {
        if (mSwipeRefreshLayout != null && mMsgLikeAdapter != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mMsgLikeAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Loads page 1 and replaces the whole list. The loading view is set as the empty view first so
     * it shows while the request runs; each callback then swaps it for the rows, the no-data view
     * or the error view.
     */
    private void getData() {
        mPageNum = 1;
        mMsgLikeAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().msgPraiseList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgPraise>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);

                finishRefreshStatus();
                // err_code is a format string filled with the numeric code passed to the callback,
                // e.g. code 500 gives its text with 500 inserted.
                String msg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(msg);
                mMsgLikeAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean bean) {
                finishRefreshStatus();
                List<MsgPraise> videoListBeans = (List<MsgPraise>) bean.getData();

                // Replaces any rows shown; with an empty list the adapter falls back to its empty
                // view, chosen just below.
                mMsgLikeAdapter.setNewData(videoListBeans);

                // Empty list shows the no-data message. From 1 to mPageSize-1 rows, this is the
                // only page, so load-more is ended at once, and false keeps the end-of-list footer
                // visible. A full page leaves load-more armed for loadMore.
                if (videoListBeans.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
                    mMsgLikeAdapter.setEmptyView(mNotDataView);
                } else if (videoListBeans.size() > 0 && videoListBeans.size() < mPageSize) {
                    mMsgLikeAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                finishRefreshStatus();
                super.onConnectionFailed(call, e);

                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mMsgLikeAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();

                finishRefreshStatus();

                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mMsgLikeAdapter.setEmptyView(mErrView);
            }
        });
    }


    /**
     * Runs once from initView. The adapter must exist before the final getData call because
     * getData and every one of its callbacks use it.
     */
    private void initRev() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mMsgLikeAdapter = new MsgLikeAdapter(mContext, null);


        // Inflated against the RecyclerView's parent without attaching, so the adapter can hold it
        // as its empty view; tapping it reloads page 1.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));

        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));


        mRecyclerview.setAdapter(mMsgLikeAdapter);


        mMsgLikeAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mMsgLikeAdapter.setOnItemClickListener(mOnItemClickListener);


        //下拉刷新
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // A pull clears the list and disables load-more before fetching, so no load-more request
        // is triggered while page 1 reloads.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefreshStatus();
                getData();
            }
        });


        mMsgLikeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Calls loadMore when the adapter reaches its load-more footer at the end of the list.
        mMsgLikeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);


        getData();
    }

    /**
     * Fetches the next page and appends it. Example with size 30: after page 1 returned 30 rows,
     * mPageNum becomes 2. Another 30 rows call loadMoreComplete so a further page can be asked
     * for, fewer than 30 end load-more, and 0 rows end it without adding anything.
     */
    private void loadMore() {

        mPageNum++;

        Ok.getInstance().msgPraiseList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgPraise>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);
                // Undo the increment so the next attempt asks for the same page again instead of
                // skipping one; loadMoreFail shows the adapter's failed footer.
                mPageNum--;
                mMsgLikeAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean bean) {
                List<MsgPraise> videoListBeans = (List<MsgPraise>) bean.getData();

                if (videoListBeans.size() == 0) {
                    mMsgLikeAdapter.loadMoreEnd(false);
                } else {
                    mMsgLikeAdapter.addData(videoListBeans);

                    if (videoListBeans.size() < mPageSize) {
                        mMsgLikeAdapter.loadMoreEnd(false);
                    } else {
                        mMsgLikeAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mPageNum--;
                mMsgLikeAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mMsgLikeAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Starts a pull-to-refresh: shows the spinner, drops the shown rows and turns load-more off
     * until finishRefreshStatus sees the refresh end.
     */
    private void startRefreshStatus() {

        if (mSwipeRefreshLayout != null && mMsgLikeAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);

            mMsgLikeAdapter.setNewData(null);
            mMsgLikeAdapter.setEnableLoadMore(false);
        }

    }


    //--------------------------------------------- item点击-----------------------------------------
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // Opens the preview of the liked video. A row with no videoId is treated as a deleted
        // video and only shows a toast. Otherwise videoId, the creator's id as user_id and
        // coverUrl go into the Bundle.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MsgPraise msgPraise = (MsgPraise) adapter.getData().get(position);
            Bundle bundle = new Bundle();

            Integer videoId = msgPraise.getVideoId();
            if (EmptyUtils.isEmpty(videoId)) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                return;
            }

            String videoCoverUrl = msgPraise.getVideoCoverUrl();

            bundle.putInt("videoId", videoId);
            bundle.putInt("user_id", msgPraise.getCreateby());
            bundle.putString("coverUrl", videoCoverUrl);
            IntentUtils.startActivity(mActivity, VideoPreviewActivity.class, bundle);
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_icon:
                    MsgPraise msgPraise = (MsgPraise) adapter.getData().get(position);
                    Integer secondType = msgPraise.getSecondType();
                    Bundle bundle = new Bundle();

                    if (EmptyUtils.isNotEmpty(secondType)) {
                        Integer senondUserId = msgPraise.getSenondUserId();
                        if (EmptyUtils.isEmpty(senondUserId)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                            return;
                        }

                        boolean isMySelf = UserInfoManager.getInstance().getUserId() == senondUserId ? true : false;

                        bundle.putInt("user_id", senondUserId);
                        bundle.putBoolean("isMySelf", isMySelf);
                        IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                    } else {
                        Integer userId = msgPraise.getUserId();
                        if (EmptyUtils.isEmpty(userId)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                            return;
                        }

                        boolean isMySelf = UserInfoManager.getInstance().getUserId() == userId ? true : false;

                        bundle.putInt("user_id", userId);
                        bundle.putBoolean("isMySelf", isMySelf);
                        IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                    }
                    break;
            }
        }
    };

    //--------------------------------------------- item点击-----------------------------------------

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.msg_like));
        initRev();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_like;
    }

    /**
     * Bound to iv_back; closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


    /**
     * Runs on the main thread whenever an UpdateAddOrDeleteShortVideo event is posted, reloading
     * from page 1 so the list reflects the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reGetData(UpdateAddOrDeleteShortVideo event) {
        getData();
    }
}
