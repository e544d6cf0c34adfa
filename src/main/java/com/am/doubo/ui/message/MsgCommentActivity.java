/*
 * Shows comment messages in a paged list with pull-to-refresh and load-more, each page fetched
 * through Ok.video_message_list. getData reloads page one and sets the adapter's empty view to the
 * loading, no-data or error layout. loadMore asks for the next page and appends it. The two share
 * mPageNum and mLoadGeneration, so a load-more answer that arrives after a reload has started is
 * dropped. Tapping a row checks that its video still exists and opens a CommentDialog whose change
 * callbacks reload the list, while tapping the avatar or cover opens a profile or a video preview.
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
import com.am.doubo.dialog.CommentDialog;
import com.am.doubo.entity.MsgComment;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.detail.VideoPreviewActivity;
import com.am.doubo.ui.message.adapter.MsgCommentAdapter;
import com.am.doubo.ui.other.ReportActivity;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/***
 *
 * 类描述：评论消息
 */
public class MsgCommentActivity extends BaseActivity {
    /**
     * Assigned by MsgCommentActivity_ViewBinding from these ids in the layout, and set back to
     * null by its unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MsgCommentAdapter mMsgCommentAdapter;
    /**
     * Page last requested, starting at 1. getData resets it to 1, and loadMore raises it before
     * each request and lowers it again when that request fails, so after page 1 the next load asks
     * for page 2.
     */
    private int mPageNum = 1;
    /**
     * Bumped by every reload, so a load-more answer that was requested before it is dropped.
     */
    private int mLoadGeneration = 0;
    /**
     * Rows per page. A page shorter than this means there is nothing more to load, e.g. 9 rows
     * from a 15-row request.
     */
    private int mPageSize = 15;
    /**
     * Fallback layouts built once in initRev and set as the adapter's empty view; a click on
     * either one reloads from page one.
     */
    private View mNotDataView, mErrView;
    private TextView mTvEmptyTip, mTvErrTip;


    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.msg_comment));
        initRev();

    }

    /**
     * Each dialog event that can change the list (a new comment, praise, unpraise or a delete)
     * reloads it from page one through getData. Group and child comment success do nothing here,
     * and a report request opens ReportActivity instead.
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener = new CommentDialog.OnCommentDialogListener() {

        @Override
        public void onInputCommentSuccess() {
            getData();
        }


        @Override
        public void onRrpory(int commentId) {
            Bundle bundle = new Bundle();
            // The key is spelled "commetId" and must match the key the receiving screen reads.
            bundle.putInt("commetId", commentId);
            IntentUtils.startActivity(mContext, ReportActivity.class, bundle);
        }

        @Override
        public void onPraiseSuccess() {
            getData();
        }

        @Override
        public void onGroupCommentSuccess() {

        }

        @Override
        public void onChildCommentSuccess() {

        }


        @Override
        public void onDeleteGroupCommentSuccess() {
            getData();
        }

        @Override
        public void onDeleteChildCommentSuccess() {
            getData();
        }

        @Override
        public void onUnPraiseSuccess() {
            getData();
        }
    };

    /**
     * Opens the comment dialog for a row only after checking that its video still exists. A null
     * or empty video id, or an empty lookup result, shows the video-deleted toast instead.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
            final MsgComment comment = (MsgComment) adapter.getData().get(position);
            Integer videoId = comment.getVideoId();
            if (EmptyUtils.isEmpty(videoId)) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                return;
            }
            Ok.getInstance().videoFindById(videoId, new DialogCallBack<ResultBean<List<VideoInfo>>>(mContext, BaseApplication.getAppResources().getString(R.string.loading)) {

                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> resultBean) {
                    // The lookup answers a list: one video, none once it is deleted.
                    List<VideoInfo> videoInfos = resultBean.getData();
                    if (videoInfos == null || videoInfos.size() <= 0) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                        return;
                    }
                    // Only the first video of the result is used.
                    VideoInfo videoInfo = videoInfos.get(0);
                    // The dialog gets both the looked-up video and the tapped message, and reports
                    // changes back through mOnCommentDialogListener.
                    new CommentDialog(mContext, MsgCommentActivity.this, R.layout.activity_msg_comment, videoInfo, comment, mOnCommentDialogListener).show();
                }
            });

        }
    };

    /**
     * Handles taps on a row's avatar and cover; any other child id falls through the switch
     * without action.
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = null;
            switch (view.getId()) {
                case R.id.iv_icon:
                    MsgComment comment = (MsgComment) adapter.getData().get(position);
                    Integer secondType = comment.getSecondType();
                    bundle = new Bundle();
                    // When the message has a secondType, the avatar opens the second user's
                    // profile; otherwise it opens the profile of the message's own userId. A
                    // missing id in either branch shows the video-deleted toast and opens nothing.
                    if (EmptyUtils.isNotEmpty(secondType)) {
                        Integer senondUserId = comment.getSenondUserId();
                        if (EmptyUtils.isEmpty(senondUserId)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                            return;
                        }
                        // isMySelf tells the profile screen whether the shown user has the same id
                        // as the one held by UserInfoManager.
                        boolean isMySelf = false;
                        if (UserInfoManager.getInstance().getUserId() == senondUserId) {
                            isMySelf = true;
                        }
                        bundle.putInt("user_id", senondUserId);
                        bundle.putBoolean("isMySelf", isMySelf);
                        IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                    } else {
                        Integer userId = comment.getUserId();
                        if (EmptyUtils.isEmpty(userId)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                            return;
                        }
                        boolean isMySelf = false;
                        if (UserInfoManager.getInstance().getUserId() == userId) {
                            isMySelf = true;
                        }
                        bundle.putInt("user_id", userId);
                        bundle.putBoolean("isMySelf", isMySelf);
                        IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                    }
                    break;
                // The cover opens a preview of the message's video, and a missing video id stops
                // here with the toast.
                case R.id.iv_conver:
                    MsgComment msgComment = (MsgComment) adapter.getData().get(position);
                    Integer videoId = msgComment.getVideoId();
                    if (EmptyUtils.isEmpty(videoId)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                        return;
                    }
                    String videoCoverUrl = msgComment.getVideoCoverUrl();
                    bundle = new Bundle();
                    bundle.putInt("videoId", videoId);
                    // A null creator becomes 0, because putInt takes an int and unboxing null
                    // would throw a NullPointerException.
                    bundle.putInt("user_id", msgComment.getCreateby() == null ? 0 : msgComment.getCreateby());
                    bundle.putString("coverUrl", videoCoverUrl);
                    IntentUtils.startActivity(mContext, VideoPreviewActivity.class, bundle);
                    break;
            }
        }
    };

    /**
     * Sets up the list, the adapter and both fallback views, then starts the first load. getData
     * runs last because its callbacks need mMsgCommentAdapter, mTvErrTip and mErrView to exist.
     */
    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // The adapter starts with no rows; getData fills it.
        mMsgCommentAdapter = new MsgCommentAdapter(mContext, null);
        // Inflated against the list's parent without attaching, so it gets that parent's layout
        // params while the adapter decides where it is shown.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvEmptyTip = mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvErrTip = mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mMsgCommentAdapter);
        mMsgCommentAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mMsgCommentAdapter.setOnItemClickListener(mOnItemClickListener);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and turns load-more off before reloading; finishRefreshStatus
                // turns load-more back on when the reload answers.
                startRefreshStatus();
                getData();

            }
        });
        mMsgCommentAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this as the list nears its end, and watches mRecyclerview's scrolling
        // to decide when.
        mMsgCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        getData();
    }


    /**
     * Requests the page after mPageNum and appends it. The generation read here is compared on
     * each answer, so an answer that arrives after getData has started a reload neither adds old
     * rows nor changes the page count. Example: load-more asks for page 3, the user pulls to
     * refresh, mLoadGeneration goes from 4 to 5, and the late page 3 is ignored.
     */
    private void loadMore() {
        mPageNum++;
        final int generation = mLoadGeneration;
        Ok.getInstance().video_message_list(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgComment>>>() {
            @Override
            protected void onResponseError(Call call, int status, Exception e) {
                super.onResponseError(call, status, e);
                if (generation != mLoadGeneration) {
                    return;
                }
                // the page was not loaded, so a retry asks for it again
                mPageNum--;
                mMsgCommentAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MsgComment>> resultBean) {
                if (generation != mLoadGeneration) {
                    return;
                }
                List<MsgComment> data = resultBean.getData();
                // An empty page ends loading. A shorter page is appended and then ends loading,
                // and a full page of mPageSize rows leaves load-more open. loadMoreEnd(false)
                // keeps the library's "no more" footer visible rather than hiding it.
                if (data.size() == 0) {
                    mMsgCommentAdapter.loadMoreEnd(false);
                } else {
                    mMsgCommentAdapter.addData(data);
                    if (data.size() < mPageSize) {
                        mMsgCommentAdapter.loadMoreEnd(false);
                    } else {
                        mMsgCommentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                if (generation != mLoadGeneration) {
                    return;
                }
                mPageNum--;
                mMsgCommentAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                // Rolls the page count back and marks the load failed, so the footer offers a
                // retry of the same page.
                mPageNum--;
                mMsgCommentAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Restarts from page one and bumps mLoadGeneration so any load-more still in flight is
        // ignored when it answers. The loading layout stays as the empty view until one of the
        // callbacks replaces it.
        mPageNum = 1;
        mLoadGeneration++;
        mMsgCommentAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().video_message_list(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgComment>>>() {
            @Override
            protected void onResponseError(Call call, int status, Exception e) {
                super.onResponseError(call, status, e);
                finishRefreshStatus();
                // The status is inserted into the err_code text as a string, so a 500 answer shows
                // "500" inside that message.
                String format = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(status));
                mTvErrTip.setText(format);
                mMsgCommentAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MsgComment>> resultBean) {
                finishRefreshStatus();
                List<MsgComment> data = resultBean.getData();
                // setNewData replaces all earlier rows. An empty result shows the no-data view,
                // which reloads on click. Fewer than mPageSize rows, e.g. 7, closes load-more at
                // once because no second page can exist, while exactly 15 leaves it open for page
                // 2.
                mMsgCommentAdapter.setNewData(data);
                if (data.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
                    mMsgCommentAdapter.setEmptyView(mNotDataView);
                } else if (data.size() > 0) {
                    if (data.size() < mPageSize) {
                        mMsgCommentAdapter.loadMoreEnd(false);
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mMsgCommentAdapter.setEmptyView(mErrView);

            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mMsgCommentAdapter.setEmptyView(mErrView);
            }
        });
    }

    /**
     * 启动刷新状态
     */
    private void startRefreshStatus() {
        // Returns early if the views are not bound yet or the adapter is not built yet.
        if (mSwipeRefreshLayout == null || mMsgCommentAdapter == null) {
            return;
        }

        // Emptying the adapter lets the loading empty view show during the reload.
        mSwipeRefreshLayout.setRefreshing(true);
        mMsgCommentAdapter.setNewData(null);
        mMsgCommentAdapter.setEnableLoadMore(false);

    }

    /**
     * 完成刷新状态
     */
    private void finishRefreshStatus() {
        if (mSwipeRefreshLayout == null || mMsgCommentAdapter == null) {
            return;
        }

        // Undoes the refresh state only when a pull-to-refresh spinner is showing. Loads started
        // in other ways (the first load, dialog callbacks, or taps on the empty or error view)
        // leave load-more as it was.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mMsgCommentAdapter.setEnableLoadMore(true);
        }

    }

    /**
     * Bound to the back button by the generated binding; closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


}
