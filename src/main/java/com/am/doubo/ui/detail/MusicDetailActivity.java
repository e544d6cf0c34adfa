/*
 * Shows one sound's detail page: a header with a play button and a join count sits above a
 * two-column grid of videos, which the server returns ten per page for this video's sound and
 * original ids. The VideoInfo from the intent picks the audio source. A positive music id
 * downloads the sound file to follow.mp3; otherwise the whole video goes to follow.mp4 and its
 * audio is extracted to the same mp3 path. STATUS is a small state machine for the play button,
 * written by click handlers, player callbacks and download callbacks, while mHasLoadMusic records
 * whether the mp3 is ready. The follow button reuses that file, downloading it first when needed,
 * then opens RecordActivity with it as background music.
 */
package com.am.doubo.ui.detail;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressImageButton;
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.dialog.BaseNiceDialog;
import com.am.doubo.dialog.NiceDialog;
import com.am.doubo.dialog.ViewConvertListener;
import com.am.doubo.dialog.ViewHolder;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.network.DownloadAndHandleTask;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.adapter.MusicDetailAdapter;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.Mp4parserUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;
import com.am.doubo.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 音乐详情页.
 */

public class MusicDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "MusicDetailActivity";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private MusicDetailAdapter mMusicDetailAdapter;
    private View mLoadingView;
    private View mNotDataView;
    private TextView mTvEmptyTip;
    /**
     * Page numbers start at 1; getData resets this to 1 and loadMore steps it up, undoing the step
     * whenever a request fails.
     */
    private int mPageNum = 1;
    /**
     * A page shorter than this size marks the end of the list, e.g. 7 items out of 10 ends
     * load-more.
     */
    private int mPageSize = 10;
    private View mErrView;
    private TextView mTvErrTip;
    private BaseNiceDialog mDialog;

    //---------------------------------------------------------------------
    private VideoInfo mVideoInfo;
    /**
     * A positive id means the video uses a separately hosted sound; null or 0 means the audio has
     * to come out of the video itself.
     */
    private Integer mMusicId;
    /**
     * Credited as the original when positive; otherwise the current video's own id is credited in
     * its place.
     */
    private Integer mOriginalVideoId;
    private String mOriginalVideoNickName;
    private PLMediaPlayer mPLMediaPlayer;
    private CircularProgressImageButton mBtnPlay;
    private CircleImageView mIv_icon;
    private TextView mTv_count;
    private TextView mTv_music_name;
    private BtnObserver mBtnObserver;
    private boolean mHasLoadMusic = false;//音乐是否下载
    private boolean mHasMusic = false;//这个视频是否有使用音乐
    /**
     * Download target for the whole video; the listeners compare the path they are given against
     * it to tell a finished download from a failed one.
     */
    private String mLocalVideoPath;
    /**
     * Target of both the sound download and the extraction, and the only path
     * playMusicAfterDownLoad will hand to the player.
     */
    private volatile String mMusicPath;


    /************** 播放状态. *******************/
    private final static int PLAYING = 0; //播放中;
    private final static int LOADING = 1; //加载中;
    private final static int PAUSE = 2;  //暂停;
    private final static int LOADING_FAIL = 3;//从网络加载出错;
    private final static int LOADING_SUCCESS = 4; //从网络加载完毕;（提取音乐成功时）
    private final static int INIT = 5;//初始状态(本地已经提取到音乐)
    /**
     * Read by BtnObserver to pick the action for a tap. LOADING and LOADING_SUCCESS have no case
     * there, so taps in those states do nothing.
     */
    private int STATUS;
    /**
     * Two codes for the same permission, so a grant can resume the flow that asked: 125 for
     * preview playback, 126 for follow recording.
     */
    private static final int PERMISSION_REQUEST_WRITE = 125;
    private static final int PERMISSION_REQUEST_WRITE2 = 126;


    @Override
    protected void initView(Bundle savedInstanceState) {

        // The launching intent must carry a VideoInfo under "video_info"; every later step reads
        // its ids and urls.
        mVideoInfo = (VideoInfo) getIntent().getExtras().getSerializable("video_info");
        mMusicId = mVideoInfo.getMusicId();
        mOriginalVideoId = mVideoInfo.getOriginalVideoId();
        mOriginalVideoNickName = mVideoInfo.getOriginalVideoNickName();
        String videoPath = WilloFileUtils.getCacheDirectory("follow");
        mLocalVideoPath = videoPath + "/follow.mp4";

        String musicPath = WilloFileUtils.getCacheDirectory("music");
        mMusicPath = musicPath + "/follow.mp3";

        LogUtils.e(TAG, "mMusicId:" + mMusicId);
        LogUtils.e(TAG, "mOriginalVideoId:" + mOriginalVideoId);

        // Example: a music id of 7 sets mHasMusic, so the sound url is downloaded; a null or 0 id
        // leaves it false, so the video is downloaded and its audio extracted.
        if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
            mHasMusic = true;
        }
        mHasLoadMusic = false;

        // Must run before getData, which uses the adapter, the empty and error views, and the
        // header's count text built here.
        initRev();

        getData();

        // Created last; its callbacks use mBtnPlay, which the header built in initRev supplies.
        initMidiaPlayer();
    }

    private void initMidiaPlayer() {
        // BtnObserver treats the first tap as a request to fetch the audio.
        STATUS = LOADING_FAIL;
        mPLMediaPlayer = new PLMediaPlayer(mContext);
        //循环播放
        mPLMediaPlayer.setLooping(true);


        // 播放准备完成的回调接口
        mPLMediaPlayer.setOnPreparedListener(new
                                                     PLOnPreparedListener() {
                                                         @Override
                                                         public void onPrepared(int meta) {
                                                             // Fires after prepareAsync in
                                                             // playMusicAfterDownLoad. Playback starts at once
                                                             // and loops, so STATUS becomes PLAYING here rather
                                                             // than when the file arrives.
                                                             LogUtils.e(TAG, "onPrepared()...");
                                                             mPLMediaPlayer.start();
                                                             STATUS = PLAYING;
                                                             // The button only animates when loading() ran before
                                                             // a fetch. The INIT replay path arrives with no
                                                             // animation, so the icon is set directly.
                                                             if (mBtnPlay.isAnimating()) {
                                                                 mBtnPlay.revertAnimation(new OnAnimationEndListener() {
                                                                     @Override
                                                                     public void onAnimationEnd() {
                                                                         mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause2));
                                                                     }
                                                                 });
                                                             } else {
                                                                 mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause2));

                                                             }
                                                         }
                                                     });

        // 播放信息的回调接口
        mPLMediaPlayer.setOnInfoListener(
                new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        // These events are only logged; STATUS and the button do not change.
                        switch (what) {
                            // 视频相关的回调
                            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                                LogUtils.e(TAG, "缓冲开始...");
                                break;
                            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                                LogUtils.e(TAG, "缓冲完成...");
                                break;
                            case PLOnInfoListener.MEDIA_INFO_LOOP_COMPLETE:
                                LogUtils.e(TAG, "loop 中的一次播放完成...");
                                break;
                            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                                LogUtils.e(TAG, "开始播放...");
                                break;

                        }
                    }
                });
        mPLMediaPlayer.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // Each listed code only logs a message, and false is returned for every code;
                // STATUS and the button keep their current state.
                switch (errorCode) {
                    case -2:
                        Log.e(TAG, "播放器打开失败");
                        break;
                    case -3:
                        Log.e(TAG, "网络异常");
                        break;
                    case -4:
                        Log.e(TAG, "拖动失败");
                        break;
                    case -2008:
                        Log.e(TAG, "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                        break;
                    case -2003:
                        Log.e(TAG, " 硬解失败");
                        break;
                    case -9527:
                        Log.e(TAG, "so 库版本不匹配，需要升级");
                        break;
                    case -4410:
                        Log.e(TAG, "AudioTrack 初始化失败，可能无法播放音频");
                        break;
                    case -1:
                        Log.e(TAG, "未知错误");
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 那么就要开始下载音乐进行录制拍摄.
     */
    private void saveVideoToSDCardFollow() {
        // Also runs again through onPermissionsGranted once the write
        // permission is granted.
        if (hasWritePermission()) {
            //音乐需要暂停下来，进入录制界面还要接着播放.
            pause();
            // On this branch the dialog covers the page while the file downloads. When it
            // finishes, the listener dismisses the dialog and goes straight to recording instead
            // of playing.
            if (!mHasLoadMusic) {//如果下载音乐未完成
                mDialog = NiceDialog.init()
                        .setLayoutId(R.layout.dialog_loading_whith_num)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                                // The progress label is hidden right away; the field only keeps a
                                // reference to it.
                                mTvPb = holder.getView(R.id.tv_pb);
                                mTvPb.setVisibility(View.INVISIBLE);

                            }
                        })
                        .setDimAmount(0.3f)
                        .setShowBottom(false)
                        .setMargin(0)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setOutCancel(false)
                        .show(getSupportFragmentManager());
                //提取音乐后返回音乐文件路径
                DownloadAndHandleTask.DownloadListener listener = new DownloadAndHandleTask.DownloadListener() {
                    @Override
                    public void onCompleted(String path) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Matches the request made below: a sound download finishes in
                        // downloadMusicStartFollow and a video download in
                        // extractMusicFormVideoAndStartFollow, and each of them checks the
                        // reported path itself.
                        if (mHasMusic) {
                            downloadMusicStartFollow(path);
                        } else {
                            extractMusicFormVideoAndStartFollow(path);
                        }
                    }
                };
                if (mHasMusic) {
                    new DownloadAndHandleTask(mMusicPath, listener).execute(mVideoInfo.getMusicUrl());
                } else {
                    new DownloadAndHandleTask(mLocalVideoPath, listener).execute(mVideoInfo.getUrl());
                }
            } else {//如果已经下载完毕，直接进入录制界面，拍摄小视频.
                // Marks the file as being on disk, so after returning to this page the play button
                // replays it through the INIT case instead of downloading again.
                STATUS = INIT;
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_follow", false);
                bundle.putBoolean("hasBgm", true);
                bundle.putString("music_path", mMusicPath);
                // A null or non-positive id is sent as 0, e.g. a video with no separate sound
                // opens the recorder with music_id 0.
                if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
                    bundle.putInt("music_id", mMusicId);
                } else {
                    bundle.putInt("music_id", 0);
                }
                IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
            }
        } else {
            // The code 126 routes a later grant back to this method through onPermissionsGranted.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_write), PERMISSION_REQUEST_WRITE2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public View getHeaderView() {
        mBtnObserver = new BtnObserver();
        // Inflated against the list's parent to get layout params but not attached; the adapter
        // adds it as a header.
        View headView = getLayoutInflater().inflate(R.layout.head_view_music_detail, (ViewGroup) mRecyclerview.getParent(), false);
        mIv_icon = headView.findViewById(R.id.iv_icon);
        mTv_count = headView.findViewById(R.id.tv_count);
        mTv_music_name = headView.findViewById(R.id.tv_music_name);
        mBtnPlay = headView.findViewById(R.id.btn_play);

        // One shared observer handles every tap on the button, so all taps go through the STATUS
        // switch.
        mBtnPlay.setOnClickListener(mBtnObserver);
        setTitleAndIcon();
        return headView;
    }

    private void setTitleAndIcon() {
    }

    private void getData() {
        mPageNum = 1;
        // The loading layout stays as the empty view until a callback replaces it with data, the
        // no-data view or the error view.
        mMusicDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        // Always asks for page 1 with the sound id, the original video id and the current video's
        // id.
        Ok.getInstance().getOriginalVideoList(mPageNum, mPageSize, mMusicId, mOriginalVideoId, mVideoInfo.getId(), new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);
                // The code is placed into the err_code text, e.g. a 500 reply shows that template
                // with "500" in it.
                String message = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(message);
                mMusicDetailAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                List<VideoInfo> list = (List<VideoInfo>) resultBean.getData();
                // setNewData replaces the whole list, so a refresh drops any pages loaded earlier.
                mMusicDetailAdapter.setNewData(list);
                if (EmptyUtils.isNotEmpty(list)) {
                    if (list.size() == 0) {
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        mMusicDetailAdapter.setEmptyView(mNotDataView);
                    } else if (list.size() > 0 && list.size() < mPageSize) {//不足一页
                        mMusicDetailAdapter.loadMoreEnd(false);
                    }
                } else {
                    // A null list also shows the no-data view.
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mMusicDetailAdapter.setEmptyView(mNotDataView);
                }

                //设置加入作品数目
                Integer total = resultBean.getTotal();
                StringBuilder sb = new StringBuilder();
                // Example: a total of 23 shows "23" followed by the join_count text; a null total
                // shows "0" followed by the same text.
                if (EmptyUtils.isNotEmpty(total)) {
                    sb.append(total).append(BaseApplication.getAppResources().getString(R.string.join_count));
                    mTv_count.setText(sb.toString());
                } else {
                    //总数为0
                    sb.append("0").append(BaseApplication.getAppResources().getString(R.string.join_count));
                    mTv_count.setText(sb.toString());
                }

            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mMusicDetailAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                // Same error view as the other failures, with the no-network text.
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mMusicDetailAdapter.setEmptyView(mErrView);
            }
        });
    }

    private void loading() {
        if (mBtnPlay != null) {
            // STATUS only changes when the header button exists. LOADING has no case in
            // BtnObserver, so further taps are ignored until the fetch ends.
            STATUS = LOADING;
            mBtnPlay.startAnimation();
        }
    }

    private TextView mTvPb;

    /**
     * 播放ing.或者从暂停转换到播放.
     */
    private void playing() {
        // Only a paused sound that is already loaded resumes; in any other state both the player
        // and the icon are left unchanged.
        if (mHasLoadMusic && (STATUS == PAUSE)) {
            if (mBtnPlay != null) {
                STATUS = PLAYING;
                mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause2));
            }
            if (mPLMediaPlayer != null) {
                mPLMediaPlayer.start();
            }
        }
    }

    private void pause() {
        // Called from the play button, onStop and both follow paths. It acts only when the loaded
        // sound is playing, so in any other state it does nothing.
        if (mHasLoadMusic && (STATUS == PLAYING)) {
            //暂停
            if (mBtnPlay != null) {
                STATUS = PAUSE;
                mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_purple));
            }
            if (mPLMediaPlayer != null) {
                mPLMediaPlayer.pause();
            }
        }
    }

    /**
     * Fetches audio for preview: starts the button spinner, then downloads either the sound or the
     * whole video, and the listener either prepares playback or extracts the audio first.
     */
    private void saveVideoToSDCard() {
        if (hasWritePermission()) {
            loading();
            //提取音乐后返回音乐文件路径
            DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
                @Override
                public void onCompleted(String path) {
                    if (mHasMusic) {
                        playMusicAfterDownLoad(path);
                    } else {
                        extractMusicFormVideo(path);
                    }
                }
            };
            // Only exceptions raised while starting the task land here; the outcome of the
            // download itself comes back through the listener.
            try {
                if (mHasMusic) {//下载音乐
                    new DownloadAndHandleTask(mMusicPath, downloadListener).execute(mVideoInfo.getMusicUrl());
                } else {//下载视频并提取音乐
                    new DownloadAndHandleTask(mLocalVideoPath, downloadListener).execute(mVideoInfo.getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.genpai_video_faile));
            }
        } else {
            // The code 125 routes a later grant back to this method through onPermissionsGranted.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_write), PERMISSION_REQUEST_WRITE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void playMusicAfterDownLoad(String path) {//音乐下载完毕，进行播放
        // Only the sound at mMusicPath is played. Any other path, or a failed setDataSource,
        // reverts the button to the play icon and sets LOADING_FAIL, so the next tap retries.
        if (mPLMediaPlayer == null) {
            return;
        }
        // Example: after a sound download the path equals mMusicPath and preparation starts. A
        // null path from a failed extraction skips this block and falls to the failure steps
        // below.
        if (!TextUtils.isEmpty(mMusicPath) && mMusicPath.equals(path)) {
            // Set before preparing so that pause and playing work as soon as onPrepared sets
            // PLAYING.
            mHasLoadMusic = true;
            try {
                mPLMediaPlayer.setDataSource(mMusicPath);
                mPLMediaPlayer.prepareAsync();
                // Returning skips the failure reset; STATUS keeps its value until onPrepared sets
                // PLAYING.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mHasLoadMusic = false;
        STATUS = LOADING_FAIL;
        // When no spinner is running, only the state is reset and the icon stays as it is.
        if (mBtnPlay.isAnimating()) {
            mBtnPlay.revertAnimation(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_purple));
                }
            });
        }
    }

    /**
     * Handles a finished video download for preview: extracts the mp3, records the outcome in
     * STATUS and mHasLoadMusic, then passes the result on to playMusicAfterDownLoad.
     */
    private void extractMusicFormVideo(String path) {//视频下载完毕，提取音乐结束后，进行播放
        if (!TextUtils.isEmpty(mLocalVideoPath) && mLocalVideoPath.equals(path)) {
            // Extraction runs inside the download callback, before the player is involved.
            boolean musicSuccess = Mp4parserUtils.extractMp3(mLocalVideoPath, mMusicPath);
            if (musicSuccess) {//提取成功
                // LOADING_SUCCESS lasts only until onPrepared; BtnObserver has no case for it, so
                // taps in between are ignored.
                STATUS = LOADING_SUCCESS;
                LogUtils.e(TAG, "提取音乐成功...");
                mHasLoadMusic = true;
            } else {
                STATUS = LOADING_FAIL;
                mHasLoadMusic = false;
                LogUtils.e(TAG, "提取音乐失败...");
            }
            LogUtils.e(TAG, "音乐->" + mMusicPath);
            LogUtils.e(TAG, "视频->" + mLocalVideoPath);
            // The player is given the extracted sound; a failed extraction plays nothing.
            playMusicAfterDownLoad(musicSuccess ? mMusicPath : null);
        } else {
            // A path that is null or does not match counts as a failed download, so the next tap
            // on play fetches again.
            STATUS = LOADING_FAIL;
            mHasLoadMusic = false;
        }
    }

    /**
     * Handles a finished video download for following: extracts the mp3 and, on success, opens the
     * recorder with the sound and the original-video credit.
     */
    private void extractMusicFormVideoAndStartFollow(String path) {//视频下载完毕，提取完毕，直接录制
        if (!TextUtils.isEmpty(mLocalVideoPath) && mLocalVideoPath.equals(path)) {
            boolean musicSuccess = Mp4parserUtils.extractMp3(mLocalVideoPath, mMusicPath);
            if (musicSuccess) {//提取成功
                // INIT lets the play button replay the file from disk after returning from the
                // recorder.
                STATUS = INIT;
                LogUtils.e(TAG, "提取音乐成功...");
                mHasLoadMusic = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_follow", false);
                bundle.putBoolean("hasBgm", true);
                bundle.putString("music_path", mMusicPath);
                if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
                    bundle.putInt("music_id", mMusicId);
                } else {
                    bundle.putInt("music_id", 0);
                }
                // With a separate sound, no original video is credited. Otherwise the original is
                // credited, falling back to this video, e.g. a null mOriginalVideoId with video id
                // 42 sends 42.
                if(mHasMusic){
                    bundle.putInt("originalVideoId", 0);
                    bundle.putString("originalVideoNickName", null);
                }else {
                    if (EmptyUtils.isNotEmpty(mOriginalVideoId) && mOriginalVideoId > 0) {
                        bundle.putInt("originalVideoId", mOriginalVideoId);
                    } else {
                        bundle.putInt("originalVideoId", mVideoInfo.getId());
                    }
                    // When the nickname is empty, the key is left out rather than written as null.
                    if (EmptyUtils.isNotEmpty(mOriginalVideoNickName)) {
                        bundle.putString("originalVideoNickName", mOriginalVideoNickName);
                    }
                }
                IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
            } else {
                STATUS = LOADING_FAIL;
                mHasLoadMusic = false;
                // On failure a toast is shown and no recorder opens; the follow button tries the
                // whole download again.
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.music_down_failed));
                LogUtils.e(TAG, "提取音乐失败...");
            }
        }
    }

    /**
     * Handles a finished sound download for following: on a matching path it opens the recorder
     * with the sound, using the same crediting rules as extractMusicFormVideoAndStartFollow.
     */
    private void downloadMusicStartFollow(String path) {//音乐下载完毕，开始录制
        if (!TextUtils.isEmpty(mMusicPath) && mMusicPath.equals(path)) {
            mHasLoadMusic = true;
            STATUS = INIT;
            LogUtils.e(TAG, "下载音乐成功...");
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_follow", false);
            bundle.putBoolean("hasBgm", true);
            bundle.putString("music_path", mMusicPath);
            if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
                bundle.putInt("music_id", mMusicId);
            } else {
                bundle.putInt("music_id", 0);
            }
            if(mHasMusic){
                bundle.putInt("originalVideoId", 0);
                bundle.putString("originalVideoNickName", null);
            }else {
                if (EmptyUtils.isNotEmpty(mOriginalVideoId) && mOriginalVideoId > 0) {
                    bundle.putInt("originalVideoId", mOriginalVideoId);
                } else {
                    bundle.putInt("originalVideoId", mVideoInfo.getId());
                }
                if (EmptyUtils.isNotEmpty(mOriginalVideoNickName)) {
                    bundle.putString("originalVideoNickName", mOriginalVideoNickName);
                }
            }
            IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
        } else {
            // Any other path counts as a failed download, so both the follow button and the play
            // button will fetch again.
            STATUS = LOADING_FAIL;
            mHasLoadMusic = false;
            LogUtils.e(TAG, "下载音乐失败...");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_detial;
    }

    @OnClick({R.id.iv_back, R.id.iv_follow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_follow:
                // With the sound on disk, the recorder opens right away with only the music
                // extras. The download paths also send is_follow and, where set, the
                // original-video credit.
                if (mHasLoadMusic) {
                    //音乐已经下载..
                    pause();
                    Bundle bundle = new Bundle();
                    bundle.putString("music_path", mMusicPath);
                    bundle.putBoolean("hasBgm", true);
                    if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
                        bundle.putInt("music_id", mMusicId);
                    } else {
                        bundle.putInt("music_id", 0);
                    }
                    IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
                } else {
                    saveVideoToSDCardFollow();
                }
                break;
        }
    }

    private boolean hasWritePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // The request code tells which flow asked, so a grant resumes either the preview download
        // or the follow recording.
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE:
                saveVideoToSDCard();
                break;
            case PERMISSION_REQUEST_WRITE2:
                saveVideoToSDCardFollow();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Only a permanent denial sends the user to the app settings; an ordinary denial does
        // nothing until the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the sound while the page is not visible, e.g. under the recorder; it resumes only
        // when play is tapped again.
        pause();
    }

    /**
     * Play-button state machine: PAUSE resumes, PLAYING pauses, LOADING_FAIL fetches again, and
     * INIT plays the sound already on disk.
     */
    public class BtnObserver implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap in LOADING or LOADING_SUCCESS matches no case and is ignored.
            switch (v.getId()) {
                case R.id.btn_play:
                    LogUtils.e(TAG, "STATUS:" + STATUS);
                    switch (STATUS) {
                        case PAUSE:
                            playing();
                            break;
                        case LOADING_FAIL:
                            saveVideoToSDCard();
                            break;
                        case PLAYING:
                            pause();
                            break;
                        case INIT:
                            playMusicAfterDownLoad(mMusicPath);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 上拉加载更多.
     */
    private void loadMore() {
        // Incremented before the request so the call asks for the next page. Every failure path
        // decrements it, e.g. page 3 failing leaves 2, so the retry asks for page 3 again.
        mPageNum++;
        Ok.getInstance().getOriginalVideoList(mPageNum, mPageSize, mMusicId, mOriginalVideoId, mVideoInfo.getId(), new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);
                mPageNum--;
                mMusicDetailAdapter.loadMoreFail();
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                List<VideoInfo> list = (List<VideoInfo>) resultBean.getData();
                // An empty or null page ends loading; a short page is appended and then ends it; a
                // full page is appended and loading stays open.
                if (list == null || list.size() == 0) {
                    mMusicDetailAdapter.loadMoreEnd(false);
                } else {//加载到数据.
                    mMusicDetailAdapter.addData(list);
                    if (list.size() < mPageSize) {
                        //到底了.
                        mMusicDetailAdapter.loadMoreEnd(false);
                    } else {
                        mMusicDetailAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                super.onConnectionFailed(call, e);
                mPageNum--;
                mMusicDetailAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mMusicDetailAdapter.loadMoreFail();
            }
        });
    }

    private void initRev() {
        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        // Starts with no data; getData fills it later.
        mMusicDetailAdapter = new MusicDetailAdapter(null);
        mMusicDetailAdapter.addHeaderView(getHeaderView());
        // Keeps the header with the play button visible while the empty, loading or error view is
        // showing.
        mMusicDetailAdapter.setHeaderAndEmpty(true);
        //初始化loading布局
        mLoadingView = getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent(), false);
        //初始化emptyview
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        // Default texts; the getData callbacks replace them with the text for each outcome.
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_video));
        //初始化ErrView
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mMusicDetailAdapter);
        //设置item点击
        mMusicDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            DetailDataBean dataBean = new DetailDataBean();
            dataBean.setCurrentPosition(position);
            dataBean.setDatas(mMusicDetailAdapter.getData());
            bundle.putSerializable("detailData", dataBean);
            IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
        });
        mMusicDetailAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Bound to the list so that reaching the end of it calls loadMore.
        mMusicDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base class teardown.
        releasePlayMusic();
    }

    /**
     * Public. After this the player field is null, so later calls to pause, playing or
     * playMusicAfterDownLoad skip the player.
     */
    public void releasePlayMusic() {
        if (mPLMediaPlayer != null) {
            mPLMediaPlayer.stop();
            mPLMediaPlayer.release();
            mPLMediaPlayer = null;
        }
        if (mBtnPlay != null) {
            // Resets the status before disposing the button's animation resources.
            STATUS = LOADING_FAIL;
            mBtnPlay.dispose();
        }

    }

}
