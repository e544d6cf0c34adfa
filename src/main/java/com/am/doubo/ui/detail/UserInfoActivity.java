/*
 * Shows a user's profile page: a header filled from a network detail request and three pager tabs
 * whose fragments all receive the same user id. initView reads the user id and the own-profile
 * flag from the intent extras, then builds the tabs, attaches the tab listener and starts the
 * detail request, in that order. The detail response sets mUserInfo and mAttentionStatus, and the
 * attention button's click handler branches on that status to follow the user, do nothing, or open
 * the settings screen. A successful follow or unfollow posts an Attention event on the default
 * EventBus with the user id and the new status.
 */
package com.am.doubo.ui.detail;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.dialog.AddWechatDialog;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.attention.AttentionListActivity;
import com.am.doubo.ui.attention.FansListActivity;
import com.am.doubo.ui.detail.adapter.UserInfoPagerAdapter;
import com.am.doubo.ui.message.ChatActivity;
import com.am.doubo.ui.setting.SettingInfoActivity;
import com.am.doubo.utils.AnimUtils;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.DisInterceptNestedScrollView;
import com.am.doubo.view.NoScrollViewPager;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.listener.CustomTabEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {
    private static final String TAG = "UserInfoActivity";

    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;
    @BindView(R.id.btn_cancel_attention)
    Button mBtnCancelAttention;
    @BindView(R.id.btn_attention)
    Button mBtnAttention;

    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;

    /**
     * Stays null until the detail request succeeds, so the send-message click checks it before
     * reading any field.
     */
    private UserInfo mUserInfo;
    private String[] mStringArray;
    private VipFragment mVipFragment;
    private List<String> mNamesMe;
    private List<String> mNamesOther;
    /**
     * Set to true once the love fragment's initRev has run; initView resets it to false each time
     * the activity is created.
     */
    public boolean mIsInitDataLoveFragment = false;
    private LoveFragment mLoveFragment;
    private IssueFragment mIssueFragment;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private boolean mIsMyself;

    /**
     * These three values are the states held in mAttentionStatus; the 0 and 1 states are also the
     * status values posted in Attention events.
     */
    private static final int UNATTENRION = 0;//未关注
    private static final int ATTENRIONED = 1;//关注
    private static final int MYSELF = 2;//自己

    /**
     * Until the detail response arrives, the status stays UNATTENRION, so a tap on the attention
     * button before then takes the follow branch.
     */
    private int mAttentionStatus = UNATTENRION;
    /**
     * Holds -1 when the intent carries no "user_id" extra, and initUserInfo then sends no request.
     */
    private int mUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        mUserId = extras.getInt("user_id", -1);
        mIsMyself = extras.getBoolean("isMySelf", false);
        mIsInitDataLoveFragment = false;
        LogUtils.e(TAG, "mUserId->" + mUserId);

        // initTab must come first: it sets mLoveFragment, which the tab listener reads, and it
        // passes mUserId to the fragments in their bundle.
        initTab(savedInstanceState);
        initListener();
        initUserInfo();
    }

    //监听
    private void initListener() {
        //TabLayout点击
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the same index as the selected tab, so tab positions 0, 1 and
                // 2 match the issue, vip and love fragments.
                mViewPager.setCurrentItem(tab.getPosition());
                // initRev() on mLoveFragment runs only on the first selection of the tab at
                // position 2. The flag stops repeat loads, and the null check covers a restore
                // that found no fragment under its tag.
                if (tab.getPosition() == 2 && !mIsInitDataLoveFragment && mLoveFragment != null) {
                    mIsInitDataLoveFragment = true;
                    mLoveFragment.initRev();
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

    //添加Tab
    private void initTab(Bundle savedInstanceState) {
        // Both title lists hold three entries in the same order as the fragments; only the first
        // and third titles differ between the own-profile and other-user variants.
        mNamesMe = new ArrayList<>();
        mNamesOther = new ArrayList<>();
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_issue));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_love));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_issue));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_love));

        List<Fragment> mFragments = new ArrayList<>();
        // After a restore, reuse the fragments the fragment manager recreated under the tags the
        // pager adapter gave them, so the pager and these fields point at the same instances.
        if (savedInstanceState != null) {
            mIssueFragment = (IssueFragment) getSupportFragmentManager().
                    findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            mVipFragment = (VipFragment) getSupportFragmentManager().
                    findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
            mLoveFragment = (LoveFragment) getSupportFragmentManager().
                    findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");

        } else {
            // All three new fragments share this one bundle, which carries only the viewed user's
            // id under "user_id".
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", mUserId);
            mIssueFragment = (IssueFragment) BaseFragment.newInstance(IssueFragment.class, bundle);
            mVipFragment = (VipFragment) BaseFragment.newInstance(VipFragment.class, bundle);
            mLoveFragment = (LoveFragment) BaseFragment.newInstance(LoveFragment.class, bundle);
        }

        // The insertion order 0, 1, 2 must match the position numbers in the restore tags above
        // and the position 2 check in the tab listener.
        mFragments.add(mIssueFragment);
        mFragments.add(mVipFragment);
        mFragments.add(mLoveFragment);

        // The constructor receives the other-user titles, but setNames below replaces them with
        // the own-profile list when mIsMyself is true.
        UserInfoPagerAdapter adapter = new UserInfoPagerAdapter(getSupportFragmentManager(), mFragments, mNamesOther);
        if (mIsMyself) {
            mIvCamera.setVisibility(View.VISIBLE);
            adapter.setNames(mNamesMe);
        } else {
            mIvCamera.setVisibility(View.INVISIBLE);
            adapter.setNames(mNamesOther);
        }
        // With only three pages, a limit of 3 keeps every fragment attached once it is created, so
        // the love fragment's loaded data is not dropped when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.setNoScroll(true);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter and
        // its names must be set before this call.
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Without a valid id, no request is made and the header keeps whatever the layout defines.
        if (mUserId == -1) {
            return;
        }

        Ok.getInstance().userDetail(mUserId, new NormalCallBack<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserInfo> response1) {
                mUserInfo = response1.getData();
                //用户头像
                String icoUrl = mUserInfo.getIcoUrl();
                LogUtils.e(TAG, "icoUrl->" + icoUrl);
                // The same source is loaded twice: once as-is into the round icon, and once
                // through BlurTransformation(2, 2) (radius 2, sampling 2) as the header
                // background. The default drawable follows the same two paths.
                if (EmptyUtils.isNotEmpty(icoUrl)) {
                    Glide.with(mContext).load(icoUrl).into(mIvIcon);
                    // On the own profile, the icon URL is also stored in UserInfoManager, and an
                    // empty string is stored when there is none.
                    if (mIsMyself) {
                        UserInfoManager.getInstance().saveUserIcon(icoUrl);
                    }
                    Glide.with(mContext)
                            .load(icoUrl)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))
                            .into(mIvHeadBg);
                } else {
                    Glide.with(mContext)
                            .load(R.drawable.default_icon)
                            .into(mIvIcon);
                    if (mIsMyself) {
                        UserInfoManager.getInstance().saveUserIcon("");
                    }

                    Glide.with(mContext)
                            .load(R.drawable.default_icon)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))
                            .into(mIvHeadBg);

                }

                //关注数量
                Integer attentionCount = mUserInfo.getAttentionCount();
                // Null counts show as "0"; the "" + concatenation turns the Integer into its
                // decimal text.
                if (EmptyUtils.isNotEmpty(attentionCount)) {
                    mTvAttentionNum.setText("" + attentionCount);
                } else {
                    mTvAttentionNum.setText("0");
                }
                //被关注数量
                Integer beAttentionedCount = mUserInfo.getBeAttentionedCount();
                if (EmptyUtils.isNotEmpty(beAttentionedCount)) {
                    mTvFansNum.setText("" + beAttentionedCount);
                } else {
                    mTvFansNum.setText("0");
                }
                //被收到的花朵数量
                String praisedCountSum = mUserInfo.getPraisedCountSum();
                if (EmptyUtils.isNotEmpty(praisedCountSum)) {
                    mTvFlowerNum.setText(praisedCountSum);
                } else {
                    mTvFlowerNum.setText("0");
                }

                //用户名
                String nickName = mUserInfo.getNickName();
                // When there is no nickname, the title is cleared but mUserName keeps its layout
                // text.
                if (EmptyUtils.isNotEmpty(nickName)) {
                    mUserName.setText(nickName);
                    mTvTitle.setText(nickName);
                } else {
                    mTvTitle.setText("");
                }
                //Willo号
                Integer willNumber = mUserInfo.getWillNumber();
                // There is no else branch here, so a missing number leaves the view's previous
                // text in place.
                if (EmptyUtils.isNotEmpty(willNumber)) {
                    mTvWilloId.setText(String.valueOf(willNumber));
                }

                //是否关注
                String isAttention = mUserInfo.getIsAttention();
                // On the own profile, the status is MYSELF and the single button reads set_info.
                // For another user, only an isAttention of exactly "0" counts as not followed. Any
                // other value, or an empty one, shows the message row and hides the follow button.
                if (mIsMyself) {
                    mAttentionStatus = MYSELF;
                    mLlMsg.setVisibility(View.GONE);
                    mBtnAttention.setVisibility(View.VISIBLE);
                    mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.set_info));
                } else {
                    if (EmptyUtils.isNotEmpty(isAttention)) {
                        if (isAttention.equals("0")) {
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
                String sex = mUserInfo.getSex();
                if (EmptyUtils.isNotEmpty(sex)) {
                    mIvSex.setVisibility(View.VISIBLE);
                    // The check ignores case, so "f" or "F" gives the girl icon; any other
                    // non-empty value gives the man icon.
                    if (sex.toLowerCase().equals("f")) {
                        mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
                    } else {
                        mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
                    }
                } else {
                    mIvSex.setVisibility(View.GONE);
                }

                //年龄
                Integer age = mUserInfo.getAge();
                if (EmptyUtils.isNotEmpty(age)) {
                    mTvAge.setText(String.valueOf(age));
                } else {
                    mTvAge.setText(BaseApplication.getAppResources().getString(R.string.no_age));
                }

                //所在区
                String country = mUserInfo.getCountry();
                if (EmptyUtils.isNotEmpty(country)) {
                    mTvAddress.setText(country);
                } else {
                    mTvAddress.setText(BaseApplication.getAppResources().getString(R.string.no_address));
                }

                //星座
                String star = mUserInfo.getStar();
                // The star value is a number as text: 0 means no constellation, and n maps to
                // array index n - 1. For example, "3" reads constellation_array[2].
                mStringArray = getResources().getStringArray(R.array.constellation_array);
                if (EmptyUtils.isNotEmpty(star)) {
                    int astro = Integer.parseInt(star);
                    if (astro == 0) {
                        mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
                    } else {
                        int index = Integer.parseInt(star) - 1;
                        String starStr = mStringArray[index];
                        mTvConstellation.setText(starStr);
                    }
                } else {
                    mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
                }
            }

            // Both failure paths only log the error, and every header view keeps its previous
            // content.
            @Override
            protected void onResponseError(Call call, int httpCode, Exception e) {
                Log.e(TAG, "获取用户数据失败");
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                Log.e(TAG, "获取用户数据失败");
            }
        });
    }

    @OnClick({R.id.btn_send_msg, R.id.btn_cancel_attention, R.id.ll_attention, R.id.ll_fans,
            R.id.btn_attention, R.id.ll_add_wechat, R.id.iv_back, R.id.ll_msg})
    public void onClick(View v) {
        // This first Bundle is the one the MYSELF branch fills; the other cases replace it with a
        // new one or ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_send_msg://发送消息
                bundle = new Bundle();
                if (mUserInfo != null) {
                    bundle.putString(XmppConstans.XMPP_USER_NAME, String.valueOf(mUserInfo.getId()));
                    bundle.putString(XmppConstans.XMPP_IS_BOUTH_ATTENTION, mUserInfo.getIsBothAttention());
                    bundle.putString(XmppConstans.XMPP_USER_NICKNAME, mUserInfo.getNickName());
                    IntentUtils.startActivity(mContext, ChatActivity.class, bundle);
                }
                break;
            case R.id.btn_cancel_attention://取消关注
                // Only onSuccess is overridden here, so a failed cancel gives no feedback and
                // leaves the status unchanged.
                Ok.getInstance().atteintionCancel(mUserId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean response1) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_cancel_success));
                        // This undoes the followed layout: the message row is hidden, the follow
                        // button shows again, and the status returns to UNATTENRION before the
                        // event is posted.
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                        mAttentionStatus = UNATTENRION;
                        EventBus.getDefault().post(new Attention(mUserId, UNATTENRION));
                    }
                });
                break;
            case R.id.btn_attention://关注
                // The status set by the detail response, or by an earlier follow or unfollow,
                // decides what this button does.
                switch (mAttentionStatus) {
                    case UNATTENRION://未关注
                        Ok.getInstance().atteintionAdd(mUserId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean response1) {
                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                                // The status changes before the animation, so a second tap during
                                // or after it lands in the ATTENRIONED branch, which does nothing.
                                mAttentionStatus = ATTENRIONED;
                                setIsAttention();
                                EventBus.getDefault().post(new Attention(mUserId, ATTENRIONED));

                            }
                        });

                        break;
                    case ATTENRIONED://已关注

                        break;
                    case MYSELF://自己
                        // MYSELF is only assigned after mUserInfo is set in the detail callback,
                        // so mUserInfo is non-null here. Six profile fields are copied into a new
                        // UserInfo and passed under "userInfo".
                        UserInfo userInfo = new UserInfo();
                        userInfo.setIcoUrl(mUserInfo.getIcoUrl());
                        userInfo.setSex(mUserInfo.getSex());
                        userInfo.setStar(mUserInfo.getStar());
                        userInfo.setNickName(mUserInfo.getNickName());
                        userInfo.setAge(mUserInfo.getAge());
                        userInfo.setCountry(mUserInfo.getCountry());
                        bundle.putParcelable("userInfo", userInfo);
                        IntentUtils.startActivity(mContext, SettingInfoActivity.class, bundle);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_attention://关注
                bundle = new Bundle();
                // The list screens receive the id under the key "userId", not the "user_id" key
                // this activity reads, together with the own-profile flag.
                bundle.putInt("userId", mUserId);
                bundle.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, AttentionListActivity.class, bundle);
                break;
            case R.id.ll_fans://粉丝
                bundle = new Bundle();
                bundle.putInt("userId", mUserId);
                bundle.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, FansListActivity.class, bundle);
                break;
            case R.id.ll_add_wechat://微信号
                // The dialog is shown through this activity's support fragment manager and needs
                // no data from the profile.
                AddWechatDialog dialog = AddWechatDialog.init();
                dialog.show(getSupportFragmentManager());
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    //已关注
    public void setIsAttention() {
        // The animation runs only when both the cancel and follow buttons pass
        // EmptyUtils.isNotEmpty; it receives the follow button, send button, cancel button and
        // message row.
        if (EmptyUtils.isNotEmpty(mBtnCancelAttention) && EmptyUtils.isNotEmpty(mBtnAttention))
            AnimUtils.AttentionAnim(mBtnAttention, mBtnSendMsg, mBtnCancelAttention, mLlMsg);
    }
}
