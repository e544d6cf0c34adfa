/*
 * Runs a paged list of short videos in which only the item attached to the window plays.
 * onBindViewHolder copies each VideoInfo into a ViewHolder. onViewAttachedToWindow makes that
 * holder mCurViewHolder and sets the static CAN_PALY_VIDEO gate from its lock state.
 * startCurVideoView then either plays the item or opens the pay dialog. Player info callbacks
 * drive a Timer whose ticks reach TimerHandler, which stops a preview after more than 15 counted
 * seconds; buying runs through checkCoinEnough, submitVideo and playback again. Item buttons
 * handle likes, comments, follows, follow-shoot recording and a share popup that saves a
 * watermarked copy, deletes or reports, copies the link or asks for removal.
 */
package com.am.doubo.ui.detail.adapter;

import android.app.Activity;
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
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.constant.Constant;
import com.am.doubo.dialog.BaseNiceDialog;
import com.am.doubo.dialog.CommentDialog;
import com.am.doubo.dialog.DownloadTipDialog;
import com.am.doubo.dialog.NiceDialog;
import com.am.doubo.dialog.PayCoinDialog;
import com.am.doubo.dialog.RechargeCoinDialog;
import com.am.doubo.dialog.ViewConvertListener;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.BuyVideo;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
import com.am.doubo.entity.UserDetail;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.manager.SoftKeyBroadManager;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.DownloadAndAddWaterMarkeTask;
import com.am.doubo.network.DownloadAndHandleTask;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.DetailShortVideoPreviewActivity;
import com.am.doubo.ui.me.WalletActivity;
import com.am.doubo.ui.other.ReportActivity;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.ui.setting.LoginActivity;
import com.am.doubo.utils.AVOptionsUtils;
import com.am.doubo.utils.CountUtils;
import com.am.doubo.utils.DataCleanManager;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.NetWorkUtils;
import com.am.doubo.utils.PermissionChecker;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.Utils;
import com.am.doubo.utils.WilloFileUtils;
import com.am.doubo.view.TopView;
import com.am.doubo.view.mentions.text.MentionTextView;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DetailShortVideoPreviewAdapter extends RecyclerView.Adapter<DetailShortVideoPreviewAdapter.ViewHolder> {
    private static final String TAG = "DetailShortVideoPreviewAdapter";
    /**
     * Delay and period in milliseconds passed to Timer.schedule in startTimer. Each scheduled run
     * also sleeps at least one second inside itself, so these values do not alone set the counting
     * rate.
     */
    private static int PERIOD = 1000;
    private static int DELAY = 1000;
    /**
     * Counted seconds of the current play. It is static, so every adapter instance shares it. The
     * timer thread increments it, TimerHandler writes back the value each tick carried, and the
     * constructor and stopTimer reset it to 0.
     */
    private static volatile int DURATION = 0;

    /**
     * Taken from the RecyclerView parent in onCreateViewHolder, so it stays null until the first
     * holder exists. submitVideo does nothing while it is null, and the pay dialogs receive it as
     * it is.
     */
    Context mContext;

    /**
     * Backing list, replaced by the list handed to the constructor. deleteVideo and unLikeVideo
     * remove entries by position, while updateAttentionStarus and addCurrentCommentNum edit
     * entries in place.
     */
    private List<VideoInfo> mDataList = new ArrayList<>();
    /**
     * The only message code TimerHandler acts on; every timer tick sends it through sendMessage.
     */
    private static final int UPDATE_TITE = 0;
    /**
     * At most one timer and one task exist at a time, because startTimer always calls stopTimer
     * before creating the next pair.
     */
    private Timer mTimer = null;
    private volatile TimerTask mTimerTask = null;
    /**
     * Written on the main thread by pauseTimer, continueTimer and stopTimer and read by the timer
     * thread. While it is true, a running tick keeps sleeping and does not count.
     */
    private volatile boolean isPause = false;
    /**
     * Set each time the share popup is built. It is true when the current user is in SUIDLIST or
     * created the video. The report entry then deletes instead of reporting, and unLikeVideo only
     * shows its tip.
     */
    private boolean mIsDelete = false;
    /**
     * Share targets passed to saveVideoToDCIMAddWater. LOCAL matches none of the three launch
     * branches, so that target only saves the file.
     */
    private static final int LOCAL = -1;
    private static final int WECHART = 0;
    private static final int QQ = 1;
    private static final int WEIBO = 3;
    private AlertDialog mDeleteVideoDialog;
    DetailShortVideoPreviewActivity mActivity;
    /**
     * Holder of the item attached last, or the one given to setCurViewHolder. Playback, the timer,
     * payment, comment counts and most share actions act on this holder rather than on a list
     * position.
     */
    ViewHolder mCurViewHolder;
    /**
     * Built in the constructor with Handler's no-argument constructor, so its messages run on the
     * Looper of the thread that creates the adapter.
     */
    private TimerHandler mTimerHandler;
    private OnVideoInfoListener mOnVideoInfoListener;
    private NiceDialog mNoWifiDialog;
    private LinearLayout mLl_loading;
    private SoftKeyBroadManager mSoftKeyBroadManager;
    private PopupWindow mSharedDialog;
    private View mRootview;
    private TextView mTv_commet_conment;
    /**
     * Comment dialog callbacks. Only adding a comment, deleting a top-level comment and reporting
     * have an effect here. The count changes go to mCurViewHolder, not to the holder whose button
     * opened the dialog.
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener = new CommentDialog.OnCommentDialogListener() {

        @Override
        public void onInputCommentSuccess() {
            //更新评论数量
            mCurViewHolder.commentCount += 1;
            // The holder's stored count and its text are changed together, so the next add or
            // delete starts from the value on screen.
            mCurViewHolder.commentCountText.setText(CountUtils.intToStr(mCurViewHolder.commentCount));
        }

        @Override
        public void onDeleteChildCommentSuccess() {

        }

        @Override
        public void onDeleteGroupCommentSuccess() {
            //更新评论数量
            mCurViewHolder.commentCount -= 1;
            mCurViewHolder.commentCountText.setText(CountUtils.intToStr(mCurViewHolder.commentCount));
        }

        @Override
        public void onPraiseSuccess() {

        }

        @Override
        public void onUnPraiseSuccess() {

        }

        @Override
        public void onGroupCommentSuccess() {

        }

        @Override
        public void onChildCommentSuccess() {

        }

        @Override
        public void onRrpory(int commetId) {
            //举报
            Bundle bundle = new Bundle();
            // The comment id travels under the key "commetId". The share popup's report sends a
            // video id under "videoId" instead.
            bundle.putInt("commetId", commetId);
            IntentUtils.startActivity(mActivity, ReportActivity.class, bundle);
        }
    };
    /**
     * Play gate for the current item. It is static, so every instance shares it.
     * onViewAttachedToWindow sets it from lock state and submitVideo opens it after a purchase.
     * While it is false, startCurVideoView, the tap handler and downloadVideoAddWater open the pay
     * dialog instead of playing.
     */
    static boolean CAN_PALY_VIDEO;
    private PLOnVideoSizeChangedListener mPLOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(int width, int height) {
            // Worked example: a 1280x720 frame gives about 1.78, which is above 0.5625, so the
            // view keeps full width and wraps its height. A 720x1280 frame gives exactly 0.5625,
            // which is not above, so the view fills both ways.
            float f = width / (float) height;
            // The new layout goes to mCurViewHolder's view, whichever player reported the size.
            if (mCurViewHolder != null && mCurViewHolder.videoView != null && mCurViewHolder.coverImage != null) {
                ViewGroup.LayoutParams lp = mCurViewHolder.videoView.getLayoutParams();
                if (f > 0.5625f) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mCurViewHolder.videoView.setLayoutParams(lp);
                mCurViewHolder.videoView.requestLayout();
            }
        }
    };

    /**
     * The list is stored by reference, so removals made here also change the caller's list.
     * mUserID is read once here; the like requests and the own-video checks in binding and
     * attachment use this cached value.
     */
    public DetailShortVideoPreviewAdapter(DetailShortVideoPreviewActivity activity, List<VideoInfo> mDataList) {
        this.mDataList = mDataList;
        mActivity = activity;
        //初始化播放时间Handler
        mTimerHandler = new TimerHandler(activity);
        DURATION = 0;
        mUserID = UserInfoManager.getInstance().getUserId();
    }

    /**
     * Does nothing when no popup has been built or it is already closed.
     */
    private void dismissSharedDialog() {
        if (mSharedDialog != null && mSharedDialog.isShowing()) {
            mSharedDialog.dismiss();
        }
    }

    /**
     * Registered on the current player by startCurVideoView. It ties the seconds counter, the
     * cover image and the play-count report to the player's state.
     */
    private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {

        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                // When buffering starts, the seconds counter is paused. When buffering ends, the
                // counter resumes.
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    LogUtils.e(TAG, "缓冲开始");
                    if (null != mOnVideoInfoListener) {
                        mOnVideoInfoListener.onBufferingStart();
                    }
                    pauseTimer();
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    LogUtils.e(TAG, "缓冲结束");
                    mCurViewHolder.coverImage.setVisibility(View.GONE);
                    if (null != mOnVideoInfoListener) {
                        mOnVideoInfoListener.onBufferingEnd();
                    }
                    continueTimer();
                    break;
                // The cover hides once frames render and a play is counted. startTimer resets
                // DURATION to 0, because it calls stopTimer first.
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    mCurViewHolder.coverImage.setVisibility(View.GONE);
                    uploadDurationToServer(mCurViewHolder.videoId, 0);
                    //开始计时
                    startTimer();
                    break;
                case 8088:
                    //循环播放完成一次
                    LogUtils.e(TAG, "中的一次播放完成...");
                    // The count restarts on every loop, so the preview check in TimerHandler
                    // measures each pass on its own.
                    DURATION = 0;
                    break;
            }

        }
    };

    /**
     * Clears the pause flag; a tick that is sleeping counts again at its next one-second wake.
     */
    final void continueTimer() {
        isPause = false;
    }

    /**
     * Lets the activity choose the current holder; the next attach overwrites it again.
     */
    public void setCurViewHolder(ViewHolder holder) {
        mCurViewHolder = holder;
    }

    public void setOnVideoInfoListener(OnVideoInfoListener onVideoInfoListener) {
        mOnVideoInfoListener = onVideoInfoListener;
    }

    /**
     * Logs the error codes it knows. Every code, listed or not, returns false.
     */
    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {

        @Override
        public boolean onError(int errorCode) {
            switch (errorCode) {
                case -3:
                    //网络问题
                    LogUtils.e(TAG, "网络异常");
                    return false;
                case -2:
                    //播放器打开失败
                    LogUtils.e(TAG, "播放器打开失败");
                    return false;
                case -4:
                    //拖动失败
                    LogUtils.e(TAG, "拖动失败");
                    return false;
                case -2003:
                    //硬解失败
                    LogUtils.e(TAG, " 硬解失败");
                    return false;
                case -2008:
                    //播放器已被销毁
                    LogUtils.e(TAG, "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                    return false;
                case -4410:
                    //AudioTrack 初始化失败
                    LogUtils.e(TAG, "AudioTrack 初始化失败，可能无法播放音频");
                    return false;
                case -1:
                    //未知错误
                    LogUtils.e(TAG, "未知错误");
                    return false;
                case -9527:
                    //so 库版本不匹配
                    LogUtils.e(TAG, "so 库版本不匹配，需要升级");
                    return false;
            }
            return false;
        }

    };
    /**
     * Filled by getUserDetail just before the creator's details are handed to the activity.
     */
    private boolean mIsMyself = false;
    private Integer mIsAttention = 0;
    /**
     * Latest profile read by checkCoinEnough. showRechrageCoinDialog needs it and passes it on to
     * WalletActivity.
     */
    private UserInfo mUserInfo;
    /**
     * User id cached at construction. Like requests send it, and binding and attachment compare it
     * with each video's creator.
     */
    int mUserID;
    /**
     * The price argument is not read; checkCoinEnough compares against mCurViewHolder.price.
     */
    PayCoinDialog.OnPayCoinListener mOnPayCoinListener = new PayCoinDialog.OnPayCoinListener() {

        @Override
        public void onPayCoin(double price) {
            checkCoinEnough();
        }
    };

    //校验当前用户的余额是否足够
    private void checkCoinEnough() {
        // This check uses a freshly read id. -1 means no login, so the login screen opens instead
        // of a balance check.
        int userId = UserInfoManager.getInstance().getUserId();
        if (userId == -1) {
            if (mActivity != null) {
                IntentUtils.startActivity(mActivity, LoginActivity.class);
            }
        } else if (UserInfoManager.getInstance().checkLogin(mActivity)) {
            Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserInfo>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<UserInfo> stUserInfoResultBean) {
                    mUserInfo = stUserInfoResultBean.getData();
                    // Either balance must cover the price on its own; the two are not added
                    // together. Example: price 5, coin 3 and coinShare 8 buys the video, while
                    // coin 3 and coinShare 4 opens the recharge dialog.
                    if (null != mUserInfo.getCoin() && mUserInfo.getCoin() >= mCurViewHolder.price) {
                        submitVideo();
                    } else if (null != mUserInfo.getCoinShare() && mUserInfo.getCoinShare() >= mCurViewHolder.price) {
                        submitVideo();
                    } else {
                        showRechrageCoinDialog();
                    }
                }
            });
        }
    }

    /**
     * Needs mUserInfo from a finished balance check. The dialog's button opens WalletActivity with
     * that profile and then closes the dialog.
     */
    private void showRechrageCoinDialog() {
        if (mActivity != null && null != mUserInfo) {
            final RechargeCoinDialog rechargeDialog = new RechargeCoinDialog();
            rechargeDialog.setOnRechargeCoinListener(new RechargeCoinDialog.OnRechargeCoinListener() {
                @Override
                public void OnRechargeCoin() {
                    //跳去兑换界面
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userInfo", mUserInfo);
                    IntentUtils.startActivity(mActivity, WalletActivity.class, bundle);
                    rechargeDialog.dismiss();
                }
            });
            rechargeDialog.show(mActivity.getSupportFragmentManager());
        }
    }

    //提交购买
    private void submitVideo() {
        // Needs mContext from onCreateViewHolder for the waiting dialog, and the current holder
        // for the video id.
        if (mContext != null && null != mCurViewHolder) {
            Ok.getInstance().submit_video(mCurViewHolder.videoId, new DialogCallBack<ResultBean>(mContext, mContext.getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean baseModel) {
                    // The gate must open before startCurVideoView runs; otherwise that call would
                    // open the pay dialog again.
                    CAN_PALY_VIDEO = true;
                    startCurVideoView();
                    // Both the holder and its VideoInfo are marked unlocked, so rebinding or
                    // reattaching this item keeps it playable. The BuyVideo event carries the id,
                    // the holder's position and 1.
                    mCurViewHolder.unlocked = 1;
                    mCurViewHolder.videoInfo.setIsUnlock(1);
                    //通知其他页面更新
                    EventBus.getDefault().post(new BuyVideo(mCurViewHolder.videoId, mCurViewHolder.position, 1));
                }
            });
        }
    }

    /**
     * 处理点击的点击事件
     */
    private void clickEvent(final ViewHolder holder, final int position, final VideoInfo info) {
        // 跟拍
        holder.genpaiLayout.setOnClickListener(v -> {
            // Without a login the click does nothing more here. Each listener in this method
            // captures this binding's holder, position and info.
            if (!UserInfoManager.getInstance().checkLogin(mActivity)) {
                return;
            }
            // The RecordActivity extras come from the source video: its URL only when it is not
            // empty, its music id, start and URL, and its own id and nickname.
            String videoUrl = info.getUrl();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_follow", true);
            if (EmptyUtils.isNotEmpty(videoUrl)) {
                bundle.putString("video_url", videoUrl);
            }
            // 原视频的背景音乐和作者
            bundle.putInt("music_id", info.getMusicId());
            bundle.putInt("music_start_at", info.getMusicStartAt());
            bundle.putString("music_url", info.getMusicUrl());
            bundle.putInt("originalVideoId", info.getId());
            bundle.putString("originalVideoNickName", info.getNickName());
            PermissionChecker permissionChecker = new PermissionChecker(mActivity);
            // Runtime permissions exist only from API 23 (M), so older devices always pass.
            // Otherwise isGenpaiPermissonOk decides, and a failed check only shows the rationale
            // toast.
            boolean isPermissionOK =
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionChecker.isGenpaiPermissonOk();
            if (!isPermissionOK) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_record_camera_audio_wrtie));
            } else {
                IntentUtils.startActivity(mActivity, RecordActivity.class, bundle);
            }

        });

        //分享
        holder.shareButton.setOnClickListener(v -> {
            // The popup is shown only for a logged-in user.
            if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                showSharedDialog(holder, position, info);
            }
        });

        //评论
        holder.commentButton.setOnClickListener(v -> {
            if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                // The dialog receives this item's info; its count callbacks go to
                // mOnCommentDialogListener.
                new CommentDialog(mActivity, mActivity, R.layout.activity_attention_preview, info, mOnCommentDialogListener).show();
            }
        });

        //关注
        holder.attentionButton.setOnClickListener(v -> {
            if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                // On success the item, the current holder and the activity are marked as followed,
                // and the button hides. Other items by the same creator are updated, except this
                // position, and an Attention event is posted.
                Ok.getInstance().atteintionAdd(info.getCreateBy(), new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean baseModel) {
                        Integer isAttention = 1;
                        info.setIsAttention(isAttention);
                        mCurViewHolder.attention = isAttention;
                        mActivity.setIsAttention();
                        holder.attentionButton.setVisibility(View.GONE);
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                        //刷新其他界面数据
                        updateAttentionStarus(info.getCreateBy(), isAttention, position);
                        //通知关注前页面更新
                        EventBus.getDefault().post(new Attention(info.getCreateBy(), isAttention));
                    }
                });
            }
        });

        //个人详情
        holder.userIconImage.setOnClickListener(v -> {
            if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                // Pauses playback and the counter, asks for the current creator's details, then
                // calls mActivity.switchTo(1).
                pauseCurVideoView();
                initUserInfo();
                mActivity.switchTo(1);
            }
        });

        // 点击事件
        holder.topView.setOnTopViewlistener(new TopView.OnTopViewlistener() {
            @Override
            public void onclick() {
                // While the gate is open, a tap toggles play and pause together with the counter's
                // pause flag and the pause icon. While it is closed, the tap opens the pay dialog
                // for the current holder and shows a null price as 0.0.
                if (CAN_PALY_VIDEO) {
                    // 播放
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.pausePlayImage.setVisibility(View.VISIBLE);
                        pauseTimer();
                    } else {
                        holder.videoView.start();
                        holder.pausePlayImage.setVisibility(View.GONE);
                        continueTimer();
                    }
                } else {
                    // 未解锁时弹出付费对话框
                    if (null != mCurViewHolder && null != mActivity) {
                        if (mCurViewHolder.price == null) {
                            mCurViewHolder.price = 0.0;
                        }
                        PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener)
                                .show();
                    }
                }
            }

            @Override
            public void continueClick() {
                // Only adds a like and never removes one; an item already liked is left as it is.
                // Without a login the button is kept unliked.
                if (!holder.likeButton.isLiked()) {
                    if (!UserInfoManager.getInstance().checkLogin(mActivity)) {
                        holder.likeButton.setLiked(false);
                    } else {
                        Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean baseModel) {
                                holder.likeButton.setLiked(true);

                                info.setIsParise(1);
                                // A missing count is treated as 0, so the first like shows 1; a
                                // count of 41 becomes 42.
                                int praiseCount = 0;
                                if (EmptyUtils.isEmpty(info.getPariseCount())) {
                                    praiseCount = 1;
                                } else {
                                    praiseCount = info.getPariseCount() + 1;
                                }
                                info.setPariseCount(praiseCount);
                                holder.loveCountText.setText(intToStr(praiseCount));

                                // The changed VideoInfo itself is posted on EventBus with
                                // IsuuseOrlove 1 and AddOrsubtract +1. The unlike path posts -1.
                                info.setIsuuseOrlove(1);
                                info.setAddOrsubtract(1);
                                EventBus.getDefault().post(info);

                            }

                            @Override
                            protected void onResponseError(Call call, int errorCode, Exception e) {
                                super.onResponseError(call, errorCode, e);
                                // Any failure, whether a response error or a lost connection, puts
                                // the button back to unliked.
                                holder.likeButton.setLiked(false);
                            }

                            @Override
                            protected void onConnectionFailed(Call call, IOException e) {
                                super.onConnectionFailed(call, e);
                                holder.likeButton.setLiked(false);
                            }
                        });
                    }

                }
            }
        });

        // 点赞
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            // Without a login, or on any failure, the button is set back to unliked. On success
            // the count and the event are handled as in continueClick.
            @Override
            public void liked(final LikeButton likeButton) {
                if (!UserInfoManager.getInstance().checkLogin(mActivity)) {
                    likeButton.setLiked(false);
                } else {
                    Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean baseModel) {
                            likeButton.setLiked(true);

                            info.setIsParise(1);
                            int praiseCount = 0;
                            if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
                                praiseCount = info.getPariseCount() + 1;
                            } else {
                                praiseCount = 1;
                            }
                            info.setPariseCount(praiseCount);
                            holder.loveCountText.setText(intToStr(praiseCount));

                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(1);
                            EventBus.getDefault().post(info);

                        }

                        @Override
                        protected void onResponseError(Call call, int errorCode, Exception e) {
                            super.onResponseError(call, errorCode, e);
                            likeButton.setLiked(false);
                        }

                        @Override
                        protected void onConnectionFailed(Call call, IOException e) {
                            super.onConnectionFailed(call, e);
                            likeButton.setLiked(false);
                        }
                    });
                }
            }

            // Mirror of liked: with no login or on failure the button goes back to liked. On
            // success the count drops by one and info is posted with AddOrsubtract -1.
            @Override
            public void unLiked(final LikeButton likeButton) {
                if (!UserInfoManager.getInstance().checkLogin(mActivity)) {
                    likeButton.setLiked(true);
                } else {
                    Ok.getInstance().praiseCancel(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean baseModel) {
                            likeButton.setLiked(false);
                            info.setIsParise(0);
                            int praiseCount = info.getPariseCount() - 1;
                            info.setPariseCount(praiseCount);
                            holder.loveCountText.setText(intToStr(praiseCount));

                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(-1);
                            EventBus.getDefault().post(info);

                        }

                        @Override
                        protected void onResponseError(Call call, int errorCode, Exception e) {
                            super.onResponseError(call, errorCode, e);
                            likeButton.setLiked(true);
                        }

                        @Override
                        protected void onConnectionFailed(Call call, IOException e) {
                            super.onConnectionFailed(call, e);
                            likeButton.setLiked(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Counts below 10000 print as they are. From 10000 up the value is divided by 10000, shown
     * with one decimal and a "w" suffix: 9999 gives "9999", 15000 gives "1.5w" and 123456 gives
     * "12.3w".
     */
    final String intToStr(int num) {
        String result = "";
        if (num < 10000) {
            result += num;
        } else {
            result = new DecimalFormat("0.0").format(num / 10000.0) + "w";
        }
        return result;
    }

    /**
     * 显示分享对话框
     */
    private void showSharedDialog(ViewHolder holder, int position, VideoInfo info) {
        //实例化分享对话框
        if (mSharedDialog == null) {
            // The popup and its listeners are built only when none exists, and they capture this
            // call's holder, position and info. Because onDismiss clears the field, each new
            // opening builds a popup for the item it was opened on.
            mSharedDialog = new PopupWindow(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_shared, null);
            // This fresh inflation serves only as the anchor passed to showAtLocation.
            mRootview = mActivity.getLayoutInflater().inflate(R.layout.activity_attention_preview, null);

            mSharedDialog.setAnimationStyle(R.style.bottomShow);
            mSharedDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mSharedDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharedDialog.setContentView(view);
            // The transparent background, together with focusable and outside-touchable, lets a
            // touch outside the popup close it.
            mSharedDialog.setBackgroundDrawable(new ColorDrawable(0));
            mSharedDialog.setFocusable(true);
            mSharedDialog.setOutsideTouchable(true);
            mSharedDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            sharedDialogEvent(view, holder, position, info);
        }
        mSharedDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        // Registered on every show. Clearing mSharedDialog on dismiss forces the next share to
        // rebuild the popup with fresh listeners.
        mSharedDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSharedDialog = null;
            }
        });
    }

    /**
     * qq and qzone both save for QQ, and wechat and wechat_friend both save for WECHART. The
     * report entry's action depends on mIsDelete, which is set below.
     */
    private void sharedDialogEvent(View view, ViewHolder holder, int position, VideoInfo info) {
        Integer creatorId = null;
        Integer commetId = null;

        creatorId = info.getCreateBy();
        commetId = info.getId();

        final VideoInfo temp = info;
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(temp, QQ);
            }
        });
        view.findViewById(R.id.qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(temp, QQ);
            }
        });
        view.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(temp, WECHART);
            }
        });
        view.findViewById(R.id.wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(temp, WECHART);
            }
        });
        view.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(temp, WEIBO);
            }
        });
        ImageView imageView = view.findViewById(R.id.iv_report);
        TextView mTv_report = view.findViewById(R.id.tv_report);
        String delete = BaseApplication.getAppResources().getString(R.string.delete);
        String report = BaseApplication.getAppResources().getString(R.string.report);
        // The delete permission check uses the id read now, not the cached mUserID.
        int userId = UserInfoManager.getInstance().getUserId();

        // SUIDLIST 中的用户或视频作者可删除，其他用户只能举报
        if (Constant.SUIDLIST.contains(userId)) {
            imageView.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            mTv_report.setText(delete);
            mIsDelete = true;
        } else if (creatorId == userId) {
            imageView.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            mTv_report.setText(delete);
            mIsDelete = true;
        } else {
            imageView.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_report));
            mTv_report.setText(report);
            mIsDelete = false;
        }
        // The same video id feeds both branches. Delete asks for confirmation first; report opens
        // ReportActivity with the id, or with -1 when the id is empty.
        Integer finalCommetId1 = commetId;
        view.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIsDelete) {
                    if (EmptyUtils.isNotEmpty(finalCommetId1)) {
                        showDeleteVideoDialo(finalCommetId1, position);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    if (EmptyUtils.isNotEmpty(finalCommetId1)) {
                        bundle.putInt("videoId", finalCommetId1);
                    } else {
                        bundle.putInt("videoId", -1);
                    }
                    IntentUtils.startActivity(mActivity, ReportActivity.class, bundle);
                }

                // The popup closes after either action.
                dismissSharedDialog();
            }
        });
        view.findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first; an empty URL then saves nothing.
                dismissSharedDialog();
                if (EmptyUtils.isNotEmpty(temp.getUrl())) {
                    saveVideoToDCIMAddWater(temp, LOCAL);
                }
            }
        });
        view.findViewById(R.id.copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("copy_content", temp.getUrl());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                dismissSharedDialog();
            }
        });
        Integer finalCommetId3 = commetId;
        view.findViewById(R.id.unlove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharedDialog();

                unLikeVideo(finalCommetId3, position);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharedDialog();
            }
        });

    }

    /**
     * Only sets the flag. The running tick keeps sleeping in one-second steps without counting
     * until continueTimer or stopTimer clears it.
     */
    final void pauseTimer() {
        isPause = true;

    }

    // 非wifi 显示
    public void showNoWifiDialog() {
        // The flag is set on the first call and never cleared here, so later plays off WiFi in
        // startCurVideoView skip this tip.
        if (!BaseApplication.mNoWifiCanPlay) {
            BaseApplication.mNoWifiCanPlay = true;
        }
        // A tip that is already showing is not built twice, but every call still schedules its own
        // dismissal.
        if (mNoWifiDialog == null) {
            mNoWifiDialog = NiceDialog.init();
            mNoWifiDialog.setLayoutId(R.layout.no_wifi_tip)
                    .setMargin(20)
                    .setOutCancel(false)
                    .show(mActivity.getSupportFragmentManager());
        }

        // The tip closes itself 3000 ms later, also when it opens before any item is attached.
        // Clearing mNoWifiDialog lets a later call build a new one.
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNoWifiDialog != null) {
                    mNoWifiDialog.dismiss();
                    mNoWifiDialog = null;
                }
            }
        }, 3000);

    }

    /**
     * 保存视频到本地
     *
     * @param mediaPath 视频的路径
     * @param target    分享目标：微信、QQ、微博
     */
    private void saveVideoToDCIM(String mediaPath, int target) {
        // Nothing is saved without storage permission; the activity's check decides.
        if (!mActivity.isStoragePermissionOK()) {
            return;
        }
        // The file name is the part of mediaPath from its last '/'. A path ending in "/clip.mp4"
        // is saved as SD_LOCAL_PATH + "/clip.mp4".
        final String SAVE_LOCAL_PATH = Constant.SD_LOCAL_PATH + mediaPath.substring(mediaPath.lastIndexOf('/'));
        final File localVidioFile = new File(SAVE_LOCAL_PATH);

        // A file already at that path is not downloaded again; the toast shows and the target app
        // opens at once.
        if (localVidioFile.exists()) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
            if (target == WECHART) {
                startWechat();
            } else if (target == QQ) {
                startQQ();
            } else if (target == WEIBO) {
                startWeibo();
            }
        } else {
            DownloadAndHandleTask.DownloadListener listener = new DownloadAndHandleTask.DownloadListener() {
                @Override
                public void onCompleted(String path) {
                    // Only a completion that reports exactly SAVE_LOCAL_PATH triggers the toast,
                    // the media-scan broadcast and the app launch.
                    if (!TextUtils.isEmpty(SAVE_LOCAL_PATH) && SAVE_LOCAL_PATH.equals(path)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                        // 最后通知图库更新
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.fromFile(localVidioFile));
                        mActivity.sendBroadcast(scannerIntent);

                        if (target == WECHART) {
                            startWechat();
                        } else if (target == QQ) {
                            startQQ();
                        } else if (target == WEIBO) {
                            startWeibo();
                        }
                    }
                }

            };

            // A failure to start the task is only printed.
            try {
                new DownloadAndHandleTask(SAVE_LOCAL_PATH, listener, mActivity).execute(mediaPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存带水印的视频到本地
     *
     * @param target    分享目标：微信、QQ、微博
     */
    final void saveVideoToDCIMAddWater(final VideoInfo videoInfo, final int target) {
        // Needs storage permission. The current video is paused before any download starts.
        if (!mActivity.isStoragePermissionOK()) {
            return;
        }
        if (null != mCurViewHolder.videoView && mCurViewHolder.videoView.isPlaying()) {
            pauseCurVideoView();
        }
        String mediaPath = videoInfo.getUrl();
        // Two paths are built. The raw download goes to the cache "record" folder under its
        // original name. The watermarked copy goes to SD_LOCAL_PATH under the name with "water"
        // added.
        final String SAVE_PATH = WilloFileUtils.getCacheDirectory("record");
        final String SAVE_LOCAL_PATH = Constant.SD_LOCAL_PATH;
        final String nameMp4 = mediaPath.substring(mediaPath.lastIndexOf('/'));
        String nameTemp = "";
        // Only the first two dot-separated parts are used, so "a.b.mp4" becomes "/awater.b". A
        // name without a dot gets "water" appended.
        if (nameMp4.contains(".")) {
            String[] names = nameMp4.split("\\.");
            // Worked example: "/clip.mp4" splits into "/clip" and "mp4", which gives
            // "/clipwater.mp4".
            nameTemp = names[0] + "water." + names[1];
        } else {
            nameTemp = nameMp4 + "water";
        }
        final String nameMp4Temp = nameTemp;
        final String mediaPathTemp = SAVE_PATH + nameMp4;
        final String mediaPathTempWater = SAVE_LOCAL_PATH + nameMp4Temp;
        final File localVidioFile = new File(mediaPathTempWater);

        // An existing watermarked copy is reused: only the toast and the target app launch run.
        if (localVidioFile.exists()) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
            if (target == WECHART) {
                startWechat();
            } else if (target == QQ) {
                startQQ();
            } else if (target == WEIBO) {
                startWeibo();
            }
        } else {
            // When IsMaterial is 1, the download waits until both terms are ticked in
            // DownloadTipDialog. A missing tick shows a toast and leaves the dialog open.
            if (null != videoInfo.getIsMaterial() && videoInfo.getIsMaterial() == 1 && mActivity != null) {
                DownloadTipDialog tipDialog = new DownloadTipDialog();
                tipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
                    @Override
                    public void onSureDownload(boolean isReadTiaokuan1, boolean isReadTiaokuan2) {
                        if (!isReadTiaokuan1) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan));
                        } else if (!isReadTiaokuan2) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan2));
                        } else {
                            //下载
                            tipDialog.dismiss();
                            downloadVideoAddWater(videoInfo, target, mediaPathTemp, mediaPathTempWater, localVidioFile);
                        }
                    }
                });
                tipDialog.show(mActivity.getSupportFragmentManager());
            } else {
                downloadVideoAddWater(videoInfo, target, mediaPathTemp, mediaPathTempWater, localVidioFile);
            }

        }
    }

    /**
     * Runs the watermark task only while the gate is open; otherwise it opens the pay dialog for
     * the current holder.
     */
    private void downloadVideoAddWater(VideoInfo videoInfo, int target, String mediaPathTemp, String mediaPathTempWater, File localVidioFile) {
        if (CAN_PALY_VIDEO) {
            DownloadAndAddWaterMarkeTask.DownloadListener listener = new DownloadAndAddWaterMarkeTask.DownloadListener() {
                @Override
                public void onCompleted(String path) {
                    // The toast, the scan, the cache cleanup and the launch run only when the
                    // reported path equals the watermarked target path.
                    if (!TextUtils.isEmpty(mediaPathTempWater) && mediaPathTempWater.equals(path)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                        // 最后通知图库更新
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.fromFile(localVidioFile));
                        mActivity.sendBroadcast(scannerIntent);
                        // Clears the cache "record" folder, which is where the raw download was
                        // placed.
                        DataCleanManager.deleteFolderFile(WilloFileUtils.getCacheDirectory("record"), false);
                        if (target == WECHART) {
                            startWechat();
                        } else if (target == QQ) {
                            startQQ();
                        } else if (target == WEIBO) {
                            startWeibo();
                        }
                    }
                }
            };
            try {
                // The task gets the cache download path, the video's WillNumber as text and the
                // listener, and it downloads from the video URL.
                new DownloadAndAddWaterMarkeTask(mediaPathTemp, String.valueOf(videoInfo.getWillNumber()), listener, mActivity).execute(videoInfo.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener)
                    .show();
        }
    }

    // 启动 QQ 客户端
    private void startQQ() {
        // Launches an explicit component as a new task. Any exception, such as
        // ActivityNotFoundException when the app is absent, becomes a toast. startWechat and
        // startWeibo work the same way.
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_qq_err));
        }
    }

    // 启动微信客户端
    private void startWechat() {
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_wechat_err));
        }
    }

    /**
     * 删除视频
     */
    private void deleteVideo(int commetId, int position) {
        // On success the entry leaves the list, the whole list refreshes and an
        // UpdateAddOrDeleteShortVideo event is posted.
        Ok.getInstance().videoDelete(commetId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean baseModel) {

                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete_success));
                // position is the one captured when the popup was built. remove(int) shifts every
                // later item down by one.
                mDataList.remove(position);
                //刷新数据
                notifyDataSetChanged();
                //发送广播通知我的界面更新
                EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                // Playback restarts one second later through the current holder's topView. By then
                // mCurViewHolder is whichever holder attached last.
                mCurViewHolder.topView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 开启轮询
     */
    private void startTimer() {
        // Stopping first discards any older timer and task and resets DURATION to 0, so a restart
        // never leaves two counters running.
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each run first reports the current count to TimerHandler, then sleeps at
                    // least one second before counting.
                    sendMessage(UPDATE_TITE, DURATION);
                    while (true) {
                        SystemClock.sleep(1000);
                        // While paused, the run keeps sleeping in one-second steps and counts
                        // nothing.
                        if (isPause) {
                            continue;
                        } else {
                            // A task that stopTimer replaced or cancelled during its sleep no
                            // longer matches mTimerTask, so it returns without counting.
                            if (this == mTimerTask) {
                                DURATION++;
                            }
                            return;
                        }
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // Timer.schedule is fixed-delay on one background thread, so each run starts no sooner
            // than PERIOD after the previous one started. Since each run lasts at least a second,
            // DURATION grows by about one per unpaused second.
            mTimer.schedule(mTimerTask, DELAY, PERIOD);
        }
    }

    /**
     * 停止轮询
     */
    private void stopTimer() {
        // A cancelled Timer cannot schedule again, so it is dropped and startTimer builds a new
        // one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        //清除记录时间
        DURATION = 0;
        // Not paused any more: this also ends a tick still waiting in its pause loop.
        isPause = false;
    }


    @Override
    public int getItemCount() {
        // A null list reads as empty.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for the requests and dialogs that need one.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_attention_preview, parent, false);

        return new ViewHolder(view);
    }

    private void showDeleteVideoDialo(final int commetId, final int position) {
        // Confirming deletes the video by id and removes the given list position; cancelling only
        // closes the dialog.
        mDeleteVideoDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.is_delete_video)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDeleteVideoDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVideo(commetId, position);
                    }
                })
                .setCancelable(true)
                .show();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Copies the item's ids, position, lock state and price into the holder, where attachment,
        // payment and sharing read them. It then fills the text, like, follow and image views.
        final VideoInfo info = mDataList.get(position);
        holder.createdByLayout.setVisibility(View.GONE);
        holder.videoInfo = info;
        holder.rootView.setTag(position);
        String url = info.getUrl();
        holder.videoUrl = url;
        // 视频创建人的id
        holder.creatorId = info.getCreateBy();
        // 视频的id
        holder.videoId = info.getId();
        // 视频的位置
        holder.position = position;
        // 视频锁定类型
        holder.lockType = info.getLockType();
        // 视频是否可预览
        holder.lookExp = info.getIsLookExp();
        // 视频已解锁状态
        holder.unlocked = info.getIsUnlock();
        // 视频解锁需要积分
        holder.price = info.getPrice();


        LogUtils.e("canplay", position + "  -> " + (info.getLockType() == 1 ? "！！！视频锁定！！！" : "视频可以观看"));
        LogUtils.e("canplay", position + "  -> " + (info.getIsLookExp() == 0 ? "！！！不能预览15s！！！" : "可以预览15s"));
        LogUtils.e("canplay", position + "  -> " + (info.getIsUnlock() == 0 ? "！！！未解锁！！！" : "1已解锁"));
        LogUtils.e("canplay", position + "  解锁所需积分数-> " + info.getPrice());
        LogUtils.e("canplay", "************************************************************************************");

        // A missing comment count is stored as 0 so the comment callbacks can add to it and
        // subtract from it.
        if (EmptyUtils.isNotEmpty(info.getCommentCount())) {
            int commentCount1 = info.getCommentCount();
            holder.commentCount = commentCount1;
        } else {
            holder.commentCount = 0;
        }

        // 设置是否关注
        Integer isAttention = info.getIsAttention();
        holder.attention = isAttention;

        // Looping is set on every bind, so each video repeats until it is stopped.
        holder.videoView.setLooping(true);

        String nickName = info.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            holder.userNameText.setText(nickName);
        } else {
            holder.userNameText.setText("");
        }

        String text = info.getText();
        if (EmptyUtils.isNotEmpty(text)) {
            holder.videoInfoText.setVisibility(View.VISIBLE);
            holder.videoInfoText.setText(text);
        } else {
            holder.videoInfoText.setVisibility(View.GONE);
        }

        // 喜欢
        if (EmptyUtils.isNotEmpty(info.getIsParise())) {
            if (info.getIsParise() == 0) {
                holder.likeButton.setLiked(false);
            } else {
                holder.likeButton.setLiked(true);
            }
        } else {
            holder.likeButton.setLiked(false);
        }

        if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
            holder.loveCountText.setText(intToStr(info.getPariseCount()));
        } else {
            holder.loveCountText.setText(String.valueOf(0));
        }
        // The follow button is hidden for the user's own video or a creator already followed. It
        // is shown when the creator or the follow flag is missing, or the flag is 0.
        Integer creatorByID = info.getCreateBy();
        if (EmptyUtils.isNotEmpty(creatorByID)) {
            if (mUserID == creatorByID) {
                holder.attentionButton.setVisibility(View.GONE);
            } else {
                if (EmptyUtils.isNotEmpty(info.getIsAttention())) {
                    Integer isAttention1 = info.getIsAttention();
                    if (isAttention1 == 0) {
                        holder.attentionButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.attentionButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.attentionButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.attentionButton.setVisibility(View.VISIBLE);
        }

        // Without an icon URL, Glide loads the bundled default avatar.
        String picUrl = info.getIconUrl();
        if (EmptyUtils.isNotEmpty(picUrl)) {
            //设置用户头像部分
            Glide.with(mActivity).load(picUrl).into(holder.userIconImage);
        } else {
            Glide.with(mActivity).load(R.drawable.default_icon).into(holder.userIconImage);
        }
        if (EmptyUtils.isNotEmpty(info.getCommentCount())) {
            holder.commentCountText.setText(intToStr(info.getCommentCount()));
        } else {
            holder.commentCountText.setText(String.valueOf(0));
        }
        String coverUrl = info.getCoverUrl();
        // The cover is loaded only when a cover URL exists.
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mActivity).load(info.getCoverUrl()).into(holder.coverImage);
        }
        // Listeners are set again on every bind, so recycled views act for the item just bound.
        clickEvent(holder, position, info);

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Playback stops as the item leaves the window, so a scrolled-away video does not keep
        // playing.
        holder.videoView.stopPlayback();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The newly attached item becomes current before the gate is decided, so the next
        // startCurVideoView plays it or charges for it.
        mCurViewHolder = holder;

        // Gate rules, in order: the user's own video always plays, and lockType 0 plays. A locked
        // video plays when already unlocked, or when lookExp is 1, which is a preview that
        // TimerHandler cuts off. Otherwise the gate closes and the pause icon shows over the
        // cover.
        if (mUserID == holder.creatorId) {
            CAN_PALY_VIDEO = true;
        } else {

            //判断视频锁定状态
            if (holder.lockType == 0) {
                holder.pausePlayImage.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.VISIBLE);
                CAN_PALY_VIDEO = true;
            } else {
                if (holder.unlocked == 0) {
                    if (holder.lookExp == 1) {
                        holder.pausePlayImage.setVisibility(View.GONE);
                        holder.coverImage.setVisibility(View.VISIBLE);
                        CAN_PALY_VIDEO = true;
                    } else {
                        CAN_PALY_VIDEO = false;
                        holder.pausePlayImage.setVisibility(View.VISIBLE);
                        holder.coverImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.pausePlayImage.setVisibility(View.GONE);
                    holder.coverImage.setVisibility(View.VISIBLE);
                    CAN_PALY_VIDEO = true;
                }
            }
        }
    }

    /**
     * Same launch-and-toast pattern as startQQ, with its own component and error text.
     */
    private void startWeibo() {
        try {
            Intent intent = new Intent();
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

    /**
     * Closes the popup, then asks before saving a watermarked copy for target 3, which equals
     * WEIBO, when the app check passes. A failed check shows a toast.
     */
    private void sharedToWeibo(VideoInfo videoInfo) {
        dismissSharedDialog();
        if (Utils.isWeiboAvailable(mActivity)) {
            if (EmptyUtils.isNotEmpty(videoInfo)) {
                showSharedShortVideoTipDialog(videoInfo, 3);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_weibo));
        }
    }

    /**
     * Same flow as sharedToWeibo, with the WeChat check and target 0, which equals WECHART.
     */
    private void sharedToWechat(VideoInfo videoInfo) {
        dismissSharedDialog();
        if (Utils.isWeixinAvilible(mActivity)) {
            if (EmptyUtils.isNotEmpty(videoInfo)) {
                showSharedShortVideoTipDialog(videoInfo, 0);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_wechat));
        }
    }

    /**
     * Same flow as sharedToWeibo, with the QQ client check and target 1, which equals QQ.
     */
    private void sharedToQQ(VideoInfo videoInfo) {
        dismissSharedDialog();
        if (Utils.isQQClientAvailable(mActivity)) {
            if (EmptyUtils.isNotEmpty(videoInfo)) {
                showSharedShortVideoTipDialog(videoInfo, 1);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_qq));
        }
    }

    /**
     * Save closes the dialog and runs saveVideoToDCIMAddWater for the given target. Cancel only
     * closes it, and a touch outside does not close it.
     */
    private void showSharedShortVideoTipDialog(final VideoInfo videoInfo, final int target) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_tip)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.am.doubo.dialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.save_local_tip));
                        holder.setText(R.id.tv_cancel, BaseApplication.getAppResources().getString(R.string.cancel));

                        holder.setText(R.id.tv_content, BaseApplication.getAppResources().getString(R.string.shortvideo_tip));
                        TextView textView = (TextView) holder.getView(R.id.tv_content);
                        textView.setGravity(Gravity.START);

                        holder.setText(R.id.tv_ok, BaseApplication.getAppResources().getString(R.string.save));
                        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                saveVideoToDCIMAddWater(videoInfo, target);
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
     * Takes a pooled Message bound to mTimerHandler, with the duration boxed in obj; TimerHandler
     * casts it back to Integer. Called from the timer thread, this passes the count to the
     * handler's thread.
     */
    public void sendMessage(int what, int duration) {
        if (mTimerHandler != null) {
            //添加一个消息到队列
            Message message = Message.obtain(mTimerHandler, what);
            message.obj = duration;
            mTimerHandler.sendMessage(message);
        }
    }

    public void stopCurVideoView() {
        // Needs a current holder with a non-empty video id. It resets the counter, stops the
        // player and shows the cover again until rendering restarts.
        if (mCurViewHolder != null && EmptyUtils.isNotEmpty(mCurViewHolder.videoId)) {
            // The play was counted at its first frame, so stopping reports nothing.
            LogUtils.e(TAG, "播放时长——————————>" + DURATION);
            stopTimer();
            LogUtils.e(TAG, "______________stopCurVideoView()____________");
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    public void pauseCurVideoView() {
        // Pauses the player and the counter together and shows the pause icon. The counter's pause
        // flag is what keeps DURATION still.
        if (null != mCurViewHolder) {
            pauseTimer();
            mCurViewHolder.videoView.pause();
            mCurViewHolder.pausePlayImage.setVisibility(View.VISIBLE);
        }
    }

    public void hideUi() {
        // INVISIBLE keeps the overlay's space in the layout. Both hideUi and showUi need a current
        // holder.
        mCurViewHolder.brnUiLayout.setVisibility(View.INVISIBLE);
    }

    public void showUi() {
        mCurViewHolder.brnUiLayout.setVisibility(View.VISIBLE);
    }

    public void startCurVideoView() {

        // A closed gate opens the pay dialog, showing a null price as 0.0, and playback stops
        // here.
        if (!CAN_PALY_VIDEO) {
            if (null != mCurViewHolder && null != mActivity) {
                if (mCurViewHolder.price == null) {
                    mCurViewHolder.price = 0.0;
                }
                PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener)
                        .show();
            }
            return;
        }

        // All three branches play the same way. Off WiFi without mNoWifiCanPlay, the tip is shown
        // first, and that call sets the flag for later plays.
        if (!NetWorkUtils.isWifiConnected(mActivity)) {
            if (BaseApplication.mNoWifiCanPlay) {
                // A video that is already playing is left alone. Otherwise the URL is set,
                // playback starts, the pause icon hides, and only then are the three listeners
                // attached.
                if (null != mCurViewHolder && !mCurViewHolder.videoView.isPlaying()) {
                    mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                    mCurViewHolder.videoView.start();
                    mCurViewHolder.pausePlayImage.setVisibility(View.GONE);
                    mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                    mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                    mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                }
            } else {
                showNoWifiDialog();
                if (null != mCurViewHolder && !mCurViewHolder.videoView.isPlaying()) {
                    mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                    mCurViewHolder.videoView.start();
                    mCurViewHolder.pausePlayImage.setVisibility(View.GONE);
                    mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                    mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                    mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                }
            }
        } else {
            if (null != mCurViewHolder && !mCurViewHolder.videoView.isPlaying()) {
                mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                mCurViewHolder.videoView.start();
                mCurViewHolder.pausePlayImage.setVisibility(View.GONE);
                mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
            }
        }
    }

    public void setIsAttention(boolean b) {
        // Changes only the current holder's flag and button, not the list entry or other items.
        if (b) {
            mCurViewHolder.attention = 1;
            mCurViewHolder.attentionButton.setVisibility(View.GONE);
        } else {
            mCurViewHolder.attention = 0;
            mCurViewHolder.attentionButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新列表中同一作者其他视频的关注状态
     *
     * @param attention 关注或者取消关注
     */
    public void updateAttentionStarus(int createById, Integer attention, int exceptPosition) {

        // Every other item by the same creator gets the new flag and a rebind, which redraws its
        // follow button. For example, creators [7, 9, 7] with exceptPosition 0 change index 2
        // only.
        if (EmptyUtils.isNotEmpty(mDataList)) {

            for (int i = 0; i < mDataList.size(); i++) {
                // getCreateBy is unboxed, so the ids compare by value.
                if (Integer.valueOf(mDataList.get(i).getCreateBy()) == createById && i != exceptPosition) {
                    mDataList.get(i).setIsAttention(attention);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Holds one item's views and the per-item state that onBindViewHolder copies in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        PLVideoTextureView videoView;
        RelativeLayout brnUiLayout;
        TopView topView;
        TextView locationText;
        MentionTextView videoInfoText;
        TextView userNameText;
        TextView loveCountText;
        TextView commentCountText;
        TextView sharedCountText;
        ImageView coverImage;
        LikeButton likeButton;
        ImageView commentButton;
        ImageView shareButton;
        TextView attentionButton;
        CircleImageView userIconImage;
        String videoUrl;
        int commentCount;
        /**
         * The creator and video ids, position and lock fields come from the bound VideoInfo;
         * attachment, payment and sharing read them from here.
         */
        int creatorId;
        int videoId;
        int unlocked;
        ImageView pausePlayImage;
        int position;
        /**
         * Follow flag copied at bind time. The follow click and setIsAttention update it, and
         * getUserDetail reads it.
         */
        Integer attention;
        VideoInfo videoInfo;
        LinearLayout genpaiLayout;
        //解锁金币
        Double price;
        //解锁类型
        int lockType;
        //是否可以预览15s
        int lookExp;
        //创建人布局
        LinearLayout createdByLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            videoView = (PLVideoTextureView) itemView.findViewById(R.id.videoView);
            // The player options and the paved-parent aspect ratio are set once per holder, not on
            // each bind.
            videoView.setAVOptions(AVOptionsUtils.createAVOptions());
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
            brnUiLayout = (RelativeLayout) itemView.findViewById(R.id.rl_brn_ui);
            topView = (TopView) itemView.findViewById(R.id.top_view);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            videoInfoText = (MentionTextView) itemView.findViewById(R.id.tv_video_info);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            loveCountText = (TextView) itemView.findViewById(R.id.tv_love_count);
            commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_count);
            sharedCountText = (TextView) itemView.findViewById(R.id.tv_shared_count);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            likeButton = (LikeButton) itemView.findViewById(R.id.iv_love);
            commentButton = (ImageView) itemView.findViewById(R.id.iv_comment);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_shared);
            attentionButton = (TextView) itemView.findViewById(R.id.btn_attention);
            userIconImage = (CircleImageView) itemView.findViewById(R.id.iv_user_icon);
            pausePlayImage = (ImageView) itemView.findViewById(R.id.iv_pause_play);
            genpaiLayout = (LinearLayout) itemView.findViewById(R.id.ll_genpai);
            createdByLayout = (LinearLayout) itemView.findViewById(R.id.ll_createdBy);
        }
    }

    /**
     * 直接更改当前视频的评论数量，无需刷新adapter
     */
    public void addCurrentCommentNum(int itemCurrentPosition) {
        // A negative position is ignored.
        if (itemCurrentPosition < 0) {
            return;
        }
        int commentCount = 0;
        // The count is read from mDataList and written back, so each call adds one.
        Integer commentCountTemp = mDataList.get(itemCurrentPosition).getCommentCount();
        if (EmptyUtils.isNotEmpty(commentCountTemp)) {
            commentCount = commentCountTemp + 1;
        } else {
            commentCount = 1;
        }
        mDataList.get(itemCurrentPosition).setCommentCount(commentCount);
        // The text uses String.valueOf, so 10000 shows as "10000" rather than intToStr's "1.0w".
        // The holder changed is mCurViewHolder, whichever item it shows.
        if (EmptyUtils.isNotEmpty(mCurViewHolder.commentCountText)) {
            mCurViewHolder.commentCount = commentCount;
            mCurViewHolder.commentCountText.setText(String.valueOf(commentCount));
        }
    }

    // 不喜欢
    private void unLikeVideo(int videoId, int position) {
        // For the creator and the SUIDLIST accounts (mIsDelete) the delete request deletes the video,
        // which only the report entry's confirmed delete may do, so they get the tip alone.
        if (mIsDelete) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.unlove_video));
            return;
        }
        // For other users the video id goes to videoDelete. On success the entry leaves the list,
        // the list refreshes and playback restarts a second later, as in deleteVideo, but no
        // UpdateAddOrDeleteShortVideo event is posted.
        Ok.getInstance().videoDelete(videoId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean baseModel) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.unlove_video));
                mDataList.remove(position);
                //刷新数据
                notifyDataSetChanged();
                mCurViewHolder.topView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView();
                    }
                }, 1000);
            }
        });
    }

    // 获取用户详情
    private void getUserDetail(int creatorId, Integer attention, final int position) {

        // The user's own profile is marked as myself with follow flag 1; for anyone else the given
        // flag is passed on.
        if (UserInfoManager.getInstance().getUserId() == creatorId) {
            mIsMyself = true;
            mIsAttention = 1;
        } else {
            mIsMyself = false;
            mIsAttention = attention;
        }

        // Only a non-empty result reaches updateUserInfoUi. Both error callbacks are empty and do
        // not call the base class.
        Ok.getInstance().userDetail(creatorId, new NormalCallBack<ResultBean<UserDetail>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserDetail> result) {
                UserDetail userDetail = result.getData();
                if (EmptyUtils.isNotEmpty(userDetail)) {
                    //回到activity中处理UI
                    mActivity.updateUserInfoUi(userDetail, mIsAttention, position, mIsMyself);
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {

            }

            @Override
            protected void onResponseError(Call call, int errorCode, Exception e) {

            }
        });
    }

    public void initUserInfo() {
        if (EmptyUtils.isNotEmpty(mCurViewHolder)
                && EmptyUtils.isNotEmpty(mCurViewHolder.creatorId) && EmptyUtils.isNotEmpty(mCurViewHolder.videoId)) {
            // Needs a current holder. The holder's videoId is passed as the position argument, and
            // getUserDetail hands it on to updateUserInfoUi.
            getUserDetail(mCurViewHolder.creatorId, mCurViewHolder.attention, mCurViewHolder.videoId);
        }
    }

    //消息队列机制处理刷新播放时间
    public class TimerHandler extends Handler {
        /**
         * The activity is held through a weak reference, so the handler does not keep it
         * reachable.
         */
        WeakReference<Activity> mWeakReference;

        public TimerHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TITE:
                    // Copies back the count the tick reported, so the check below compares the
                    // value the tick carried.
                    DURATION = (Integer) msg.obj;
                    // 未解锁的可试看视频播放超过15秒后弹出付费对话框
                    if (DURATION > 15 && null != mCurViewHolder && mCurViewHolder.lockType != 0
                            && mCurViewHolder.unlocked == 0 && mCurViewHolder.lookExp == 1
                            && mActivity != null && !mActivity.isFinishing()) {
                        // The pay dialog applies only to a locked, not yet unlocked video that
                        // allows preview, once more than 15 counted seconds have passed. Stopping
                        // the video also stops the ticks, so the dialog opens once.
                        stopCurVideoView();
                        PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener)
                                .show();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    // 上报视频播放次数
    private void uploadDurationToServer(int videoId, int duration) {
        // Called at each rendering start and counts one play for videoId. Success and response
        // errors are ignored; connection failures go to the base callback.
        Ok.getInstance().videoPlayCountAdd(videoId, new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean baseModel) {

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
            }

            @Override
            protected void onResponseError(Call call, int errorCode, Exception e) {
            }
        });
    }

    //处理布局层级，屏幕单机事件 处理
    public interface OnTopViewlistener {
        /**
         * Single tap and continued tap: the same two callbacks that clickEvent implements on
         * TopView.OnTopViewlistener.
         */
        void onclick();

        void continueClick();
    }

    public interface OnVideoInfoListener {
        /**
         * Set through setOnVideoInfoListener. The player info listener calls these as buffering
         * starts and ends, next to pausing and resuming the counter.
         */
        void onBufferingStart();

        void onBufferingEnd();
    }
}
