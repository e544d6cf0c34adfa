/*
 * Shows paged user search results by nickname and lets the user follow or unfollow people straight
 * from the list. searchNick starts a search and loads page one, reaching the end of the list calls
 * loadMore for the next page, and mSearchSeq keeps load-more replies from an older search out of
 * the new list. Follow changes made here are posted as Attention events; updateSign, registered
 * with EventBus in initData until onDestroy, rewrites matching rows for each such event. The empty
 * and error views retry the current key by calling searchNick with bForce true.
 */
package com.am.doubo.ui.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.SearchUser;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.search.adapter.NicknameAdapter;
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

public class SearchNicknameFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Created in initRev, so searchNick and the listeners depend on initView2 having run first.
     */
    private NicknameAdapter mNicknameAdapter;

    //错误视图
    private TextView mTvErrTip;
    private TextView mTvEmptyTip;
    private View     mErrView;
    /**
     * Both views are built once in initRev and swapped in through setEmptyView; a click on either
     * one repeats the current search.
     */
    private View     mNotDataView;

    /**
     * The number of the last page requested. searchNick resets it to 1, and loadMore raises it
     * before each request and lowers it again on failure.
     */
    private int    mPageNum    = 1;
    /**
     * Also the full-page mark: a reply with fewer than 30 items is taken as the last page, and no
     * further pages are requested.
     */
    private int    mPageSize   = 30;
    /**
     * Starts empty, so a first searchNick with an empty key and bForce false returns without
     * requesting anything.
     */
    private String mSearchKey  = "";
    /**
     * Incremented by each new search so that load-more replies for an earlier search are ignored.
     */
    private int    mSearchSeq  = 0;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_search_nickname;
    }


    /**
     * Sets up the list, the empty and error views and the adapter listeners; it must run before
     * searchNick, which uses the adapter and both tip views.
     */
    private void initRev() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        mRecyclerview.setHasFixedSize(true);

        mRecyclerview.setLayoutManager(layoutManager);

        mNicknameAdapter = new NicknameAdapter(null);

        // Inflated against the list's parent for layout params only and not attached (false), so
        // the adapter can show it later through setEmptyView.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bForce is true because the key has not changed; without it, searchNick would
                // return at once.
                searchNick(mSearchKey, true);
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));


        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchNick(mSearchKey, true);
            }
        });

        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));


        mRecyclerview.setAdapter(mNicknameAdapter);

        mNicknameAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mNicknameAdapter.setOnItemClickListener(mOnItemClickListener);

        mNicknameAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the list scrolls to its end while load more is still
        // enabled.
        mNicknameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                loadMore();
            }
        }, mRecyclerview);
    }

    /**
     * Requests the page after mPageNum for the current key. It captures mSearchSeq first, so a
     * reply that arrives after searchNick has started a new search carries the old number, is
     * dropped, and its rows never join the new list.
     */
    private void loadMore() {

        // Raised before the request; the failure branches lower it again so that a retry asks for
        // the same page. For example, if page 3 fails, mPageNum goes back to 2 and the next try
        // asks for 3 again.
        mPageNum++;
        final int seq = mSearchSeq;
        Ok.getInstance().userSearch(mPageNum, mPageSize, 1, mSearchKey, new NormalCallBack<ResultBean<List<SearchUser>>>() {
            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);

                // A stale failure returns before touching mPageNum, which searchNick has already
                // set back to 1 for the new search.
                if (seq != mSearchSeq) {
                    return;
                }
                mPageNum--;
                mNicknameAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mNicknameAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> resultBean) {

                if (seq != mSearchSeq) {
                    return;
                }

                List<SearchUser> data = resultBean.getData();

                // An empty page ends paging without adding any rows.
                if (data.size() == 0) {

                    mNicknameAdapter.loadMoreEnd(false);
                } else {

                    mNicknameAdapter.addData(data);
                    // A short page, such as 12 of 30 rows, is the last one; a full page of 30
                    // leaves load more on for the next scroll.
                    if (data.size() < mPageSize) {

                        mNicknameAdapter.loadMoreEnd(false);
                    } else {

                        mNicknameAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);

                if (seq != mSearchSeq) {
                    return;
                }
                mPageNum--;
                mNicknameAdapter.loadMoreFail();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts a search for searchKey unless it equals the current key and bForce is false. It
     * resets paging, bumps mSearchSeq and shows the loading view; on reply it replaces the whole
     * list or puts the no-data or error view in its place.
     */
    public void searchNick(String searchKey, boolean bForce) {

        if (!bForce && mSearchKey.equals(searchKey)) {

            return;
        }
        mSearchKey = searchKey;
        mNicknameAdapter.setKey(mSearchKey);
        mPageNum = 1;
        // After the bump, any loadMore reply still in flight for the old key compares unequal and
        // drops itself.
        mSearchSeq++;

        // The loading view is visible only while the list is empty; results or an error replace
        // it.
        mNicknameAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
        Ok.getInstance().userSearch(mPageNum, mPageSize, 1, mSearchKey, new NormalCallBack<ResultBean<List<SearchUser>>>() {
            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);

                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mNicknameAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> resultBean) {

                List<SearchUser> data = resultBean.getData();
                // setNewData replaces the old key's rows entirely rather than appending to them.
                mNicknameAdapter.setNewData(data);

                // No rows shows mNotDataView, and a short page stops load more at once. A full
                // page of 30 leaves load more on, so scrolling to the end calls loadMore for page
                // 2.
                if (data.size() == 0) {

                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
                    mNicknameAdapter.setEmptyView(mNotDataView);
                } else if (data.size() > 0 && data.size() < mPageSize) {


                    mNicknameAdapter.loadMoreEnd(false);
                }

            }

            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);

                // The code passed to the callback is formatted into the err_code string, so the
                // error view shows which code came back.
                final String errTip = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));

                mTvErrTip.setText(errTip);
                mNicknameAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();

                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mNicknameAdapter.setEmptyView(mErrView);
            }
        });
    }

    /**
     * Keeps rows in step with any posted Attention event, including those posted by setAttention.
     * For each row with the event's id, status 0 clears the signed-in user's follow and any other
     * status sets it, while the other person's follow is kept: 3 with status 0 becomes 2, and 0
     * with status 1 becomes 1. Unknown codes are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {

        List<SearchUser> dataAry = mNicknameAdapter.getData();

        for (int i = 0; i < dataAry.size(); i++) {

            // Every matching row is updated, not just the first one, so repeated entries for the
            // same user stay consistent.
            if (attention.getId().intValue() == dataAry.get(i).getId()) {

                Integer status = attention.getIsAttention();

                SearchUser searchUser = dataAry.get(i);
                //0 未关注，1已关注  3互相关注 2被关注
                String isAtten = searchUser.getIsBothAttention();
                if (status == 0) {
                    if (isAtten.equals("0")) {

                        setAttention(searchUser, "0", i);
                    } else if (isAtten.equals("1")) {

                        setAttention(searchUser, "0", i);
                    } else if (isAtten.equals("2")) {
                        setAttention(searchUser, "2", i);
                    } else if (isAtten.equals("3")) {

                        setAttention(searchUser, "2", i);
                    }
                } else {

                    if (isAtten.equals("0")) {

                        setAttention(searchUser, "1", i);
                    } else if (isAtten.equals("1")) {

                        setAttention(searchUser, "1", i);
                    } else if (isAtten.equals("2")) {
                        setAttention(searchUser, "3", i);
                    } else if (isAtten.equals("3")) {

                        setAttention(searchUser, "3", i);
                    }

                }
            }
        }
    }

    /**
     * Registers for Attention events; this pairs with the unregister in onDestroy.
     */
    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    /**
     * initRev runs here, so the list and the adapter exist only after this call.
     */
    @Override
    protected void initView2(Bundle savedInstanceState) {

        initRev();
    }

    /**
     * Handles taps on the follow button, the only child view the adapter registers, which is why
     * view can be cast to TextView. The row's current code picks the request: 0 and 2 add a
     * follow, 1 and 3 cancel one. Only onSuccess changes anything, moving 0 to 1, 1 to 0, 2 to 3
     * and 3 to 2; any other code sends no request.
     */
    private BaseQuickAdapter.OnItemChildClickListener
            mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {

            final SearchUser searchUser = (SearchUser) adapter.getData().get(position);
            final int        userId     = searchUser.getId();
            final String     isAtten    = searchUser.getIsBothAttention();//0 未关注，1已关注  3互相关注 2被关注
            final TextView   textView   = (TextView) view;

            //如果是没有关注过
            if (isAtten.equals("0")) {

                //添加关注
                Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                        setAttention(searchUser, 1, textView);
                    }
                });
            }
            //如果已经是关注过的
            else if (isAtten.equals("1")) {

                //取消关注
                Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                        setAttention(searchUser, 0, textView);
                    }
                });
            } else if (isAtten.equals("2")) {

                Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                        setAttention(searchUser, 3, textView);
                    }
                });
            } else if (isAtten.equals("3")) {

                Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                        setAttention(searchUser, 2, textView);
                    }
                });
            }


        }
    };

    /**
     * Posts the Attention event before updating the model and the button. Subscribers, this
     * fragment included, receive whether the user is now followed.
     */
    private void setAttention(SearchUser searchUser, int attention, TextView textView) {

        // 1 and 3 are followed; readers take 0 as unfollowed and 1 as followed.
        Attention attention1 = new Attention(searchUser.getId(), attention % 2);
        // Whether updateSign runs before or after the next line, it reaches the same code. For
        // example, old 2 with status 1 gives 3, and new 3 with status 1 also gives 3, so the row
        // and the button agree either way.
        EventBus.getDefault().post(attention1);

        // The model is updated as well as the button, so a later rebind of this row shows the new
        // state.
        searchUser.setIsBothAttention(String.valueOf(attention));
        // Codes 0 and 2, and any other value, show the red add button; 1 shows followed and 3
        // shows mutual, both on gray.
        if (attention == 0) {

            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (attention == 1) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else if (attention == 2) {

            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (attention == 3) {

            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }
    }

    /**
     * Changes only the model and asks the adapter to rebind that row; convert then redraws the
     * button from the new code.
     */
    private void setAttention(SearchUser searchUser, String attention, int position) {

        //0 未关注，1已关注  3互相关注 2被关注
        searchUser.setIsBothAttention(attention);
        mNicknameAdapter.notifyItemChanged(position);
    }

    /**
     * Opens the tapped user's profile, passing the id and a flag that is true when it is the
     * signed-in user's own id.
     */
    private BaseQuickAdapter.OnItemClickListener
            mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            List<SearchUser> dataAry = adapter.getData();

            SearchUser searchUser = dataAry.get(position);

            final int userId = searchUser.getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", userId);
            // The signed-in id is read again at tap time rather than taken from the adapter's
            // copy.
            bundle.putBoolean("isMySelf", UserInfoManager.getInstance().getUserId() == userId);

            IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
        }
    };
}
