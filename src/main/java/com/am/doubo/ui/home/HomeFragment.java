/*
 * Shows two pages inside a SlidingMenu: a vertical, one-video-per-screen feed with pull-to-refresh
 * and paged loading, and a user profile page with counts, follow buttons and a three-tab pager of
 * child lists. getData resets the feed and loads page 1. The RecyclerView scroll listener tracks
 * swipe direction, plays the completely visible item once scrolling stops, and calls loadMoreData
 * near the end of the list. The feed list, page number and loading flag are shared by the loading
 * callbacks, the scroll listener and the refresh footer. updateUserInfoUi fills the profile page
 * and re-points the child lists at that user. Lifecycle, hidden-state and activity hooks pause or
 * stop the current video, and EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.am.doubo.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.dialog.AddWechatDialog;
import com.am.doubo.entity.AppOnBack;
import com.am.doubo.entity.AppOnFront;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.BuyVideo;
import com.am.doubo.entity.HideTab;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.ShortVideoStatus;
import com.am.doubo.entity.UserDetail;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.network.UrlHelper;
import com.am.doubo.ui.attention.AttentionListActivity;
import com.am.doubo.ui.attention.FansListActivity;
import com.am.doubo.ui.detail.IssueFragment;
import com.am.doubo.ui.detail.LoveFragment;
import com.am.doubo.ui.detail.VipFragment;
import com.am.doubo.ui.detail.adapter.UserInfoPagerAdapter;
import com.am.doubo.ui.home.adapter.HomeShortVideoPreviewAdapter;
import com.am.doubo.ui.message.ChatActivity;
import com.am.doubo.ui.search.SearchActivity;
import com.am.doubo.ui.setting.LoginActivity;
import com.am.doubo.ui.setting.SettingInfoActivity;
import com.am.doubo.utils.AnimUtils;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.DisInterceptNestedScrollView;
import com.am.doubo.view.NoScrollViewPager;
import com.am.doubo.view.PreViewClassicsFooter;
import com.am.doubo.view.SlidingMenu;
import com.am.doubo.widget.MyLinearLayoutManager;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the fragment lifecycle, FragmentLifecycle gives this class onActivityResume,
 * onActivityPause and onActivityDestroy. They resume playback or reopen the profile page, and stop
 * playback.
 */
public class HomeFragment extends BaseFragment implements FragmentLifecycle {

    /**
     * getData sets this true. The first successful first-page response then schedules autoplay and
     * clears it, so only one delayed start is queued per getData call.
     */
    private volatile boolean mShouldPlay = true;
    private int mPage = 0;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerviewPreView;
    @BindView(R.id.loading_progress)
    ProgressBar mPreViewPb;
    @BindView(R.id.tv_state)
    TextView mTvPreViewState;
    @BindView(R.id.ll_preview_pb)
    LinearLayout mLlPreViewPb;
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.tv_tuijian)
    TextView mTvTuiJian;
    @BindView(R.id.tv_fujin)
    TextView mTvFuJin;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.btn_attention)
    Button mBtnAttention;
    @BindView(R.id.btn_cancel_attention)
    Button mBtnCancelAttention;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.slidingmenu)
    SlidingMenu mSlidingMenu;
    /**
     * The same manager reports which row is completely visible, both for playback and for the
     * load-more check. Its scroll switch is what setPreViewCanScroll toggles.
     */
    private MyLinearLayoutManager mLinearLayoutManager;
    /**
     * This is the size of mVideoInfoList after the last load. Load-more fires when the last
     * completely visible position equals mCurrentCount - 3. With 10 items, that is position 7.
     */
    private int mCurrentCount;
    /**
     * getData clears and refills this list in place and then notifies the adapter, which was
     * constructed with it. loadMoreData reads its size after the adapter's addData.
     */
    private List<VideoInfo> mVideoInfoList = new ArrayList<>();//短视屏存放集合
    private List<String> mUserInfoVideoList = new ArrayList<>();
    private HomeShortVideoPreviewAdapter mHomeShortVideoAdapter;

    /**
     * onScrolled sets TO_UP for any positive dy, meaning the user moves toward later videos, and
     * TO_DOWN otherwise, including dy == 0. Only TO_UP lets the scroll listener load more.
     */
    private static int TO_UP = 1;//上拉
    private static int TO_DOWN = -1;//下拉
    private int mDirection = TO_UP;//默认上拉
    /**
     * Both the scroll listener and the refresh footer can start loadMoreData, and this flag keeps
     * them from sending a second request for the same page. It is cleared in onSuccess and in
     * loadMoreFailed.
     */
    private boolean mIsLoading = false;//是否正在加载中

    private Handler mHandler = new BaseHandler(this);

    private PagerSnapHelper mPagerSnapHelper;

    /**
     * This is a 1-based page index. getData resets it to 1, loadMoreData increments it before the
     * request, and loadMoreFailed decrements it so the same page is asked for again.
     */
    private int mPageNum = 1;//页数
    private int mPageSize = 10;//加载更多
    /**
     * pageSelect, the back button and switchTo all write this. onActivityResume reads it to decide
     * between restarting the video and reopening the profile page.
     */
    private int mSlidingPage = 0;//从哪一页开始的 0 首页  1 资料页

    /**
     * -1 means no profile has been loaded through updateUserInfoUi. The follow, unfollow,
     * following-list and fan-list clicks return early while it is -1.
     */
    private int mUserId = -1;//用户id
    /**
     * mAttentionStatus takes one of these three values, and it decides what btn_attention does.
     * UNATTENRION sends a follow request, MYSELF opens the profile editor, and ATTENRIONED does
     * nothing there.
     */
    private static final int ATTENRIONED = 1;//已关注
    private static final int UNATTENRION = 0;//未关注
    private static final int MYSELF = 2;//是自己
    private int mAttentionStatus = UNATTENRION;
    /**
     * This is passed to the following and fan list screens. It also gates onUpdateIconEvent, so
     * edits to the own profile only touch the header when that profile is the one shown.
     */
    private boolean mIsMyself = false;


    //--------------------------资料页
    private UserInfoPagerAdapter mUserInfoPagerAdapter;
    private IssueFragment mIssueFragment;
    private VipFragment mVipFragment;
    private LoveFragment mLoveFragment;
    /**
     * These are public lazy-load flags for the child lists. The tab listener sets them when a tab
     * is first selected, and updateUserInfoUi clears them for each new user.
     */
    public boolean mIsInitDataVipFragment = false;
    public boolean mIsInitDataLoveFragment = false;
    public boolean mIsInitDataIssueFragment = false;
    private static int TUIJIAN = 0;//推荐
    private static int FUJIN = 1;//附近
    /**
     * Holds TUIJIAN or FUJIN, whichever header label is highlighted. Clicking the other label
     * swaps the styles and reloads through getData.
     */
    private int mCouurntPage;//显示推荐还是显示附近
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * These are the tab titles for someone else's profile and for the own profile.
     * updateUserInfoUi hands one of them to the pager adapter.
     */
    private List<String> mNamesOther;
    private List<String> mNamesMe;

    /**
     * The SlidingMenu calls this when its page changes. Page 0 is the video feed and page 1 is the
     * profile.
     */
    private SlidingMenu.OnPageSelectListener mOnPageSelectListener = new SlidingMenu.OnPageSelectListener() {
        @Override
        public void initUserInfo() {//初始化资料页
            mHomeShortVideoAdapter.initUserInfo();
        }

        @Override
        public void pageSelect(int position) {//用户手动切换页面
            // Recorded so that onActivityResume can return to the same page.
            mSlidingPage = position;
            // Coming back to the feed resumes the current video and shows the bottom tab bar
            // again.
            if (position == 0) {//首页
                if (mHomeShortVideoAdapter != null) {
                    mHomeShortVideoAdapter.startCurVideoView();
                    EventBus.getDefault().post(new HideTab(false));//显示Tab
                }

            } else {//资料页
                if (mHomeShortVideoAdapter != null) {
                    mHomeShortVideoAdapter.pauseCurVideoView();
                    // A guest opening the profile is sent to login and the menu snaps back to the
                    // feed. switchTo first posts HideTab(true), so the HideTab(false) posted after
                    // it is what leaves the tab bar visible.
                    if (!UserInfoManager.getInstance().isLogin()) {
                        IntentUtils.startActivity(mContext, LoginActivity.class);
                        switchTo(0);
                        EventBus.getDefault().post(new HideTab(false));//显示Tab
                    } else {
                        EventBus.getDefault().post(new HideTab(true));//隐藏Tab
                    }

                }

            }
        }
    };

    /**
     * This is the adapter position whose video was last started, or -1 for none. startCurVideoView
     * compares against it so it does not restart the same item. getData resets it so that item 0
     * counts as new after a reload. The follow handlers also pass it to the adapter.
     */
    private int mCurrentPosition = -1;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With the PagerSnapHelper, idle means the snap has settled on one item, so only then
            // is the on-screen video started.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startCurVideoView();
                //还原拦截
                mSlidingMenu.setCanInitNext(true);
            }

            //判断是否需要加载更多
            if (mLinearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == mCurrentCount - 3 && mDirection == TO_UP && !mIsLoading) {
                loadMoreData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                //下滑中...
                mDirection = TO_UP;
            } else {
                //上拉中...
                mDirection = TO_DOWN;
            }
        }
    };

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // The page is incremented before the request, so the call asks for the next page. Every
        // failure path undoes this through loadMoreFailed.
        mPageNum++;
        mIsLoading = true;
        Ok.getInstance().getHomeVideoList(mPageNum, mPageSize, "", new NormalCallBack<ResultBean<List<VideoInfo>>>() {

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                loadMoreFailed();
            }

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                loadMoreFailed();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                loadMoreFailed();
            }

            @Override
            protected void onResult(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                super.onResult(call, response, result);
                // A response whose code is not UrlHelper.SUCCESS counts as a failed load, so the
                // page number is rolled back.
                if (!UrlHelper.SUCCESS.equals(result.getCode())) {
                    loadMoreFailed();
                }
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> data) {
                List<VideoInfo> videoInfoList = data.getData();
                if (EmptyUtils.isNotEmpty(videoInfoList)) {
                    // mCurrentCount is read from mVideoInfoList after the adapter's addData, and
                    // it moves the load-more trigger three items before the new end.
                    mHomeShortVideoAdapter.addData(videoInfoList);
                    mCurrentCount = mVideoInfoList.size();
                    Log.e("HomeFragment", "videoInfoList.size():" + videoInfoList.size());
                    mIsLoading = false;
                    // A short page ends paging, for example 4 items when mPageSize is 10. The
                    // footer switches to no-more-data. A full page of 10 leaves paging open.
                    if (videoInfoList.size() < mPageSize) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(true);
                    }
                } else {
                    // An empty or null page also means there is nothing left to load.
                    mIsLoading = false;
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }

            }
        });

    }

    //加载更多失败：同一页可再次加载
    private void loadMoreFailed() {
        // This undoes the increment from loadMoreData. If page 3 fails, mPageNum goes back to 2,
        // so the next attempt requests page 3 again.
        mPageNum--;
        mIsLoading = false;
        // Passing false makes the footer finish in its failed state.
        mRefreshLayout.finishLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * initPreviewUI runs first and already starts getData. The profile tabs and listeners are
     * built after it, and the two header labels start styled for TUIJIAN, matching mCouurntPage.
     */
    @Override
    protected void initView2(Bundle savedInstanceState) {
        //初始化播放
        initPreviewUI();

        initUserInfoUI(savedInstanceState);

        mSlidingMenu.setOnPageSelectListener(mOnPageSelectListener);

        mTvTuiJian.setTextSize(18);
        mTvTuiJian.setTextColor(getResources().getColor(R.color.text_white));

        mTvFuJin.setTextSize(16);
        mTvFuJin.setTextColor(getResources().getColor(R.color.text_white2));

        mCouurntPage = TUIJIAN;

    }

    private void initListener() {
        // Swiping the pager is turned off in initTab, so tab selection is the only way to change
        // the child list shown.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());

                // The Vip (tab 1) and Love (tab 2) lists are first loaded when their tab is
                // selected. Each flag makes initRev run once, until updateUserInfoUi clears it.
                if (tab.getPosition() == 2 && !mIsInitDataLoveFragment && mLoveFragment != null) {
                    mIsInitDataLoveFragment = true;
                    mLoveFragment.initRev();
                }

                if (tab.getPosition() == 1 && !mIsInitDataVipFragment && mVipFragment != null) {
                    mIsInitDataVipFragment = true;
                    mVipFragment.initRev();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 初始化短视频预览列表
     */
    private void initPreviewUI() {
        //预览列表
        mLinearLayoutManager = new MyLinearLayoutManager(mContext);
        // A vertical list with a PagerSnapHelper settles on exactly one item per swipe. That keeps
        // findLastCompletelyVisibleItemPosition equal to the video on screen.
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerviewPreView.setHasFixedSize(true);
        mRecyclerviewPreView.setLayoutManager(mLinearLayoutManager);

        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(mRecyclerviewPreView);

        // The host activity is cast to MainActivity, so this fragment must be attached to a
        // MainActivity or the cast throws.
        mHomeShortVideoAdapter = new HomeShortVideoPreviewAdapter((MainActivity) getActivity()
                , this, mVideoInfoList, mLinearLayoutManager);
        mRecyclerviewPreView.setAdapter(mHomeShortVideoAdapter);
        mRecyclerviewPreView.addOnScrollListener(mOnScrollListener);

        // The footer is the second way load-more starts, besides the scroll listener.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setRefreshFooter(new PreViewClassicsFooter(mContext));
        mRefreshLayout.setFooterHeight(90);

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh discards the feed and starts again from page 1.
                getData();
            }
        });
        // 设置加载更多数据监听事件
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!mIsLoading) {
                    loadMoreData();
                }
            }
        });

        // The first page is requested as soon as the feed UI is built.
        getData();

    }

    /**
     * 初始化tab适配器
     *
     * @param savedInstanceState
     */
    private void initTab(Bundle savedInstanceState) {

        mNamesMe = new ArrayList<>();
        mNamesOther = new ArrayList<>();

        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_issue));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_love));

        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_issue));
        // Both title lists use the same string for the middle tab.
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_love));

        List<Fragment> fragmentList = new ArrayList<>();
        // After a restore, the three child fragments are found under the tags the pager adapter
        // gave them in this fragment's child FragmentManager instead of being recreated.
        if (savedInstanceState != null) {//恢复已有的Fragment
            mIssueFragment = (IssueFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            mVipFragment = (VipFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
            mLoveFragment = (LoveFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        } else {
            // One Bundle is shared by all three child fragments. It carries mUserId, which is -1
            // unless updateUserInfoUi has already run. updateUserInfoUi later pushes the real id
            // with setUserId.
            Bundle issueBundle = new Bundle();
            issueBundle.putInt("user_id", mUserId);
            mIssueFragment = (IssueFragment) BaseFragment.newInstance(IssueFragment.class, issueBundle);
            mVipFragment = (VipFragment) BaseFragment.newInstance(VipFragment.class, issueBundle);
            mLoveFragment = (LoveFragment) BaseFragment.newInstance(LoveFragment.class, issueBundle);
        }
        fragmentList.add(mIssueFragment);
        fragmentList.add(mVipFragment);
        fragmentList.add(mLoveFragment);

        mUserInfoPagerAdapter = new UserInfoPagerAdapter(getChildFragmentManager(), fragmentList, mNamesOther);
        // With three pages, a limit of 3 keeps every child list alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mUserInfoPagerAdapter);
        // Page changes come only from the TabLayout listener added in initListener.
        mViewPager.setNoScroll(true);
        // The tab titles come from the adapter's name list, which updateUserInfoUi replaces.
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * 初始化资料页UI
     */
    private void initUserInfoUI(Bundle savedInstanceState) {

        // initTab must run first, because initListener attaches to the tabs and reads the child
        // fragments it creates.
        initTab(savedInstanceState);

        initListener();
    }

    /**
     * 是否已滑动到底部
     *
     * @param recyclerView
     * @return
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        int offset = recyclerView.computeVerticalScrollOffset();//获取当前位置
        int extent = recyclerView.computeVerticalScrollExtent();//获取显示的长度
        int range = recyclerView.computeVerticalScrollRange();//整个高度
        return (extent + offset) >= range;//当前位置+显示的长度>=整个高度 说明已经到底部了
    }

    public HomeShortVideoPreviewAdapter getHomeShortVideoAdapter() {
        return mHomeShortVideoAdapter;
    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.ll_attention, R.id.ll_fans, R.id.btn_send_msg, R.id.btn_attention
            , R.id.ll_add_wechat, R.id.tv_tuijian, R.id.tv_fujin, R.id.btn_cancel_attention})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tuijian://推荐
                // Clicking the label that is already active does nothing. Switching enlarges the
                // chosen label to 18 and shrinks the other to 16, then reloads the feed.
                if (mCouurntPage != TUIJIAN) {
                    mCouurntPage = TUIJIAN;
                    mTvTuiJian.setTextSize(18);
                    mTvTuiJian.setTextColor(getResources().getColor(R.color.text_white));

                    mTvFuJin.setTextSize(16);
                    mTvFuJin.setTextColor(getResources().getColor(R.color.text_white1));
                    getData();
                }

                break;
            case R.id.tv_fujin://附近
                if (mCouurntPage != FUJIN) {
                    mCouurntPage = FUJIN;
                    mTvFuJin.setTextSize(18);
                    mTvFuJin.setTextColor(getResources().getColor(R.color.text_white));

                    mTvTuiJian.setTextSize(16);
                    mTvTuiJian.setTextColor(getResources().getColor(R.color.text_white1));
                    getData();
                }
                break;
            case R.id.btn_cancel_attention://取消关注
                // Without a loaded profile there is no id to send, so the click is ignored.
                if (mUserId == -1) return;
                Ok.getInstance().atteintionCancel(mUserId, new NormalCallBack<ResultBean>() {

                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean data) {
                        // On success the message row animates back to the follow button and the
                        // state becomes UNATTENRION. The adapter's copy for mCurrentPosition is
                        // updated, and Attention(mUserId, 0) is broadcast for other screens.
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_cancel_success));
                        AnimUtils.AttentionCancelAnim(mLlMsg, mBtnSendMsg, mBtnCancelAttention, mBtnAttention);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                        mHomeShortVideoAdapter.setIsAttention(false);
                        mAttentionStatus = UNATTENRION;
                        mHomeShortVideoAdapter.updateAttentionStarus(mUserId, 0, mCurrentPosition);
                        EventBus.getDefault().post(new Attention(mUserId, 0));
                    }
                });
                break;
            case R.id.ll_add_wechat://添加微信
                AddWechatDialog.init().show(getFragmentManager());
                break;
            case R.id.btn_attention://关注

                if (mUserId == -1) return;

                // A follow request is only sent from the unfollowed state. On success the state
                // and the adapter row change to followed, and setIsAttention swaps the buttons.
                if (mAttentionStatus == UNATTENRION) {
                    Ok.getInstance().atteintionAdd(mUserId, new NormalCallBack<ResultBean>() {

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean data) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                            mHomeShortVideoAdapter.setIsAttention(true);
                            mAttentionStatus = ATTENRIONED;
                            setIsAttention();
                            mHomeShortVideoAdapter.updateAttentionStarus(mUserId, 1, mCurrentPosition);
                            EventBus.getDefault().post(new Attention(mUserId, 1));  //更新关注数
                        }
                    });
                } else if (mAttentionStatus == MYSELF) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setIcoUrl(mUserDetail.getIcoUrl());
                    userInfo.setSex(mUserDetail.getSex());
                    userInfo.setStar(mUserDetail.getStar());
                    userInfo.setNickName(mUserDetail.getNickName());
                    userInfo.setAge(mUserDetail.getAge());
                    userInfo.setCountry(mUserDetail.getCountry());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userInfo", userInfo);
                    IntentUtils.startActivity(mContext, SettingInfoActivity.class, bundle);
                }

                break;
            // The braces give each case its own bundle variable.
            case R.id.ll_attention: {
                if (mUserId == -1) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("userId", mUserId);
                bundle.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, AttentionListActivity.class, bundle);
                break;
            }
            case R.id.ll_fans: {
                if (mUserId == -1) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("userId", mUserId);
                bundle.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, FansListActivity.class, bundle);
                break;
            }

            case R.id.iv_back:
                // The back arrow returns to the feed. switchTo posts HideTab(true) first, so the
                // HideTab(false) posted after it leaves the tab bar shown. Playback then resumes.
                mSlidingPage = 0;
                switchTo(0);
                EventBus.getDefault().post(new HideTab(false));//显示Tab
                if (mHomeShortVideoAdapter != null) {
                    mHomeShortVideoAdapter.startCurVideoView();
                }
                break;
            case R.id.iv_search://搜索
                // checkLogin decides, and the search screen opens only when it returns true.
                if (UserInfoManager.getInstance().checkLogin(getActivity())) {
                    IntentUtils.startActivity(mContext, SearchActivity.class);
                }
                break;
            case R.id.btn_send_msg: {
                // This button sits in mLlMsg, which updateUserInfoUi shows only for a followed
                // user after setting mUserDetail. The chat is keyed by the profile id as a string,
                // together with the mutual-follow flag and the nickname.
                Bundle bundle = new Bundle();
                bundle.putString(XmppConstans.XMPP_USER_NAME, String.valueOf(mUserDetail.getId()));
                bundle.putString(XmppConstans.XMPP_IS_BOUTH_ATTENTION, mUserDetail.getIsBothAttention());
                bundle.putString(XmppConstans.XMPP_USER_NICKNAME, mUserDetail.getNickName());
                IntentUtils.startActivity(mContext, ChatActivity.class, bundle);
                break;
            }
        }
    }

    /**
     * This is the last profile passed to updateUserInfoUi. The profile-editor and chat clicks read
     * from it.
     */
    private UserDetail mUserDetail;

    /**
     * 初始化请求数据
     */
    public void getData() {
        mSlidingMenu.setCanInitNext(true);//刷新或重新获取数据时还原

        if (mVideoInfoList != null) {
            // The old videos are cleared and the adapter notified before the request, so nothing
            // stale shows while page 1 loads.
            mVideoInfoList.clear();
        }

        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.notifyDataSetChanged();
        }

        mShouldPlay = true;//在获取到新数据源的时候 设 mShouldPlay = true

        // With -1, startCurVideoView treats whatever row is on screen after the reload as new and
        // starts it.
        mCurrentPosition = -1;

        mPageNum = 1;//从第一页开始

        // The loading container and spinner stay up until a success hides the container or a
        // failure swaps the text.
        mLlPreViewPb.setVisibility(View.VISIBLE);
        mPreViewPb.setVisibility(View.VISIBLE);

        // Refresh and load more stay disabled until this first-page request ends, so they cannot
        // overlap it. Every outcome below turns refresh back on.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mTvPreViewState.setText(getResources().getString(R.string.video_loading));

        Ok.getInstance().getHomeVideoList(mPageNum, mPageSize, "", new NormalCallBack<ResultBean<List<VideoInfo>>>() {

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> data) {
                mIsFirstPay = true;
                if (EmptyUtils.isNotEmpty(mRefreshLayout)) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setEnableLoadMore(true);
                }
                List<VideoInfo> videoInfoList = data.getData();
                // A null data list is tolerated. The feed stays empty and mCurrentCount becomes 0.
                if (videoInfoList != null) {
                    mVideoInfoList.addAll(videoInfoList);
                }
                mCurrentCount = mVideoInfoList.size();
                mHomeShortVideoAdapter.notifyDataSetChanged();
                if (mLlPreViewPb != null) {
                    mLlPreViewPb.setVisibility(View.GONE);
                }
                // notifyDataSetChanged lays rows out only on a later frame, and startCurVideoView
                // returns early while no row is completely visible. That is why the start is
                // posted after a delay instead of being called here.
                if (mShouldPlay && mVideoInfoList != null && mRecyclerviewPreView != null) {
                    //获取到数据后 延迟1000毫秒播放
                    mRecyclerviewPreView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCurVideoView();
                        }
                    }, 1000);
                    // It stays false until the next getData, so this request queues only one
                    // autoplay.
                    mShouldPlay = false;//播放过后设 mShouldPlay = false
                }
                // 数据加载完后 设置刷新上拉状态
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.setEnableRefresh(true);
                }

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                // Connection failure keeps the loading container with a failure message and tells
                // listeners the feed has no videos. Refresh is re-enabled and load-more disabled,
                // so the only retry is pulling down.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(false);
                mPreViewPb.setVisibility(View.GONE);
                mTvPreViewState.setText(getResources().getString(R.string.video_loading_fail));

                EventBus.getDefault().post(new ShortVideoStatus(false));
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(false);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                // This is the same handling as a connection failure, but it shows the no-network
                // text.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(false);
                mPreViewPb.setVisibility(View.GONE);
                mTvPreViewState.setText(getResources().getString(R.string.no_network));

                EventBus.getDefault().post(new ShortVideoStatus(false));
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(false);
            }

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                super.onResponseError(call, errCode, e);
                showLoadFailed();
            }

            @Override
            protected void onResult(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                super.onResult(call, response, result);
                // A reply with a non-success code is treated like a response error.
                if (!UrlHelper.SUCCESS.equals(result.getCode())) {
                    showLoadFailed();
                }
            }
        });

    }

    //首页加载失败：可再下拉刷新
    private void showLoadFailed() {
        mRefreshLayout.finishRefresh();
        mPreViewPb.setVisibility(View.GONE);
        mTvPreViewState.setText(getResources().getString(R.string.video_loading_fail));
        EventBus.getDefault().post(new ShortVideoStatus(false));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 设置他是否能滚动
     *
     * @param canScroll 是否能滚动
     */
    private void setPreViewCanScroll(boolean canScroll) {
        // Turning off list scrolling also turns off the load-more footer, so paging cannot start
        // while the feed is frozen.
        mLinearLayoutManager.setScrollEnabled(canScroll);
        //下拉加载更多 是否可以上拉加载
        mRefreshLayout.setEnableLoadMore(canScroll);
    }


    /**
     * 开始播放视屏
     */
    private void startCurVideoView() {
        if (EmptyUtils.isEmpty(mHomeShortVideoAdapter) || EmptyUtils.isEmpty(mRecyclerviewPreView) ) {
            return;
        }
        // Returns when no row is completely visible, which gives -1, and when that position is
        // already the playing one. Settling again on the same video therefore does not restart it.
        int currentPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (currentPosition < 0 || mCurrentPosition == currentPosition) {
            return;
        }
        // The previous video is stopped before the adapter's current holder is replaced.
        mHomeShortVideoAdapter.stopCurVideoView();//停止上一个播放
        // The position is recorded before the row lookup. If no view carries this position as its
        // tag, nothing plays, and a later call for the same position still returns early.
        mCurrentPosition = currentPosition;
        View childView = mRecyclerviewPreView.findViewWithTag(currentPosition);
        if (childView != null) {
            HomeShortVideoPreviewAdapter.ViewHolder childViewHolder = (HomeShortVideoPreviewAdapter.ViewHolder) mRecyclerviewPreView.getChildViewHolder(childView);
            mHomeShortVideoAdapter.setCurViewHolder(childViewHolder);
            mHomeShortVideoAdapter.startCurVideoView();

        }
    }

    public void startShortVideoPaly() {//开启短视频播放代码
        // Playback is not restarted while the fragment is hidden behind another tab.
        if (!isHomeFragmentHidden && mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.startCurVideoView();
        }
    }

    public void stopShortVideoPaly() {
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    public void startPlayVideo() {
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    /**
     * HideTab(true) is always posted before the menu moves. Callers that end on the feed post
     * HideTab(false) afterwards.
     */
    public void switchTo(int page) {
        EventBus.getDefault().post(new HideTab(true));
        mSlidingPage = page;
        mSlidingMenu.switchTo(mSlidingPage);
    }

    @Override
    public void onPause() {
        //跳转其他页面被回调,,,不显示此页面被回调
        super.onPause();
        // Leaving for another screen only pauses the current video. onStop goes further and stops
        // it.
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.pauseCurVideoView();
        }
    }

    private boolean mIsFirstPay = true;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        //切换到其他Fragment被回调，跳转其他页面被回调
        super.onStop();
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped and the adapter detached from the list. The EventBus registration
        // made in onCreate is removed.
        super.onDestroy();
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
        if (mRecyclerviewPreView != null) {
            mRecyclerviewPreView.setAdapter(null);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * onHiddenChanged keeps this current, and startShortVideoPaly reads it.
     */
    private boolean isHomeFragmentHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHomeFragmentHidden = hidden;
        if (hidden) {
            if (mHomeShortVideoAdapter != null)
                mHomeShortVideoAdapter.stopCurVideoView();
        } else {
            if (mHomeShortVideoAdapter != null)
                mHomeShortVideoAdapter.startCurVideoView();

        }
    }


    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResume() {
        // On the feed page the video resumes. On the profile page the menu is moved back to it
        // directly, without posting a HideTab event.
        if (mSlidingPage == 0) {
            if (mHomeShortVideoAdapter != null) {
                mHomeShortVideoAdapter.startCurVideoView();
            }
        } else {
            Log.e("HomeFragment", "打开资料");
            mSlidingMenu.switchTo(1);
        }
    }


    @Override
    public void onActivityPause() {
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onActivityDestroy() {
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy, so the @Subscribe handlers receive
        // events only during that span.
        EventBus.getDefault().register(this);//订阅事件
    }


    /**
     * 获取事件
     *
     * @param front
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppOnFront front) {

    }

    /**
     * 获取事件
     *
     * @param back
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppOnBack back) {

    }


    /**
     * 更新用户已购买视屏
     *
     * @param buyVideo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {
        // The position may index another list (the detail pager), so the video is found by id. Its
        // page is bound again (with a payload: the same page, so a video playing there goes on).
        for (int i = 0; i < mVideoInfoList.size(); i++) {
            // Every entry with the purchased id is updated. The loop does not stop at the first
            // match.
            if (mVideoInfoList.get(i).getId() == buyVideo.getVideoID()) {
                mVideoInfoList.get(i).setIsUnlock(buyVideo.getIsUnlock());
                mHomeShortVideoAdapter.notifyItemChanged(i, buyVideo);
            }
        }
    }

    /**
     * 用户更新资料后更新头像
     *
     * @param userInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UserInfo userInfo) {
        // Only changes to the own, currently shown profile are applied. Empty names or countries
        // leave the old text. star is a 1-based index, so "3" picks constellation_array[2], and
        // "0" or empty leaves the constellation unchanged.
        if (mIsMyself) {
            String nickName = userInfo.getNickName();
            if (EmptyUtils.isNotEmpty(nickName)) {
                mUserName.setText(nickName);
            }
            String country = userInfo.getCountry();
            if (EmptyUtils.isNotEmpty(country)) {
                mTvAddress.setText(country);
            }

            String star = userInfo.getStar();
            if (EmptyUtils.isNotEmpty(star) && !"0".equals(star)) {
                int i = Integer.parseInt(star);
                String[] constellation_array = getResources().getStringArray(R.array.constellation_array);
                String constellation = constellation_array[i - 1];
                mTvConstellation.setText(constellation);
            }

        }
    }

    /**
     * 更新用户信息UI
     *
     * @param userInfo
     */
    public void updateUserInfoUi(UserDetail userInfo, Integer isAttention, boolean isMyself) {
        if (EmptyUtils.isEmpty(mIvIcon)) {
            return;
        }

        mUserDetail = userInfo;
        mIsMyself = isMyself;

        // Setting the id here is what enables the follow, list and unfollow click handlers.
        mUserId = userInfo.getId();
        String icoUrl = userInfo.getIcoUrl();
        String nickName = userInfo.getNickName();
        Integer attentionNum = userInfo.getAttentionCount();
        Integer followerNum = userInfo.getBeAttentionedCount();
        userInfo.getFlowerCount();
        Integer willNumber = userInfo.getWillNumber();
        // The own profile gets "my" labels and tab titles plus the camera icon. Anyone else gets
        // "ta" labels, and the camera is made invisible but still keeps its space.
        if (isMyself) {
            mTvAttention.setText(BaseApplication.getAppResources().getString(R.string.my_attention));
            mTvFans.setText(BaseApplication.getInstance().getResources().getString(R.string.my_follower));
            mUserInfoPagerAdapter.setNames(mNamesMe);
            mIvCamera.setVisibility(View.VISIBLE);
        } else {
            mTvAttention.setText(BaseApplication.getAppResources().getString(R.string.ta_attention));
            mTvFans.setText(BaseApplication.getInstance().getResources().getString(R.string.ta_follower));
            mUserInfoPagerAdapter.setNames(mNamesOther);
            mIvCamera.setVisibility(View.INVISIBLE);
        }
        // After setupWithViewPager the TabLayout follows adapter changes, so notifying redraws the
        // tab titles from the swapped name list.
        mUserInfoPagerAdapter.notifyDataSetChanged();

        // The same avatar is loaded twice: plain into the circle, and blurred (radius 2, sampling
        // 2) into the header background. A missing URL uses the default icon for both.
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            Glide.with(this).load(icoUrl).into(mIvIcon);
            if (EmptyUtils.isNotEmpty(mIvHeadBg)) {
                Glide.with(mContext)
                        .load(icoUrl)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
            }
        } else {
            Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
            Glide.with(mContext)
                    .load(R.drawable.default_icon)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
        }

        // An empty nickname clears the title bar but leaves mUserName holding the previous user's
        // name.
        if (EmptyUtils.isNotEmpty(nickName)) {
            mUserName.setText(nickName);
            mTvTitle.setText(nickName);
        } else {
            mTvTitle.setText("");
        }

        // Missing counts are shown as 0.
        if (EmptyUtils.isNotEmpty(attentionNum)) {
            mTvAttentionNum.setText(attentionNum + "");
        } else {
            mTvAttentionNum.setText("0");
        }

        if (EmptyUtils.isNotEmpty(followerNum)) {
            mTvFansNum.setText(String.valueOf((followerNum)));
        } else {
            mTvFansNum.setText(String.valueOf((0)));
        }

        // praisedCountSum arrives as a string and is shown in the flower count slot, with "0" when
        // empty.
        String praisedCountSum = userInfo.getPraisedCountSum();
        if (EmptyUtils.isNotEmpty(praisedCountSum)) {
            mTvFlowerNum.setText(praisedCountSum);

        } else {
            mTvFlowerNum.setText("0");
        }

        // Without a number, the previous id text remains.
        if (EmptyUtils.isNotEmpty(willNumber)) {
            mTvWilloId.setText(String.valueOf(willNumber));
        }

        //是否关注
        if (isMyself) {
            mAttentionStatus = MYSELF;
            mLlMsg.setVisibility(View.GONE);
            mBtnAttention.setVisibility(View.VISIBLE);
            mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.set_info));
        } else {
            if (EmptyUtils.isNotEmpty(isAttention)) {
                if (isAttention.intValue() == 0) {//未关注
                    mAttentionStatus = UNATTENRION;
                    mLlMsg.setVisibility(View.GONE);
                    mBtnAttention.setVisibility(View.VISIBLE);
                    mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                } else {
                    mAttentionStatus = ATTENRIONED;
                    mLlMsg.setVisibility(View.VISIBLE);
                    mBtnAttention.setVisibility(View.GONE);
                    mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                }
            } else {
                mAttentionStatus = ATTENRIONED;
                mLlMsg.setVisibility(View.VISIBLE);
                mBtnAttention.setVisibility(View.GONE);
                mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
            }

        }

        //性别
        String sex = userInfo.getSex();
        if (EmptyUtils.isNotEmpty(sex)) {//有性别
            mIvSex.setVisibility(View.VISIBLE);
            // "f" in either case shows the girl icon. Any other non-empty value shows the man
            // icon, and an empty value hides the icon.
            if (sex.toLowerCase().equals("f")) {//女
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
            } else {
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
            }
        } else {//无性别
            mIvSex.setVisibility(View.GONE);
        }

        //年龄
        Integer age = userInfo.getAge();
        if (EmptyUtils.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        } else {
            mTvAge.setText(BaseApplication.getAppResources().getString(R.string.no_age));
        }

        //地址
        String country = userInfo.getCountry();
        if (EmptyUtils.isNotEmpty(country)) {
            mTvAddress.setText(country);
        } else {
            mTvAddress.setText(BaseApplication.getAppResources().getString(R.string.no_address));
        }

        //星座
        String star = userInfo.getStar();
        if (EmptyUtils.isNotEmpty(star) && !"0".equals(star)) {
            // star is a 1-based index into constellation_array: "1" gives element 0; "0" is none.
            int i = Integer.parseInt(star);
            String[] constellation_array = getResources().getStringArray(R.array.constellation_array);
            String constellation = constellation_array[i - 1];
            mTvConstellation.setText(constellation);
        } else {
            mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
        }

        // Clearing these makes the Vip and Love tabs call initRev again for the new user the next
        // time they are selected.
        mIsInitDataLoveFragment = false;
        mIsInitDataVipFragment = false;

        if (mTablayout != null) {
            // Tab 0 and page 0 are selected so a new profile always opens on the first list.
            // Position 0 triggers no lazy load in the tab listener.
            mTablayout.getTabAt(0).select();
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }

        // Each existing child list is pointed at the new id and reloads its data right away.
        if (mIssueFragment != null) {
            mIssueFragment.setUserId(mUserId);
            mIssueFragment.getData();
        }

        if (mVipFragment != null) {
            mVipFragment.setUserId(mUserId);
            mVipFragment.getData();
        }

        if (mLoveFragment != null) {
            mLoveFragment.setUserId(mUserId);
            mLoveFragment.getData();
        }
    }

    public void setIsAttention() {//设置关注
        // The follow-to-message animation only runs when both buttons are bound.
        if (EmptyUtils.isNotEmpty(mBtnCancelAttention) && EmptyUtils.isNotEmpty(mBtnAttention)) {
            AnimUtils.AttentionAnim(mBtnAttention, mBtnSendMsg, mBtnCancelAttention, mLlMsg);
        }
    }

}
