/*
 * Shows the videos a user has liked in a three-column grid, loading them from the network in pages
 * of 15 and keeping the list in step with like and unlike events. initView2 reads the user id from
 * the arguments and calls initRev. initRev builds the adapter, the empty and error views and the
 * click and load-more listeners, then calls getData for the first page. Reaching the end of the
 * grid calls loadMore, which raises mPageNum before each request and lowers it again on any
 * failure. initData registers the fragment with EventBus and releaseViews unregisters it.
 */
package com.am.doubo.ui.detail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.me.adapter.MeAdapter;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveFragment extends BaseFragment {

    private static final String TAG = "LoveFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * One-based index of the last page requested; getData resets it to 1 and loadMore raises it
     * before asking for the next page.
     */
    private int mPageNum = 1;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int mPageSize = 15;
    /**
     * -1 means no user: getData then clears the list and shows the loading view but sends no
     * request, and loadMore sends none either.
     */
    private int mUserId = -1;   //用户ID

    private MeAdapter mMeAdapter;

    private View mNotDataView;//Set Empty View
    private View mErrView;//Set Error View
    private TextView mTvEmptyTip;   //EmptyTip
    private TextView mTvErrTip;   //ErrTip

    /**
     * Only when this is true do like and unlike events change the list.
     */
    private boolean mIsMySelf = false;   //是否是自己

    /**
     * Increments the page first so the request asks for the next page. Each failure callback
     * decrements it back, so a retry asks for the same page again: if page 2 fails, mPageNum
     * returns to 1 and the next attempt asks for 2 again.
     */
    private void loadMore() {
        mPageNum++;
        if (mUserId != -1) {
            Ok.getInstance().videoListPraised(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onResponseError(Call call, int code, Exception e) {
                    super.onResponseError(call, code, e);
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    List<VideoInfo> list = (List<VideoInfo>) resultBean.getData();
                    // An empty page ends paging without adding anything.
                    if (list.size() == 0) {
                        mMeAdapter.loadMoreEnd(false);
                    } else {
                        mMeAdapter.addData(list);
                        // With a page size of 15, a page of 9 items is appended and then paging
                        // ends, because no further page can exist.
                        if (list.size() < mPageSize) {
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
     * Reloads from page one. It clears the list and shows the loading layout as the empty view
     * until a callback replaces it with the list, the no-data view or the error view. It does
     * nothing while the adapter is null, which is the case before initRev has run.
     */
    public void getData() {
        if (mMeAdapter == null) {
            return;
        }
        mMeAdapter.setNewData(null);
        mPageNum = 1;
        mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());

        if (mUserId != -1) {
            Ok.getInstance().videoListPraised(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onResponseError(Call call, int code, Exception e) {
                    super.onResponseError(call, code, e);
                    // Puts the HTTP code into the err_code format string; for example, a code of
                    // 500 is passed in as "500".
                    String str = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                    mTvErrTip.setText(str);
                    mMeAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    List<VideoInfo> list = (List<VideoInfo>) resultBean.getData();
                    // Replaces the adapter data with the first page. An empty result shows the
                    // no-data view and replaces the no_video text that initRev set.
                    mMeAdapter.setNewData(list);
                    if (list.size() == 0) {
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        mMeAdapter.setEmptyView(mNotDataView);
                    } else if (list.size() > 0 && list.size() < mPageSize) {
                        mMeAdapter.loadMoreEnd(false);
                    }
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
     * Uses the bound mRecyclerview, so it must run after view binding. The empty and error views
     * are inflated against the list's parent but not attached, so the adapter can swap them in as
     * its empty view. Their texts are only initial values, which the getData callbacks overwrite.
     */
    public void initRev() {
        Log.e("LoveFragment", "initRev()...");
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3,
                GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mMeAdapter = new MeAdapter(null);
        //EmptyView
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_video));
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMeAdapter);
        // Passes the whole current list and the tapped position under "detailData", so the preview
        // screen can start at the tapped video and move between the others.
        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                DetailDataBean detailDataBean = new DetailDataBean();
                detailDataBean.setCurrentPosition(position);
                detailDataBean.setDatas(mMeAdapter.getData());
                bundle.putSerializable("detailData", detailDataBean);
                IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
            }
        });
        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Bound to mRecyclerview; it fires when the last item scrolls into view and loads the next
        // page.
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        //获取短视频列表
        getData();
    }

    /**
     * Runs on the main thread. Only events whose getIsuuseOrlove is 1 are handled. An add inserts
     * the video at the top and scrolls there. Any other value removes every item with the same id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsuuseOrLove(VideoInfo info) {
        if (!mIsMySelf) return;
        int isuuseOrlove = info.getIsuuseOrlove();
        int addOrsubtract = info.getAddOrsubtract();
        //1-喜欢的效果
        if (isuuseOrlove == 1) {
            List<VideoInfo> list = mMeAdapter.getData();
            if (addOrsubtract == 1) {//add
                mMeAdapter.addData(0, info);
                mRecyclerview.scrollToPosition(0);
            } else {//subtract
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == info.getId()) {
                        mMeAdapter.remove(i);
                        // remove shrinks the adapter's list and shifts the next item into index i,
                        // so i steps back to check that item too. For ids [5,7,5], removing 5
                        // leaves [7,5] and then [7].
                        i--;
                    }
                }
            }
        }
    }

    public void setIsMySelf(boolean isMySelf) {
        this.mIsMySelf = isMySelf;
    }

    /**
     * Only sets the id used by later requests; it does not reload. If the fragment has arguments,
     * initView2 overwrites this value.
     */
    public void setUserId(int userId) {
        mUserId = userId;
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        //获取用户ID
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "user_id" key resets the id to -1 even if setUserId was called.
            mUserId = bundle.getInt("user_id", -1);
        }
        LogUtils.e("userid", "<LoveFragment>--userid->" + mUserId);
        Log.e("LoveFragment", "initView()...");
        initRev();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Must pair with the register call in initData, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain a RecyclerView with id recyclerview, which
        // LoveFragment_ViewBinding looks up.
        return R.layout.fragment_love;
    }

}
