/*
 * Shows a paged list of Attention entries for one user id, fetched with userAttentionerList, and
 * lets the user follow or unfollow each row. initView reads the id and chooses the title, and
 * initRev builds the adapter, the empty and error views and the load-more hook before loading page
 * 1 through getData. loadMore appends pages of 30 and keeps mPageNum matched to the pages actually
 * received. A successful follow toggle redraws the button and posts the Attention on the EventBus,
 * and updateSign reloads the whole list from page 1 for any Attention event.
 */
package com.am.doubo.ui.attention;

import android.os.Bundle;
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
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.attention.adapter.FansListAdapter;
import com.am.doubo.ui.detail.UserInfoActivity;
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

public class FansListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Last page requested. It is reset to 1 by getData, incremented by loadMore, and decremented
     * again when loadMore fails.
     */
    private int mPageNum = 1;
    /**
     * Page size in each request, and also the cut-off for the last page: fewer rows than this
     * means nothing more to fetch.
     */
    private int mPageSize = 30;
    /**
     * Whose list is loaded; it comes from the "userId" extra and is -1 if that extra is missing.
     */
    private int mUserId;
    private boolean mIsMySelf;
    private FansListAdapter mFansListAdapter;
    /**
     * Empty and error placeholders, inflated once in initRev and reused for every reload; tapping
     * either one calls getData.
     */
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    // 条目的点击事件
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 点击进入用户详情
            Integer attentionerId = ((Attention) adapter.getData().get(position)).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", attentionerId);
            //是否是我自己
            bundle.putBoolean("isMySelf", UserInfoManager.getInstance().getUserId() == attentionerId);
            IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
        }
    };
    // 条目的点关注的点击事件
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the follow button child id is handled; other child clicks fall through.
            switch (view.getId()) {
                case R.id.tv_is_attention:
                    final TextView textView = (TextView) view;
                    final Attention attention = (Attention) adapter.getData().get(position);
                    final Integer userId = attention.getId();
                    // Status 0 is sent an add request and moves to 1, 1 is sent a cancel and moves
                    // to 0, 2 is sent an add and moves to 3, and 3 is sent a cancel and moves to
                    // 2. The status changes only in onSuccess, so a failed request leaves the row
                    // untouched. A value outside 0–3 sends nothing.
                    if (attention.getAttentionStatus().equals(0)) {
                        Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean reBean) {
                                setAttention(attention, 1, textView);
                            }

                        });
                    } else if (attention.getAttentionStatus().equals(1)) {
                        Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean reBean) {
                                setAttention(attention, 0, textView);
                            }

                        });
                    } else if (attention.getAttentionStatus().equals(2)) {
                        Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean reBean) {
                                setAttention(attention, 3, textView);
                            }

                        });
                    } else if (attention.getAttentionStatus().equals(3)) {
                        Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean reBean) {
                                setAttention(attention, 2, textView);
                            }

                        });
                    }
                    break;
            }
        }
    };

    /**
     * Starts over at page 1 and shows the loading view while waiting. On success all rows are
     * replaced; on any failure the error view is shown with a message that depends on how the
     * request failed.
     */
    private void getData() {
        mPageNum = 1;
        mFansListAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().userAttentionerList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                // The numeric code is inserted into the err_code string; for example, a 404
                // appears as "404".
                String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errCode));
                mTvErrTip.setText(errMsg);
                mFansListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resBean) {
                List<Attention> attenlist = (List<Attention>) resBean.getData();
                // New data replaces the list outright. Then, with a page size of 30, an empty
                // result shows the empty view, 1 to 29 rows end load-more, and 30 rows leave
                // load-more active for page 2.
                mFansListAdapter.setNewData(attenlist);
                // 无数据情况
                if (attenlist.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mFansListAdapter.setEmptyView(mNotDataView);
                } else if (attenlist.size() > 0 && attenlist.size() < mPageSize) {
                    //以加载完所有
                    mFansListAdapter.loadMoreEnd(false);
                }

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mFansListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mFansListAdapter.setEmptyView(mErrView);
            }
        });
    }

    /**
     * Sets up the list, the adapter, both placeholder views, the click listeners and load-more,
     * then calls getData. The call comes last because the callbacks read the adapter and both tip
     * TextViews.
     */
    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mFansListAdapter = new FansListAdapter(null);

        // Inflated without attaching to the parent, so setEmptyView decides where it appears.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mFansListAdapter);
        mFansListAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mFansListAdapter.setOnItemClickListener(mOnItemClickListener);
        mFansListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // When the list scrolls to its load-more footer, the adapter calls loadMore.
        mFansListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        getData();
    }

    /**
     * Advances mPageNum before the request and undoes the increment on each of the three failure
     * callbacks, so the next attempt asks for the same page; for example, a failed page 3 leaves
     * mPageNum at 2.
     */
    private void loadMore() {
        mPageNum++;
        Ok.getInstance().userAttentionerList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                mPageNum--;
                mFansListAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resBean) {
                List<Attention> attenlist = (List<Attention>) resBean.getData();
                // An empty page ends load-more without adding rows; the previous full page was the
                // last one.
                if (attenlist.size() == 0) {
                    mFansListAdapter.loadMoreEnd(false);
                } else {
                    mFansListAdapter.addData(attenlist);
                    // Fewer than 30 rows, for example 5, ends load-more; exactly 30 marks this
                    // load as complete so that another page can be requested.
                    if (attenlist.size() < mPageSize) {
                        //以加载完所有
                        mFansListAdapter.loadMoreEnd(false);
                    } else {
                        mFansListAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mPageNum--;
                mFansListAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mFansListAdapter.loadMoreFail();
            }

        });
    }

    /**
     * Posts the Attention on the EventBus, then stores the new status in that object and redraws
     * the button. Statuses 0 and 2 get the add label on red, 1 the followed label on gray, 3 the
     * mutual label on gray, and any other value the add look. The event is posted before the
     * status is changed.
     */
    private void setAttention(Attention attention, int stauts, TextView textView) {
        EventBus.getDefault().post(attention);
        attention.setAttentionStatus(stauts);
        if (stauts == 0) {//未关注 添加关注
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (stauts == 1) {//已关注 取消关注
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else if (stauts == 2) {//取消相互关注
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (stauts == 3) {//相互关注
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }
    }

    /**
     * After registration, updateSign receives every Attention event, including the one that
     * setAttention posts from this activity.
     */
    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requires extras on the launching intent, because getExtras is used without a null check.
     * isMySelf only selects the title; the request always uses mUserId.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getInt("userId", -1);
        mIsMySelf = bundle.getBoolean("isMySelf", false);
        if (mIsMySelf){
            mTvTitle.setText(getResources().getString(R.string.my_follower));
        }else {
            mTvTitle.setText(getResources().getString(R.string.ta_follower));
        }
        initRev();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Runs on the main thread and ignores the event's contents: any Attention event triggers a
     * full reload from page 1, which replaces any pages that were appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        getData();
    }
}
