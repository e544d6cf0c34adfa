/*
 * Binds a list of VideoInfo records to full-page items, each holding a video player, and runs
 * playback, likes, follows, comments, sharing, watermarked saving and coin-paid unlocking for the
 * one page held in mCurViewHolder. onViewAttachedToWindow, or setCurViewHolder, sets
 * mCurViewHolder and the static CAN_PALY_VIDEO flag from the item's lock, unlock and preview
 * fields. startCurVideoView then either starts the stream or opens PayCoinDialog. When the player
 * reports its first frame, a play count is posted and a Timer counts seconds into DURATION;
 * TimerHandler receives these on the main thread and stops a locked preview after 15 seconds to
 * ask for payment. Payment runs PayCoinDialog, then checkCoinEnough, then submitVideo or the
 * recharge dialog; sharing runs the popup, then saveVideoToDCIMAddWater, a download task and an
 * explicit launch of the external app. Nearly every callback reads mCurViewHolder, so it must
 * point at the visible page before playback, timer or payment code runs.
 */
package com.am.doubo.ui.home.adapter;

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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.doubo.MainActivity;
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
import com.am.doubo.entity.ShortVideoStatus;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
import com.am.doubo.entity.UserDetail;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.DownloadAndAddWaterMarkeTask;
import com.am.doubo.network.DownloadAndHandleTask;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.home.HomeFragment;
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
import com.am.doubo.widget.MyLinearLayoutManager;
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

public class HomeShortVideoPreviewAdapter extends RecyclerView.Adapter<HomeShortVideoPreviewAdapter.ViewHolder> {

    /**
     * Host activity used to show dialogs, start activities and answer isCanPayHomePreView,
     * isDialogShow and isStoragePermissionOK.
     */
    MainActivity mActivity;
    /**
     * Set only in onCreateViewHolder from the parent's context, so it stays null until the first
     * page is created; PayCoinDialog and submitVideo read it.
     */
    Context mContext;
    /**
     * The page treated as current. Each attach overwrites it, so during a scroll it can point at a
     * neighbour until setCurViewHolder is called. Most methods below dereference it, and several
     * do so without a null check.
     */
    ViewHolder mCurViewHolder;
    /**
     * The constructor replaces this default with the caller's list, so addData and the removals
     * after delete act on the caller's list itself.
     */
    private List<VideoInfo> mDataList = new ArrayList<>();
    /**
     * Created by startTimer and cleared by stopTimer. The task is volatile because the timer
     * thread compares itself against it before it counts a second.
     */
    private Timer mTimer = null;
    private volatile TimerTask mTimerTask = null;
    /**
     * Seconds played of the current video. The timer thread increments it, and stopTimer, the
     * constructor and player info 8088 reset it. Being static, it is shared by every instance of
     * this adapter.
     */
    private static volatile int DURATION;
    /**
     * Milliseconds before the first tick and between scheduled ticks.
     */
    private static int DELAY = 1000;
    private static int PERIOD = 1000;
    private TimerHandler mTimerHandler;
    /**
     * The what code of tick messages handled by TimerHandler.
     */
    private static final int UPDATE_TITE = 0;
    /**
     * While true, a running tick waits in its one-second sleep loop, so DURATION does not advance
     * and no further tick is sent.
     */
    private volatile boolean isPause = false;
    /**
     * Set by sharedDialogEvent: true when the user is in Constant.SUIDLIST or created the shared
     * video. It decides whether the report entry deletes or reports, and whether unLikeVideo sends
     * its request.
     */
    private boolean mIsDelete = false;
    /**
     * Share target codes for saveVideoToDCIMAddWater and the download listeners. LOCAL matches
     * none of the launch branches, so it saves without opening any app.
     */
    private static final int WECHART = 0;
    private static final int QQ = 1;
    private static final int WEIBO = 3;
    private static final int LOCAL = -1;
    /**
     * Built lazily by showSharedDialog and set to null when it closes, so each share builds a
     * fresh popup whose listeners capture the page that was tapped.
     */
    private PopupWindow mSharedDialog;
    private AlertDialog mDeleteVideoDialog;
    private TextView mTv_commet_conment;
    private LinearLayout mLl_loading;
    /**
     * A detached inflation of activity_main, used only as the anchor view passed to
     * showAtLocation.
     */
    private View mRootview;
    /**
     * Non-null while the no-wifi tip is showing; the delayed dismiss in showNoWifiDialog clears
     * it.
     */
    private NiceDialog mNoWifiDialog;

    /**
     * Only the two count callbacks change state. They mirror the new comment count into
     * mCurViewHolder, its VideoInfo and the list entry at its position, so the page that opened
     * the comment dialog must still be the current page.
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener =
            new CommentDialog.OnCommentDialogListener() {
                @Override
                public void onGroupCommentSuccess() {

                }

                @Override
                public void onPraiseSuccess() {

                }

                @Override
                public void onUnPraiseSuccess() {

                }

                @Override
                public void onDeleteGroupCommentSuccess() {
                    // Applies the delete without a floor; the text is formatted by
                    // CountUtils.intToStr, not by this class's intToStr.
                    mCurViewHolder.commentCount--;
                    mCurViewHolder.videoInfo.setCommentCount(mCurViewHolder.commentCount);
                    mDataList.get(mCurViewHolder.position).setCommentCount(mCurViewHolder.commentCount);
                    mCurViewHolder.commentCountText.setText(CountUtils.intToStr(mCurViewHolder.commentCount));
                }

                @Override
                public void onChildCommentSuccess() {

                }

                @Override
                public void onDeleteChildCommentSuccess() {

                }

                @Override
                public void onInputCommentSuccess() {
                    mCurViewHolder.commentCount++;
                    mCurViewHolder.videoInfo.setCommentCount(mCurViewHolder.commentCount);
                    mDataList.get(mCurViewHolder.position).setCommentCount(mCurViewHolder.commentCount);
                    mCurViewHolder.commentCountText.setText(CountUtils.intToStr(mCurViewHolder.commentCount));

                }

                // Opens the report screen for a comment; the id is passed under the key
                // "commetId".
                @Override
                public void onRrpory(int commentId) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("commetId", commentId);
                    IntentUtils.startActivity(mActivity, ReportActivity.class, bundle);
                }
            };
    /**
     * mIsMyself and mIsAttention are set by getUserDetail before its request is sent and are read
     * in its callback. A second request that starts before the first one returns overwrites them.
     */
    private boolean mIsMyself = false;
    private UserInfo mUserInfo;
    private Integer mIsAttention = 0;
    private MyLinearLayoutManager mLinearLayoutManager;
    HomeFragment mHomeFragment;
    /**
     * Read once in the constructor and compared against every creator id. A login change after
     * construction does not update it here.
     */
    int mUserID;
    /**
     * True when the current page may play: the viewer created it, lockType is 0, it is unlocked,
     * or its preview is enabled. When false, a tap, startCurVideoView and the watermark download
     * all open the pay dialog instead. It is static, so it is shared across instances.
     */
    static boolean CAN_PALY_VIDEO;

    public HomeShortVideoPreviewAdapter(MainActivity activity,
                                        HomeFragment homeFragment,
                                        List<VideoInfo> dataList,
                                        MyLinearLayoutManager linearLayoutManager) {
        mDataList = dataList;
        mActivity = activity;
        mHomeFragment = homeFragment;
        // The no-argument Handler constructor binds to the Looper of the calling thread. The
        // adapter must therefore be built on the main thread for handleMessage to be allowed to
        // touch views.
        mTimerHandler = new TimerHandler(activity);
        mLinearLayoutManager = linearLayoutManager;
        // Resets the static counter, which otherwise keeps the last value from a previous adapter.
        DURATION = 0;
        mUserID = UserInfoManager.getInstance().getUserId();
    }

    /**
     * Notifies only the appended range. For example, 10 items plus 5 new ones gives a range insert
     * of positions 10 to 14, so the existing pages are not rebound.
     */
    public void addData(List<VideoInfo> list){
        mDataList.addAll(list);
        notifyItemRangeInserted(mDataList.size() - list.size(),list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The only place mContext is assigned; later dialogs rely on it being set here.
        mContext = parent.getContext();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_vp_home, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Copies the fields that callbacks need into the holder. Later code reads these copies,
        // not the list, so they must be refreshed on every bind of a recycled holder.
        VideoInfo videoInfo = mDataList.get(position);
        holder.videoInfo = videoInfo;
        holder.itemView.setTag(position);
        holder.videoUrl = videoInfo.getUrl();
        holder.creatorId = videoInfo.getCreateBy();
        holder.videoId = videoInfo.getId();
        holder.position = position;
        holder.lockType = videoInfo.getLockType();
        // getIsLookExp and getIsUnlock are assigned to int fields, so they are unboxed here.
        holder.previewEnabled = videoInfo.getIsLookExp();
        holder.unlocked = videoInfo.getIsUnlock();
        // A missing price becomes 0.0, so the pay dialog and the coin checks always have a number.
        holder.price = videoInfo.getPrice() == null ? 0.0 : videoInfo.getPrice();
        LogUtils.e("canplay",position+"  -> "+(videoInfo.getLockType()==1?"！！！视频锁定！！！":"视频可以观看"));
        LogUtils.e("canplay",position+"  -> "+(videoInfo.getIsLookExp()==0?"！！！不能预览15s！！！":"可以预览15s"));
        LogUtils.e("canplay",position+"  -> "+(videoInfo.getIsUnlock()==0?"！！！未解锁！！！":"1已解锁"));
        LogUtils.e("canplay",position+"  解锁所需积分数-> "+videoInfo.getPrice());
        LogUtils.e("canplay","************************************************************************************");

        // A null comment count becomes 0 so the comment callbacks can increment or decrement it.
        if (EmptyUtils.isNotEmpty(videoInfo.getCommentCount())) {
            holder.commentCount = videoInfo.getCommentCount();
        } else {
            holder.commentCount = 0;
        }
        holder.isAttention = videoInfo.getIsAttention();
        // Looping playback. Each finished loop reports info 8088, which resets DURATION.
        holder.videoView.setLooping(true);
        String nickName = videoInfo.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            holder.userNameText.setText(nickName);
        } else {
            holder.userNameText.setText("");
        }
        String videoInfos = videoInfo.getText();
        if (EmptyUtils.isNotEmpty(videoInfos)) {
            holder.videoInfoText.setVisibility(View.VISIBLE);
            holder.videoInfoText.setText(videoInfos);
        } else {
            holder.videoInfoText.setVisibility(View.GONE);
        }

        // Null or 0 shows the heart empty; any other value shows it filled. Setting the state here
        // from the data also clears any state left by a recycled holder.
        if (EmptyUtils.isNotEmpty(videoInfo.getIsParise())) {
            if (videoInfo.getIsParise() == 0) {
                holder.loveButton.setLiked(false);
            } else {
                holder.loveButton.setLiked(true);
            }
        } else {
            holder.loveButton.setLiked(false);
        }

        if (EmptyUtils.isNotEmpty(videoInfo.getPariseCount())) {
            holder.loveCountText.setText(intToStr(videoInfo.getPariseCount()));
        } else {
            holder.loveCountText.setText("0");
        }
        // The viewer's own video never shows the follow button and is marked as followed in its
        // VideoInfo, so later reads of isAttention for it give 1.
        if (mUserID == videoInfo.getCreateBy()) {
            holder.attentionButton.setVisibility(View.GONE);
            videoInfo.setIsAttention(1);
        } else {
            if (EmptyUtils.isNotEmpty(videoInfo.getIsAttention())) {
                if (videoInfo.getIsAttention() == 0) {
                    holder.attentionButton.setVisibility(View.VISIBLE);
                } else {
                    holder.attentionButton.setVisibility(View.GONE);
                }
            } else {
                holder.attentionButton.setVisibility(View.VISIBLE);
            }
        }
        if (EmptyUtils.isNotEmpty(videoInfo.getIconUrl())) {
            Glide.with(mActivity).load(videoInfo.getIconUrl()).into(holder.userIcon);
        } else {
            Glide.with(mActivity).load(R.drawable.default_icon).into(holder.userIcon);
        }
        // Uses this class's intToStr, which switches to the "w" form at 10000.
        if (EmptyUtils.isNotEmpty(videoInfo.getCommentCount())) {
            holder.commentCountText.setText(intToStr(videoInfo.getCommentCount()));
        } else {
            holder.commentCountText.setText("0");
        }

        // A cover is loaded only when a URL is present; the cover stays visible until the player
        // reports its first frame.
        if (EmptyUtils.isNotEmpty(videoInfo.getCoverUrl())) {
            Glide.with(mActivity).load(videoInfo.getCoverUrl()).into(holder.coverImage);
        }
        // Listeners are set again on every bind, so they capture this position and this VideoInfo
        // rather than those from the holder's earlier use.
        clickEvent(holder, position, videoInfo);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        LogUtils.e("HomeShortVideoPreviewAd", "onViewAttachedToWindow()..." );
        // Makes this holder the target of all playback, timer and payment code, then decides
        // CAN_PALY_VIDEO. For example, lockType 1, unlocked 0 and previewEnabled 0 give false and
        // show the play button over the cover; the same item with previewEnabled 1 gives true and
        // hides the button.
        mCurViewHolder = holder;
        LogUtils.e("HomeShortVideoPreviewAd", "是不是我自己--->" + (mUserID == mCurViewHolder.creatorId));
        if (mUserID != mCurViewHolder.creatorId) {
            if (mCurViewHolder.lockType == 0) {
                holder.playPauseButton.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.VISIBLE);
                CAN_PALY_VIDEO=true;
            } else {
                if (mCurViewHolder.unlocked == 0) {
                    if (mCurViewHolder.previewEnabled == 1) {
                        holder.playPauseButton.setVisibility(View.GONE);
                        holder.coverImage.setVisibility(View.VISIBLE);
                        CAN_PALY_VIDEO=true;
                    } else {
                        CAN_PALY_VIDEO=false;
                        holder.playPauseButton.setVisibility(View.VISIBLE);
                        holder.coverImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.playPauseButton.setVisibility(View.GONE);
                    holder.coverImage.setVisibility(View.VISIBLE);
                    CAN_PALY_VIDEO=true;
                }
            }
        } else {
            // The viewer's own video may always play; the play button and cover are left as they
            // are.
            CAN_PALY_VIDEO=true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        LogUtils.e("HomeShortVideoPreviewAd", "onViewDetachedFromWindow()..." );
        // Stops the stream of a page leaving the screen. The timer is not touched here;
        // stopCurVideoView and startTimer handle it.
        holder.videoView.stopPlayback();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private void clickEvent(final ViewHolder holder,
                            final int position,
                            final VideoInfo info) {

        //跟拍
        holder.genpaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    String videoUrl = info.getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_follow", true);
                    // 传入跟拍视频的URL
                    if (EmptyUtils.isNotEmpty(videoUrl)) {
                        bundle.putString("video_url", videoUrl);
                    }
                    // 原视频的背景音乐和作者
                    bundle.putInt("music_id", info.getMusicId());
                    bundle.putInt("music_start_at", info.getMusicStartAt());
                    bundle.putString("music_url", info.getMusicUrl());
                    bundle.putInt("originalVideoId", info.getId());
                    bundle.putString("originalVideoNickName", info.getNickName());
                    PermissionChecker checker = new PermissionChecker(mActivity);
                    boolean result;
                    // Runtime permissions exist from Android M. Older versions grant them at
                    // install, so the check is skipped there and the result counts as granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 视频录制需要的权限全部许可之后才能进入
                        result = checker.isGenpaiPermissonOk();
                    } else {
                        result = true;
                    }
                    if (!result) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_record_camera_audio_wrtie));
                    } else {
                        IntentUtils.startActivity(mActivity, RecordActivity.class, bundle);
                    }
                }
            }
        });
        //分享
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    showSharedDialog(holder, position, info);
                }
            }
        });
        //评论
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // The dialog reports comment changes through mOnCommentDialogListener, which
                    // updates mCurViewHolder, not necessarily this holder.
                    new CommentDialog(mActivity, mActivity, R.layout.activity_attention_preview, info, mOnCommentDialogListener).show();
                }
            }
        });
        //关注按钮点击
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // Follows this video's creator. On success the flag is written to this
                    // VideoInfo and to mCurViewHolder, the fragment is told, other items by the
                    // same creator are refreshed, and an Attention event is posted for other
                    // screens.
                    Ok.getInstance().atteintionAdd(info.getCreateBy(), new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            Integer isAttention = 1;
                            info.setIsAttention(isAttention);
                            mCurViewHolder.isAttention = isAttention;
                            mHomeFragment.setIsAttention();
                            holder.attentionButton.setVisibility(View.GONE);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                            updateAttentionStarus(info.getCreateBy(), isAttention, position);
                            EventBus.getDefault().post(new Attention(info.getCreateBy(), isAttention));

                        }
                    });
                }
            }
        });
        //用户头像点击
        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses playback, then asks initUserInfo to load the creator of the current page
                // before the fragment switches to page 1; the fragment's UI is filled in later
                // when the request returns.
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    pauseCurVideoView();
                    initUserInfo();
                    mHomeFragment.switchTo(1);
                }
            }
        });

        holder.topView.setOnTopViewlistener(new TopView.OnTopViewlistener() {
            @Override
            public void onclick() {
                // A single tap toggles play and pause, and also pauses or resumes the seconds
                // count. When playback is not allowed, the tap stops the stream and opens the pay
                // dialog at the current page's price.
                if(CAN_PALY_VIDEO){
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.playPauseButton.setVisibility(View.VISIBLE);
                        pauseTimer();
                    } else {
                        holder.videoView.start();
                        holder.playPauseButton.setVisibility(View.GONE);
                        continueTimer();
                    }
                }else {
                    if (mCurViewHolder != null && mActivity != null) {
                        if (mCurViewHolder.price == null) {
                            mCurViewHolder.price = 0.0;
                        }
                        stopCurrentVideo();
                        PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
                    }
            }
            }

            @Override
            public void continueClick() {
                // Only adds a like, never removes one: an already liked video is left as it is. It
                // sends the same request as liked() and undoes the heart on a failure or when
                // there is no login.
                if (!holder.loveButton.isLiked()) {
                    if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                        Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                holder.loveButton.setLiked(true);
                                info.setIsParise(1);
                                int pariseCount;
                                // A missing count is treated as 0, so the first like shows 1.
                                if (EmptyUtils.isEmpty(info.getPariseCount())) {
                                    pariseCount = 1;
                                } else {
                                    pariseCount = info.getPariseCount() + 1;
                                }
                                info.setPariseCount(pariseCount);
                                holder.loveCountText.setText(intToStr(pariseCount));
                                // The updated VideoInfo itself is posted on EventBus, with
                                // setAddOrsubtract(1) marking an increment, so other screens
                                // showing the same video can follow the change.
                                info.setIsuuseOrlove(1);
                                info.setAddOrsubtract(1);
                                EventBus.getDefault().post(info);
                            }

                            @Override
                            protected void onResponseError(Call call, int code, Exception e) {
                                super.onResponseError(call, code, e);
                                holder.loveButton.setLiked(false);
                            }

                            @Override
                            protected void onConnectionFailed(Call call, IOException e) {
                                super.onConnectionFailed(call, e);
                                holder.loveButton.setLiked(false);
                            }
                        });
                    } else {
                        holder.loveButton.setLiked(false);
                    }
                }
            }
        });
        //点赞
        holder.loveButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton button) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            button.setLiked(true);
                            info.setIsParise(1);
                            int pariseCount;
                            if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
                                pariseCount = info.getPariseCount() + 1;
                            } else {
                                pariseCount = 1;
                            }
                            info.setPariseCount(pariseCount);
                            holder.loveCountText.setText(intToStr(pariseCount));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(1);
                            EventBus.getDefault().post(info);
                        }

                        @Override
                        protected void onResponseError(Call call, int code, Exception e) {
                            super.onResponseError(call, code, e);
                            button.setLiked(false);
                        }

                        @Override
                        protected void onConnectionFailed(Call call, IOException e) {
                            super.onConnectionFailed(call, e);
                            button.setLiked(false);
                        }
                    });
                } else {
                    button.setLiked(false);
                }

            }

            @Override
            public void unLiked(final LikeButton button) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    Ok.getInstance().praiseCancel(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            button.setLiked(false);
                            info.setIsParise(0);
                            // Decrements the stored count with no null check or floor, and posts
                            // the VideoInfo with setAddOrsubtract(-1).
                            int pariseCount = info.getPariseCount() - 1;
                            info.setPariseCount(pariseCount);
                            holder.loveCountText.setText(intToStr(pariseCount));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(-1);
                            EventBus.getDefault().post(info);
                        }

                        @Override
                        protected void onResponseError(Call call, int code, Exception e) {
                            super.onResponseError(call, code, e);
                            button.setLiked(true);
                        }

                        @Override
                        protected void onConnectionFailed(Call call, IOException e) {
                            super.onConnectionFailed(call, e);
                            button.setLiked(true);
                        }
                    });
                } else {
                    button.setLiked(true);
                }
            }
        });
    }

    //初始化用户信息，重新获取用户信息
    public void initUserInfo() {
        // Does nothing when no page is current or it has no creator id; otherwise it loads that
        // creator with the page's follow flag.
        if (EmptyUtils.isNotEmpty(mCurViewHolder)) {
            if (EmptyUtils.isNotEmpty(mCurViewHolder.creatorId)) {
                getUserDetail(mCurViewHolder.creatorId, mCurViewHolder.isAttention);
            }
        }
    }

    //获取用户信息
    private void getUserDetail(int userId, Integer isAttention) {
        // The viewer's own profile is always reported as followed. For others, the page's flag is
        // passed on as it is and may be null.
        if (UserInfoManager.getInstance().getUserId() == userId) {
            mIsMyself = true;
            mIsAttention = 1;
        } else {
            mIsMyself = false;
            mIsAttention = isAttention;
        }
        Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserDetail>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserDetail> result) {
                UserDetail userDetail = result.getData();
                if (EmptyUtils.isNotEmpty(userDetail)) {
                    // Only a non-empty result reaches the fragment. Both failure callbacks are
                    // empty, so on error the fragment keeps what it showed before.
                    mHomeFragment.updateUserInfoUi(userDetail, mIsAttention, mIsMyself);
                }
            }

            @Override
            protected void onResponseError(Call call, int code, Exception e) {

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {

            }
        });

    }

    /**
     * Counts below 10000 are printed as they are, negatives included. From 10000 the count is
     * divided by 10000 and shown with one decimal and "w": 10000 gives "1.0w" and 12345 gives
     * "1.2w".
     */
    final String intToStr(int count) {
        if (count < 10000) {
            return "" + count;
        }
        return new DecimalFormat("0.0").format(count / 10000d) + "w";
    }

    /**
     * continueTimer and pauseTimer only flip isPause. The tick in startTimer reads it in its sleep
     * loop, so the effect shows within about one second.
     */
    final void continueTimer() {
        isPause = false;
    }

    final void pauseTimer() {
        isPause = true;
    }

    //显示没有wifi的提示弹窗
    public void showNoWifiDialog() {
        // Marks mobile-data playback as allowed for the app, so startCurVideoView goes straight to
        // playback next time and this tip is not shown again.
        if (!BaseApplication.mNoWifiCanPlay) {
            BaseApplication.mNoWifiCanPlay = true;
        }
        // Builds the tip only if none is showing; setOutCancel(false) keeps a touch outside it
        // from closing it.
        if (mNoWifiDialog == null) {
            mNoWifiDialog = NiceDialog.init();
            mNoWifiDialog.setLayoutId(R.layout.no_wifi_tip)
                    .setMargin(20)
                    .setOutCancel(false).show(mActivity.getSupportFragmentManager());
        }
        // The tip closes itself 3 seconds later through a post on the current player view. With no
        // current page, nothing schedules the close.
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            mCurViewHolder.videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNoWifiDialog != null) {
                        mNoWifiDialog.dismiss();
                        mNoWifiDialog = null;
                    }
                }
            }, 3000);
        }

    }

    //设置是否关注
    public void setIsAttention(boolean isAttention) {
        // Called from outside to sync the follow state of the current page. It updates the holder,
        // its VideoInfo and the button, and needs mCurViewHolder to be non-null.
        if (isAttention) {
            mCurViewHolder.isAttention = 1;
            mCurViewHolder.videoInfo.setIsAttention(1);
            mCurViewHolder.attentionButton.setVisibility(View.GONE);
        } else {
            mCurViewHolder.isAttention = 0;
            mCurViewHolder.videoInfo.setIsAttention(0);
            mCurViewHolder.attentionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新开始播放视频
     */
    public void startCurVideoView() {
        LogUtils.e("HomeShortVideoPreviewAdapter","startCurVideoView..");
        // The activity decides whether home previews may play at all; when it says no, nothing
        // happens. The dialog flag only suppresses the start call further down.
        boolean canPayHomePreView = mActivity.isCanPayHomePreView();
        boolean isDialogShow = mActivity.isDialogShow();
        if(!canPayHomePreView){
            return;
        }
        // A locked page opens the pay dialog instead of playing. stopCurrentVideo runs first so no
        // stream keeps running behind the dialog.
        if(!CAN_PALY_VIDEO){
            if (mCurViewHolder != null && mActivity != null) {
                if (mCurViewHolder.price == null) {
                    mCurViewHolder.price = 0.0;
                }
                stopCurrentVideo();
                PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
            }
        }else {
            // On mobile data, the first call shows the no-wifi tip and plays anyway; later calls
            // just play. On wifi it plays directly. All three branches follow the same steps.
            if (!NetWorkUtils.isWifiConnected(mActivity)) {
                if (BaseApplication.mNoWifiCanPlay) {
                    if (mCurViewHolder != null) {
                        // An already playing view is left alone, so repeated calls do not restart
                        // the stream.
                        if (mCurViewHolder.videoView.isPlaying()) return;
                        if (canPayHomePreView && !isDialogShow) {
                            LogUtils.e("HomeShortVideoPreviewAd", mCurViewHolder.videoUrl);
                            // The path is set again on each start because stopPlayback releases
                            // the stream. The listeners are attached to this holder's view, and
                            // the first-frame info then starts the seconds count.
                            mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                            mCurViewHolder.videoView.start();
                            mCurViewHolder.playPauseButton.setVisibility(View.GONE);
                            mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                            mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                            mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                        }
                    }
                } else {
                    showNoWifiDialog();
                    if (mCurViewHolder != null) {
                        if (mCurViewHolder.videoView.isPlaying()) return;
                        if (canPayHomePreView && !isDialogShow) {
                            LogUtils.e("HomeShortVideoPreviewAd", mCurViewHolder.videoUrl);
                            mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                            mCurViewHolder.videoView.start();
                            mCurViewHolder.playPauseButton.setVisibility(View.GONE);
                            mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                            mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                            mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                        }
                    }
                }
            } else {
                if (mCurViewHolder != null) {
                    if (mCurViewHolder.videoView.isPlaying()) return;
                    if (canPayHomePreView && !isDialogShow) {
                        Log.e("HomeShortVideoPreviewAd", mCurViewHolder.videoUrl);
                        mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                        mCurViewHolder.videoView.start();
                        mCurViewHolder.playPauseButton.setVisibility(View.GONE);
                        mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                        mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                        mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                    }
                }
            }
        }
    }

    /**
     * 停止播放当前的视频
     */
    public void stopCurVideoView() {
        if (mCurViewHolder != null) {
            // Stops only when the page has a video id. stopTimer resets DURATION, and the cover is
            // shown again over the stopped view.
            if (EmptyUtils.isNotEmpty(mCurViewHolder.videoId)) {
                // The play was counted at its first frame (onInfo 3), so stopping reports nothing.
                LogUtils.e("HomeShortVideoPreviewAd", "播放时长————————>" + DURATION);
                stopTimer();
                LogUtils.e("HomeShortVideoPreviewAd", "______________stopCurVideoView()____________");
                mCurViewHolder.videoView.stopPlayback();
                mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 暂停播放当前视频
     */
    public void pauseCurVideoView() {
        // Pauses without checking isPlaying, unlike pauseCurrentVideo, and freezes the seconds
        // count until continueTimer.
        if (mCurViewHolder != null) {
            pauseTimer();
            mCurViewHolder.videoView.pause();
            mCurViewHolder.playPauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the item's views and a copy of the bound VideoInfo's fields. lockType, unlocked and
     * previewEnabled feed the play decision and the 15-second check; price is boxed, and callers
     * replace a null with 0.0 before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        int videoId;
        VideoInfo videoInfo;
        View itemView;
        int position;
        String videoUrl;
        PLVideoTextureView videoView;
        TopView topView;
        TextView locationText;
        MentionTextView videoInfoText;
        TextView userNameText;
        TextView loveCountText;
        TextView commentCountText;
        TextView sharedCountText;
        ImageView coverImage;
        LikeButton loveButton;
        ImageView commentButton;
        ImageView shareButton;
        TextView attentionButton;
        CircleImageView userIcon;
        int commentCount;
        Integer isAttention;
        Integer creatorId;
        int lockType;
        int unlocked;
        int previewEnabled;
        ImageView playPauseButton;
        LinearLayout genpaiLayout;
        Double price;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            videoView = (PLVideoTextureView) itemView.findViewById(R.id.videoView);
            topView = (TopView) itemView.findViewById(R.id.top_view);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            videoInfoText = (MentionTextView) itemView.findViewById(R.id.tv_video_info);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            loveCountText = (TextView) itemView.findViewById(R.id.tv_love_count);
            commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_count);
            sharedCountText = (TextView) itemView.findViewById(R.id.tv_shared_count);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            loveButton = (LikeButton) itemView.findViewById(R.id.iv_love);
            commentButton = (ImageView) itemView.findViewById(R.id.iv_comment);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_shared);
            attentionButton = (TextView) itemView.findViewById(R.id.btn_attention);
            userIcon = (CircleImageView) itemView.findViewById(R.id.iv_user_icon);
            playPauseButton = (ImageView) itemView.findViewById(R.id.iv_pause_play);
            genpaiLayout = (LinearLayout) itemView.findViewById(R.id.ll_genpai);
            // Each holder sets up its own player options once, when it is created, not on every
            // bind.
            videoView.setAVOptions(AVOptionsUtils.createAVOptions());
            //设置画面显示比例模式
            videoView.setDisplayAspectRatio(2);
        }
    }

    //界面消息处理
    public class TimerHandler extends Handler {

        public TimerHandler(Activity activity) {
            new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TITE:
                    // The message carries the count read when the tick started. For example, 16 on
                    // a locked, not unlocked, preview-enabled page stops the stream and opens the
                    // pay dialog; free, unlocked or own pages are never stopped here.
                    // stopCurrentVideo sets isPause, so the timer thread then waits in its pause
                    // loop and sends no further ticks until playback resumes or the timer is
                    // reset.
                    DURATION = (Integer) msg.obj;
                    LogUtils.e("HomeShortVideoPreviewAdapter", "DURATION->" + DURATION);
                    if (DURATION > 15) {
                        if (mCurViewHolder != null) {
                            if (mCurViewHolder.lockType != 0) {
                                if (mCurViewHolder.unlocked == 0) {
                                    if (mCurViewHolder.previewEnabled == 1) {
                                        if (mActivity != null && !mActivity.isFinishing()) {
                                            stopCurrentVideo();
                                            PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 不喜欢该视频
     */
    private void unLikeVideo(int videoId, final int position) {
        // For the creator and the SUIDLIST accounts (mIsDelete) the delete request deletes the video,
        // which only the report entry's confirmed delete may do, so they get the tip alone.
        if (mIsDelete) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.unlove_video));
            return;
        }
        // Sends the same videoDelete request as deleteVideo. On success it drops the item from the
        // list by the position captured at bind, redraws every item, and after 1 second starts
        // whatever page is then current.
        Ok.getInstance().videoDelete(videoId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.unlove_video));
                mDataList.remove(position);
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

    //删除视频
    private void deleteVideo(int videoId, final int position) {
        // Needs the confirmation from showDeleteVideoDialo. On success it removes the item at its
        // bind position, posts UpdateAddOrDeleteShortVideo so other lists can reload, and restarts
        // playback after 1 second. The DialogCallBack shows a waiting dialog while the request
        // runs.
        Ok.getInstance().videoDelete(videoId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete_success));
                mDataList.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                mCurViewHolder.topView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView();
                    }
                }, 1000);
            }
        });
    }

    //初始化弹窗
    private void showSharedDialog(ViewHolder holder, int position, VideoInfo info) {
        // The popup and its listeners are built only when none exists. Because the dismiss
        // listener sets the field back to null, a new one is built for each share.
        if (mSharedDialog == null) {
            mSharedDialog = new PopupWindow(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_shared, null);
            mRootview = mActivity.getLayoutInflater().inflate(R.layout.activity_main, null);
            mSharedDialog.setAnimationStyle(R.style.bottomShow);
            mSharedDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mSharedDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharedDialog.setContentView(view);
            mSharedDialog.setBackgroundDrawable(new ColorDrawable(0));
            mSharedDialog.setFocusable(true);
            mSharedDialog.setOutsideTouchable(true);
            mSharedDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            sharedDialogEvent(view, holder, position, info);
        }
        // Shown at the bottom across the full width. The dismiss listener is set again on every
        // show.
        mSharedDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        mSharedDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSharedDialog = null;
            }
        });
    }

    /**
     * 分享事件
     */
    private void sharedDialogEvent(View dialogView, ViewHolder holder, int position, VideoInfo info) {
        // creatorId and videoId are boxed. videoId is checked with EmptyUtils before it is used
        // for delete or report.
        final Integer creatorId = info.getCreateBy();
        final Integer videoId = info.getId();
        // The two entries for one target give the same type code: qq and qzone both use QQ, and
        // wechat and wechat_friend both use WECHART. Each saves a watermarked copy and then opens
        // the matching app.
        dialogView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, QQ);
            }
        });
        dialogView.findViewById(R.id.qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, QQ);
            }
        });
        dialogView.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, WECHART);
            }
        });
        dialogView.findViewById(R.id.wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, WECHART);
            }
        });
        dialogView.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, WEIBO);
            }
        });

        ImageView iv_report = (ImageView) dialogView.findViewById(R.id.iv_report);
        TextView tv_report = (TextView) dialogView.findViewById(R.id.tv_report);
        String delete = BaseApplication.getAppResources().getString(R.string.delete);
        String report = BaseApplication.getAppResources().getString(R.string.report);
        int userId = UserInfoManager.getInstance().getUserId();
        // Accounts in Constant.SUIDLIST see a delete entry on every video. Other users see it only
        // on their own videos, where creatorId is unboxed for the comparison with userId.
        if (Constant.SUIDLIST.contains(userId)) {
            iv_report.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            tv_report.setText(delete);
            mIsDelete = true;
        } else {
            if (creatorId == userId) {
                iv_report.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
                tv_report.setText(delete);
                mIsDelete = true;
            } else {
                iv_report.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_report));
                tv_report.setText(report);
                mIsDelete = false;
            }
        }

        // In delete mode it asks for confirmation first. Otherwise it opens the report screen with
        // the video id, or -1 when there is none. The popup closes in both cases.
        dialogView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsDelete) {
                    //删除
                    if (EmptyUtils.isNotEmpty(videoId)) {
                        showDeleteVideoDialo(videoId, position);
                    }
                } else {
                    //跳转到举报界面
                    Bundle bundle = new Bundle();

                    if (EmptyUtils.isNotEmpty(videoId)) {
                        bundle.putInt("videoId", videoId);
                    } else {
                        bundle.putInt("videoId", -1);
                    }
                    IntentUtils.startActivity(mActivity, ReportActivity.class, bundle);
                }
                dismissSharedDialog();
            }
        });

        dialogView.findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves a watermarked copy to local storage without launching any app; an empty
                // URL does nothing apart from closing the popup.
                dismissSharedDialog();
                if (EmptyUtils.isNotEmpty(info.getUrl())) {
                    saveVideoToDCIMAddWater(info, LOCAL);
                }
            }
        });

        dialogView.findViewById(R.id.copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the raw video URL on the clipboard as plain text under the label
                // "copy_content".
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("copy_content", info.getUrl());
                cm.setPrimaryClip(clipData);
                dismissSharedDialog();
            }
        });

        dialogView.findViewById(R.id.unlove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSharedDialog();
                unLikeVideo(videoId, position);
            }
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSharedDialog();
            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void dismissSharedDialog() {
        // Dismissing fires the popup's dismiss listener, which clears mSharedDialog.
        if (mSharedDialog != null && mSharedDialog.isShowing()) {
            mSharedDialog.dismiss();
        }
    }

    /**
     * 删除视频弹窗
     */
    private void showDeleteVideoDialo(final int videoId, final int position) {
        // Deleting needs confirmation. Only the positive button calls deleteVideo; cancelling or
        // tapping outside leaves the video in place.
        mDeleteVideoDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.notifyTitle).setMessage(R.string.is_delete_video)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mDeleteVideoDialog.dismiss();
                    }
                }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteVideo(videoId, position);
                    }
                }).setCancelable(true)
                .show();
    }

    /**
     * 保存原视频
     */
    private void saveVideoToDCIM(VideoInfo info, int type) {
        // Saves the source file without a watermark. The name is the last URL segment with its
        // leading '/', so ".../abc.mp4" becomes Constant.SD_LOCAL_PATH + "/abc.mp4". If that file
        // already exists, the download is skipped and the chosen app is opened at once.
        String videoUrl = info.getUrl();
        if (!mActivity.isStoragePermissionOK()) {
            return;
        }
        final String savePath = Constant.SD_LOCAL_PATH + videoUrl.substring(videoUrl.lastIndexOf('/'));
        final File saveFile = new File(savePath);
        if (saveFile.exists()) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
            if (type == WECHART) {
                startWechat();
            } else if (type == QQ) {
                startQQ();
            } else if (type == WEIBO) {
                startWeibo();
            }
        } else {
            // Items with getIsMaterial() == 1 need both agreements in the DownloadTipDialog first.
            // Each missing one shows its own toast and keeps the dialog open.
            if (info.getIsMaterial() != null && info.getIsMaterial() == 1 && mActivity != null) {
                final DownloadTipDialog tipDialog = new DownloadTipDialog();
                tipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
                    @Override
                    public void onSureDownload(boolean ok, boolean ok1) {
                        if (!ok) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan));
                        } else if (!ok1) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan2));
                        } else {
                            tipDialog.dismiss();
                            downloadVideo(type, videoUrl, savePath, saveFile);
                        }
                    }
                });
                tipDialog.show(mActivity.getSupportFragmentManager());
            } else {
                downloadVideo(type, videoUrl, savePath, saveFile);
            }
        }
    }

    /**
     * 保存视频
     */
    final void saveVideoToDCIMAddWater(VideoInfo info, int type) {
        // Returns quietly when the activity reports that storage permission is missing, then
        // pauses a playing current page so the share flow runs over a paused view.
        if (!mActivity.isStoragePermissionOK()) {
            return;
        }
        PLVideoTextureView videoView = mCurViewHolder.videoView;
        if (videoView != null && videoView.isPlaying()) {
            pauseCurVideoView();
        }
        String videoUrl = info.getUrl();
        String cacheDir = WilloFileUtils.getCacheDirectory("record");
        String rootDir = Constant.SD_LOCAL_PATH;
        // The name keeps its leading '/'. For example, ".../abc.mp4" gives the cache path cacheDir
        // + "/abc.mp4" and the saved path Constant.SD_LOCAL_PATH + "/abcwater.mp4".
        String fileName = videoUrl.substring(videoUrl.lastIndexOf('/'));
        // Without a '.' in the name, "water" is appended to the whole name.
        String saveFileName = "";
        if (fileName.contains(".")) {
            String[] split = fileName.split("\\.");
            saveFileName = split[0] + "water" + "." + split[1];
        } else {
            saveFileName = fileName + "water";
        }
        String cachePath = cacheDir + fileName;
        final String savePath = rootDir + saveFileName;
        final File saveFile = new File(savePath);
        // An existing watermarked file is reused: the save toast shows and the chosen app opens
        // without a new download.
        if (saveFile.exists()) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
            if (type == WECHART) {
                startWechat();
            } else if (type == QQ) {
                startQQ();
            } else if (type == WEIBO) {
                startWeibo();
            }
        } else {
            // Material items need both agreements before the watermark download starts, as in
            // saveVideoToDCIM.
            if (info.getIsMaterial() != null && info.getIsMaterial() == 1 && mActivity != null) {
                final DownloadTipDialog tipDialog = new DownloadTipDialog();
                tipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
                    @Override
                    public void onSureDownload(boolean ok, boolean ok1) {
                        if (!ok) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan));
                        } else if (!ok1) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan2));
                        } else {
                            tipDialog.dismiss();
                            downloadVideoAddWater(info, type, cachePath, savePath, saveFile);
                        }
                    }
                });
                tipDialog.show(mActivity.getSupportFragmentManager());
            } else {
                downloadVideoAddWater(info, type, cachePath, savePath, saveFile);
            }
        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(final int type, final String videoUrl, final String savePath, final File saveFile) {
        // Only a completion whose path equals savePath counts. It then shows the saved toast,
        // broadcasts a media scan so the gallery lists the file, and opens the app chosen by type.
        DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
            @Override
            public void onCompleted(String toPath) {
                if (!TextUtils.isEmpty(savePath) && savePath.equals(toPath)) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(saveFile);
                    intent.setData(uri);
                    mActivity.sendBroadcast(intent);
                    if (type == WECHART) {
                        startWechat();
                    } else if (type == QQ) {
                        startQQ();
                    } else if (type == WEIBO) {
                        startWeibo();
                    }

                }

            }
        };
        // Any exception raised while creating or starting the task is only printed; the user sees
        // no message.
        try {
            new DownloadAndHandleTask(savePath, downloadListener, mActivity).execute(new String[]{videoUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载视频添加水印
     */
    private void downloadVideoAddWater(final VideoInfo info, final int type, String cachePath, final String savePath, final File saveFile) {
        // Locked pages cannot be saved. When playback is not allowed, the stream is stopped and
        // the pay dialog opens instead of the download.
        if(CAN_PALY_VIDEO){
            DownloadAndAddWaterMarkeTask.DownloadListener downloadListener = new DownloadAndAddWaterMarkeTask.DownloadListener() {
                @Override
                public void onCompleted(String toPath) {
                    if (!TextUtils.isEmpty(savePath) && savePath.equals(toPath)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(saveFile);
                        intent.setData(uri);
                        mActivity.sendBroadcast(intent);
                        //清理录制缓存
                        DataCleanManager.deleteFolderFile(WilloFileUtils.getCacheDirectory("record"), false);
                        if (type == WECHART) {
                            startWechat();
                        } else if (type == QQ) {
                            startQQ();
                        } else if (type == WEIBO) {
                            startWeibo();
                        }

                    }
                }
            };
            try {
                // The task gets the cache path, the item's getWillNumber() as a string, and the
                // URL as its single argument.
                new DownloadAndAddWaterMarkeTask(cachePath, String.valueOf(info.getWillNumber()), downloadListener, mActivity).execute(new String[]{info.getUrl()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            stopCurrentVideo();
            PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
        }
    }

    /**
     * 分享到微信
     */
    private void sharedToWechat(VideoInfo info) {
        // Each sharedTo method closes the popup, checks that its app is installed, and then shows
        // the save tip, which on confirm runs saveVideoToDCIMAddWater with its type code. A
        // missing app only shows a toast.
        dismissSharedDialog();
        if (Utils.isWeixinAvilible(mActivity)) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, WECHART);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_wechat));
        }

    }

    /**
     * 分享到QQ
     */
    private void sharedToQQ(VideoInfo info) {
        dismissSharedDialog();
        if (Utils.isQQClientAvailable(mActivity)) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, QQ);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_qq));
        }

    }

    /**
     * 分享到微博
     */
    private void sharedToWeibo(VideoInfo info) {
        dismissSharedDialog();
        if (Utils.isWeiboAvailable(mActivity)) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, WEIBO);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_weibo));
        }

    }

    /**
     * 分享 对话框
     */
    private void showSharedShortVideoTipDialog(final VideoInfo info, final int type) {
        // A touch outside cannot close the tip. "Save" dismisses it before the save and share flow
        // starts, and "cancel" only dismisses it.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_tip)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.am.doubo.dialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.save_local_tip));
                        holder.setText(R.id.tv_cancel, BaseApplication.getAppResources().getString(R.string.cancel));
                        holder.setText(R.id.tv_content, BaseApplication.getAppResources().getString(R.string.shortvideo_tip));
                        TextView contentTv = (TextView) holder.getView(R.id.tv_content);
                        contentTv.setGravity(Gravity.START);
                        holder.setText(R.id.tv_ok, BaseApplication.getAppResources().getString(R.string.save));
                        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                saveVideoToDCIMAddWater(info, type);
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
     * 暂停正在播放的视频
     */
    private void pauseCurrentVideo() {
        // Acts only on a playing view, so it never shows the play button over a video that was
        // already stopped.
        if (mCurViewHolder != null) {
            if (mCurViewHolder.videoView != null && mCurViewHolder.videoView.isPlaying()) {
                mCurViewHolder.videoView.pause();
                mCurViewHolder.playPauseButton.setVisibility(View.VISIBLE);
                pauseTimer();
            }
        }
    }

    /**
     * 停止播放
     */
    final void stopCurrentVideo() {
        // stopPlayback releases the stream, so resuming needs setVideoPath again, which
        // startCurVideoView does. The timer is only paused, so DURATION keeps its value.
        LogUtils.e("HomeShortVideoPreviewAdapter","stopCurrentVideo..");
        if (mCurViewHolder != null) {
            if (mCurViewHolder.videoView != null) {
                mCurViewHolder.videoView.stopPlayback();
                mCurViewHolder.playPauseButton.setVisibility(View.VISIBLE);
                pauseTimer();
            }
        }
    }

    //计时器
    private void startTimer() {
        // Cancels any earlier timer and resets DURATION and isPause first, so only one task counts
        // at a time and each start begins at 0.
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each run sends the current count and then sleeps a second, sleeping again
                    // while paused. Since runs on the Timer's single thread follow one another,
                    // ticks arrive about once a second and stop while a run is held in the pause
                    // loop.
                    sendMessage(UPDATE_TITE, DURATION);
                    do {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends this run without counting the second.
                            return;
                        }
                    } while (isPause);
                    // Counts only when this is still the active task. A run that wakes after
                    // stopTimer or startTimer replaced it adds nothing to the new count.
                    if (this == mTimerTask) {
                        DURATION++;
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    public void sendMessage(int what, int duration) {
        Message message;
        if (mTimerHandler != null) {
            // Takes a pooled Message addressed to the handler and boxes the count into obj, which
            // handleMessage casts back to Integer.
            message = Message.obtain(mTimerHandler, what);
            message.obj = duration;
            mTimerHandler.sendMessage(message);
        }
    }

    //停止计时器
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        DURATION = 0;
        // Not paused any more: this also ends a tick still waiting in its pause loop.
        isPause = false;
    }

    public void setCurViewHolder(ViewHolder curViewHolder) {
        // The page that becomes current decides CAN_PALY_VIDEO, not the page attached last (a
        // neighbour while scrolling).
        onViewAttachedToWindow(curViewHolder);
    }

    private void uploadDurationToServer(int videoId, int duration) {
        // Only the video id goes into the request; the duration argument is not sent, and no
        // callback changes any state.
        Ok.getInstance().videoPlayCountAdd(videoId, new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
            }

            @Override
            protected void onResponseError(Call call, int code, Exception e) {

            }
        });
    }

    private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                // First frame: hides the cover, posts one play count and starts counting seconds
                // from 0.
                case 3:
                    LogUtils.e("HomeShortVideoPreviewAdapter", "开始播放...");
                    mCurViewHolder.coverImage.setVisibility(View.GONE);
                    uploadDurationToServer(mCurViewHolder.videoId, 0);
                    startTimer();
                    break;
                // Per its log text, 701 and 702 mark the start and end of buffering. They pause
                // and resume the seconds count, so buffering time does not count toward the
                // 15-second preview, and they post ShortVideoStatus for other listeners.
                case 701:
                    EventBus.getDefault().post(new ShortVideoStatus(true));
                    LogUtils.e("HomeShortVideoPreviewAdapter", "缓冲开始...");
                    pauseTimer();
                    break;
                case 702:
                    EventBus.getDefault().post(new ShortVideoStatus(false));
                    continueTimer();
                    LogUtils.e("HomeShortVideoPreviewAdapter", "缓冲完成...");
                    break;
                case 8088:
                    LogUtils.e("HomeShortVideoPreviewAdapter", "loop 中的一次播放完成...");
                    // A finished loop resets the count, so a preview is measured within each loop.
                    DURATION = 0;
                    break;
            }
        }
    };

    //根据视频宽高比调整布局
    private PLOnVideoSizeChangedListener mPLOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // Width is compared with height against 9:16. For example, 720x1280 gives 0.5625,
            // which is not greater, so the view fills the page; 1280x720 gives about 1.78, so the
            // height wraps the content. A zero height with a non-zero width gives infinity and
            // wraps; 0x0 gives NaN, which fails the comparison and fills the page.
            float ratio = width / (float) height;
            int videoWeight;
            int videoHeight;
            if (mCurViewHolder != null) {
                if (mCurViewHolder.videoView != null) {
                    ViewGroup.LayoutParams layoutParams = mCurViewHolder.videoView.getLayoutParams();
                    if (ratio > 9.0f / 16.0f) {
                        videoWeight = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = videoWeight;
                        layoutParams.height = videoHeight;
                    } else {
                        videoWeight = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = videoWeight;
                        layoutParams.height = videoHeight;
                    }
                    mCurViewHolder.videoView.setLayoutParams(layoutParams);
                    mCurViewHolder.videoView.requestLayout();
                }
            }
        }
    };

    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {

        @Override
        public boolean onError(int i) {
            // Only logs each known code, with its meaning given in the log text, and returns false
            // for every code.
            switch (i) {
                case -9527:
                    LogUtils.e("HomeShortVideoPreviewAd", "so 库版本不匹配，需要升级");
                    break;
                case -4410:
                    LogUtils.e("HomeShortVideoPreviewAd", "AudioTrack 初始化失败，可能无法播放音频");
                    break;
                case -2008:
                    LogUtils.e("HomeShortVideoPreviewAd", "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                    break;
                case -2003:
                    LogUtils.e("HomeShortVideoPreviewAd", " 硬解失败");
                    break;
                case -4:
                    LogUtils.e("HomeShortVideoPreviewAd", "拖动失败");
                    break;
                case -3:
                    LogUtils.e("HomeShortVideoPreviewAd", "网络异常");
                    break;
                case -2:
                    LogUtils.e("HomeShortVideoPreviewAd", "播放器打开失败");
                    break;
                case -1:
                    LogUtils.e("HomeShortVideoPreviewAd", "未知错误");
                    break;
            }
            return false;
        }
    };

    PayCoinDialog.OnPayCoinListener mOnPayCoinListener = new PayCoinDialog.OnPayCoinListener() {
        @Override
        public void onPayCoin(double price) {
            // The price passed by the dialog is not used; checkCoinEnough compares against
            // mCurViewHolder.price.
            checkCoinEnough();
        }
    };

    /**
     * 用户金币是否足够
     */
    private void checkCoinEnough() {
        int userId = UserInfoManager.getInstance().getUserId();
        // A user id of -1 is handled as not logged in and goes straight to the login screen.
        if (userId == -1) {
            if (mActivity != null) {
                IntentUtils.startActivity(mActivity, LoginActivity.class);
            }
        } else {

            if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserInfo>>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<UserInfo> result) {
                        mUserInfo = result.getData();
                        // Each balance is checked alone against the price, not as a sum. For
                        // example, a price of 10 with coin 6 and coinShare 8 opens the recharge
                        // dialog. The price is unboxed, so it must be non-null, which the earlier
                        // callers guarantee.
                        if (mUserInfo.getCoin()!=null && mUserInfo.getCoin() >= mCurViewHolder.price) {
                            submitVideo();
                        } else if (mUserInfo.getCoinShare() != null && mUserInfo.getCoinShare() >= mCurViewHolder.price) {
                            submitVideo();
                        } else {
                            showRechrageCoinDialog();
                        }
                    }
                });
            }
        }
    }

    //提交解锁视频
    private void submitVideo() {
        if (mContext != null && mCurViewHolder != null) {
            // The DialogCallBack shows a waiting dialog during the unlock request.
            Ok.getInstance().submit_video(mCurViewHolder.videoId, new DialogCallBack<ResultBean>(mContext, mContext.getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    // The flag must be true before startCurVideoView, or that call would open the
                    // pay dialog again. The unlocked value is set in the same callback, before any
                    // later tick can reach the 15-second check, and the BuyVideo event tells other
                    // screens which item was bought.
                    CAN_PALY_VIDEO = true;
                    startCurVideoView();
                    mCurViewHolder.unlocked = 1;
                    EventBus.getDefault().post(new BuyVideo(mCurViewHolder.videoId, mCurViewHolder.position, 1));
                }

            });
        }
    }

    private void showRechrageCoinDialog() {
        // Needs the detail loaded by checkCoinEnough. The recharge button opens the wallet with
        // that user object and closes the dialog.
        if (mActivity != null && mUserInfo != null) {
            final RechargeCoinDialog rechargeDialog = new RechargeCoinDialog();
            rechargeDialog.setOnRechargeCoinListener(new RechargeCoinDialog.OnRechargeCoinListener() {
                @Override
                public void OnRechargeCoin() {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userInfo", mUserInfo);
                    IntentUtils.startActivity(mActivity, WalletActivity.class, bundle);
                    rechargeDialog.dismiss();
                }
            });
            rechargeDialog.show(mActivity.getSupportFragmentManager());
        }
    }

    private void startWechat() {
        try {
            Intent intent2 = new Intent();
            // Starts the external app's launcher activity by explicit component in a new task. Any
            // exception, including the app not being installed, ends in a toast instead of a
            // crash.
            ComponentName cn = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent2.setAction(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setComponent(cn);
            mActivity.startActivity(intent2);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_wechat_err));
        }
    }

    private void startQQ() {
        try {
            // Same explicit launch for the QQ type code, with its own failure toast.
            Intent intent2 = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.SplashActivity");
            intent2.setAction(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setComponent(cn);
            mActivity.startActivity(intent2);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_qq_err));
        }
    }

    private void startWeibo() {
        try {
            // Same explicit launch for the WEIBO type code, with its own failure toast.
            Intent intent3 = new Intent();
            ComponentName cn = new ComponentName("com.sina.weibo",
                    "com.sina.weibo.SplashActivity");
            intent3.setAction(Intent.ACTION_MAIN);
            intent3.addCategory(Intent.CATEGORY_LAUNCHER);
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent3.setComponent(cn);
            mActivity.startActivity(intent3);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_weibo_err));
        }
    }

    //更新关注状态
    public void updateAttentionStarus(int creatorId, Integer att, int position) {
        if (EmptyUtils.isNotEmpty(mDataList)) {
            // Marks every other item by the same creator with the new follow flag and rebinds it,
            // so their follow buttons hide. The item at position is skipped because its button was
            // already hidden by the caller.
            for (int i = 0; i < mDataList.size(); i++) {
                int currentCreateId = Integer.valueOf(mDataList.get(i).getCreateBy());
                if (currentCreateId == creatorId) {
                    if (i != position) {
                        mDataList.get(i).setIsAttention(att);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
