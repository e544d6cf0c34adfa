/*
 * Shows a paged list of Attention entries for one user id and lets the user toggle the follow
 * state of each row. initView reads the target id from the intent and sets the title, then calls
 * initRev, which builds the adapter, the empty and error views and the load-more hook, and finally
 * calls getData for page 1. loadMore appends later pages of 30, and mPageNum tracks the last page
 * asked for. A follow-button tap sends an add or cancel request; on success setAttention redraws
 * the button and posts the Attention on the EventBus, and updateAttention applies such events to
 * matching rows.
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
import com.am.doubo.ui.attention.adapter.AttentioanListAdapter;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.utils.EmptyUtils;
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

public class AttentionListActivity extends BaseActivity {
    private static final String TAG = "AttentionListActivity";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Page most recently requested. getData resets it to 1, and loadMore advances it before each
     * request and steps it back when that request fails.
     */
    private int mPageNum = 1;
    /**
     * Sent to the server as the page size and also used to detect the last page: any page shorter
     * than 30 rows means there is nothing more to load.
     */
    private int mPageSize = 30;
    /**
     * Id whose list is requested, read from the "userId" extra in initView; it is -1 when that
     * extra is absent.
     */
    private int mUserId;
    private boolean mIsMySelf;
    private AttentioanListAdapter mAttentioanListAdapter;
    /**
     * Shown in place of the list when page 1 comes back empty; tapping it reloads page 1.
     */
    private View mNotDataView;
    /**
     * Shown in place of the list when page 1 fails; the failing callback sets its message, and
     * tapping it reloads page 1.
     */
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
            // Only taps on the follow button are handled; clicks on any other child view fall
            // through the switch and do nothing.
            switch (view.getId()) {
                case R.id.tv_is_attention:
                    final TextView textView = (TextView) view;
                    final Attention attention = (Attention) adapter.getData().get(position);
                    final Integer userId = attention.getId();
                    // A row with no status has no defined transition, so the tap is ignored and no
                    // request is sent.
                    if (attention.getAttentionStatus() == null) {
                        return;
                    }
                    // Statuses 0 and 2 are answered with an add request and statuses 1 and 3 with
                    // a cancel request. On success the row moves 0→1, 1→0, 2→3 or 3→2. Each
                    // callback handles only success, so after a failed request the row keeps its
                    // old status and button. Any other status value sends nothing.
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
     * Reloads from page 1. It shows the loading view, requests the first page, and on success
     * replaces every row. On each kind of failure it swaps in the error view, with a message that
     * matches the failure.
     */
    private void getData() {
        mPageNum = 1;
        mAttentioanListAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().userBeAtteintionList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                // The server error code fills the placeholder in the err_code string; for example,
                // code 500 is inserted as "500".
                String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errCode));
                mTvErrTip.setText(errMsg);
                mAttentioanListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resBean) {
                List<Attention> attenlist = (List<Attention>) resBean.getData();
                // Replaces all rows, which drops any pages that loadMore appended. With a page
                // size of 30, 0 rows shows the empty view, 12 rows ends load-more, and exactly 30
                // rows leaves load-more active so that scrolling to the end requests page 2.
                mAttentioanListAdapter.setNewData(attenlist);
                // 无数据情况
                if (attenlist.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mAttentioanListAdapter.setEmptyView(mNotDataView);
                } else if (attenlist.size() > 0 && attenlist.size() < mPageSize) {
                    //以加载完所有
                    mAttentioanListAdapter.loadMoreEnd(false);
                }

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                // Uses the same error view as the server-error case, but with text for a failed
                // connection instead of a code.
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mAttentioanListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mAttentioanListAdapter.setEmptyView(mErrView);
            }
        });
    }

    /**
     * Builds the vertical list and an empty adapter. It inflates the empty and error views against
     * the RecyclerView's parent, then wires row clicks and load-more. getData runs last, because
     * its callbacks use the adapter and both tip TextViews, so these must exist before the first
     * response arrives.
     */
    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mAttentioanListAdapter = new AttentioanListAdapter(null);

        // attachToRoot is false, so the view stays detached until the adapter places it through
        // setEmptyView.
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
        mRecyclerview.setAdapter(mAttentioanListAdapter);
        mAttentioanListAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mAttentioanListAdapter.setOnItemClickListener(mOnItemClickListener);
        mAttentioanListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The listener is bound to mRecyclerview, and the adapter calls loadMore when the list
        // scrolls to its load-more footer.
        mAttentioanListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        getData();
    }

    /**
     * Requests the next page and appends it. mPageNum is advanced before the request and
     * decremented on every failure path, so a retry asks for the same page again. For example, if
     * page 2 fails, mPageNum returns to 1 and the next attempt requests 2 again.
     */
    private void loadMore() {
        mPageNum++;
        Ok.getInstance().userBeAtteintionList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                mPageNum--;
                mAttentioanListAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resBean) {
                List<Attention> attenlist = (List<Attention>) resBean.getData();
                // An empty page means the previous full page was the last one. false keeps the
                // end-of-list footer visible.
                if (attenlist.size() == 0) {
                    mAttentioanListAdapter.loadMoreEnd(false);
                } else {
                    mAttentioanListAdapter.addData(attenlist);
                    // A short page is the last one; for example, 7 rows appended ends load-more,
                    // while a full page of 30 keeps it enabled.
                    if (attenlist.size() < mPageSize) {
                        //以加载完所有
                        mAttentioanListAdapter.loadMoreEnd(false);
                    } else {
                        mAttentioanListAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mPageNum--;
                mAttentioanListAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mAttentioanListAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Posts the row's Attention on the EventBus, then stores the new status in that same instance
     * and redraws the tapped button. Statuses 0 and 2 show the add label on a red background.
     * Status 1 shows the followed label and status 3 the mutual label, both on gray. Any other
     * value falls back to the add look. The post happens before the new status is assigned.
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
     * Once registered, updateAttention receives Attention events, including those that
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
     * getExtras is dereferenced directly, so the launching intent must carry a bundle. The
     * isMySelf flag only picks the title; the list request always uses mUserId.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getInt("userId", -1);
        mIsMySelf = bundle.getBoolean("isMySelf", false);
        if (mIsMySelf) {
            mTvTitle.setText(getResources().getString(R.string.my_attention));
        } else {
            mTvTitle.setText(getResources().getString(R.string.ta_attention));
        }
        initRev();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_list;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Delivered on the main thread. Ids are compared with equals, and a null id matches only a
     * null id. The loop does not stop at the first match, so every row with that id is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAttention(Attention attention) {
        // Skips the scan when the adapter holds no rows.
        if (EmptyUtils.isNotEmpty(mAttentioanListAdapter.getData())) {
            List<Attention> attentionList = mAttentioanListAdapter.getData();
            for (int i = 0; i < attentionList.size(); i++) {
                if (attention.getId() == null ? attentionList.get(i).getId() == null
                        : attention.getId().equals(attentionList.get(i).getId())) {
                    // Copies the event's getIsAttention value into the row's attention status,
                    // then redraws only that row.
                    Integer attentionStatus = attention.getIsAttention();
                    attentionList.get(i).setAttentionStatus((attentionStatus));
                    mAttentioanListAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
