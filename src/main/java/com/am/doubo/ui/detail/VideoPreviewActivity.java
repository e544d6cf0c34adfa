/*
 * Shows one short video fetched by id and handles its social actions (like, follow, comment,
 * share, save, delete or report) and coin-gated playback. initView reads the intent extras,
 * getData loads the video, and initData fills the screen and calls startPlaying. Player info
 * events start, pause and resume a Timer thread. Each second that thread posts the count to
 * handlePayResult, which stops a locked preview and opens the pay dialog. Paying runs
 * checkCoinEnough and then submitVideo, which sets CAN_PALY_VIDEO and plays again. Most handlers
 * need mVideoInfo, which stays null until the server replies.
 */
package com.am.doubo.ui.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.baidu.BaiduHttpGet;
import com.am.doubo.baidu.TransApi;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.constant.Constant;
import com.am.doubo.dialog.BaseNiceDialog;
import com.am.doubo.dialog.CommentDialog;
import com.am.doubo.dialog.DownloadTipDialog;
import com.am.doubo.dialog.InputDialog;
import com.am.doubo.dialog.NiceDialog;
import com.am.doubo.dialog.PayCoinDialog;
import com.am.doubo.dialog.RechargeCoinDialog;
import com.am.doubo.dialog.TranslateDialog;
import com.am.doubo.dialog.ViewConvertListener;
import com.am.doubo.dialog.ViewHolder;
import com.am.doubo.entity.MsgPraise;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.entity.db.TagBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.DownloadAndAddWaterMarkeTask;
import com.am.doubo.network.DownloadAndHandleTask;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.me.WalletActivity;
import com.am.doubo.ui.other.ReportActivity;
import com.am.doubo.ui.setting.LoginActivity;
import com.am.doubo.utils.AVOptionsUtils;
import com.am.doubo.utils.CountUtils;
import com.am.doubo.utils.DataCleanManager;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.KeyBoardUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.PermissionChecker;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.Utils;
import com.am.doubo.utils.WilloFileUtils;
import com.am.doubo.view.TopView;
import com.am.doubo.view.YLProgressBar;
import com.am.doubo.view.mentions.parser.HtmlTagHandler;
import com.am.doubo.view.mentions.parser.Parser;
import com.am.doubo.view.mentions.text.MentionTextView;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 类名：VideoPreviewActivity
 * 描述：短视频预览
 */
public class VideoPreviewActivity extends BaseActivity {
    private static final String TAG = "VideoPreviewActivity";

    @BindView(R.id.top_view)
    TopView mTopView;
    @BindView(R.id.iv_love)
    LikeButton mIvLove;
    @BindView(R.id.iv_comment)
    ImageView mIvComment;
    @BindView(R.id.iv_shared)
    ImageView mIvShared;
    @BindView(R.id.tv_love_count)
    TextView mTvLoveCount;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.tv_shared_count)
    TextView mTvSharedCount;
    @BindView(R.id.iv_user_icon)
    CircleImageView mIvUserIcon;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.btn_attention)
    TextView mBtnAttention;
    @BindView(R.id.tv_video_info)
    MentionTextView mTvVideoInfo;
    @BindView(R.id.ll_botton)
    LinearLayout mLlBotton;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.iv_aite)
    ImageView mIvAite;
    @BindView(R.id.iv_translate)
    ImageView mIvTranslate;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.loading_view)
    LinearLayout mLoadingView;
    @BindView(R.id.iv_back2)
    ImageView mIvBack2;
    @BindView(R.id.pb)
    YLProgressBar mPb;
    @BindView(R.id.ll_genpai)
    LinearLayout mLlGenpai;
    @BindView(R.id.tv_genpai)
    TextView mTvGenpai;
    @BindView(R.id.iv_genpai)
    ImageView mIvGenpai;
    @BindView(R.id.iv_pause_play)
    ImageView mIvPausePlay;
    @BindView(R.id.rl_brn_ui)
    RelativeLayout mRl_brn_ui;
    @BindView(R.id.iv_send)
    ImageView mIvSend;
    @BindView(R.id.tv_location)
    TextView mTvLocation;

    /**
     * Looked up with findViewById in initView rather than bound by ButterKnife; onPause and
     * onDestroy still check it for null.
     */
    private PLVideoTextureView mVideoView;
    //用户ID
    private int mUserId;
    /**
     * Set only in initData, after mVideoInfo has been assigned, so whenever mUrl is non-empty
     * mVideoInfo is non-null; startPlaying relies on this when it reads getIsLookExp.
     */
    private String mUrl;
    //用户信息
    private UserInfo mUserInfo;
    /**
     * Null until videoFindById returns a non-empty list; onClick ignores every button but back
     * while it is null.
     */
    private VideoInfo mVideoInfo;
    /**
     * Static, so every instance of this activity shares the count. The timer thread increments it,
     * handlePayResult overwrites it with the value carried by each tick, and stopTimer and the
     * buffering-end info event reset it to 0.
     */
    private static int DURATION;
    /**
     * Boxed and possibly null from the server; each comment callback treats null as 0, so one new
     * comment on a null count shows 1.
     */
    private Integer mCommentCount;
    /**
     * Recomputed in sharedDialogEvent each time the share popup is built; decides whether the
     * report entry deletes the video or opens the report page.
     */
    private boolean mIsDelete = false;
    /**
     * Read by the timer thread in its wait loop. While true, a tick keeps sleeping in one-second
     * steps and the count does not grow, which freezes the preview clock during pauses and
     * buffering.
     */
    private boolean isPause = false;
    /**
     * True when the viewer uploaded the video, when it is free or bought, or after a purchase
     * succeeds. While it is false, a tap on the video opens the pay dialog instead of pausing.
     * Each instance of this activity keeps its own value.
     */
    private boolean CAN_PALY_VIDEO = false;


    // 分享到QQ
    private static final int QQ = 1;
    // 分享到微信 或微信朋友圈
    private static final int WECHART = 0;
    // 分享到微博
    private static final int WEIBO = 3;
    // 保存到本地
    private static final int LOCAL = -1;

    /**
     * Reused while it exists; its dismiss listener nulls it so the next showSharedDialog builds a
     * new popup with fresh click bindings.
     */
    private PopupWindow mSharedDialog;
    /**
     * A separately inflated copy of the activity layout, passed to showAtLocation as the popup's
     * parent view.
     */
    private View mRootview;
    /**
     * Kept in a field so the negative button's listener can dismiss the same dialog that show()
     * returned.
     */
    private AlertDialog mDeleteVideoDialog;
    /**
     * Message code for a timer tick, matched by handlePayResult.
     */
    private static final int UPDATE_TITE = 0;
    /**
     * Static and not final; startTimer passes DELAY and PERIOD straight to Timer.schedule.
     */
    private static int DELAY = 1000;  //计时器延时（1秒后开始计时）
    private static int PERIOD = 1000; //时间间隔

    /**
     * Both are replaced on every startTimer and cleared by stopTimer while it holds the activity's
     * lock; the task compares itself with mTimerTask to learn whether it was cancelled.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    //定时器处理的handler
    private BaseActivity.BaseHandler mTimerHandler = new BaseHandler(this);

    /**
     * 视频打赏回调接口
     */
    private PayCoinDialog.OnPayCoinListener mOnPayCoinListener = new PayCoinDialog.OnPayCoinListener() {
        // The coin argument is not used; checkCoinEnough compares the balance with the video's own
        // price.
        @Override
        public void onPayCoin(double coin) {
            checkCoinEnough();
        }
    };
    /**
     * 输入内容监听器
     */
    private InputDialog.OnInputDialogListener mOnInputDialogListener = new InputDialog.OnInputDialogListener() {
        @Override
        public void onCommentSuccess() {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
            // Example: a count of 7 becomes 8, shown through CountUtils, and is also written into
            // mVideoInfo so the object that other callbacks read stays in step.
            mCommentCount = (mCommentCount == null ? 0 : mCommentCount) + 1;
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
            mVideoInfo.setCommentCount(mCommentCount);
        }

        @Override
        public void onDismiss(String content) {
            // Brings back the button panel that the comment-box click hid before opening the input
            // dialog.
            showUi();
        }
    };
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener = new TranslateDialog.OnTranslateDialogListener() {
        @Override
        public void OnCancel(boolean isChecked, String content, int commentId, int videoId, int toUserId, String nickName) {
            // Reopens the input dialog with the untranslated text. The new dialog gets this same
            // listener again, so the user can translate or cancel again.
            showUi();
            new InputDialog(mActivity, content, mOnTranslateDialogListener, mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();
        }

        // Sends the text and target language to TransApi. On success the input dialog reopens
        // holding the result; on failure it reopens holding the original text, so the draft is
        // never lost.
        @Override
        public void Ontranslate(String translate, boolean isChecked, String content, int commentId, int videoId, int toUserId, String nickName) {
            //翻译内容
            TransApi.getTransResult(mActivity, content, translate, new BaiduHttpGet.OnHttpResponseListener() {
                @Override
                public void onFailed(String exception) {
                    showUi();
                    new InputDialog(mActivity, content, mOnTranslateDialogListener, mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();

                }

                @Override
                public void onSuccess(String result) {
                    showUi();
                    new InputDialog(mActivity, result, mOnTranslateDialogListener, mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();
                }
            });
        }
    };
    /**
     * Only the delete-group, input-comment and report callbacks act. The praise, child-comment and
     * group-comment callbacks are empty, so they leave the counter as it is.
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener = new CommentDialog.OnCommentDialogListener() {
        @Override
        public void onPraiseSuccess() {

        }

        @Override
        public void onUnPraiseSuccess() {

        }

        @Override
        public void onDeleteGroupCommentSuccess() {
            // Example: 5 becomes 4. A null count is taken as 0, so it would show -1.
            mCommentCount = (mCommentCount == null ? 0 : mCommentCount) - 1;
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
            mVideoInfo.setCommentCount(mCommentCount);
        }

        @Override
        public void onDeleteChildCommentSuccess() {

        }

        @Override
        public void onChildCommentSuccess() {

        }

        @Override
        public void onGroupCommentSuccess() {

        }

        @Override
        public void onInputCommentSuccess() {
            // Same counting as onCommentSuccess in the input-dialog listener, for comments made
            // inside the comment dialog.
            mCommentCount = (mCommentCount == null ? 0 : mCommentCount) + 1;
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
            mVideoInfo.setCommentCount(mCommentCount);


        }

        @Override
        public void onRrpory(int commentId) {
            Bundle bundle = new Bundle();
            // The report page receives the comment id under the key "commetId".
            bundle.putInt("commetId", commentId);
            IntentUtils.startActivity(mContext, ReportActivity.class, bundle);
        }
    };
    /**
     * 播放信息监听器
     */
    private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {

        @Override
        public void onInfo(int what, int extra) {
            // Each tracked code changes the cover, spinner or timer; the other info codes are
            // ignored.
            switch (what) {
                case 3:
                    //视频播放出来
                    mIvCover.setVisibility(View.GONE);
                    // Counts one play on the server as soon as a frame shows. The duration
                    // argument is not put into the request.
                    uploadDurationToServer(mVideoInfo.getId(), 0);
                    // startTimer first stops any running timer, so the preview count starts again
                    // from 0 at each first frame.
                    startTimer();
                    break;

                case 701:
                    LogUtils.e(TAG, "缓冲开始");
                    //展示菊花控件,暂停计时器
                    mPb.setVisibility(View.VISIBLE);
                    // Sets isPause, so buffering time is not counted toward the preview limit.
                    pauseTimer();
                    break;

                case 702:
                    LogUtils.e(TAG, "缓冲结束");
                    mIvCover.setVisibility(View.GONE);
                    mPb.setVisibility(View.INVISIBLE);
                    //继续计时
                    continueTimer();
                    // 继续执行下面的清零
                case 8088:
                    DURATION = 0; // 重新开始计数
                    break;
            }
        }
    };

    /**
     * 错误监听器
     */
    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Every branch only logs, and the method returns false whatever the code.
            switch (errorCode) {
                case -2:
                    LogUtils.e(TAG, "播放器打开失败");
                    break;
                case -3:
                    LogUtils.e(TAG, "网络异常");
                    break;
                case -4:
                    LogUtils.e(TAG, "拖动失败");
                    break;
                case -2003:
                    LogUtils.e(TAG, " 硬解失败");
                    break;
                case -2008:
                    LogUtils.e(TAG, "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                    break;
                case -4410:
                    LogUtils.e(TAG, "AudioTrack 初始化失败，可能无法播放音频");
                    break;
                case -9527:
                    LogUtils.e(TAG, "so 库版本不匹配，需要升级");
                    break;
                case -1:
                    LogUtils.e(TAG, "未知错误");
                    break;
            }
            return false;
        }

    };


    // 监听发送评论
    private TextWatcher mEtCommentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send icon shows only while the box holds text; clearing the field hides it
            // again.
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

    //检查是金币是否足够
    private void checkCoinEnough() {
        // A user id of -1 means nobody is logged in, so the login page opens instead of a
        // purchase.
        int userId = UserInfoManager.getInstance().getUserId();
        if (userId == -1) {
            if (mActivity != null) {
                IntentUtils.startActivity(mActivity, LoginActivity.class);
            }
        } else {
            if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                // Fetches a fresh user record so the purchase decision uses the server's current
                // balance, not a cached one.
                Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserInfo>>() {

                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<UserInfo> result) {
                        mUserInfo = result.getData();
                        // Either balance alone must cover the price. Example: price 10, coin 4 and
                        // coinShare 12 buys with the second check; coin 4 and coinShare 6 opens
                        // the recharge dialog.
                        if (mUserInfo.getCoin() != null && mUserInfo.getCoin() >= mVideoInfo.getPrice()) {
                            submitVideo();
                        } else if (mUserInfo.getCoinShare() != null && mUserInfo.getCoinShare() >= mVideoInfo.getPrice()) {
                            submitVideo();
                        } else {
                            showRechrageCoinDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * 购买视频
     */
    private void submitVideo() {
        // Skipped while the video is not loaded, since its id is the purchase key.
        if (mContext != null && mVideoInfo != null) {

            Ok.getInstance().submit_video(mVideoInfo.getId(),
                    new DialogCallBack<ResultBean>(mContext, mContext.getString(R.string.waitting)) {

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean result) {
                            // Set before startPlaying so its lock check passes and the player
                            // starts from the beginning.
                            CAN_PALY_VIDEO = true;
                            startPlaying(mUrl);
                            mIvPausePlay.setVisibility(View.GONE);
                            // Marking the video unlocked makes the preview check in
                            // handlePayResult fail on every later tick.
                            mVideoInfo.setIsUnlock(1);
                        }
                    });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Assumes extras are present; getExtras returns null for an intent started with none.
        Bundle extras = intent.getExtras();
        //点赞
        MsgPraise praise = (MsgPraise) extras.getParcelable("praise");
        int videoId = extras.getInt("videoId");
        int user_id = extras.getInt("user_id");
        String coverUrl = extras.getString("coverUrl");

        mVideoView = (PLVideoTextureView) findViewById(R.id.videoView);

        mUserId = UserInfoManager.getInstance().getUserId();
        // getInt gives 0 when "user_id" is missing, so the uploader check compares against 0 in
        // that case. initData may later set the flag for free or bought videos.
        CAN_PALY_VIDEO = mUserId == user_id;
        LogUtils.e(TAG, "mUserId->" + mUserId);
        LogUtils.e(TAG, "videoId->" + videoId);
        // Video id and cover come from the caller; the full record is fetched over the network.
        getData(videoId, coverUrl);
    }


    // 显示菜单按钮
    public void showUi() {
        // The panel is made INVISIBLE, not GONE, when hidden, so the layout keeps its place and
        // does not shift when it returns.
        mRl_brn_ui.setVisibility(View.VISIBLE);
    }

    // 隐藏菜单按钮
    public void hideUi() {
        mRl_brn_ui.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.iv_user_icon, R.id.btn_attention, R.id.ll_genpai, R.id.iv_shared, R.id.iv_aite,
            R.id.iv_send, R.id.iv_back2, R.id.tv_location, R.id.iv_comment, R.id.et_comment})
    public void onClick(View v) {
        // Before the video record arrives only the back button works, because every other case
        // reads mVideoInfo.
        if (mVideoInfo == null && v.getId() != R.id.iv_back2) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back2:
                // 返回上一页
                finish();
                break;
            case R.id.et_comment: //评论内容
                hideUi();
                // Opens the input dialog prefilled with the inline box's text; hideUi here is
                // paired with showUi in the listeners' dismiss and cancel paths.
                new InputDialog(mActivity, mEtComment.getText().toString(), mOnTranslateDialogListener, mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();
                break;
            case R.id.btn_attention: //关注
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // Follows the uploader. On success the local record and button are updated
                    // without reloading the video.
                    Ok.getInstance().atteintionAdd(mVideoInfo.getCreateBy(), new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean result) {
                            mVideoInfo.setIsAttention(1);
                            mBtnAttention.setVisibility(View.GONE);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                        }
                    });
                }
                break;
            case R.id.iv_user_icon: //头像
                Integer integer = mVideoInfo.getCreateBy();
                // The uploader's profile opens only when the creator id is present; isMySelf tells
                // that page whether to offer a follow button.
                if (EmptyUtils.isNotEmpty(integer)) {
                    // 进入个人主页
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_id", integer);
                    // 是否是自己，如果不是就显示关注按钮
                    bundle.putBoolean("isMySelf", integer == mUserId);
                    IntentUtils.startActivity(this, UserInfoActivity.class, bundle);
                }
                break;
            case R.id.iv_comment:

                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // 点击评论出来的dialog
                    new CommentDialog(mContext, this, R.layout.activity_video_preview, mVideoInfo, mOnCommentDialogListener).show();
                }

                break;
            case R.id.iv_shared:
                // The share popup needs a login; checkLogin decides whether to continue.
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // 分享的弹窗
                    showSharedDialog(mVideoInfo);
                }
        }
    }


    public void sendMessage(int code, int number) {
        if (mTimerHandler != null) {
            // Message.obtain reuses a pooled message bound to the handler, so no new object is
            // made each second.
            Message msg = Message.obtain(mTimerHandler, code);
            // The count is boxed into an Integer here and unboxed by the (int) cast in
            // handlePayResult.
            msg.obj = number;
            mTimerHandler.sendMessage(msg);
        }
    }

    /**
     * 计时消息，记录播放时长，若未解锁且时长超过试看时间则显示金币支付页面
     *
     * @param message
     */
    @Override
    protected void handlePayResult(Message message) {
        // The base handling runs first; this override only acts on UPDATE_TITE ticks.
        super.handlePayResult(message);
        if (message.what == UPDATE_TITE) {
            // The main-thread copy is replaced with the value the tick carried, which may be one
            // behind the timer thread's latest increment.
            DURATION = (int) message.obj;
            LogUtils.e(TAG, "DURATION->" + DURATION);
            // 播放时间大于15秒后弹出打赏对话框
            if (DURATION > 15) {
                // The preview is cut only when CAN_PALY_VIDEO is false (so never for the
                // uploader), the video is locked (lockType not 0), not yet bought (isUnlock 0) and
                // preview is allowed (isLookExp 1). The first tick comes
                // after DELAY and carries 0, and each later tick carries one more. So the check
                // above first passes on the tick carrying 16, about 17 seconds of unpaused
                // playback after the count last restarted. Once submitVideo sets isUnlock to 1,
                // later ticks pass through.
                if (!CAN_PALY_VIDEO && mVideoInfo != null && mVideoInfo.getLockType() != 0 && mVideoInfo.getIsUnlock() == 0 && mVideoInfo.getIsLookExp() == 1) {
                    // The player is not stopped and the dialog is not shown while the activity is
                    // finishing.
                    if (!(mActivity == null || mActivity.isFinishing())) {
                        stopCurrentVideo();
                        //弹出金币对话框
                        PayCoinDialog.getInstance(mContext, mVideoInfo.getPrice(), mOnPayCoinListener).show();
                    }
                }
            }
        }
    }

    /**
     * 获取视频数据
     *
     * @param videoId  视频id
     * @param coverUrl 封面url
     */
    private void getData(int videoId, String coverUrl) {

        // 视频封面
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            // Shows the caller's cover at once; initData may replace it with the server's cover
            // later.
            Glide.with(mActivity).load(coverUrl).into(mIvCover);
        }

        Ok.getInstance().videoFindById(videoId, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                List<VideoInfo> videoInfos = result.getData();
                // An empty or null list leaves mVideoInfo null and the screen unfilled; only the
                // first entry is used.
                if (videoInfos == null || videoInfos.size() <= 0) {
                    return;
                }
                mVideoInfo = videoInfos.get(0);
                if (mVideoInfo != null) {
                    initData(mVideoInfo);
                }
            }
        });
    }

    private void initData(final VideoInfo videoInfo) {
        // EmptyUtils guards a null record before anything is read from it.
        if (EmptyUtils.isEmpty(videoInfo)) {
            return;
        }
        // The comment box is wired before playback so it behaves the same whatever the lock state.
        initSoftKeyBroad();
        // Free and bought videos play like the uploader's own.
        if (videoInfo.getLockType() == 0 || videoInfo.getIsUnlock() == 1) {
            CAN_PALY_VIDEO = true;
        }
        // Copied so the comment callbacks can update it without reading the record again.
        mCommentCount = videoInfo.getCommentCount();
        // 视频播放
        mUrl = videoInfo.getUrl();
        // An empty url returns here, before the name, description, like state, counts, cover and
        // listeners below are set.
        if (EmptyUtils.isEmpty(mUrl)) {
            return;
        }
        // Called after CAN_PALY_VIDEO is settled above, because startPlaying decides from it
        // whether to play at all.
        startPlaying(mUrl);
        // 用户昵称
        String nickName = videoInfo.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            mTvUserName.setText(nickName);
        }
        //设置视频描述点击
        mTvVideoInfo.setMovementMethod(new LinkMovementMethod());
        // Tags in the description are parsed into clickable spans. A tap on a tagged user opens
        // that profile after a login check.
        mTvVideoInfo.setParserConverter(new Parser(new HtmlTagHandler.OnTextItemClickListener() {
            @Override
            public void onTextItemClick(TagBean tagBean) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // The tag carries the user id as a string; Integer.parseInt throws if it is
                    // not a decimal number.
                    int userId = Integer.parseInt(tagBean.getUserId());
                    Bundle bundle = new Bundle();
                    boolean isMySelf = UserInfoManager.getInstance().getUserId() == userId;
                    bundle.putInt("user_id", userId);
                    bundle.putBoolean("isMySelf", isMySelf);
                    IntentUtils.startActivity(mActivity, UserInfoActivity.class, bundle);
                }
            }
        }));
        // 视频描述
        String text = videoInfo.getText();
        // An empty description hides the view so it takes no space.
        if (EmptyUtils.isNotEmpty(text)) {
            mTvVideoInfo.setVisibility(View.VISIBLE);
            mTvVideoInfo.setText(text);
        } else {
            mTvVideoInfo.setVisibility(View.GONE);
        }

        // 是否点赞了
        if (EmptyUtils.isNotEmpty(videoInfo.getIsParise())) {
            // Any non-zero value counts as liked; null is shown as not liked.
            if (videoInfo.getIsParise() == 0) {
                mIvLove.setLiked(false);
            } else {
                mIvLove.setLiked(true);
            }
        } else {
            mIvLove.setLiked(false);
        }

        // 点赞数
        if (EmptyUtils.isNotEmpty(videoInfo.getPariseCount())) {
            // A null count shows 0, matching the comment counter below.
            mTvLoveCount.setText(CountUtils.intToStr(videoInfo.getPariseCount()));
        } else {
            mTvLoveCount.setText("0");
        }

        // 如果是自己就不能关注
        Integer id = videoInfo.getCreateBy();
        if (EmptyUtils.isNotEmpty(id)) {
            // Own videos never show the follow button; otherwise it shows unless isAttention is
            // present and non-zero.
            if (mUserId == id) {
                // 是自己，不显示关注按钮
                mBtnAttention.setVisibility(View.GONE);
            } else { // 不是自己，判断是否关注
                if (EmptyUtils.isNotEmpty(videoInfo.getIsAttention())) {
                    if (videoInfo.getIsAttention().equals(0)) {
                        // 没有关注，就显示关注按钮
                        mBtnAttention.setVisibility(View.VISIBLE);

                    } else {
                        // 关注了就不显示
                        mBtnAttention.setVisibility(View.GONE);
                    }
                } else { // 没有关注
                    mBtnAttention.setVisibility(View.VISIBLE);
                }
            }
        } else {        // id不存在，就是没有关注
            mBtnAttention.setVisibility(View.VISIBLE);
        }

        // 用户头像
        if (EmptyUtils.isNotEmpty(videoInfo.getIconUrl())) {
            // Falls back to the bundled default icon when the record has no avatar url.
            Glide.with(mActivity).load(videoInfo.getIconUrl()).into(mIvUserIcon);
        } else {
            Glide.with(mActivity).load(R.drawable.default_icon).into(mIvUserIcon);
        }

        // 评论数
        if (mCommentCount != null) {
            // mCommentCount starts from the video's count; the comment callbacks change it.
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
        } else {
            // A null count from the server is shown as 0.
            mTvCommentCount.setText("0");
        }

        // 封面
        if (EmptyUtils.isNotEmpty(videoInfo.getCoverUrl())) {
            // 显示封面
            Glide.with(mActivity).load(videoInfo.getCoverUrl()).into(mIvCover);
        }

        // 点击视频
        mTopView.setOnTopViewlistener(new TopView.OnTopViewlistener() {
            // Tapping the video toggles pause once playback is allowed. Otherwise every tap stops
            // the player and opens the pay dialog at the video's price.
            @Override
            public void onclick() {
                if (CAN_PALY_VIDEO) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        mIvPausePlay.setVisibility(View.VISIBLE);
                        pauseTimer();
                    } else {
                        mVideoView.start();
                        mIvPausePlay.setVisibility(View.GONE);
                        continueTimer();
                    }
                } else {  // 打赏获取视频
                    // 如果是购买的话，点击就获取阅读权限
                    if (mVideoInfo != null && mActivity != null) {
                        // A missing price is stored as 0 so the pay dialog and the later balance
                        // check always get a number.
                        if (mVideoInfo.getPrice() == null) {
                            mVideoInfo.setPrice(0D);
                        }
                        stopCurrentVideo();
                        //弹出金币对话框
                        PayCoinDialog.getInstance(mContext, mVideoInfo.getPrice(), mOnPayCoinListener).show();
                    }
                }
            }

            @Override
            public void continueClick() {
                // This second gesture only ever adds a like; it does nothing when the heart is
                // already set and never removes one.
                if (!mIvLove.isLiked()) {
                    if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                        Ok.getInstance().praiseAdd(mVideoInfo.getId(), mUserId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onConnectionFailed(Call call, IOException ex) {
                                super.onConnectionFailed(call, ex);
                                mIvLove.setLiked(false);
                            }

                            @Override
                            protected void onResponseError(Call call, int code, Exception ex) {
                                super.onResponseError(call, code, ex);
                                mIvLove.setLiked(false);
                            }

                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean result) {

                                mIvLove.setLiked(true);
                                mVideoInfo.setIsParise(1);
                                // Example: a stored count of 12 gives 13; a null count gives 1.
                                int count = 1;
                                if (EmptyUtils.isNotEmpty(mVideoInfo.getPariseCount())) {
                                    //存在，就在原来的基础上+1
                                    count += mVideoInfo.getPariseCount();

                                }
                                mVideoInfo.setPariseCount(count);
                                mTvLoveCount.setText(CountUtils.intToStr(count));

                            }

                        });

                    } else {
                        mIvLove.setLiked(false);
                    }
                }
            }
        });

        //点赞
        mIvLove.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton button) {

                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // Liking through the heart button. A network or response error sets the button
                    // back, so it matches the server.
                    Ok.getInstance().praiseAdd(videoInfo.getId(), mUserId, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onConnectionFailed(Call call, IOException ex) {
                            super.onConnectionFailed(call, ex);
                            button.setLiked(false);
                        }

                        @Override
                        protected void onResponseError(Call call, int code, Exception ex) {
                            super.onResponseError(call, code, ex);
                            button.setLiked(false);
                        }

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean result) {
                            button.setLiked(true);
                            videoInfo.setIsParise(1);
                            int count = 1;
                            // Same arithmetic as the gesture path: null becomes 1, otherwise the
                            // count plus one.
                            if (EmptyUtils.isNotEmpty(videoInfo.getPariseCount())) {
                                //存在，就在原来的基础上+1
                                count = videoInfo.getPariseCount() + 1;

                            }
                            videoInfo.setPariseCount(count);
                            mTvLoveCount.setText(CountUtils.intToStr(count));
                            videoInfo.setIsuuseOrlove(1);
                            videoInfo.setAddOrsubtract(1);
                            // Posts the updated record on EventBus with the flags set just above,
                            // so subscribers can update their copy of this video.
                            EventBus.getDefault().post(videoInfo);
                        }

                    });

                } else {
                    // Without a login the heart is set back at once, because the button toggled
                    // itself before this callback ran.
                    button.setLiked(false);
                }
            }

            @Override
            public void unLiked(final LikeButton button) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // Unliking mirrors liking; errors set the heart back to liked.
                    Ok.getInstance().praiseCancel(videoInfo.getId(), mUserId, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onConnectionFailed(Call call, IOException ex) {
                            super.onConnectionFailed(call, ex);
                            button.setLiked(true);
                        }

                        @Override
                        protected void onResponseError(Call call, int code, Exception ex) {
                            super.onResponseError(call, code, ex);
                            button.setLiked(true);

                        }

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean result) {
                            button.setLiked(false);
                            videoInfo.setIsParise(0);
                            // Example: 5 becomes 4. The count is read as a boxed value, with no
                            // null fallback here.
                            int count = videoInfo.getPariseCount() - 1;
                            videoInfo.setPariseCount(count);
                            mTvLoveCount.setText(CountUtils.intToStr(count));
                            videoInfo.setIsuuseOrlove(1);
                            // The -1 tells subscribers this event removes a like.
                            videoInfo.setAddOrsubtract(-1);
                            EventBus.getDefault().post(videoInfo);
                        }

                    });

                } else {
                    // Not logged in, so the heart goes back to liked.
                    button.setLiked(true);
                }

            }
        });
    }


    private void initSoftKeyBroad() {

        // Send and translate stay disabled here; the text watcher added next only changes the send
        // icon's visibility.
        mIvSend.setEnabled(false);
        mIvTranslate.setEnabled(false);
        KeyBoardUtils.setEditTextEnabled(this, mEtComment);
        mEtComment.addTextChangedListener(mEtCommentTextWatcher);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume mUrl is still null, so nothing plays; after a pause it restarts
        // playback from the beginning.
        startPlaying(mUrl);
    }

    /**
     * A locked video plays only as a preview, which the timer ticks limit; without preview it
     * waits for payment. An empty url returns without touching the player.
     */
    private void startPlaying(String url) {

        // An empty url returns before any flag or player state is read.
        if (EmptyUtils.isEmpty(url)) {
            return;
        }
        // A locked video with no preview allowed stays stopped and shows the play icon until it is
        // bought.
        if (!CAN_PALY_VIDEO && mVideoInfo.getIsLookExp() != 1) {
            mIvPausePlay.setVisibility(View.VISIBLE);
            return;
        }
        // 2 -> 视频画面充满全屏，超出屏幕的部分会被裁剪掉
        mVideoView.setAVOptions(AVOptionsUtils.createAVOptions());
        mVideoView.setDisplayAspectRatio(2);
        // Looping keeps the clip replaying, so the preview limit is enforced by the timer, not by
        // the clip ending.
        mVideoView.setLooping(true);
        mVideoView.setVideoPath(url);
        // Start is called before the listeners are attached.
        mVideoView.start();
        mIvPausePlay.setVisibility(View.GONE);

        // 时长
        mVideoView.setOnInfoListener(mPLOnInfoListener);
        //错误监听
        mVideoView.setOnErrorListener(mPLOnErrorListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view may still be null if initView never ran.
        if (mVideoView != null) {
            // Playback is stopped, not paused, so onResume sets the path again through
            // startPlaying. The preview count starts again with it.
            mVideoView.stopPlayback();
        }
        // Also resets the shared count and clears the pause flag.
        stopTimer();

    }

    @Override
    protected void onDestroy() {
        // The base class's teardown runs first, then the player is stopped.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }


    /**
     * 开启计时器
     */
    private void startTimer() {
        // Cancels and nulls any old timer and task, so the null checks below always create new
        // ones.
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {

                    // Sends the current count before waiting, so the first tick after DELAY
                    // carries the value the count had then.
                    sendMessage(UPDATE_TITE, DURATION);
                    // Sleeps at least once, then keeps sleeping while playback is paused.
                    while (true) {
                        // 是否是暂停状态
                        SystemClock.sleep(1000);
                        if (!isPause) {  // 播放继续计时
                            break;
                        }
                    }

                    // Holds the same lock as stopTimer, so a task cancelled during its sleep
                    // cannot add to the freshly reset count.
                    synchronized (VideoPreviewActivity.this) {
                        // A task cancelled by stopTimer leaves the reset count as it is.
                        if (mTimerTask != this) {
                            return;
                        }
                        DURATION = DURATION + 1;
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // Timer runs tasks on one thread with fixed delay. Each run takes at least a second,
            // so the next run follows right after and ticks come about once a second.
            mTimer.schedule(mTimerTask, DELAY, PERIOD);
        }
    }

    /**
     * 上传播放视频次数
     */
    private void uploadDurationToServer(int videoId, int duration) {
        // Only the video id goes into the request; the result is not used.
        Ok.getInstance().videoPlayCountAdd(videoId, new NormalCallBack<ResultBean>() {
            @Override
            protected void onConnectionFailed(Call call, IOException ex) {
                super.onConnectionFailed(call, ex);
            }

            // This override leaves out the super call, so response errors here are dropped without
            // the base handling.
            @Override
            protected void onResponseError(Call call, int code, Exception ex) {
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {

            }
        });

    }

    /**
     * 停止计时器
     */
    private synchronized void stopTimer() {
        if (mTimer != null) {
            // Cancelling the Timer ends its thread; the task is cancelled too, and both fields are
            // nulled so startTimer builds new ones.
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }      // 清空计时
        DURATION = 0;
        // Not paused any more: this also ends a tick still waiting in its pause loop.
        isPause = false;
    }

    /**
     * 继续计时
     */
    private void continueTimer() {
        // The timer thread's wait loop sees false at its next check and counts again.
        isPause = false;
    }

    /**
     * 暂停计时
     */
    private void pauseTimer() {
        // The count freezes; the thread keeps sleeping in one-second steps until the flag is
        // cleared.
        isPause = true;
    }

    /**
     * 停止当前的视频
     */
    private void stopCurrentVideo() {
        // Does nothing until both the record and the player exist.
        if (mVideoInfo != null && mVideoView != null) {
            // The play was counted at its first frame, so stopping reports nothing.
            LogUtils.e("HomeShortVideoPreviewAd", "播放时长——————————————>" + DURATION);
            stopTimer();
            mVideoView.stopPlayback();
            // The play icon stays until playback starts again.
            mIvPausePlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查存储权限，没有权限时提示用户
     *
     * @return 是否有存储权限
     */

    public boolean isStoragePermissionOK() {
        PermissionChecker pc = new PermissionChecker(this);
        // Below API 23 the permission check is skipped and storage is treated as granted.
        boolean granted = true;
        // Check permission for API 23 and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pc.isStoragePermissionOK()) {
            granted = false;
        }
        // On denial the user sees a toast; the caller stops its save.
        if (!granted) {
            String err = BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read);
            ToastUitls.showShort(err);
        }
        return granted;
    }


    /**
     * 分享弹窗的点击事件：删除/举报、保存到本地、复制地址、不喜欢、取消
     *
     * @param view
     * @param videoInfo
     */


    private void sharedDialogEvent(View view, final VideoInfo videoInfo) {
        //创建者id
        final Integer creater = videoInfo.getCreateBy();
        // Captured as final so the click listeners below can use them.
        final Integer videoId = videoInfo.getId();
        ImageView iv_report = (ImageView) view.findViewById(R.id.iv_report);

        TextView tv_report = (TextView) view.findViewById(R.id.tv_report);

        String delete = BaseApplication.getAppResources().getString(R.string.delete);
        String report = BaseApplication.getAppResources().getString(R.string.report);
        int userId = UserInfoManager.getInstance().getUserId();

        // Users in Constant.SUIDLIST get delete for any video; everyone else gets delete only on
        // their own videos and report on others.
        if (Constant.SUIDLIST.contains(userId)) {
            iv_report.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            tv_report.setText(delete);
            mIsDelete = true;
        } else {
            //不是只能删除自己的视频
            if (creater == userId) {

                // The creator gets delete instead of report.
                iv_report.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
                tv_report.setText(delete);
                mIsDelete = true;
            } else {
                iv_report.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_report));
                tv_report.setText(report);
                mIsDelete = false;
            }
        }


        view.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete asks for confirmation first; report opens the report page with the video
                // id, or -1 when the id is missing.
                if (mIsDelete) {
                    //可以删除的
                    if (EmptyUtils.isNotEmpty(videoId)) {
                        showDeleteVideoDialo(videoId);

                    }
                } else {
                    Bundle bundle = new Bundle();
                    if (EmptyUtils.isNotEmpty(videoId)) {
                        bundle.putInt("videoId", videoId);
                    } else {
                        bundle.putInt("videoId", -1);
                    }
                    IntentUtils.startActivity(mActivity, ReportActivity.class, bundle);

                }
                //消失分享dialog
                dismissSharedDialog();

            }
        });

        // LOCAL matches none of the share branches, so saving this way only stores the file and
        // opens no app.
        view.findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharedDialog();
                if (EmptyUtils.isNotEmpty(videoInfo.getUrl())) {
                    // Nothing happens when the video has no url.
                    saveVideoToDCIMAddWater(videoInfo, LOCAL);
                }
            }
        });
        // 复制地址
        view.findViewById(R.id.copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the raw video url as plain text labelled "copy_content".
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("copy_content", videoInfo.getUrl());
                cmb.setPrimaryClip(myClip);
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.copy_success));
                dismissSharedDialog();
            }
        });
        // 不喜欢
        view.findViewById(R.id.unlove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a toast and a dismiss; no request is sent.
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.unlove_video));
                dismissSharedDialog();
            }
        });
        // 取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharedDialog();
            }
        });
    }

    /**
     * 保存视频并添加水印
     * 若视频已经保存，则直接分享
     * 若是短视频素材则提示用户是否下载
     *
     * @param videoInfo
     */
    final void saveVideoToDCIMAddWater(final VideoInfo videoInfo, final int shareTarget) {
        // Without storage permission nothing is stopped or downloaded.
        if (!isStoragePermissionOK()) {
            return;
        }
        // Playback and the preview timer stop before the download starts.
        stopCurrentVideo();

        String url = videoInfo.getUrl();
        // 水印保存的名字
        String fileName = "";
        String fileNameWithWater = "";


        //缓存文件
        final String recordPath = WilloFileUtils.getCacheDirectory("record");
        //本地保存路径
        final String SD_LOCAL_PATH = Constant.SD_LOCAL_PATH;

        // substring keeps the slash, so a url ending in /abc.mp4 gives /abc.mp4, and the
        // watermarked name becomes /abcwater.mp4. Only the first two dot-separated parts are kept:
        // /a.b.mp4 becomes /awater.b, and /abc becomes /abcwater. The url must contain a slash,
        // or substring(-1) throws.
        int index = url.lastIndexOf('/');
        fileName = url.substring(index);

        if (fileName.contains(".")) {
            String[] split = fileName.split("\\.");
            fileNameWithWater = split[0] + "water." + split[1];
        } else {
            fileNameWithWater = fileName + "water";
        }


        // The raw download goes to the cache "record" folder; the watermarked copy goes to the
        // public save folder.
        final String recordFile = recordPath + fileName;
        //目标文件
        final String targetPath = SD_LOCAL_PATH + fileNameWithWater;

        final File targetFile = new File(targetPath);

        //如果视频存在，则直接分享
        if (targetFile.exists()) {
            // An earlier watermarked copy is reused, so nothing is downloaded again; only the
            // chosen share app, if any, is opened.
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));

            if (shareTarget == WECHART) {
                startWechat();
            } else if (shareTarget == QQ) {
                startQQ();
            } else if (shareTarget == WEIBO) {
                startWeibo();
            }

            return;
        }

        // 下载视频
        final VideoInfo info = videoInfo;
        // Only items marked as material (isMaterial 1) need the terms dialog; anything else, or a
        // null activity, downloads at once.
        if (info.getIsMaterial() == null || info.getIsMaterial() != 1 || mActivity == null) {
            downloadVideoAddWater(info, shareTarget, recordFile, targetPath, targetFile);

            return;
        }

        final DownloadTipDialog downloadTipDialog = new DownloadTipDialog();
        downloadTipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
            @Override
            public void onSureDownload(boolean isCheckedWechat, boolean isCheckedAlipay) {
                // Both boxes must be checked; each missing one shows its own prompt and keeps the
                // dialog open.
                if (!isCheckedWechat) {
                    ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan));
                } else if (!isCheckedAlipay) {
                    ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan2));
                } else {

                    downloadTipDialog.dismiss();
                    downloadVideoAddWater(info, shareTarget, recordFile, targetPath, targetFile);
                }
            }
        });
        // Shown through the activity's support fragment manager, so the dialog follows its
        // lifecycle.
        downloadTipDialog.show(mActivity.getSupportFragmentManager());
    }

    /**
     * 下载并添加水印
     *
     * @param info
     * @param shareTarget 分享目标
     * @param recordFile  缓存的文件
     * @param targetPath  目标文件路径
     * @param targetFile  目标文件
     */

    private void downloadVideoAddWater(final VideoInfo info, final int shareTarget, final String recordFile, final String targetPath, final File targetFile) {
        DownloadAndAddWaterMarkeTask.DownloadListener addWaterDownloadListener = new DownloadAndAddWaterMarkeTask.DownloadListener() {
            @Override
            public void onCompleted(String path) {

                // The finished path must equal targetPath; any other reported path is ignored, so
                // no toast, scan or share follows.
                if (!TextUtils.isEmpty(targetPath) && targetPath.equals(path)) {

                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                    //需要发送消息扫描文件
                    Intent scannableIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The media scan broadcast makes the new file appear in the gallery.
                    scannableIntent.setData(Uri.fromFile(targetFile));
                    mActivity.sendBroadcast(scannableIntent);

                    // The cache "record" folder is cleared after the watermarked copy is in place.
                    DataCleanManager.deleteFolderFile(WilloFileUtils.getCacheDirectory("record"), false);
                    if (shareTarget == WECHART) {
                        startWechat();
                    } else if (shareTarget == QQ) {
                        startQQ();
                    } else if (shareTarget == WEIBO) {
                        startWeibo();
                    }
                }
            }
        };
        DownloadAndAddWaterMarkeTask task;
        try {
            // The watermark text is the video's willNumber turned into a string; the task
            // downloads the url passed to execute.
            task = new DownloadAndAddWaterMarkeTask(recordFile, String.valueOf(info.getWillNumber()), addWaterDownloadListener, mActivity);
            task.execute(info.getUrl());
        } catch (Exception e) {
            // Failures while making or starting the task are only printed, so the user gets no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * 保存视频到本地
     *
     * @param videoUrl
     */
    private void saveVideoToDCIM(final String videoUrl, final int shareTarget) {
        if (!isStoragePermissionOK()) {
            return;
        }

        // Keeps the slash from the url's last segment, so /clip.mp4 is saved as SD_LOCAL_PATH +
        // /clip.mp4 with no watermark.
        final String fileName = videoUrl.substring(videoUrl.lastIndexOf('/'));
        final String path = Constant.SD_LOCAL_PATH + fileName;

        final File targetFile = new File(path);
        //如果视频存在，则直接分享
        if (targetFile.exists()) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
            if (shareTarget == WECHART) {
                startWechat();
            } else if (shareTarget == QQ) {
                startQQ();
            } else if (shareTarget == WEIBO) {
                startWeibo();
            }

            return;
        }

        DownloadAndHandleTask.DownloadListener dStTaskListener = new DownloadAndHandleTask.DownloadListener() {
            @Override
            public void onCompleted(String statisticPath) {

                // As in the watermark path, the finished path must equal the target path before
                // any toast, scan or share happens.
                if (!TextUtils.isEmpty(path) && path.equals(statisticPath)) {

                    //需要发送消息扫描文件
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                    Intent scannableIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scannableIntent.setData(Uri.fromFile(targetFile));
                    mActivity.sendBroadcast(scannableIntent);
                    if (shareTarget == WECHART) {
                        startWechat();
                    } else if (shareTarget == QQ) {
                        startQQ();
                    } else if (shareTarget == WEIBO) {
                        startWeibo();
                    }
                }
            }
        };
        DownloadAndHandleTask downloadTask;
        try {
            downloadTask = new DownloadAndHandleTask(path, dStTaskListener, mActivity);

            downloadTask.execute(videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享到微信
     *
     * @param videoInfo
     */
    private void sharedToWechat(final VideoInfo videoInfo) {
        dismissSharedDialog();
        // The share popup closes before the check, so it is gone either way.
        boolean isExitWeixin = Utils.isWeixinAvilible(mActivity);
        //判断微信是否安装了
        if (isExitWeixin) {
            if (EmptyUtils.isNotEmpty(videoInfo))
            {
                showSharedShortVideoTipDialog(videoInfo, WECHART);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_wechat));
        }


    }

    /**
     * 分享到QQ
     *
     * @param videoInfo
     */
    private void sharedToQQ(VideoInfo videoInfo) {
        dismissSharedDialog();
        //判断QQ是否安装了
        boolean isExistQQ = Utils.isQQClientAvailable(mActivity);
        // When the app is installed, the save-first tip dialog comes next with QQ as the target.
        if (isExistQQ) {
            if (EmptyUtils.isNotEmpty(videoInfo))
            {
                showSharedShortVideoTipDialog(videoInfo, QQ);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_qq));

        }

    }

    /**
     * 分享到微博
     *
     * @param videoInfo
     */
    private void sharedToWeibo(VideoInfo videoInfo) {
        dismissSharedDialog();
        boolean isExistWeibo = Utils.isWeiboAvailable(mActivity);
        //判断微博是否安装了
        if (isExistWeibo) {
            if (EmptyUtils.isNotEmpty(videoInfo))
            {
                showSharedShortVideoTipDialog(videoInfo, WEIBO);
            }

        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_weibo));
        }

    }

    /**
     * 显示分享 Dialog
     *
     * @param videoInfo
     */
    private void showSharedDialog(VideoInfo videoInfo) {
        // Built only when no popup exists, so the click bindings reflect the video passed on that
        // first call.
        if (mSharedDialog == null) {

            mSharedDialog = new PopupWindow(mActivity);

            View dialogView = mActivity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_shared, null);
            // This copy of the layout is never shown; it only serves as the parent view for
            // showAtLocation.
            mRootview = mActivity.getLayoutInflater().inflate(R.layout.activity_video_preview, null);

            mSharedDialog.setAnimationStyle(R.style.bottomShow);  //设置动画
            mSharedDialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);    //设置宽度
            mSharedDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);   //设置高度
            mSharedDialog.setContentView(dialogView);                           //设置显示的View
            // The window gets a background drawable, which PopupWindow uses for outside touches
            // and dismissal.
            mSharedDialog.setBackgroundDrawable(new ColorDrawable(0x000000));
            mSharedDialog.setFocusable(true);           //设置焦点
            mSharedDialog.setOutsideTouchable(true);
            mSharedDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Binds the popup's buttons to this video before the first show.
            sharedDialogEvent(dialogView, videoInfo);

        }

        // Full width, anchored to the bottom edge with no offset.
        mSharedDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);

        // 对window做监听
        mSharedDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Nulling the field makes the next share tap rebuild the popup, so the delete or
                // report choice is recomputed.
                mSharedDialog = null;
            }
        });
    }

    /**
     * 消失掉popupwindow
     */
    private void dismissSharedDialog() {
        // Safe to call when no popup exists or it is already hidden.
        if (mSharedDialog != null && mSharedDialog.isShowing()) {
            mSharedDialog.dismiss();
        }
    }

    private void showDeleteVideoDialo(final int videoId) {

        // The dialog is shown at once and stored so the cancel button can dismiss it; the positive
        // button only starts the delete.
        mDeleteVideoDialog =
                new AlertDialog.Builder(mActivity).setTitle(R.string.notifyTitle).setMessage(R.string.is_delete_video)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDeleteVideoDialog.dismiss();

                            }
                        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The dialog is left to close through its own button handling
                                // before the delete request runs.
                                deleteVideo(videoId);


                            }
                        }).setCancelable(true).show();
    }

    /**
     * 删除视频
     *
     * @param videoId
     */
    private void deleteVideo(int videoId) {
        Ok.getInstance().videoDelete(videoId,
                new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean result) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete_success));

                        //发布消息告诉其它页面删除了
                        UpdateAddOrDeleteShortVideo updateAddOrDeleteShortVideo = new UpdateAddOrDeleteShortVideo();
                        // Tells other screens, through EventBus, that a video was removed so their
                        // lists can refresh.
                        EventBus.getDefault().post(updateAddOrDeleteShortVideo);
                        // Finishes one second later so the success toast can be read first.
                        mTopView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);

                    }
                });
    }

    /**
     * 分享短视频
     *
     * @param videoInfo
     * @param flag
     */

    private void showSharedShortVideoTipDialog(final VideoInfo videoInfo, final int flag) {

        // A tip dialog explains that the video is saved locally first. Confirming saves with the
        // given share flag; cancel only closes it.
        NiceDialog
                .init()
                .setLayoutId(R.layout.dialog_tip)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.save_local_tip));
                        holder.setText(R.id.tv_cancel, BaseApplication.getAppResources().getString(R.string.cancel));
                        holder.setText(R.id.tv_content, BaseApplication.getAppResources().getString(R.string.shortvideo_tip));
                        TextView content = (TextView) holder.getView(R.id.tv_content);
                        // The longer body text is left-aligned instead of centred.
                        content.setGravity(Gravity.START);
                        holder.setText(R.id.tv_ok, BaseApplication.getAppResources().getString(R.string.save));
                        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                // The flag goes on as the share target, so after saving the
                                // matching app opens.
                                saveVideoToDCIMAddWater(videoInfo, flag);
                            }
                        });
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                    }
                })
                .setMargin(56)
                .setOutCancel(false)
                .show(mActivity.getSupportFragmentManager());
    }

    /**
     * 显示充值dialog
     */
    private void showRechrageCoinDialog() {

        // Needs a loaded user record, which checkCoinEnough sets just before calling this.
        if (mActivity != null && mUserInfo != null) {

            final RechargeCoinDialog rechargeCoinDialog = new RechargeCoinDialog();
            rechargeCoinDialog.setOnRechargeCoinListener(new RechargeCoinDialog.OnRechargeCoinListener() {
                @Override
                public void OnRechargeCoin() {
                    Bundle bundle = new Bundle();
                    // The wallet page receives the fetched user record under "userInfo".
                    bundle.putParcelable("userInfo", mUserInfo);
                    IntentUtils.startActivity(mActivity, WalletActivity.class, bundle);
                    rechargeCoinDialog.dismiss();
                }
            });
            rechargeCoinDialog.show(mActivity.getSupportFragmentManager());

        }
    }

    /**
     * 启动QQ
     */
    private void startQQ() {
        try {
            Intent intent = new Intent();
            // Opens the app's launcher activity by explicit component; if it is missing, the
            // exception becomes a toast.
            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task, apart from this activity's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_qq_err));
        }

    }

    /**
     * 启动微信
     */
    private void startWechat() {
        try {
            Intent intent = new Intent();
            // Same launch pattern as startQQ; a failure shows its own error toast.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_wechat_err));
        }
    }

    /**
     * 启动微博
     */
    private void startWeibo() {
        try {
            Intent intent = new Intent();
            // Same launch pattern; a missing app shows its own error toast.
            ComponentName cn = new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_weibo_err));
        }
    }


}
