/*
 * Shows the current user's profile screen: a header filled from a server fetch, and a three-page
 * tab pager of child fragments for issued, VIP and liked content. initView2 reads the user id,
 * builds the tabs and pager, and wires lazy loading of the second and third pages. It then calls
 * initUserInfo, whose success callback fills the header and stores the nickname and icon URL in
 * UserInfoManager. Between initData and releaseViews the fragment is registered on EventBus:
 * BuyVideo, Attention and UpdateSign events refetch the whole profile, while a UserInfo event
 * patches a few header fields in place. The settings screen's result is forwarded to the server as
 * message flags.
 */
package com.am.doubo.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.dialog.AddWechatDialog;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.BuyVideo;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateIcon;
import com.am.doubo.entity.UpdateSign;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.attention.AttentionListActivity;
import com.am.doubo.ui.attention.FansListActivity;
import com.am.doubo.ui.me.adapter.MeFragmentViewPageAdapter;
import com.am.doubo.ui.setting.InviteFriendActivity;
import com.am.doubo.ui.setting.SettingActivity;
import com.am.doubo.ui.setting.SettingInfoActivity;
import com.am.doubo.ui.setting.SettingSignActivity;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.DisInterceptNestedScrollView;
import com.am.doubo.view.NoScrollViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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

public class MeFragment extends BaseFragment {
    private static final String TAG = "MeFragment";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_wallet)
    ImageView mIvWallet;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.iv_icon)
    CircleImageView mIv_icon;
    @BindView(R.id.iv_invite_friend)
    ImageView mIvInviteFriend;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.btn_set_info)
    Button mBtnSetInfo;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    /**
     * Read back from saved state in initTab, under the key written by onSaveInstanceState.
     */
    private int currentPage = 1;
    private TabLayout.Tab mTabIssue;
    private TabLayout.Tab mVip;
    private TabLayout.Tab mTabLove;
    private MyIssueFragment mMyIssueFragment;
    private MyVipFragment mMyVipFragment;
    private MyLoveFragment mMyLoveFragment;
    /**
     * true 是加载过, flase 没有记载过
     */
    public boolean mIsInitDataMyVipFragment = false;
    /**
     * Both flags are reset to false in initView2 and set to true by the tab listener the first
     * time pages 1 and 2 are selected, so each page's initRev runs once per built view.
     */
    public boolean mIsInitDataMyLoveFragment = false;
    /**
     * Null until the first successful userDetail response; onClick passes it as is to the wallet
     * and info screens, so before then they receive null.
     */
    private UserInfo mUserInfo;
    /**
     * Read once in initView2; a value of -1 makes initUserInfo skip the request.
     */
    private int mUserId;
    /**
     * Not set by initTab, whose array of the same name is a local variable.
     */
    private String[] mStringArray;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Order matters here. mUserId must be read before initTab, which puts it in each new child
     * fragment's "user_id" argument, and before initUserInfo, which sends it. Resetting the two
     * flags lets a rebuilt view load pages 1 and 2 again.
     */
    @Override
    protected void initView2(Bundle savedInstanceState) {
        mUserId = UserInfoManager.getInstance().getUserId();
        //隐藏返回按钮
        mIvBack.setVisibility(View.INVISIBLE);
        mIsInitDataMyVipFragment = false;
        mIsInitDataMyLoveFragment = false;
        initTab(savedInstanceState);
        initListener();
        initUserInfo();
    }

    private void initListener() {
        // The listener moves the pager itself and loads pages lazily. Page 0 gets no call here,
        // while pages 1 and 2 call initRev only on their first selection and only if the child
        // fragment exists. For example, selecting tab 2, then tab 0, then tab 2 again calls
        // mMyLoveFragment.initRev once.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 2) {
                    if (!mIsInitDataMyLoveFragment && mMyLoveFragment != null) {
                        mIsInitDataMyLoveFragment = true;
                        mMyLoveFragment.initRev();
                    }
                }
                if (tab.getPosition() == 1) {
                    if (!mIsInitDataMyVipFragment && mMyVipFragment != null) {
                        mIsInitDataMyVipFragment = true;
                        mMyVipFragment.initRev();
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

    private void initTab(Bundle savedInstanceState) {
        String a1 = BaseApplication.getAppResources().getString(R.string.my_issue);
        String a2 = BaseApplication.getAppResources().getString(R.string.my_vip);
        String a4 = BaseApplication.getAppResources().getString(R.string.my_love);
        // Titles for the pager adapter, in page order; this local hides the field of the same
        // name.
        String[] mStringArray = new String[]{a1, a2, a4};

        List<Fragment> mFragmentList = new ArrayList<>();
        // After a restore the child pages are looked up by the tags the pager gave them instead of
        // being created again. Without this, duplicate fragments would be added.
        if (savedInstanceState != null) {
            // The last segment of each tag is the page index, so it must match the order in which
            // the fragments are added to mFragmentList below.
            mMyIssueFragment = (MyIssueFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            mMyVipFragment = (MyVipFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
            mMyLoveFragment = (MyLoveFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
            // This is the same key that onSaveInstanceState writes; getInt gives 0 if it is
            // absent.
            currentPage = savedInstanceState.getInt("ME_CURRENT_TAB_POSITION");
        } else {
            // All three new pages share one argument bundle holding the current user id.
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", mUserId);
            mMyIssueFragment = (MyIssueFragment) newInstance(MyIssueFragment.class, bundle);
            mMyVipFragment = (MyVipFragment) newInstance(MyVipFragment.class, bundle);
            mMyLoveFragment = (MyLoveFragment) newInstance(MyLoveFragment.class, bundle);
        }
        mFragmentList.add(mMyIssueFragment);
        mFragmentList.add(mMyVipFragment);
        mFragmentList.add(mMyLoveFragment);

        MeFragmentViewPageAdapter meFragmentViewPageAdapter = new MeFragmentViewPageAdapter(getChildFragmentManager(), mFragmentList, mStringArray);
        // Each tab's text comes from the same string resources as the adapter titles.
        mTabIssue = mTablayout.newTab().setText(BaseApplication.getInstance().getResources().getString(R.string.my_issue));
        mVip = mTablayout.newTab().setText(BaseApplication.getInstance().getResources().getString(R.string.my_vip));
        mTabLove = mTablayout.newTab().setText(BaseApplication.getInstance().getResources().getString(R.string.my_love));

        mTablayout.addTab(mTabIssue);
        mTablayout.addTab(mVip);
        mTablayout.addTab(mTabLove);
        // The limit equals the page count, 3, so every page stays alive offscreen and keeps its
        // loaded state when tabs switch.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(meFragmentViewPageAdapter);
        mViewPager.setNoScroll(true);
        // Linking the tab row to the pager keeps the selected tab and the shown page in step; the
        // listener from initListener is what triggers the lazy loads.
        mTablayout.setupWithViewPager(mViewPager);
    }

    private void initUserInfo() {
        // With an id of -1 no request is made, and the header keeps its layout defaults.
        if (mUserId != -1) {
            LogUtils.e("ok", "****************************************用户信息****************************************");
            Ok.getInstance().userDetail(mUserId, new NormalCallBack<ResultBean<UserInfo>>() {
                // Both failure callbacks only log, so the header keeps whatever it showed before.
                @Override
                protected void onResponseError(Call call, int errorCode, Exception e) {
                    Log.e(TAG, "获取用户数据失败");
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean<UserInfo> resultBean) {
                    LogUtils.e("ok", "****************************************用户信息****************************************");
                    // An answer that comes after the tab's screen closed finds its views unbound.
                    if (mIv_icon == null) {
                        return;
                    }
                    // Every field below is read from this object, which also replaces mUserInfo
                    // for later clicks.
                    mUserInfo = resultBean.getData();
                    //设置头像
                    String url = mUserInfo.getIcoUrl();
                    // A non-empty URL is loaded into the round icon and, blurred with
                    // BlurTransformation(2, 2), into the header background, and the URL is saved.
                    // An empty one shows the default drawable in both places and saves an empty
                    // string, so a stale stored URL is overwritten.
                    if (EmptyUtils.isNotEmpty(url)) {
                        Glide.with(mContext).load(url).into(mIv_icon);
                        UserInfoManager.getInstance().saveUserIcon(url);
                        //背景图标
                        Glide.with(mContext).load(url)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))
                                .into(mIvHeadBg);

                    } else {
                        Glide.with(mContext).load(R.drawable.default_icon).into(mIv_icon);
                        UserInfoManager.getInstance().saveUserIcon("");
                        Glide.with(mContext).load(R.drawable.default_icon)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))
                                .into(mIvHeadBg);
                    }
                    // 关注的数量
                    Integer attentionCount = mUserInfo.getAttentionCount();
                    // Missing counts show "0" rather than leaving the previous number.
                    if (EmptyUtils.isNotEmpty(attentionCount)) {
                        mTvAttentionNum.setText(attentionCount + "");
                    } else {
                        mTvAttentionNum.setText("0");
                    }

                    // 粉丝的数量
                    Integer beAttentionedCount = mUserInfo.getBeAttentionedCount();
                    if (EmptyUtils.isNotEmpty(beAttentionedCount)) {
                        mTvFansNum.setText(beAttentionedCount + "");
                    } else {
                        mTvFansNum.setText("0");
                    }
                    // 获赞总数
                    String praisedCountSum = mUserInfo.getPraisedCountSum();
                    // The praise total arrives as a string and is shown unchanged.
                    if (EmptyUtils.isNotEmpty(praisedCountSum)) {
                        mTvFlowerNum.setText(praisedCountSum);
                    } else {
                        mTvFlowerNum.setText("0");
                    }

                    // 用户昵称
                    String nickName = mUserInfo.getNickName();
                    // An empty nickname clears the title and the stored name but leaves
                    // mUserName's text as it was.
                    if (EmptyUtils.isNotEmpty(nickName)) {
                        mUserName.setText(nickName);
                        mTvTitle.setText(nickName);
                        UserInfoManager.getInstance().saveNickName(nickName);
                    } else {
                        UserInfoManager.getInstance().saveNickName("");
                        mTvTitle.setText("");
                    }

                    // 个性签名
                    String sign = mUserInfo.getSign();
                    // An empty sign shows the default signature text; onClick still hands
                    // SettingSignActivity the raw sign from mUserInfo, not this placeholder.
                    if (EmptyUtils.isNotEmpty(sign)) {
                        mTvSign.setText(sign);
                    } else {
                        mTvSign.setText(BaseApplication.getAppResources().getString(R.string.signature));
                    }

                    // 威罗编号
                    Integer willNumber = mUserInfo.getWillNumber();
                    // With no number, the ID text is left unchanged.
                    if (EmptyUtils.isNotEmpty(willNumber)) {
                        mTvWilloId.setText(String.valueOf(willNumber));
                    }

                    // 性别
                    String sex = mUserInfo.getSex();
                    if (EmptyUtils.isNotEmpty(sex)) {
                        mIvSex.setVisibility(View.VISIBLE);
                        // The match ignores case, so "f" and "F" give the girl icon; any other
                        // non-empty value gives the man icon, and an empty one hides the icon.
                        if (sex.toLowerCase().equals("f")) {
                            mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
                        } else {
                            mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
                        }
                    } else {

                        mIvSex.setVisibility(View.GONE);
                    }
                    // 年龄
                    Integer age = mUserInfo.getAge();
                    // Age and country each fall back to a placeholder string when empty.
                    if (EmptyUtils.isNotEmpty(age)) {
                        mTvAge.setText(String.valueOf(age));
                    } else {
                        mTvAge.setText(BaseApplication.getAppResources().getString(R.string.no_age));
                    }


                    // 所在国家
                    String country = mUserInfo.getCountry();
                    if (EmptyUtils.isNotEmpty(country)) {
                        mTvAddress.setText(country);
                    } else {
                        mTvAddress.setText(BaseApplication.getAppResources().getString(R.string.no_address));
                    }
                    // 星座
                    String star = mUserInfo.getStar();
                    // The only place mStringArray is filled.
                    mStringArray = getActivity().getResources().getStringArray(R.array.constellation_array);
                    // The star code is a decimal string: 0 means none, and n from 1 upward picks
                    // entry n-1 of the array, so "3" shows the third name. It must parse as an
                    // integer within the array's length.
                    if (EmptyUtils.isNotEmpty(star)) {
                        if (Integer.parseInt(star) == 0) {
                            mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
                        } else {
                            String constellation = mStringArray[Integer.parseInt(star) - 1];
                            mTvConstellation.setText(constellation);
                        }
                    } else {
                        mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
                    }
                }

                @Override
                protected void onConnectionFailed(Call call, IOException e) {
                    Log.e(TAG, "获取用户数据失败");
                }
            });
        }
    }

    /**
     * Request code shared by the SettingActivity launch in onClick and the check in
     * onActivityResult.
     */
    private int mRequestCode = 11;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from that settings launch is handled; any other result goes only to
        // super.
        if (resultCode == Activity.RESULT_OK && requestCode == mRequestCode) {
            Bundle bundle = data.getExtras();
            // A flag missing from the extras is sent as "1".
            String isComment = bundle.getString("isComment", "1");
            String isPraise = bundle.getString("isPraise", "1");
            String isPrivate = bundle.getString("isPrivate", "1");
            int userId = UserInfoManager.getInstance().getUserId();
            //把消息设置提交到服务端
            Ok.getInstance().msgManagerModify(userId, isComment, isPraise, isPrivate, new NormalCallBack<ResultBean>() {
                @Override
                protected void onResponseError(Call call, int errorCode, Exception e) {

                }

                @Override
                protected void onConnectionFailed(Call call, IOException e) {

                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                }
            });
        }
    }

    @OnClick({R.id.iv_invite_friend, R.id.iv_setting, R.id.iv_wallet, R.id.ll_fans, R.id.ll_attention, R.id.iv_icon, R.id.btn_set_info, R.id.ll_add_wechat, R.id.tv_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                // Posts an UpdateIcon event for some other subscriber; this fragment has no
                // handler for UpdateIcon.
                EventBus.getDefault().post(new UpdateIcon());
                break;
            case R.id.ll_attention:
                // Both list screens receive the signed-in user's id from UserInfoManager, with
                // isMySelf set to true.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("userId", UserInfoManager.getInstance().getUserId());
                bundle1.putBoolean("isMySelf", true);
                IntentUtils.startActivity(mContext, AttentionListActivity.class, bundle1);
                break;
            case R.id.ll_fans:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("userId", UserInfoManager.getInstance().getUserId());
                bundle2.putBoolean("isMySelf", true);
                IntentUtils.startActivity(mContext, FansListActivity.class, bundle2);
                break;
            case R.id.iv_invite_friend:
                IntentUtils.startActivity(mContext, InviteFriendActivity.class);
                break;
            case R.id.iv_setting:
                // Started for a result so that onActivityResult can forward the chosen message
                // settings.
                Intent intent = new Intent();
                intent.setClass(mContext, SettingActivity.class);
                startActivityForResult(intent, mRequestCode);
                break;
            case R.id.iv_wallet:
                Bundle bundle = new Bundle();
                // mUserInfo may still be null here if no fetch has succeeded yet.
                bundle.putParcelable("userInfo", mUserInfo);
                IntentUtils.startActivity(mContext, WalletActivity.class, bundle);
                break;
            case R.id.btn_set_info:
                Bundle info = new Bundle();
                info.putParcelable("userInfo", mUserInfo);
                IntentUtils.startActivity(mContext, SettingInfoActivity.class, info);
                break;
            case R.id.ll_add_wechat:
                // Shown with getFragmentManager, the host's manager, not the child manager used
                // for the pages.
                AddWechatDialog.init().show(getFragmentManager());
                break;
            case R.id.tv_sign:
                Bundle sign = new Bundle();
                // The null check lets the editor open before any profile has loaded.
                sign.putString("sign", mUserInfo == null ? null : mUserInfo.getSign());
                IntentUtils.startActivity(mContext, SettingSignActivity.class, sign);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(BuyVideo event) {

        // Any BuyVideo event refetches the whole profile and redraws the header.
        initUserInfo();
    }

    /**
     * 设置用户头像
     *
     * @param bitmap
     */
    public void setIcon(Bitmap bitmap) {
        // The toast appears only when the icon view exists, and the blurred background needs both
        // a non-null bitmap and its view. Unlike initUserInfo, nothing is saved to
        // UserInfoManager.
        if (EmptyUtils.isNotEmpty(mIv_icon)) {
            mIv_icon.setImageBitmap(bitmap);
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
        }

        if (EmptyUtils.isNotEmpty(bitmap) && EmptyUtils.isNotEmpty(mIvHeadBg)) {
            Glide.with(mContext).load(bitmap)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))
                    .into(mIvHeadBg);
        }
    }

    /**
     * 设置用户头像
     *
     * @param url
     */
    public void setIcon(String url) {
        // An empty URL changes nothing. Glide.with(this) ties the icon load to this fragment's
        // lifecycle, while the background load uses mContext.
        if (EmptyUtils.isNotEmpty(url) && EmptyUtils.isNotEmpty(mIv_icon)) {
            Glide.with(this).load(url).into(mIv_icon);
        }

        if (EmptyUtils.isNotEmpty(url) && EmptyUtils.isNotEmpty(mIvHeadBg)) {
            Glide.with(mContext).load(url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))
                    .into(mIvHeadBg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention event) {

        // Attention events refetch the profile so the attention and fan counts are current.
        initUserInfo();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(UpdateSign event) {
        // Refetched so the header and the sign handed to the editor next time are the saved one.
        initUserInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's page so initTab can read it back under the same key.
        outState.putInt("ME_CURRENT_TAB_POSITION", mViewPager.getCurrentItem());
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Pairs with the register call in initData, so no events arrive after the views are
        // released.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // Registers the @Subscribe methods here; each runs on the main thread, so it can touch
        // views directly.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UserInfo event) {
        // 用户昵称
        String nickName = event.getNickName();
        // Patches only the non-empty fields of the event into the header and leaves the rest
        // untouched, including mUserInfo, so the wallet and info screens still receive the last
        // fetched object.
        if (EmptyUtils.isNotEmpty(nickName)) {
            mUserName.setText(nickName);
        }

        // 所在国家
        String country = event.getCountry();
        if (EmptyUtils.isNotEmpty(country)) {
            mTvAddress.setText(country);
        }

        // 星座
        String star = event.getStar();
        if (EmptyUtils.isNotEmpty(star)) {
            if (Integer.parseInt(star) == 0) {
                mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
            } else {
                // The array is loaded here rather than read from mStringArray, which stays null
                // until a fetch succeeds; the star code follows the same 0 and n-1 rule as in
                // initUserInfo.
                String constellation = getResources().getStringArray(R.array.constellation_array)[Integer.parseInt(star) - 1];
                mTvConstellation.setText(constellation);
            }
        }

        Integer age = event.getAge();
        // An empty age leaves the shown age as it was, unlike initUserInfo, which shows a
        // placeholder.
        if (EmptyUtils.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        }

    }

}
