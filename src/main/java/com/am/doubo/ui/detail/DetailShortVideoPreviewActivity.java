/*
 * Plays a vertical feed of short videos passed in through the launching intent, one video per
 * screen, and shows the author's profile on a second page of a sliding menu, with follow controls
 * and three tabbed lists. initView sets things up in a fixed order: it reads the intent data first
 * so the adapter can be built over it, then wires the tabs and the comment box. The shared
 * mCurrentPosition records which video is playing. Scroll idle, sliding-page changes and lifecycle
 * callbacks start, pause or stop that video through the adapter. updateUserInfoUi fills the
 * profile page and records the user id and attention state that the click handlers, follow
 * requests and tab fragments then use; UserInfo events arriving over EventBus update the same
 * profile fields.
 */
package com.am.doubo.ui.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.baidu.BaiduHttpGet;
import com.am.doubo.baidu.TransApi;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.dialog.AddWechatDialog;
import com.am.doubo.dialog.InputDialog;
import com.am.doubo.dialog.TranslateDialog;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
import com.am.doubo.entity.UserDetail;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.attention.AttentionListActivity;
import com.am.doubo.ui.attention.FansListActivity;
import com.am.doubo.ui.detail.adapter.DetailShortVideoPreviewAdapter;
import com.am.doubo.ui.detail.adapter.UserInfoPagerAdapter;
import com.am.doubo.ui.message.ChatActivity;
import com.am.doubo.ui.setting.SettingInfoActivity;
import com.am.doubo.utils.AnimUtils;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.KeyBoardUtils;
import com.am.doubo.utils.PermissionChecker;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.DisInterceptNestedScrollView;
import com.am.doubo.view.NoScrollViewPager;
import com.am.doubo.view.SlidingMenu;
import com.am.doubo.view.YLProgressBar;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.listener.CustomTabEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailShortVideoPreviewActivity extends BaseActivity  {
    private static final String TAG = "DetialShortVideoPreview";

    /**
     * Values of mAttentionStatus, which decides what btn_attention does. MYSELF opens profile
     * settings, UNATTENRION sends a follow request, and ATTENRIONED only shows a message. The
     * follow path also sends the literal 1, which equals ATTENRIONED, to the adapter and in the
     * Attention event.
     */
    private static final int ATTENRIONED = 1;
    private static final int UNATTENRION = 0;
    private static final int MYSELF = 2;

    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.iv_aite)
    ImageView mIvAite;
    @BindView(R.id.iv_send)
    ImageView mIvSend;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerviewPreView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back2)
    ImageView mIvBack;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;
    @BindView(R.id.btn_attention)
    Button mBtnAttention;
    @BindView(R.id.btn_cancel_attention)
    Button mBtnCancelAttention;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.slidingmenu)
    SlidingMenu mSlidingMenu;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.ll_botton)
    LinearLayout mLlBotton;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_translate)
    ImageView mIv_translate;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.rl)
    RelativeLayout mRl;

    @BindView(R.id.pb)
    YLProgressBar mPb;

    /**
     * Id of the profile's user. It stays -1 until updateUserInfoUi sets it. The follow and
     * unfollow requests, the attention and fans list screens, and the tab fragments all use it.
     */
    private int mUserId = -1;
    private DetailDataBean mDetailData;
    private static int DURATION;
    /**
     * Adapter position of the video now playing. -1 means no video has started yet. The comment
     * click checks for -1 before indexing mVideoInfoList with this value.
     */
    private int mCurrentPosition = -1;
    /**
     * Set by updateUserInfoUi. It gates onUpdateIconEvent and is passed to the attention and fans
     * list screens.
     */
    private boolean mIsMyself;
    private UserInfoPagerAdapter mUserInfoPagerAdapter;
    private LoveFragment mLoveFragment;
    private VipFragment mVipFragment;
    private IssueFragment mIssueFragment;
    private int mCurrentTabPosition=0;
    private UserDetail mUserDetail;
    /**
     * Videos shown by the adapter. getData replaces this list with the one from the intent, and
     * that must happen before initRecyclerView hands the list to the adapter, or the adapter keeps
     * the empty list.
     */
    private List<VideoInfo> mVideoInfoList = new ArrayList<>();
    /**
     * Position the feed opens at, taken from the intent data and applied with scrollToPosition in
     * initRecyclerView.
     */
    private int mInterPosition = 0;
    /**
     * Sliding-menu page last selected, where 0 is the video feed. onResume restarts playback only
     * when this is 0, so a video paused for the profile page stays paused.
     */
    private int mSlidingPage = 0;
    private int mAttentionStatus = UNATTENRION;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private DetailShortVideoPreviewAdapter mAttentionPreviewAdapter;
    private List<String> mNamesMe;
    private List<String> mNamesOther;
    private static final int UPDATE_TITE = 0;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Whether the Vip and Love tabs have already loaded their lists for the current user.
     * updateUserInfoUi clears both flags so that a newly shown user's lists load again on first
     * selection.
     */
    public boolean mIsInitDataLoveFragment = false;
    public boolean mIsInitDataVipFragment = false;
    private EditText mEt_dialog_commnet;
    private ImageView mIv_dialog_comment_aite;
    private ImageView mIv_dialog_comment_send;
    private ImageView mIv_dialog_translate;

    /**
     * Reads the DetailDataBean from the intent extras and schedules the first playback.
     * startCurVideoView is posted with a 1000 ms delay because initView calls initRecyclerView
     * only after this method. Before the adapter exists and items are laid out, startCurVideoView
     * returns early or finds no fully visible item. If there are no extras, the list stays the
     * initial empty ArrayList and the start is still posted.
     */
    private void getData() {
        mSlidingMenu.setCanInitNext(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDetailData = (DetailDataBean) bundle.getSerializable("detailData");
            mInterPosition = mDetailData.getCurrentPosition();
            mVideoInfoList = mDetailData.getDatas();

        }
        if (mVideoInfoList != null) {
            mRecyclerviewPreView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCurVideoView();
                }
            },1000);
        }
    }

    /**
     * Clears the inline comment box and hides the send icon. startCurVideoView calls this whenever
     * the playing video changes, so a draft typed for one video is not carried over to the next.
     */
    private void initEdittext() {
        if (EmptyUtils.isNotEmpty(mEtComment) && EmptyUtils.isNotEmpty(mIvSend)) {
            mEtComment.setText("");
            mIvSend.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting a tab moves the pager to the same index. Tabs 1 and 2 load their lists lazily
     * through initRev, only on their first selection for each user. updateUserInfoUi resets the
     * flags and fetches tab 0's data directly, so tab 0 needs no call here.
     */
    private void initListener() {
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 2) {
                    if (!mIsInitDataLoveFragment && mLoveFragment != null) {
                        mIsInitDataLoveFragment = true;
                        mLoveFragment.initRev();
                    }
                }
                if (tab.getPosition() == 1) {
                    if (!mIsInitDataVipFragment && mVipFragment != null) {
                        mIsInitDataVipFragment = true;
                        mVipFragment.initRev();
                    }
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

    private void initOtherInfoUi(Bundle savedInstanceState) {
        initTab(savedInstanceState);
        initListener();
    }

    /**
     * Builds the vertical video feed. PagerSnapHelper makes every fling settle on a single item,
     * so once settled the last completely visible position is the one to play. The adapter reports
     * buffering through mOnVideoInfoListener, and the sliding menu reports page changes to
     * mOnPageSelectListener. scrollToPosition opens the feed at the video chosen before launch.
     */
    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerviewPreView.setHasFixedSize(true);
        mRecyclerviewPreView.setLayoutManager(mLinearLayoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerviewPreView);
        mAttentionPreviewAdapter = new DetailShortVideoPreviewAdapter(this, mVideoInfoList);
        mRecyclerviewPreView.setAdapter(mAttentionPreviewAdapter);
        mRecyclerviewPreView.addOnScrollListener(mOnScrollListener);
        mSlidingMenu.setOnPageSelectListener(mOnPageSelectListener);
        mAttentionPreviewAdapter.setOnVideoInfoListener(mOnVideoInfoListener);
        mLinearLayoutManager.scrollToPosition(mInterPosition);

    }

    /**
     * Starts with the send and translate icons disabled, then attaches the watcher that shows the
     * send icon only while the box holds text.
     */
    private void initSoftKeyBroad() {
        mIvSend.setEnabled(false);
        mIv_translate.setEnabled(false);
        KeyBoardUtils.setEditTextEnabled(this, mEtComment);
        mEtComment.addTextChangedListener(mEtCommentTextWatcher);
    }


    private void initTab(Bundle savedInstanceState) {

        // Two sets of tab titles for the same three pages. The pager starts with mNamesOther, and
        // updateUserInfoUi swaps in mNamesMe when the profile belongs to the current user.
        mNamesMe = new ArrayList<>();
        mNamesOther = new ArrayList<>();
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_issue));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_love));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_issue));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_love));

        List<Fragment> list = new ArrayList<>();


        // After a restore the FragmentManager already holds the three pages. They are fetched by
        // the tags the pager adapter gave them instead of creating duplicates.
        if (savedInstanceState != null) {
            mIssueFragment = (IssueFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            mVipFragment = (VipFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
            mLoveFragment = (LoveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        } else {
            // mUserId is still -1 here unless updateUserInfoUi has already run. The real id
            // reaches each fragment later through setUserId.
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", mUserId);
            mIssueFragment = (IssueFragment) BaseFragment.newInstance(IssueFragment.class, bundle);
            mVipFragment = (VipFragment) BaseFragment.newInstance(VipFragment.class, bundle);
            mLoveFragment = (LoveFragment) BaseFragment.newInstance(LoveFragment.class, bundle);
        }


        // The add order fixes the tab indexes: 0 Issue, 1 Vip, 2 Love. The checks in initListener
        // and the restore tags above rely on these indexes.
        list.add(mIssueFragment);

        list.add(mVipFragment);
        list.add(mLoveFragment);

        mUserInfoPagerAdapter = new UserInfoPagerAdapter(getSupportFragmentManager(),
                list, mNamesOther);
        // A limit of 3 with three pages keeps every fragment alive, so switching tabs never
        // destroys one, and updateUserInfoUi can call all three at any time.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mUserInfoPagerAdapter);
        mViewPager.setNoScroll(true);
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * Starts the fully visible video if it differs from the one already playing. Example: the feed
     * opens at position 3 with mCurrentPosition -1, so i is 3 and video 3 starts. A swipe to 4
     * settles with i at 4, so the draft is cleared, video 3 stops and video 4 starts. A swipe that
     * snaps back to 3 gives i equal to mCurrentPosition and changes nothing. i is -1 while no item
     * is fully visible, and that case is skipped.
     */
    private void startCurVideoView() {
        if (EmptyUtils.isEmpty(mCurrentPosition)) return;
        if (EmptyUtils.isEmpty(mAttentionPreviewAdapter) || EmptyUtils.isEmpty(mRecyclerviewPreView))
            return;
        int i = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (i >= 0 && mCurrentPosition != i) {
            initEdittext();
            mAttentionPreviewAdapter.stopCurVideoView();
            mCurrentPosition = i;

            // The lookup relies on each item view being tagged with its adapter position. If no
            // view matches, the position is still recorded but nothing starts, and later calls
            // with the same position change nothing.
            View view = mRecyclerviewPreView.findViewWithTag(i);
            if (view != null) {
                DetailShortVideoPreviewAdapter.ViewHolder viewHolder = (DetailShortVideoPreviewAdapter.ViewHolder) mRecyclerviewPreView.getChildViewHolder(view);
                mAttentionPreviewAdapter.setCurViewHolder(viewHolder);
                mAttentionPreviewAdapter.startCurVideoView();
            }
        }
    }

    /**
     * The order matters. getData fills mVideoInfoList before initRecyclerView wraps it in the
     * adapter, and initOtherInfoUi creates mUserInfoPagerAdapter, which updateUserInfoUi later
     * uses.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        getData();
        initRecyclerView();
        initOtherInfoUi(savedInstanceState);
        initSoftKeyBroad();
    }

    /**
     * Below Android M, storage permission is granted at install, so the result is true. From M on,
     * the result comes from PermissionChecker, and a rationale toast is shown when the permission
     * is missing.
     */
    public   boolean isStoragePermissionOK() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        boolean isStoragePermissionOK = true;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && !permissionChecker.isStoragePermissionOK()) {
            isStoragePermissionOK = false;
        }
        if (!isStoragePermissionOK) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read));
        }
        return isStoragePermissionOK;
    }
    @OnClick({R.id.iv_back, R.id.iv_back2, R.id.ll_add_wechat,
            R.id.et_comment, R.id.btn_attention, R.id.btn_cancel_attention,
            R.id.ll_attention, R.id.ll_fans, R.id.btn_send_msg,
            R.id.iv_aite, R.id.iv_send, R.id.iv_translate, R.id.ll_msg})
    public void onClick(View view) {


        switch (view.getId()) {
            // Returns from the profile page to the video feed and resumes the paused video.
            // mSlidingPage is reset so that onResume will also play.
            case R.id.iv_back:
                mSlidingPage = 0;
                switchTo(0);
                if(mAttentionPreviewAdapter!= null){
                    mAttentionPreviewAdapter.startCurVideoView();
                }
                break;
            case R.id.iv_back2:
                finish();
                break;
            case R.id.ll_add_wechat:
                AddWechatDialog.init().show(getSupportFragmentManager());
                break;
            // The comment dialog needs a started video, because it takes that video's id and
            // nickname, so a click with -1 is ignored. The feed UI is hidden while the dialog is
            // open and shown again in mOnInputDialogListener.onDismiss.
            case R.id.et_comment:
                if (mCurrentPosition == -1) {
                    return;
                }
                mAttentionPreviewAdapter.hideUi();
                InputDialog inputDialog = new InputDialog(mActivity, mEtComment.getText().toString(),
                        mOnTranslateDialogListener, mVideoInfoList.get(mCurrentPosition).getId(),
                        mVideoInfoList.get(mCurrentPosition).getNickName(), mOnInputDialogListener);
                inputDialog.show();
                break;
            case R.id.btn_cancel_attention:
                // The UI is reset only after the server confirms the unfollow. The Attention event
                // carries UNATTENRION so that other screens can update the same user.
                Ok.getInstance().atteintionCancel(mUserId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_cancel_success));
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                        mAttentionPreviewAdapter.setIsAttention(false);
                        mAttentionStatus = UNATTENRION;
                        mAttentionPreviewAdapter.updateAttentionStarus(mUserId, UNATTENRION, mCurrentPosition);
                        EventBus.getDefault().post(new Attention(mUserId, UNATTENRION));
                    }
                });
                break;
            case R.id.btn_attention:
                // The same button serves three states, which updateUserInfoUi or the follow
                // callbacks set.
                switch (mAttentionStatus) {
                    // Own profile: the button opens settings with a UserInfo copied from
                    // mUserDetail, which only updateUserInfoUi sets.
                    case MYSELF:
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
                        break;
                    case UNATTENRION:
                        // In onSuccess the status becomes ATTENRIONED and the button animation
                        // runs. The adapter then updates the item at mCurrentPosition, and an
                        // Attention event with status 1 lets other subscribers update the same
                        // user.
                        Ok.getInstance().atteintionAdd(mUserId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                                mAttentionPreviewAdapter.setIsAttention(true);
                                mAttentionStatus = ATTENRIONED;
                                setIsAttention();
                                mAttentionPreviewAdapter.updateAttentionStarus(mUserId, 1, mCurrentPosition);
                                EventBus.getDefault().post(new Attention(mUserId, 1));
                            }
                        });
                        break;
                    case ATTENRIONED:
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_intimacy));
                        break;
                }
                break;
            // Opens the chat with the profile's user. It passes the id as a string, the
            // mutual-follow flag and the nickname, all taken from mUserDetail.
            case R.id.btn_send_msg:
                Bundle bundle = new Bundle();
                bundle.putString(XmppConstans.XMPP_USER_NAME, String.valueOf(mUserDetail.getId()));
                bundle.putString(XmppConstans.XMPP_IS_BOUTH_ATTENTION, mUserDetail.getIsBothAttention());
                bundle.putString(XmppConstans.XMPP_USER_NICKNAME, mUserDetail.getNickName());
                IntentUtils.startActivity(mContext, ChatActivity.class, bundle);
                break;

            // The attention and fans list screens both receive the profile's user id and whether
            // that user is the current one.
            case R.id.ll_attention:
                Bundle bundleAttention = new Bundle();
                bundleAttention.putInt("userId", mUserId);
                bundleAttention.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, AttentionListActivity.class, bundleAttention);
                break;
            case R.id.ll_fans:
                Bundle bundleFans = new Bundle();
                bundleFans.putInt("userId", mUserId);
                bundleFans.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, FansListActivity.class, bundleFans);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoList(UpdateAddOrDeleteShortVideo updateAddOrDeleteShortVideo) {

    }



    /**
     * Paired with the hideUi call made before each InputDialog opens: onDismiss restores the feed
     * UI, and a posted comment increments the count shown for the video at mCurrentPosition.
     */
    private InputDialog.OnInputDialogListener mOnInputDialogListener = new InputDialog.OnInputDialogListener() {
        @Override
        public void onCommentSuccess() {
            mAttentionPreviewAdapter.addCurrentCommentNum(mCurrentPosition);
        }

        @Override
        public void onDismiss(String character) {
                mAttentionPreviewAdapter.showUi();
        }
    };

    /**
     * Each callback hides the feed UI and reopens InputDialog, so the comment flow goes on with
     * updated text. Ontranslate sends sourceText through TransApi from from_language. On success
     * the dialog reopens with the translated result; on failure it reopens with the original text.
     * The video id and nickname are read at mCurrentPosition when the callback runs, not when the
     * dialog first opened.
     */
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener = new TranslateDialog.OnTranslateDialogListener() {
        @Override
        public void Ontranslate(final String from_language, boolean dispatch_touch_action_down,
                                final String sourceText, int statusBarHeight, int screenHeight, int height, String fromLanguage) {
            TransApi.getTransResult(mActivity, sourceText, from_language, new BaiduHttpGet.OnHttpResponseListener() {
                @Override
                public void onSuccess(String result) {
                    mAttentionPreviewAdapter.hideUi();
                    new InputDialog(mActivity, result, mOnTranslateDialogListener,
                            mVideoInfoList.get(mCurrentPosition).getId(),
                            mVideoInfoList.get(mCurrentPosition).getNickName(),
                            mOnInputDialogListener).show();
                }

                @Override
                public void onFailed(String error) {
                    mAttentionPreviewAdapter.hideUi();
                    new InputDialog(mActivity, sourceText, mOnTranslateDialogListener,
                            mVideoInfoList.get(mCurrentPosition).getId(),
                            mVideoInfoList.get(mCurrentPosition).getNickName(),
                            mOnInputDialogListener).show();
                }
            });
        }

        // Reopens the input dialog with the text it held when the translate dialog was cancelled.
        @Override
        public void OnCancel(boolean isEmpty, String character, int statusBarHeight,
                             int screenHeight, int activityUnVisible, String activityName) {
            mAttentionPreviewAdapter.hideUi();
            new InputDialog(mActivity, character, mOnTranslateDialogListener,
                    mVideoInfoList.get(mCurrentPosition).getId(),
                    mVideoInfoList.get(mCurrentPosition).getNickName(), mOnInputDialogListener).show();
        }
    };

    /**
     * Shows the send icon only while the inline comment box has text; it goes back to GONE as soon
     * as the box is emptied.
     */
    private TextWatcher mEtCommentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                mIvSend.setVisibility(View.GONE);
            } else {
                mIvSend.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Page 0 is the video feed: selecting it resumes the current video, and any other page pauses
     * it. mSlidingPage keeps the choice for onResume and the back button.
     */
    private SlidingMenu.OnPageSelectListener mOnPageSelectListener = new SlidingMenu.OnPageSelectListener() {

        @Override
        public void pageSelect(int page) {
            mSlidingPage = page;
            if (page == 0) {
                if(mAttentionPreviewAdapter!=null){
                    mAttentionPreviewAdapter.startCurVideoView();
                }
            }else {
                if(mAttentionPreviewAdapter!=null){
                    mAttentionPreviewAdapter.pauseCurVideoView();
                }
            }
        }

        // Forwards the sliding menu's initUserInfo request to the adapter.
        @Override
        public void initUserInfo() {
            mAttentionPreviewAdapter.initUserInfo();
        }
    };

    /**
     * Playback follows the lifecycle: the video pauses here, resumes in onResume only when the
     * feed page is showing, and is stopped in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mAttentionPreviewAdapter!= null){
            mAttentionPreviewAdapter.pauseCurVideoView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAttentionPreviewAdapter!= null && mSlidingPage == 0){
            mAttentionPreviewAdapter.startCurVideoView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mAttentionPreviewAdapter!= null){
            mAttentionPreviewAdapter.stopCurVideoView();
        }
    }

    /**
     * The progress bar shows while the adapter's player buffers. INVISIBLE hides it but keeps its
     * layout space, so the layout does not shift.
     */
    private DetailShortVideoPreviewAdapter.OnVideoInfoListener mOnVideoInfoListener = new DetailShortVideoPreviewAdapter.OnVideoInfoListener() {
        @Override
        public void onBufferingStart() {
            if (EmptyUtils.isNotEmpty(mPb)) {
                mPb.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBufferingEnd() {
            if (EmptyUtils.isNotEmpty(mPb)) {
                mPb.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Applies an edited profile when the side profile shows the current user. Unlike
     * updateUserInfoUi, empty fields leave the current text as it is instead of showing a
     * placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UserInfo userInfo) {
        // mIsMyself is false until updateUserInfoUi runs for the current user, so events that
        // arrive earlier are ignored.
        if (!mIsMyself) {
            return;
        }
        String nickName = userInfo.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            mUserName.setText(nickName);
        }
        String country = userInfo.getCountry();
        if (EmptyUtils.isNotEmpty(country)) {
            mTvAddress.setText(country);
        }
        String star = userInfo.getStar();
        // Uses the same 1-based constellation mapping as updateUserInfoUi, so "0" leaves the text
        // unchanged.
        if (EmptyUtils.isNotEmpty(star) && !"0".equals(star)) {
            String[] constellationArray = getResources().getStringArray(R.array.constellation_array);
            String s = constellationArray[Integer.parseInt(star) - 1];
            mTvConstellation.setText(s);
        }
        Integer age = userInfo.getAge();
        if (EmptyUtils.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registering lets updateVideoList and onUpdateIconEvent receive events on the main thread
     * until unregisterEventBus runs.
     */
    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_preview;
    }


    /**
     * Runs the follow animation over the attention, send-message and cancel buttons and the
     * message row, but only when both buttons are bound.
     */
    public void setIsAttention() {

        if (EmptyUtils.isNotEmpty(mBtnCancelAttention) && EmptyUtils.isNotEmpty(mBtnAttention)) {
            AnimUtils.AttentionAnim(mBtnAttention, mBtnSendMsg, mBtnCancelAttention, mLlMsg);
        }

    }


    /**
     * Enables the dialog's send and translate icons only while that dialog's text box is
     * non-empty.
     */
    private TextWatcher mEt_dialog_commnetTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mIv_dialog_comment_send.setEnabled(true);
                mIv_dialog_translate.setEnabled(true);
            } else {
                mIv_dialog_comment_send.setEnabled(false);
                mIv_dialog_translate.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }

        // When a drag or fling settles, the snapped item is the one to play, so startCurVideoView
        // runs here. The sliding menu's setCanInitNext is set to true again each time, as getData
        // does at start.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startCurVideoView();
                if(mSlidingMenu!=null){
                    mSlidingMenu.setCanInitNext(true);
                }
            }
        }

    };


    /**
     * Keeps mSlidingPage in step with the menu so that onResume decides playback from the page
     * actually shown.
     */
    public void switchTo(int page) {
        mSlidingPage = page;
        mSlidingMenu.switchTo(page);
    }

    /**
     * Fills the profile page for one user and makes that user the target of the follow buttons,
     * the list screens and the three tab fragments. It does nothing when mIvIcon is not bound, and
     * it needs mUserInfoPagerAdapter from initTab. The final steps reset the lazy-load flags,
     * select tab 0 and reload every fragment with the new id.
     */
    public void updateUserInfoUi(UserDetail data, Integer isAttention, int currentPosition, boolean isMySelf) {
        if (EmptyUtils.isEmpty(mIvIcon)) {
            return;
        }
        mUserDetail = data;
        mUserId = data.getId();
        mIsMyself = isMySelf;
        String icoUrl = data.getIcoUrl();
        String nickName = data.getNickName();
        Integer attentionCount = data.getAttentionCount();
        Integer beAttentionedCount = data.getBeAttentionedCount();
        data.getFlowerCount();
        Integer willNumber = data.getWillNumber();

        // Stat labels and tab titles switch between own-profile and other-user wording.
        // notifyDataSetChanged makes the pager pick up the new titles.
        if (isMySelf) {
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
        mUserInfoPagerAdapter.notifyDataSetChanged();
        // The avatar is also loaded, blurred, into the header background. Without a URL, both
        // views use default_icon.
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            Glide.with(this).load(icoUrl).into(mIvIcon);
            if (EmptyUtils.isNotEmpty(mIvHeadBg)) {
                Glide.with(mContext).load(icoUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
            }
        } else {
            Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
            Glide.with(mContext).load(R.drawable.default_icon).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);

        }
        if (EmptyUtils.isNotEmpty(nickName)) {
            mUserName.setText(nickName);
            mTvTitle.setText(nickName);
        } else {
            mTvTitle.setText("");
        }
        // Missing counts show as "0" rather than leaving the previous user's numbers on screen.
        if (EmptyUtils.isNotEmpty(attentionCount)) {
            mTvAttentionNum.setText("" + attentionCount);
        } else {
            mTvAttentionNum.setText("0");
        }
        if (EmptyUtils.isNotEmpty(beAttentionedCount)) {
            mTvFansNum.setText(String.valueOf(beAttentionedCount));
        } else {
            mTvFansNum.setText(String.valueOf(0));
        }
        String praisedCountSum = data.getPraisedCountSum();
        if (EmptyUtils.isNotEmpty(praisedCountSum)) {
            mTvFlowerNum.setText(praisedCountSum);
        } else {
            mTvFlowerNum.setText("0");
        }

        if (EmptyUtils.isNotEmpty(willNumber)) {
            mTvWilloId.setText(String.valueOf(willNumber));
        }
        // Attention state: an own profile gives MYSELF and turns the button into set_info.
        // Otherwise an isAttention of 0 shows the follow button, and any other value, or null,
        // hides it and shows the message row. Example: isAttention 1 gives ATTENRIONED.
        if (isMySelf) {
            mAttentionStatus = MYSELF;
            mLlMsg.setVisibility(View.GONE);
            mBtnAttention.setVisibility(View.VISIBLE);
            mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.set_info));
        } else {
            if (EmptyUtils.isNotEmpty(isAttention)) {
                if (isAttention.equals(0)) {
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

        // Sex "f" in any letter case selects the girl icon, any other non-empty value selects the
        // man icon, and an empty value hides the icon.
        String sex = data.getSex();
        if (EmptyUtils.isNotEmpty(sex)) {
            mIvSex.setVisibility(View.VISIBLE);
            if (sex.toLowerCase().equals("f")) {
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
            } else {
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
            }
        } else {
            mIvSex.setVisibility(View.GONE);
        }
        Integer age = data.getAge();
        if (EmptyUtils.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        } else {
            mTvAge.setText(BaseApplication.getAppResources().getString(R.string.no_age));
        }
        String country = data.getCountry();
        if (EmptyUtils.isNotEmpty(country)) {
            mTvAddress.setText(country);
        } else {
            mTvAddress.setText(BaseApplication.getAppResources().getString(R.string.no_address));
        }
        String star = data.getStar();

        // star is a 1-based index into constellation_array: "1" selects element 0, and "0" means
        // none is set.
        if (EmptyUtils.isNotEmpty(star) && !"0".equals(star)) {
            String[] constellationArray = getResources().getStringArray(R.array.constellation_array);
            String s = constellationArray[Integer.parseInt(star) - 1];
            mTvConstellation.setText(s);
        } else {
            mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
        }
        // Cleared so that tabs 1 and 2 load again through initRev for this user when next
        // selected.
        mIsInitDataLoveFragment = false;
        mIsInitDataVipFragment = false;
        if (mTablayout != null) {
            mTablayout.getTabAt(0).select();
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        // Each fragment gets the new id and fetches at once. The null checks cover a restore in
        // which the FragmentManager held no page under one of the tags.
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
}
