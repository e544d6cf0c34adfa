/*
 * Shows user search results for keys made only of digits in a paged RecyclerView, where each row
 * has a follow button. initRev must run first, because it builds the adapter and the empty and
 * error views that the later methods change. searchWilloID resets to page 1 and replaces the list.
 * loadMore appends pages as the list scrolls and checks each response against mSearchKey so that
 * results for an older key are dropped. Tapping a follow button sends an add or cancel request,
 * then setAttention redraws the button and posts an Attention event. updateSign receives those
 * events while the fragment is registered, between initData and onDestroy, and rewrites the status
 * of matching rows.
 */
package com.am.doubo.ui.search.fragment;

import android.os.Bundle;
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
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.SearchUser;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.search.adapter.WilloSearchAdapter;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索杨柳号的fragment
 */
public class SearchWilloIdFragment extends BaseFragment {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Page most recently requested, counted from 1. searchWilloID sets it back to 1, so the first
     * loadMore asks for page 2.
     */
    private int mPageNum = 1;
    /**
     * A response with fewer rows than this is treated as the last page.
     */
    private int mPageSize = 30;

    /**
     * Key of the current search. Callbacks in loadMore compare the key they captured with this
     * value to detect that a newer search has started.
     */
    private String mSearchKey = "";
    private WilloSearchAdapter mWilloSearchAdapter;

    /**
     * Both views are inflated once and reused as the adapter's empty view. Tapping either one
     * repeats the current search with needLoadAgain set to true.
     */
    private View mNotDataView;
    private View mErrView;
    private TextView mTvErrTip;
    private TextView mTvEmptyTip;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_willo_id;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration lets updateSign receive Attention events, including the ones this fragment
        // posts itself. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        initRev();

    }

    private void initRev(){
        // Creates the adapter with no data and wires the click and load-more listeners. It must
        // run before searchWilloID, which uses mWilloSearchAdapter, mTvEmptyTip and both state
        // views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mWilloSearchAdapter = new WilloSearchAdapter(null);
        // The RecyclerView's parent is passed with attachToRoot set to false: the view gets layout
        // params from it but is not added, since the adapter places it as its empty view.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup)mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forces a new request even though the key has not changed.
                searchWilloID(mSearchKey,true);
            }
        });
        mTvEmptyTip = (TextView)mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup)mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWilloID(mSearchKey,true);
            }
        });
        mTvErrTip = (TextView)mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mWilloSearchAdapter);
        mWilloSearchAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mWilloSearchAdapter.setOnItemClickListener(mOnItemClickListener);
        mWilloSearchAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The recycler view is passed so the adapter can call loadMore when the user scrolls to
        // the last row.
        mWilloSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();

            }
        },mRecyclerview);
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes the adapter's data list, so the row clicked is the SearchUser
            // shown at that position.
            SearchUser searchUser = (SearchUser) adapter.getData().get(position);
            int id = searchUser.getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id",id);
            // The profile screen is told whether the tapped user is the logged-in user.
            bundle.putBoolean("isMySelf",UserInfoManager.getInstance().getUserId() == id);
            IntentUtils.startActivity(mContext, UserInfoActivity.class,bundle);
        }
    };
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            final SearchUser searchUser = (SearchUser) adapter.getData().get(position);
            final int id = searchUser.getId();
            // Follow state is a string code, and a tap moves it as follows: 0 to 1 and 2 to 3 by
            // an add request, 1 to 0 and 3 to 2 by a cancel request. Any other code sends nothing.
            // The child view clicked is cast to TextView.
            final String isAttention = searchUser.getIsBothAttention();
            final TextView textView = (TextView)view;
            // The button changes only in onSuccess, so a failed request leaves its text and code
            // as they were.
            if(isAttention.equals("0")){
                Ok.getInstance().atteintionAdd(id, new NormalCallBack<ResultBean>(){

                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean serverBackData) {
                        setAttention(searchUser,1,textView);
                    }
                });

            }else if(isAttention.equals("1")){
                Ok.getInstance().atteintionCancel(id, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean serverBackData) {
                        setAttention(searchUser,0,textView);
                    }
                });
            }else if(isAttention.equals("2")){
                Ok.getInstance().atteintionAdd(id, new NormalCallBack<ResultBean>(){
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean serverBackData) {
                        setAttention(searchUser,3,textView);
                    }
                });
            }else if(isAttention.equals("3")){
                Ok.getInstance().atteintionCancel(id, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean serverBackData) {
                        setAttention(searchUser,2,textView);
                    }
                });
            }
        }
    };

    /**
     * 判断字符是否是整数
     */
    public static boolean isInteger(String value) {
        // Accepts an optional plus or minus sign followed by digits: "123" and "-5" match, "12a"
        // does not.
        Pattern patter = Pattern.compile("^[-\\+]?[\\d]*$");
        return patter.matcher(value).matches();
    }


    private void loadMore() {
        // The page number moves forward before the request is sent. A failure steps the number
        // back and marks load-more as failed.
        mPageNum++;
        // The key is captured now so the callbacks can tell whether a newer search has replaced
        // it.
        final String key = mSearchKey;
        Ok.getInstance().userSearch(mPageNum, mPageSize, 0, key, new NormalCallBack<ResultBean<List<SearchUser>>>() {

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                // A stale failure returns without undoing the increment, because searchWilloID has
                // already reset the page number for the new key.
                if (!key.equals(mSearchKey)) {
                    return;
                }
                mPageNum--;
                mWilloSearchAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mWilloSearchAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> serverBackData) {
                if (!key.equals(mSearchKey)) {
                    return;
                }
                List<SearchUser> list = serverBackData.getData();
                // An empty page ends paging and shows the no-more footer.
                if (list.size() == 0) {
                    mWilloSearchAdapter.loadMoreEnd(false);   //- 如果是 true, 底部就不会显示 ”没有更多数据“ 的提示, 而会直接没有提示
                } else {
                    mWilloSearchAdapter.addData(list);                  //- 加载更多
                    // With a page size of 30, a page of 12 rows ends paging. A full page of 30
                    // re-enables loading, so the next scroll to the bottom requests the following
                    // page.
                    if (list.size() < mPageSize) {
                        mWilloSearchAdapter.loadMoreEnd(false);
                    } else {
                        mWilloSearchAdapter.loadMoreComplete();         //- 别忘了这句, 显示加载完成后的 view
                    }
                }
            }

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                if (!key.equals(mSearchKey)) {
                    return;
                }
                mPageNum--;
                mWilloSearchAdapter.loadMoreFail();
            }
        });
    }

    private void setAttention(SearchUser searchUser,int attentionStatus, TextView textView){
        // This fragment is registered too, so updateSign also receives this event for the same
        // row. Readers take 0 as unfollowed and 1 as followed: 1 and 3 are followed.
        EventBus.getDefault().post(new Attention(searchUser.getId(),attentionStatus % 2));
        // The new code is stored on the row so the next tap on it sends the opposite request.
        searchUser.setIsBothAttention(String.valueOf(attentionStatus));
        // Codes 0, 2 and any other value show the red add button. Code 1 shows the grey followed
        // label, and 3 shows the grey mutual label.
        if(attentionStatus == 0){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }else if(attentionStatus == 1){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        }else if(attentionStatus == 2){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }else if(attentionStatus == 3){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else{
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 搜索
     */
    public void searchWilloID(String searchKey,boolean needLoadAgain) {
        Log.e("SearchWilloIdFragment","杨柳号搜索");
        //已经搜索过,就不再次搜索
        if(!needLoadAgain && mSearchKey.equals(searchKey)){
            return;
        }
        mSearchKey = searchKey;
        mWilloSearchAdapter.setKey(mSearchKey);
        // The page number restarts at 1 for the new key, even when the key is not numeric.
        mPageNum = 1;
        // The loading layout is set as the empty view while the request is in flight.
        mWilloSearchAdapter.setEmptyView(R.layout.loading_view_nomal,(ViewGroup)mRecyclerview.getParent());
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));

        // A non-numeric key such as "abc" clears the list and shows the no-data view without any
        // request.
        if(!isInteger(searchKey)){
            mWilloSearchAdapter.setNewData(null);
            mWilloSearchAdapter.setEmptyView(mNotDataView);
            return;
        }

        Ok.getInstance().userSearch(mPageNum,mPageSize,0,searchKey, new NormalCallBack<ResultBean<List<SearchUser>>>() {
            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mWilloSearchAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> serverBackData) {
                List<SearchUser> searchUsers = serverBackData.getData();
                mWilloSearchAdapter.setNewData(searchUsers);
                // 0 rows show the no-data view, and 1 to 29 rows end paging. Exactly 30 leaves
                // load-more active, so scrolling down calls loadMore for page 2.
                if(searchUsers.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
                    mWilloSearchAdapter.setEmptyView(mNotDataView);
                }else if(searchUsers.size() > 0 && searchUsers.size() < mPageSize){
                    mWilloSearchAdapter.loadMoreEnd(false);   //- 如果是 true, 底部就不会显示 ”没有更多数据“ 的提示, 而会直接没有提示
                }
            }

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                // The error-code string resource is filled with the numeric code returned.
                String text = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errCode));
                mTvErrTip.setText(text);
                mWilloSearchAdapter.setEmptyView(mErrView);

            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mWilloSearchAdapter.setEmptyView(mErrView);
            }
        });


    }

    /**
     * Stores the code and redraws only that row through notifyItemChanged.
     */
    private void setAttention(SearchUser searchUser, String attentionStatus, int position){
        searchUser.setIsBothAttention(attentionStatus);
        mWilloSearchAdapter.notifyItemChanged(position);
    }

    /**
     * Runs on the main thread. Every row whose id matches the event gets its code rebuilt. An
     * unfollow event (0) turns 1 into 0 and 3 into 2. Any other value turns 0 into 1 and 2 into 3.
     * This keeps the 0/1 and 2/3 pairing. For the row tapped here, setAttention has already stored
     * the same code, so the event only redraws it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        List<SearchUser> data = mWilloSearchAdapter.getData();
        // The loop does not stop at the first match, so duplicate rows for one user all update.
        for(int i = 0;i < data.size();i++){
            if(attention.getId().intValue() == data.get(i).getId()){
                Integer isAttention = attention.getIsAttention();
                SearchUser searchUser = data.get(i);
                String attentionStatus = searchUser.getIsBothAttention();
                if(isAttention.intValue() == 0){
                    if(attentionStatus.equals("0")){
                        setAttention(searchUser,"0",i);
                    }else if(attentionStatus.equals("1")){
                        setAttention(searchUser,"0",i);
                    }else if(attentionStatus.equals("2")){
                        setAttention(searchUser,"2",i);
                    }else if(attentionStatus.equals("3")){
                        setAttention(searchUser,"2",i);
                    }
                }else{
                    if(attentionStatus.equals("0")){
                        setAttention(searchUser,"1",i);
                    }else if(attentionStatus.equals("1")){
                        setAttention(searchUser,"1",i);
                    }else if(attentionStatus.equals("2")){
                        setAttention(searchUser,"3",i);
                    }else if(attentionStatus.equals("3")){
                        setAttention(searchUser,"3",i);
                    }
                }
            }
        }
    }
}
