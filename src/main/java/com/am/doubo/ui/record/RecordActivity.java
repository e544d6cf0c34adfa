/*
 * Runs a short-video recording screen that shows a camera preview, records one or more clips, and
 * merges them into one file before opening EditActivity with that file and the music settings.
 * Taps on the record, countdown, back-off and next buttons, the recorder's info and error
 * callbacks and the progress controller's length callbacks all lead into startRecord and
 * stopRecord. These share the flags mIsFileRecording, mHasBgm and shoudContinueBgm. Optional
 * background music plays through the recorder's audio player: it starts from mBgmStartPosition on
 * the first clip and is paused and resumed between clips. In follow mode the screen downloads a
 * reference video and its music, then plays the video muted and looping, kept level with the
 * recorded length. Beauty and effect filters are built on demand, cached, and swapped in place in
 * the recorder's filter chain.
 */
package com.am.doubo.ui.record;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.dialog.NiceDialog;
import com.am.doubo.network.DownloadAndHandleTask;
import com.am.doubo.recordclip.RecordProgressController;
import com.am.doubo.recordclip.RecordProgressView;
import com.am.doubo.ui.record.adapter.ImageTextAdapter;
import com.am.doubo.utils.AVOptionsUtils;
import com.am.doubo.utils.DataFactory;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.Mp4parserUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;
import com.am.doubo.view.AudioSeekLayout;
import com.am.doubo.view.CameraHintView;
import com.ksyun.media.kmcfilter.KMCAuthManager;
import com.ksyun.media.kmcfilter.KMCFilterManager;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.ksyun.media.shortvideo.mv.KSYMVInfo;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyStylizeFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.lht.paintview.PaintView;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives the EasyPermissions grant and deny callbacks for the camera, microphone and
 * storage request made before the preview starts.
 */
public class RecordActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "RecordActivity";
    /**
     * Beauty-type value meaning no beauty filter; mImgBeautyTypeIndex starts at the same value
     * 100, and the original-image button and list position 0 both select it.
     */
    private static final int BEAUTY_DISABLE = 100;

    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 124;
    //刚开始是否是前置摄像头 默认打开
    private boolean mSwitchCameraViewSelected = true;
    //是否跟拍
    private boolean mIs_follow;
    //是否有背景音乐
    private boolean mHasBgm = false;
    /**
     * Becomes true once startBgm has run. From then on startRecord resumes the paused music player
     * instead of starting the track again, so the music runs on across clips.
     */
    private boolean shoudContinueBgm = false;
    public static final int INT = 19;

    public static final String ZIP_INFO = ".zip";
    public static final String MV_ASSETS_SUB_PATH = "MVResource";
    private static final String MV_ICON_NAME = "icon.png";

    /**
     * Static config read once in initUi; a frame rate or bitrate of zero or less is not passed to
     * the kit, which then keeps its own setting.
     */
    private static ShortVideoConfig mRecordConfig = new ShortVideoConfig();

    // 最短录制时间
    public static final int MIN_DURATION = 5 * 1000;

    // 最大录制时间
    public static final int MAX_DURATION_NO_BGM = 15 * 1000;
    public static final int MAX_DURATION_HAS_BGM = 15 * 1000;
    /**
     * Static and mutable, so it outlives an instance: initView resets it, and in follow mode it
     * becomes the reference video's duration. Both source constants are 15000 ms, so with or
     * without music the limit starts at 15 s.
     */
    public static int MAX_DURATION = MAX_DURATION_HAS_BGM;

    // 所需权限
    private static final String[] CAMERA_AND_AUDIOREC = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private ArrayList<String> mMVPaths;
    private String[] mMVFileNames;

    private LinkedHashMap<String, KSYMVInfo> mMVs = new LinkedHashMap<String, KSYMVInfo>();
    // 美颜类型
    private int mImgBeautyTypeIndex = 100;
    /**
     * Type number handed to the effect filter constructor; 0 means take the effect filter out of
     * the chain.
     */
    private int mEffectFilterIndex = 0;
    /**
     * Filter caches that grow but never shrink. Beauty filters are keyed by type and effect
     * filters by list position, so choosing an item again reuses the built GL filter.
     */
    private Map<Integer, ImgFilterBase> mBeautyFilters;
    private Map<Integer, ImgFilterBase> mEffectFilters;

    /**
     * Keys of the filters currently applied. A new choice is compared with these to skip repeats
     * and to find the filter to replace in the chain.
     */
    private int mLastImgBeautyTypeIndex = BEAUTY_DISABLE;
    private int mLastEffectFilterIndex = 0;


    private BaseHandler mMainHandler;
    public KSYRecordKit mKSYRecordKit;
    private String mFileFolder;
    private boolean mIsFileRecording = false;
    private boolean mIsFlashOpened = false;
    private int mPitchValue = 0;
    private int mPreBeautyTitleIndex = 0;
    private int mPreBgmTitleIndex = 0;
    /**
     * Path of the clip being recorded. After a merge it is overwritten with the merged file path,
     * which is sent on as src_url.
     */
    private String mRecordUrl;

    /**
     * Offset into the music in milliseconds. It comes from the followed video's start, or from the
     * start of the range chosen in the cut-music panel. It is used to seek the music on prepare
     * and after a rollback, and it is passed to the edit screen.
     */
    private long mBgmStartPosition = 0L;

    /**
     * Each flag records that one encode method has failed. Once both are set, handleEncodeError
     * falls back to the third method.
     */
    private boolean mHWEncoderUnsupported;
    private boolean mSWEncoderUnsupported;

    private String mLogoPath = "assets://KSYLogo/logo.png";
    private int mFilterTypeIndex = -1;
    private CircleImageView mFilterOriginImage;
    private ImageView mFilterBorder;
    private PopupWindow mFilterPopupWindow;
    private LinearLayout mVoiceCutUi;
    private PLVideoTextureView mPlayView;
    private String mVideo_url;
    private String mMusic_url;
    private String mMusic_path;
    private int mMusic_start_at;
    /**
     * Set when the cut-music panel opens and cleared by the next prepare callback that sees the
     * top bar hidden, so the seek UI is attached once per opening.
     */
    private boolean mFirstPlay = false;
    private PaintView mPaintView;

    private static final int REQUEST_CODE = 10010;
    private int mMusciId = -1;
    private int mOriginalVideoId;
    private String mOriginalVideoNickName;
    private AudioSeekLayout mAudioSeekLayout;
    private AudioSeekLayout.OnAudioSeekChecked mAudioSeekListener;
    private IMediaPlayer.OnPreparedListener mCutMusicPreparedListener;

    //本地视频路径
    private String mLocalVideoPath;
    private NiceDialog mLoadingDialog;
    private AnimatorSet mAnimatorSet;

    //跟拍加载完成标志
    private boolean mLoadBgmFinished = false;
    /**
     * Both download flags must be true before the loading dialog is dismissed and the reference
     * video starts. A failed start of either download also sets its flag, so the dialog can still
     * close.
     */
    private boolean mLoadVideoFinished = false;

    private GLSurfaceView mCameraPreviewView;
    private Chronometer mChronometer;
    private Button mNextView;
    private RecordProgressView mRecordProgressView;
    private RecordProgressController mRecordProgressCtl;
    private View mPreRecordConfigLayout;


    // 录制长度到达最短/最长时的回调，满时自动执行下一步
    private RecordProgressController.RecordingLengthChangedListener mRecordLengthChangedListener =
            new RecordProgressController.RecordingLengthChangedListener() {
                // Reached when the recorded total hits the maximum length. The current clip stops
                // without merging, and the record button is disabled so no further clip can start.
                // onNextClick then merges everything and opens the editor.
                @Override
                public void passMaxPoint() {
                    // The work is posted to the UI thread because it changes views and stops the
                    // recorder.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord(false);
                            // Level 1 of the record drawable is the idle look; startRecord
                            // switches it to level 2 while a clip is being written.
                            mRecordView.getDrawable().setLevel(1);
                            mRecordView.setClickable(false);
                            mRecordView.setEnabled(false);
                            LogUtils.d(TAG, "录制结束，请继续操作");
                            onNextClick();
                        }
                    });
                }

                @Override
                public void passMinPoint(boolean pass) {
                    // The Next button mirrors this flag, so it can be pressed only while the
                    // recorded total is at or above the minimum length.
                    if (pass) {
                        mNextView.setEnabled(true);
                    } else {
                        mNextView.setEnabled(false);
                    }
                }
            };
    private int mAudioLength;

    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                // Logged as the file opening successfully. The chronometer and the progress
                // controller start here, when the file is really open, rather than when the button
                // was tapped.
                case 1:
                    LogUtils.d(TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mChronometer.start();
                    mRecordProgressCtl.startRecording();
                    break;
                // Logged as file recording stopped. The flag is cleared before updateRecordUI so
                // that stopChronometer actually resets the timer.
                case 2:
                    LogUtils.d(TAG, "KSY_STREAMER_FILE_RECORD_STOPPED");
                    mIsFileRecording = false;
                    updateRecordUI();
                    break;

                // Logged as camera init done. Anti-banding is set here because the camera
                // parameters can only be read once the camera exists.
                case 1000:
                    LogUtils.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    setCameraAntiBanding50Hz();
                    break;
                // This code is swallowed without logging; every other unlisted code falls to the
                // default log line.
                case 1002:
                    break;
                default:
                    LogUtils.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            // Each case only logs the name of the code; the handling follows after the switch.
            switch (what) {
                case -2007:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                case -2002:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2006:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2001:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2003:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -1003:
                    LogUtils.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    LogUtils.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1011:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1008:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -2004:
                    LogUtils.e(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                default:
                    LogUtils.e(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
            // if camera error, stop preview
            if (what == -2007 ||
                    what == -2006 ||
                    what == -2002 ||
                    what == -2001) {
                // The four camera errors stop the preview, and no recovery is attempted here.
                mKSYRecordKit.stopCameraPreview();
            }
            // if encoder error, handle hw/sw encoder
            if (what == -1004 ||
                    what == -1003) {
                // The two video encoder errors switch the encode method, drop the broken clip from
                // the progress bar and retry recording after 3000 ms. onDestroy clears the
                // handler, so a pending retry does not run after teardown.
                handleEncodeError();
                stopRecord(false);
                rollBackClipForError();
                // 错误恢复
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecord();
                    }
                }, 3000);
            } else if (what >= -4004 && what <= -4000) {
                // Codes from -4004 to -4000 stop the clip and realign the progress bar, but
                // nothing is retried.
                stopRecord(false);
                rollBackClipForError();
            }
        }
    };
    /*底部整套功能*/
    private LinearLayout mBottomBar;
    private LinearLayout mTopBar;
    /**
     * True until the first follow-mode recording starts, so the reference video rewinds to 0 only
     * for the first clip and simply resumes for later ones.
     */
    private boolean isFirstClick;
    private LinearLayout mActionbar;
    private ImageView mIv;

    //美颜、滤镜面板
    private LinearLayout mBeauty_ui;
    private LinearLayout mFilter_ui;
    private TextView mItem_beauty;
    private TextView mItem_filter;
    private TextView mTv_music;
    //滤镜列表
    private RecyclerView mFilterRecyclerView;

    private View mFilterChooseView;
    private View mBeautyChooseView;
    private View mStickerChooseView;
    //美颜类型
    private static final int BEAUTY_NATURE = 101;
    private static final int BEAUTY_PRO = 102;
    private static final int BEAUTY_FLOWER_LIKE = 103;
    private static final int BEAUTY_DELICATE = 104;
    private int mScreenHeight;
    /**
     * Matches the type value 0 that setEffectFilter treats as removing the effect filter.
     */
    private static final int FILTER_DISABLE = 0;
    //美颜原图
    private CircleImageView mBeautyOriginalView;
    private TextView mBeautyOriginalText;
    private RecyclerView mBeautyRecyclerView;
    private View mExposureView;
    private View mNoiseSuppressionView;
    private TextView mFilterOriginText;
    private LinearLayout mTimingRecordView;
    private LinearLayout mCut_music;
    private TextView m1SpeedView;
    private TextView m1_5SpeedView;
    private TextView m2SpeedView;
    private TextView m0_5SpeedView;
    private LinearLayout mSpeedLayout;
    private RelativeLayout mRvRecord;
    private ImageView mIvBack;
    private ImageView mBeautyBorder;
    private ImageView mIvCut_music;
    private LinearLayout mRightBar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    /**
     * Extras are read before initUi because initUi enables the cut-music control from mHasBgm, and
     * startCameraPreview checks mIs_follow.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resets the static limit, since an earlier instance in follow mode may have left a
        // reference video's length in it.
        MAX_DURATION = MAX_DURATION_NO_BGM;

        Bundle extras = getIntent().getExtras();
        // Window length given to the audio seek layout, in milliseconds, the same 15 s as the
        // recording limit.
        mPreviewLength = MAX_DURATION_HAS_BGM;
        isFirstClick = true;
        // With no extras the screen records without music and outside follow mode, and the music
        // id stays -1.
        if (extras != null) {
            mIs_follow = extras.getBoolean("is_follow", false);
            //从列表进来的跟拍
            if (mIs_follow) {
                // A missing music_start_at gives 0, so the music starts from its beginning.
                mMusciId = extras.getInt("music_id", 0);
                mMusic_start_at = extras.getInt("music_start_at", 0);
                // The followed video's music starts where that video's did (seconds).
                mBgmStartPosition = mMusic_start_at * 1000L;
                mMusic_url = extras.getString("music_url", "");
                //是否存在背景音乐
                if (EmptyUtils.isNotEmpty(mMusic_url)) {
                    // A follow without a music URL starts with no music. saveVideoToSDCard later
                    // extracts the audio from the downloaded video and turns the music on.
                    mHasBgm = true;
                } else {
                    mHasBgm = false;
                }
                mVideo_url = extras.getString("video_url", "");
            } else {
                // Outside follow mode the caller passes a local music path instead of a URL, and
                // nothing is downloaded.
                mHasBgm = extras.getBoolean("hasBgm", false);
                if (mHasBgm) {
                    mMusic_path = extras.getString("music_path");
                    LogUtils.e(TAG, "本地存在音乐:" + mMusic_path);
                    mPreviewLength = MAX_DURATION_HAS_BGM;
                    MAX_DURATION = MAX_DURATION_HAS_BGM;
                }
                mMusciId = extras.getInt("music_id", 0);
            }
            // Values taken through unchanged and forwarded to the edit screen in the merge bundle.
            mOriginalVideoId = extras.getInt("originalVideoId", 0);
            mOriginalVideoNickName = extras.getString("originalVideoNickName", null);

        }
        initVideoConfig();
        initUi();
    }

    //初始化
    private void initUi() {
        // The reference video view; it stays hidden until initFollowingShot shows it.
        mPlayView = (PLVideoTextureView) findViewById(R.id.playView);
        mRvRecord = (RelativeLayout) findViewById(R.id.rv_record);
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // The listener is created before any setOnClickListener below, since all controls share
        // this one instance.
        mObserverButton = new ButtonObserver();
        //顶部bar
        mTopBar = (LinearLayout) findViewById(R.id.ll_topBar);
        //顶部actionbar
        mActionbar = (LinearLayout) findViewById(R.id.actionbar);
        //右边的bar
        mRightBar = (LinearLayout) findViewById(R.id.right_bar);
        //底部bar
        mBottomBar = (LinearLayout) findViewById(R.id.bar_bottom);
        //切换摄像头
        mSwitchCameraView = (ImageView) findViewById(R.id.switch_cam);
        mSwitchCameraView.setOnClickListener(mObserverButton);
        mSwitchCameraView.setSelected(mSwitchCameraViewSelected);
        mCameraHintView = (CameraHintView) findViewById(R.id.camera_hint);
        mPaintView = (PaintView) findViewById(R.id.view_paint);
        //闪光灯
        mFlashView = findViewById(R.id.flash);
        mFlashView.setOnClickListener(mObserverButton);
        //水印
        mWaterMarkView = (ImageView) findViewById(R.id.record_watermark);
        mWaterMarkView.setOnClickListener(mObserverButton);

        //滤镜
        mFilter = (LinearLayout) findViewById(R.id.filter);
        mFilter.setOnClickListener(mObserverButton);
        //噪声
        mNoiseSuppressionView = findViewById(R.id.noise_suppression);
        mNoiseSuppressionView.setOnClickListener(mObserverButton);
        //倒计时
        mTimingRecordView = (LinearLayout) findViewById(R.id.timing_record);
        mTimingRecordView.setOnClickListener(mObserverButton);
        //剪辑音乐
        mCut_music = (LinearLayout) findViewById(R.id.cut_music);
        //剪辑音乐icon
        mIvCut_music = (ImageView) findViewById(R.id.iv_cut_bgm);
        //剪辑音乐textview
        mTv_music = (TextView) findViewById(R.id.tv_cut_bgm);
        mCut_music.setOnClickListener(mObserverButton);
        //是否有背景音
        if (mHasBgm) {
            // The cut-music control, its icon and its text are enabled or disabled together;
            // saveVideoToSDCard enables all three after extracting audio.
            mCut_music.setEnabled(true);
            mIvCut_music.setEnabled(true);
            mTv_music.setEnabled(true);
        } else {
            mCut_music.setEnabled(false);
            mIvCut_music.setEnabled(false);
            mTv_music.setEnabled(false);
        }

        // implement the preview glSurfaceView of KSYStreamer
        mCameraPreviewView = (GLSurfaceView) findViewById(R.id.camera_preview);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mObserverButton);//返回键

        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mRecordView = (ImageView) findViewById(R.id.click_to_record);
        // The record button starts in the idle look.
        mRecordView.getDrawable().setLevel(1);
        mRecordView.setOnClickListener(mObserverButton);
        mBackView = (ImageView) findViewById(R.id.click_to_back);
        mBackView.setOnClickListener(mObserverButton);
        mNextView = (Button) findViewById(R.id.click_to_next);
        mNextView.setOnClickListener(mObserverButton);
        // Next stays disabled until passMinPoint(true) reports that the minimum length has been
        // reached.
        mNextView.setEnabled(false);

        mCountDownImage = (ImageView) findViewById(R.id.count_down_image);

        mRecordProgressView = (RecordProgressView) findViewById(R.id.record_progress);
        // The controller drives both the progress bar and the chronometer. Its length listener is
        // attached before start so that no crossing of the minimum or maximum is missed.
        mRecordProgressCtl = new RecordProgressController(mRecordProgressView, mChronometer);
        mRecordProgressCtl.setRecordingLengthChangedListener(mRecordLengthChangedListener);
        mRecordProgressCtl.start();

        mBackView.getDrawable().setLevel(1);
        mBackView.setSelected(false);

        mSpeedLayout = (LinearLayout) findViewById(R.id.record_speed);
        m1SpeedView = (TextView) findViewById(R.id.record_speed_1);
        m1SpeedView.setOnClickListener(mObserverButton);
        m1_5SpeedView = (TextView) findViewById(R.id.record_speed_1_5);
        m1_5SpeedView.setOnClickListener(mObserverButton);
        m2SpeedView = (TextView) findViewById(R.id.record_speed_2);
        m2SpeedView.setOnClickListener(mObserverButton);
        m0_5SpeedView = (TextView) findViewById(R.id.record_speed_0_5);
        m0_5SpeedView.setOnClickListener(mObserverButton);
        // The speed buttons keep exactly one activated entry; 1x is the first one.
        m1SpeedView.setActivated(true);


        // Posts the delayed recording retry after an encoder error.
        mMainHandler = new BaseHandler(this);
        /**
         * 构建录制对象
         */
        mKSYRecordKit = new KSYRecordKit(this);
        /**
         * 配置录制参数
         */
        float frameRate = mRecordConfig.fps;
        // The kit is built just above and configured here, before the preview starts. Preview and
        // target rate are set together so that capture and output use the same rate.
        if (frameRate > 0) {
            mKSYRecordKit.setPreviewFps(frameRate);
            mKSYRecordKit.setTargetFps(frameRate);
        }

        int videoBitrate = mRecordConfig.videoBitrate;
        if (videoBitrate > 0) {
            mKSYRecordKit.setVideoKBitrate(videoBitrate);
        }

        int audioBitrate = mRecordConfig.audioBitrate;
        if (audioBitrate > 0) {
            mKSYRecordKit.setAudioKBitrate(audioBitrate);
        }

        // Preview and target resolution are set to the same value, so the recorded frames match
        // what the preview shows.
        int videoResolution = mRecordConfig.resolution;
        mKSYRecordKit.setPreviewResolution(videoResolution);
        mKSYRecordKit.setTargetResolution(videoResolution);

        // The starting encode method. handleEncodeError may later replace it after encoder
        // failures.
        int encode_type = mRecordConfig.encodeType;
        mKSYRecordKit.setVideoCodecId(encode_type);

        int encode_method = mRecordConfig.encodeMethod;
        mKSYRecordKit.setEncodeMethod(encode_method);

        int encode_profile = mRecordConfig.encodeProfile;
        mKSYRecordKit.setVideoEncodeProfile(encode_profile);

        LogUtils.e(TAG, "frameRate:" + frameRate);
        LogUtils.e(TAG, "videoBitrate:" + videoBitrate);
        LogUtils.e(TAG, "audioBitrate:" + audioBitrate);
        LogUtils.e(TAG, "videoResolution:" + videoResolution);
        LogUtils.e(TAG, "encode_type:" + encode_type);
        LogUtils.e(TAG, "encode_method:" + encode_method);
        LogUtils.e(TAG, "encodeProfile:" + encode_profile);

        // Landscape configs rotate the output by 90 degrees; otherwise there is no rotation.
        if (mRecordConfig.isLandscape) {
            mKSYRecordKit.setRotateDegrees(90);
        } else {
            mKSYRecordKit.setRotateDegrees(0);
        }

        // 设置预览视图
        mKSYRecordKit.setDisplayPreview(mCameraPreviewView);
        // Front camera mirrored, which matches the switch icon starting out selected.
        mKSYRecordKit.setEnableRepeatLastFrame(false);
        mKSYRecordKit.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mKSYRecordKit.setFrontCameraMirror(true);

        mKSYRecordKit.setOnInfoListener(mOnInfoListener);
        mKSYRecordKit.setOnErrorListener(mOnErrorListener);
        mKSYRecordKit.setOnLogEventListener(mOnLogEventListener);

        // Audio mixing is turned on in the kit; the background music is played through the kit's
        // audio player capture.
        mKSYRecordKit.setEnableAudioMix(true);

        //配乐界面
        mVoiceCutUi = (LinearLayout) findViewById(R.id.ll_voice_cut);
        mVoice_cut_ok = (ImageView) findViewById(R.id.voice_cut_ok);
        mVoice_cut_ok.setOnClickListener(mObserverButton);
        //拖动框
        mAudioSeekLayout = (AudioSeekLayout) findViewById(R.id.audioSeekLayout);
        // setup the touch profile
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        // Forwards touches on the preview to the camera capture, with feedback drawn in the hint
        // view.
        cameraTouchHelper.setCameraCapture(mKSYRecordKit.getCameraCapture());
        mCameraPreviewView.setOnTouchListener(cameraTouchHelper);
        cameraTouchHelper.setCameraHintView(mCameraHintView);

        //开启预览
        startCameraPreview();

        // The listener is kept in a field because startBgm installs its own prepared listener, and
        // the cut-music button must put this one back before preview playback.
        mKSYRecordKit.getAudioPlayerCapture().setOnPreparedListener(mCutMusicPreparedListener = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Log.e(TAG, "onPrepared()...");
                // The track length in milliseconds, narrowed to int; it bounds the seek layout.
                mAudioLength = (int) mp.getDuration();
                mAudioSeekListener = new AudioSeekLayout.OnAudioSeekChecked() {
                    @Override
                    public void onActionUp(long start, long end) {
                        LogUtils.e(TAG, "onActionUp>>>>>>>" + "start:" + start + "<<<<<" + "——" + ">>>>>" + "end:" + end + "<<<<<");
                        mKSYRecordKit.getAudioPlayerCapture().setPlayableRanges(start, end);
                        mKSYRecordKit.getAudioPlayerCapture().restart();
                        mBgmStartPosition = start;
                    }
                };
                // The seek UI is attached only on the first prepare after the panel opens, and
                // only while hideAllBar has hidden the top bar. A prepare at any other time
                // rebuilds the listener field but does not touch the layout.
                if (mFirstPlay && mTopBar.getVisibility() != View.VISIBLE) {
                    Log.e("RecordActivity", "onPrepared()...设置监听mAudioSeekListener");
                    mFirstPlay = false;
                    mAudioSeekLayout.setOnAudioSeekCheckedListener(mAudioSeekListener);
                    mAudioSeekLayout.updateAudioSeekUI(mAudioLength, mPreviewLength);
                }
            }

        });
    }

    private ButtonObserver mObserverButton;
    private LinearLayout mFilter;
    private ImageView mWaterMarkView;
    private CameraHintView mCameraHintView;
    private ImageView mSwitchCameraView;
    private View mFlashView;
    private ImageView mRecordView;
    private ImageView mBackView;
    private ImageView mCountDownImage;

    private ImageView mVoice_cut_ok;

    /**
     * One click listener shared by every control; the view id selects the action.
     */
    private class ButtonObserver implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Ids without a case do nothing.
            switch (view.getId()) {
                /* 取消录制 */
                case R.id.iv_back:
                    comeBack();
                    break;
                /* 切换摄像头 */
                case R.id.switch_cam:
                    // The icon state and the actual camera are toggled together, so the icon keeps
                    // tracking which camera faces the user.
                    mSwitchCameraViewSelected = !mSwitchCameraViewSelected;
                    mSwitchCameraView.setSelected(mSwitchCameraViewSelected);
                    onSwitchCamera();
                    break;
                /* 闪光灯 */
                case R.id.flash:
                    onFlashClick();
                    break;
                /* 剪辑音乐 */
                case R.id.cut_music:
                    /*有音乐*/
                    if (mHasBgm) {//显示
                        // Opens the cut panel, hides the other controls and plays the whole track
                        // in a loop. mFirstPlay lets the prepared callback attach the seek UI.
                        mVoiceCutUi.setVisibility(View.VISIBLE);
                        mFirstPlay = true;
                        hideAllBar(true);
                        // The chosen track is played for preview. mFirstPlay lets the next prepare
                        // callback attach the seek UI once (startBgm sets its own listener).
                        mKSYRecordKit.getAudioPlayerCapture().setOnPreparedListener(mCutMusicPreparedListener);
                        mKSYRecordKit.getAudioPlayerCapture().start(mMusic_path, true);
                    }/*没有音乐*/
                    else {
                        ToastUitls.showShort("没有BGM");
                    }
                    break;
                /* 滤镜效果*/
                case R.id.filter:
                    showFilterPopupWindow();
                    break;
                /* 美颜 */
                case R.id.item_beauty:
                    // Tapping the tab that is already active does nothing; otherwise the two tabs
                    // and their panels swap.
                    if (!mItem_beauty.isActivated()) {
                        //更改顶部状态
                        mItem_beauty.setActivated(true);
                        mItem_filter.setActivated(false);
                        //更改视图显示
                        mBeauty_ui.setVisibility(View.VISIBLE);
                        mFilter_ui.setVisibility(View.GONE);
                    }
                    break;
                /* 滤镜 */
                case R.id.item_filter:
                    if (!mItem_filter.isActivated()) {
                        mItem_filter.setActivated(true);
                        mItem_beauty.setActivated(false);
                        mBeauty_ui.setVisibility(View.GONE);
                        mFilter_ui.setVisibility(View.VISIBLE);
                    }
                    break;
                /*开始倒计时 */
                case R.id.timing_record:
                    // The countdown is ignored while a clip is recording. Tapping again during a
                    // countdown cancels the old animation, and the new countdown starts from
                    // three.
                    if (!mIsFileRecording) {
                        startCountDownAnimation();//倒数3秒后开始录制
                    }
                    break;
                /*录制按钮*/
                case R.id.click_to_record:
                    onRecordClick();
                    break;
                /*回退按钮*/
                case R.id.click_to_back:
                    onBackoffClick();
                    break;
                /*下一步*/
                case R.id.click_to_next:
                    onNextClick();
                    break;
                /*0.5速*/
                case R.id.record_speed_0_5:
                    // The four speed buttons keep exactly one activated entry, and the chosen
                    // factor goes straight to the recorder.
                    m1SpeedView.setActivated(false);
                    m1_5SpeedView.setActivated(false);
                    m2SpeedView.setActivated(false);
                    m0_5SpeedView.setActivated(true);
                    onSpeedClick(0.5f);
                    break;
                /*1*/
                case R.id.record_speed_1:
                    m1SpeedView.setActivated(true);
                    m1_5SpeedView.setActivated(false);
                    m2SpeedView.setActivated(false);
                    m0_5SpeedView.setActivated(false);
                    onSpeedClick(1.0f);
                    break;
                /*1.5*/
                case R.id.record_speed_1_5:
                    m1SpeedView.setActivated(false);
                    m1_5SpeedView.setActivated(true);
                    m2SpeedView.setActivated(false);
                    m0_5SpeedView.setActivated(false);
                    onSpeedClick(1.5f);
                    break;
                /*2*/
                case R.id.record_speed_2:
                    m1SpeedView.setActivated(false);
                    m1_5SpeedView.setActivated(false);
                    m2SpeedView.setActivated(true);
                    m0_5SpeedView.setActivated(false);
                    onSpeedClick(2.0f);
                    break;
                /*音乐剪切确定*/
                case R.id.voice_cut_ok:
                    // Closes the cut panel and stops the preview playback; mBgmStartPosition keeps
                    // the last chosen start.
                    mVoiceCutUi.setVisibility(View.GONE);
                    mKSYRecordKit.getAudioPlayerCapture().stop();
                    mFirstPlay = false;
                    hideAllBar(false);
                    break;
            }
        }
    }

    /**
     * The highlighted original entry means no effect filter is applied; choosing any list item
     * clears the highlight.
     */
    public void changeOriginalImageState(boolean isSelect) {
        if (isSelect) {
            mFilterOriginText.setActivated(true);
            mFilterBorder.setVisibility(View.VISIBLE);
        } else {
            mFilterOriginText.setActivated(false);
            mFilterBorder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the effect filter list inside the popup; it runs once, when the popup is first
     * created.
     */
    private void initFilterUI(View view) {
        List<ImageTextAdapter.Data> filterList = DataFactory.getImgFilterData(this);
        mFilterOriginImage = (CircleImageView) view.findViewById(R.id.iv_filter_origin);
        mFilterBorder = (ImageView) view.findViewById(R.id.iv_filter_border);
        mFilterOriginText = (TextView) view.findViewById(R.id.tv_filter_origin);
        changeOriginalImageState(true);
        mFilterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_recyclerView);
        final ImageTextAdapter adapter = new ImageTextAdapter(this, filterList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(mLayoutManager);
        // 列表位置对应的滤镜类型
        final int[] filterTypes = new int[]{
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
                1, 2, 3, 5, 7, 9, 10, 13, 14, 15, 16
        };

        // Each click maps its list position through filterTypes. For example, position 5 gives
        // type 5 and position 16 gives type 3. Position 0 gives type 0, which removes the effect
        // filter just as the original button does.
        ImageTextAdapter.OnImageItemClickListener itemClickListener = new ImageTextAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int position) {
                if (mFilterOriginText.isActivated()) {
                    changeOriginalImageState(false);
                }
                // The position is stored before setEffectFilter, because addEffectFilter uses it
                // both as the cache key and to pick the filter class.
                mFilterTypeIndex = position;
                setEffectFilter(filterTypes[position]);
            }
        };

        mFilterOriginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 takes the current effect filter out of the chain; the filter stays cached
                // for reuse.
                setEffectFilter(0);//原图
                adapter.clear();
                changeOriginalImageState(true);
            }
        });


        adapter.setOnImageItemClick(itemClickListener);
        mFilterRecyclerView.setAdapter(adapter);
    }
    //初始化美颜UI

    private void initBeautyUI(View view) {
        //1.初始化UI
        mBeautyOriginalView = (CircleImageView) view.findViewById(R.id.iv_beauty_origin);
        mBeautyBorder = (ImageView) view.findViewById(R.id.iv_beauty_border);
        mBeautyOriginalText = (TextView) view.findViewById(R.id.tv_beauty_origin);
        mBeautyRecyclerView = (RecyclerView) view.findViewById(R.id.beauty_recyclerView);
        mItem_beauty = (TextView) view.findViewById(R.id.item_beauty);
        mItem_filter = (TextView) view.findViewById(R.id.item_filter);
        mItem_beauty.setOnClickListener(mObserverButton);
        mItem_filter.setOnClickListener(mObserverButton);
        mItem_beauty.setActivated(true);

        // Beauty list entries come from DataFactory; a click maps the position through the
        // BeautyType table below.
        List<ImageTextAdapter.Data> data = DataFactory.getBeautyTypeDate(this);
        final ImageTextAdapter adapter = new ImageTextAdapter(this, data);

        //2.初始化美颜各种风格的适配器

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBeautyRecyclerView.setLayoutManager(mLayoutManager);
        // Position 0 maps to BEAUTY_DISABLE, so it removes the beauty filter like the original
        // button; positions 1 to 4 give types 101 to 104.
        final int[] BeautyType = {
                BEAUTY_DISABLE,
                BEAUTY_NATURE,
                BEAUTY_PRO,
                BEAUTY_FLOWER_LIKE,
                BEAUTY_DELICATE
        };

        ImageTextAdapter.OnImageItemClickListener itemClickListener = new ImageTextAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int position) {

                // Any list choice clears the original highlight before the filter changes.
                if (mBeautyOriginalText.isActivated()) {
                    changeOriginalBeautyState(false);
                }
                mImgBeautyTypeIndex = BeautyType[position];
                addBeautyFiler();
            }
        };

        mBeautyOriginalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to no beauty; addBeautyFiler removes the current beauty filter from the
                // chain.
                adapter.clear();
                changeOriginalBeautyState(true);
                mImgBeautyTypeIndex = BEAUTY_DISABLE;
                addBeautyFiler();
            }
        });

        adapter.setOnImageItemClick(itemClickListener);
        mBeautyRecyclerView.setAdapter(adapter);
    }

    /**
     * The border and the activated text together mark the original beauty entry as selected.
     */
    private void changeOriginalBeautyState(boolean isSelect) {
        if (isSelect) {
            mBeautyBorder.setVisibility(View.VISIBLE);
            mBeautyOriginalText.setActivated(true);
        } else {
            mBeautyBorder.setVisibility(View.INVISIBLE);
            mBeautyOriginalText.setActivated(false);
        }
    }

    /**
     * Stores the type and applies it; only type 0 takes the removal path.
     */
    private void setEffectFilter(int type) {
        mEffectFilterIndex = type;
        addEffectFilter();
    }

    /**
     * At most one effect filter sits in the chain at a time. A new one replaces the previous one
     * in place, and type 0 removes it. Built filters are cached by list position (the two filter
     * classes share type numbers) and reused when chosen again.
     */
    private void addEffectFilter() {
        // The cache key is the list position, not the type, because both filter classes use the
        // same type numbers. For example, positions 3 and 16 both have type 3 but need different
        // filters. A removal uses key 0, which list choices never store.
        int key = mEffectFilterIndex == 0 ? 0 : mFilterTypeIndex;
        // Choosing the same filter twice is a no-op, which also avoids adding a cached filter a
        // second time.
        if (mLastEffectFilterIndex == key) {
            return;
        }
        // The cache is created on first use, which can be a removal when clearRecordState runs.
        if (mEffectFilters == null) {
            mEffectFilters = new LinkedHashMap<>();
        }
        if (mEffectFilterIndex == 0) {
            // Removal swaps the current filter for null in the chain, only if it is really there,
            // and leaves the effect slot empty.
            if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                ImgFilterBase filter = mEffectFilters.get(mLastEffectFilterIndex);
                if (mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(filter)) {
                    mKSYRecordKit.getImgTexFilterMgt().replaceFilter(filter, null, false);
                }
            }
            mLastEffectFilterIndex = key;
            return;
        }

        // Cached path: the new filter takes the place of the last one in the chain. If nothing is
        // cached under the last key, the new filter is added unless it is already present.
        if (mEffectFilters.containsKey(key)) {
            ImgFilterBase curFilter = mEffectFilters.get(key);
            if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                ImgFilterBase lastFilter = mEffectFilters.get(mLastEffectFilterIndex);
                if (mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                    mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, curFilter, false);
                }
            } else if (!mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(curFilter)) {
                mKSYRecordKit.getImgTexFilterMgt().addFilter(curFilter);
            }
            mLastEffectFilterIndex = key;
        } else {
            // Uncached path: a new GL filter is built on the kit's render thread object for this
            // type.
            ImgTexFilter curFilter;
            //列表前13项使用特效滤镜，其余使用风格化滤镜
            if (mFilterTypeIndex < 13) {
                curFilter = new ImgBeautySpecialEffectsFilter(mKSYRecordKit.getGLRender(), getApplicationContext(), mEffectFilterIndex);
            } else {
                curFilter = new ImgBeautyStylizeFilter(mKSYRecordKit.getGLRender(), getApplicationContext(), mEffectFilterIndex);
            }
            // The filter is cached before it enters the chain, so choosing this item again reuses
            // this instance instead of building a new GL filter.
            mEffectFilters.put(key, curFilter);
            // The previous filter, if any, is found by the last key before the new one is put in
            // the chain.
            ImgFilterBase lastFilter = null;
            if (mEffectFilters.containsKey(mLastEffectFilterIndex))
                lastFilter = mEffectFilters.get(mLastEffectFilterIndex);

            // Replacing in place keeps the effect filter's spot relative to a beauty filter in the
            // chain; only when there is nothing to replace is the filter added at the end.
            if (lastFilter != null && mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                //替换前一种滤镜
                mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, curFilter, false);
            } else {
                mKSYRecordKit.getImgTexFilterMgt().addFilter(curFilter);
            }
            mLastEffectFilterIndex = key;
        }
    }

    // 切换美颜滤镜
    private void addBeautyFiler() {
        // Same structure as addEffectFilter, but keyed directly by beauty type, since each type
        // maps to one filter setup.
        if (mImgBeautyTypeIndex == mLastImgBeautyTypeIndex)
            return;
        if (mBeautyFilters == null)
            mBeautyFilters = new LinkedHashMap<>();
        // Disabling removes the current beauty filter from the chain and records 100 as the
        // applied type.
        if (mImgBeautyTypeIndex == BEAUTY_DISABLE) {
            if (mBeautyFilters.containsKey(mLastImgBeautyTypeIndex)) {
                ImgFilterBase filter = mBeautyFilters.get(mLastImgBeautyTypeIndex);
                if (mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(filter)) {
                    mKSYRecordKit.getImgTexFilterMgt().replaceFilter(filter, null, false);
                }
            }
            mLastImgBeautyTypeIndex = mImgBeautyTypeIndex;
            return;
        }

        // A cached beauty filter replaces the previous one in place, or is added if there was
        // none.
        if (mBeautyFilters.containsKey(mImgBeautyTypeIndex)) {
            ImgFilterBase curFilter = mBeautyFilters.get(mImgBeautyTypeIndex);

            if (mBeautyFilters.containsKey(mLastImgBeautyTypeIndex)) {
                ImgFilterBase lastFilter = mBeautyFilters.get(mLastImgBeautyTypeIndex);
                if (mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                    mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, curFilter, false);
                }
            } else if (!mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(curFilter)) {
                mKSYRecordKit.getImgTexFilterMgt().addFilter(curFilter);
            }
            mLastImgBeautyTypeIndex = mImgBeautyTypeIndex;
        } else {
            ImgTexFilter curFilter = null;
            // Setup per type: 101 is a soft filter with grind 0.5. Type 102 is a pro filter with
            // grind and whiten 0.5 and ruddy 0. Types 103 and 104 use the pro filter built with
            // the extra argument 3 and ruddy 0.15 and 0.30. Any other value leaves curFilter null.
            switch (mImgBeautyTypeIndex) {
                case 101:
                    curFilter = new ImgBeautySoftFilter(mKSYRecordKit.getGLRender());
                    ((ImgBeautySoftFilter) curFilter).setGrindRatio(0.5f);
                    break;
                case 102:
                    curFilter = new ImgBeautyProFilter(mKSYRecordKit.getGLRender(), getApplicationContext());
                    ((ImgBeautyProFilter) curFilter).setGrindRatio(0.5f);
                    ((ImgBeautyProFilter) curFilter).setWhitenRatio(0.5f);
                    ((ImgBeautyProFilter) curFilter).setRuddyRatio(0.0f);
                    break;
                case 103:
                    curFilter = new ImgBeautyProFilter(mKSYRecordKit.getGLRender(),
                            getApplicationContext(), 3);
                    ((ImgBeautyProFilter) curFilter).setGrindRatio(0.5f);
                    ((ImgBeautyProFilter) curFilter).setWhitenRatio(0.5f);
                    ((ImgBeautyProFilter) curFilter).setRuddyRatio(0.15f);
                    mBeautyFilters.put(BEAUTY_FLOWER_LIKE, curFilter);
                    break;
                case 104:
                    curFilter = new ImgBeautyProFilter(mKSYRecordKit.getGLRender(),
                            getApplicationContext(), 3);
                    ((ImgBeautyProFilter) curFilter).setGrindRatio(0.5f);
                    ((ImgBeautyProFilter) curFilter).setWhitenRatio(0.5f);
                    ((ImgBeautyProFilter) curFilter).setRuddyRatio(0.30f);
                    break;
                default:
                    break;
            }

            // With no filter built, the chain is untouched, yet the last type below still moves to
            // the requested value.
            if (curFilter != null) {
                ImgFilterBase lastFilter = null;
                if (mBeautyFilters.containsKey(mLastImgBeautyTypeIndex))
                    lastFilter = mBeautyFilters.get(mLastImgBeautyTypeIndex);
                // The new filter is cached under its type before it enters the chain, so picking
                // it again reuses it.
                mBeautyFilters.put(mImgBeautyTypeIndex, curFilter);

                if (lastFilter != null && mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                    //替换前一种滤镜
                    mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, curFilter, false);
                } else {
                    mKSYRecordKit.getImgTexFilterMgt().addFilter(curFilter);
                }
            }
            // Recorded after every branch, so choosing the same type again returns early.
            mLastImgBeautyTypeIndex = mImgBeautyTypeIndex;
        }
    }

    private void initVideoConfig() {
    }

    /**
     * The local flag is the only record of the torch state, and each tap flips it together with
     * the torch.
     */
    private void onFlashClick() {
        if (mIsFlashOpened) {
            mKSYRecordKit.toggleTorch(false);
            mIsFlashOpened = false;
        } else {
            mKSYRecordKit.toggleTorch(true);
            mIsFlashOpened = true;
        }
    }

    private void onSwitchCamera() {
        mKSYRecordKit.switchCamera();
    }

    /**
     * Leaving with clips recorded asks for confirmation first; with none it simply finishes.
     */
    private void comeBack() {
        if (mKSYRecordKit.getRecordedFilesCount() > 0) {
            AlertDialog.Builder builder;
            AlertDialog alertDialog;

            builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getResources().getString(R.string.tip));
            builder.setMessage(getResources().getString(R.string.delete_tip));
            builder.setIcon(null);
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 每删除一个文件数量都会减少，先记下总数
                    int count = mKSYRecordKit.getRecordedFilesCount();
                    for (int i = 0; i < count; i++) {
                        // Each pass deletes the newest remaining clip; with 3 clips, three calls
                        // empty the list from last to first.
                        mKSYRecordKit.deleteRecordFile(mKSYRecordKit.getLastRecordedFiles());
                    }
                    finish();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Deleting takes two taps. The first marks the last clip as pending on the progress bar, and
     * the second deletes it.
     */
    private void onBackoffClick() {
        // With no clips, the back-off button behaves as leaving the screen.
        if (mKSYRecordKit.getRecordedFilesCount() >= 1) {
            // Any record tap, or Next, clears the pending mark through clearBackoff, so a later
            // back-off tap starts over.
            if (!mBackView.isSelected()) {
                mBackView.setSelected(true);
                // 更新进度条状态
                mRecordProgressCtl.setLastClipPending();
            } else {
                mBackView.setSelected(false);
                // A running clip is stopped without merging before the last file is deleted.
                if (mIsFileRecording) {
                    stopRecord(false);
                }

                mKSYRecordKit.deleteRecordFile(mKSYRecordKit.getLastRecordedFiles());
                // 更新进度条
                mRecordProgressCtl.rollback();
                updateDeleteView();
                // Re-enabled because reaching the maximum disables the button, and a rollback
                // frees room for another clip.
                mRecordView.setEnabled(true);
                mRecordView.setClickable(true);
                // After rollback, the reference video and the BGM seek to the remaining total
                // length (the BGM from the cut start). For example, with clips of 4000 and 3000,
                // deleting the second leaves 4000 and both players seek there, so the next clip
                // lines up.
                if (mIs_follow && mPlayView != null) {
                    LogUtils.e(TAG, "mRecordProgressCtl.getTotalRecordTime():" + mRecordProgressCtl.getTotalRecordTime());
                    mPlayView.seekTo(mRecordProgressCtl.getTotalRecordTime());
                }
                if (mHasBgm) {
                    mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().seekTo(mBgmStartPosition + mRecordProgressCtl.getTotalRecordTime());
                }
            }
        } else {
            // The timer is stopped and the flag cleared before finishing, since there is nothing
            // to lose.
            mChronometer.stop();
            mIsFileRecording = false;
            finish();
        }
    }

    /**
     * Merges all clips and opens the editor, then drops any pending delete and clears both filters
     * from the chain.
     */
    private void onNextClick() {
        stopRecord(true);
        clearBackoff();
        clearRecordState();
    }

    /**
     * Setting both indices to off and applying them empties the filter chain. The caches stay
     * filled, and the UI selections in the popup are not reset.
     */
    private void clearRecordState() {
        mImgBeautyTypeIndex = 100;
        mEffectFilterIndex = 0;
        addBeautyFiler();
        addEffectFilter();
    }

    /**
     * Returns whether a pending delete was cancelled; the callers here ignore the result.
     */
    private boolean clearBackoff() {
        if (mBackView.isSelected()) {
            mBackView.setSelected(false);
            mRecordProgressCtl.setLastClipNormal();
            return true;
        }
        return false;
    }


    /*开始计时录制*/
    private void onRecordClick() {
        //是否开启录制 默认是false
        if (mIsFileRecording) {
            stopRecord(false);
        } else {
            startRecord();
        }
        // Starting or stopping a clip also cancels a pending back-off delete.
        clearBackoff();
    }


    /**
     * With background music the microphone volume is set to 0, so only the music is heard in the
     * clip; without music the voice is kept at full volume.
     */
    private void updateSpeedVolume() {

        if (mHasBgm) {
            mKSYRecordKit.setVoiceVolume(0.0f);
        } else {
            mKSYRecordKit.setVoiceVolume(1.0f);
        }

    }

    /**
     * The chosen factor goes to the kit as the record speed; it affects clips started after the
     * tap.
     */
    private void onSpeedClick(float value) {//点击速度
        mKSYRecordKit.setRecordSpeed(value);
    }


    /**
     * Level 2 of the back-off drawable is shown while at least one clip exists, level 1 when none
     * remain.
     */
    private void updateDeleteView() {
        if (mKSYRecordKit.getRecordedFilesCount() >= 1) {
            mBackView.getDrawable().setLevel(2);
        } else {
            mBackView.getDrawable().setLevel(1);
        }
    }

    /**
     * Prints each stats line from the kit; onDestroy detaches it before the kit is released.
     */
    private StatsLogReport.OnLogEventListener mOnLogEventListener = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder singleLogContent) {
            LogUtils.i(TAG, "***onLogEvent : " + singleLogContent.toString());
        }
    };

    /**
     * Non-cancelable dialog shown while the clips are merged, using the merge layout as its
     * content.
     */
    private class MegerFilesAlertDialog extends AlertDialog {

        protected MegerFilesAlertDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.merge_record_files_layout);
        }
    }


    /**
     * Clip and merged files go under the cache directory named record.
     */
    private String getRecordFileFolder() {
        return WilloFileUtils.getCacheDirectory("record");
    }

    /**
     * The guard makes a second start while a clip is running a logged no-op.
     */
    private void startRecord() {
        if (mIsFileRecording) {
            Log.e(TAG, "上一次录制为完成");
            return;
        }
        // Speed, action bar, right bar and back-off controls are hidden while recording, and
        // stopRecord shows them again.
        mSpeedLayout.setVisibility(View.GONE);
        mActionbar.setVisibility(View.INVISIBLE);
        mRightBar.setVisibility(View.INVISIBLE);
        mBackView.setVisibility(View.INVISIBLE);
        mFileFolder = getRecordFileFolder();

        if (EmptyUtils.isNotEmpty(mFileFolder)) {
            // Each clip is named by the current millisecond time, so successive clips get
            // different files.
            mRecordUrl = mFileFolder + "/" + System.currentTimeMillis() + ".mp4";
            LogUtils.e(TAG, "record url:" + mRecordUrl);
        } else {
            Log.e(TAG, "路径没创建好");
        }
        // 设置人声音量
        updateSpeedVolume();
        mBackView.setVisibility(View.INVISIBLE);
        // The first clip starts the track and seeks to mBgmStartPosition when it is prepared.
        // Later clips resume the paused player, so the music continues from where the last clip
        // ended.
        if (mHasBgm) {
            if (shoudContinueBgm) {
                restartBgm();//继续播放
            } else {
                startBgm(mMusic_path);//开始播放
            }

        }
        // The flag and the recording look change only if the kit accepts the start; the timer and
        // progress wait for the open-file info code.
        if (mKSYRecordKit.startRecord(mRecordUrl)) {
            mIsFileRecording = true;
            mRecordView.getDrawable().setLevel(2);
        }
        //如果有点击跟拍就实现下面的东西
        if (mIs_follow && mPlayView != null) {
            // In follow mode the reference video rewinds to 0 before the first clip and afterwards
            // resumes from its paused position, staying in step with the recorded total.
            if (isFirstClick) {
                mPlayView.seekTo(0);
                isFirstClick = false;
            }
            mPlayView.start();//继续播放
        }
    }

    /**
     * Window length given to the audio seek layout; initView sets it to MAX_DURATION_HAS_BGM.
     */
    private int mPreviewLength;

    /**
     * Sets 50 Hz anti-banding on the camera; if the camera parameters are not available yet,
     * nothing is changed.
     */
    private void setCameraAntiBanding50Hz() {
        Camera.Parameters parameters =
                mKSYRecordKit.getCameraCapture().getCameraParameters();
        // A null result means the camera parameters could not be read, and the setting is skipped.
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mKSYRecordKit.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * Pauses the reference video and the music, restores the controls and disables the record
     * button. updateRecordUI re-enables the button once the stop is reported or the merge ends.
     */
    private void stopRecord(boolean needMerge) {
        if (mIs_follow && mPlayView != null) {
            mPlayView.pause();
        }
        if (mHasBgm) {
            pauseBgm();
        }
        // 恢复界面控件
        mBackView.setVisibility(View.VISIBLE);
        mSpeedLayout.setVisibility(View.VISIBLE);
        mActionbar.setVisibility(View.VISIBLE);
        mRightBar.setVisibility(View.VISIBLE);
        mRecordView.setEnabled(false);

        // Merging stops the current clip and joins all recorded clips into a new merger_ file. A
        // dialog blocks the screen until the kit reports the result.
        if (needMerge) {
            String dstFilePath = getRecordFileFolder() + "/merger_" + System.currentTimeMillis() + ".mp4";
            final AlertDialog mergeDialog = new MegerFilesAlertDialog(this, R.style.dialog);
            mergeDialog.setCancelable(false);
            mergeDialog.show();
            mKSYRecordKit.stopRecord(dstFilePath, new KSYRecordKit.MergeFilesFinishedListener() {
                @Override
                public void onFinished(final String dstFilePath) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mergeDialog.dismiss();
                            // The merged path replaces the clip path; a null result means the
                            // merge failed, and the user stays on this screen.
                            mRecordUrl = dstFilePath;
                            updateRecordUI();
                            if (dstFilePath == null) {
                                Log.e(TAG, "Merge file failed");
                                Toast.makeText(RecordActivity.this, "Merge file failed!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The merged file, the music path and start offset, and the
                            // pass-through ids go to the edit screen.
                            Bundle bundle = new Bundle();
                            bundle.putString("src_url", mRecordUrl);
                            bundle.putString("bgm_record_url", mMusic_path);
                            bundle.putBoolean("hasBgm", mHasBgm);
                            bundle.putInt("music_id", mMusciId);
                            bundle.putLong("bgmStartPosition", mBgmStartPosition);
                            bundle.putInt("originalVideoId", mOriginalVideoId);
                            bundle.putString("originalVideoNickName", mOriginalVideoNickName);
                            IntentUtils.startActivity(mContext, EditActivity.class, bundle);
                        }
                    });
                }
            });
        } else {
            if (mHasBgm) {
                pauseBgm();
            }
            // Without merging, only the current clip file is closed, and it is kept for a later
            // merge.
            mKSYRecordKit.stopRecord();
        }
    }

    /**
     * 更新录制按钮和删除按钮状态
     */
    private void updateRecordUI() {
        // Re-enables recording, ends the current clip on the progress bar and refreshes the
        // back-off icon.
        mRecordView.setEnabled(true);
        mRecordProgressCtl.stopRecording();
        mRecordView.getDrawable().setLevel(1);
        updateDeleteView();
        stopChronometer();
    }

    /**
     * 未在录制时重置并停止计时器
     */
    private void stopChronometer() {
        // The timer is reset only when no clip is running; this is why the stop-info handler
        // clears mIsFileRecording first.
        if (mIsFileRecording) {
            return;
        }
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.stop();
    }

    // 编码出错时在硬编、软编和软编兼容模式之间切换
    private void handleEncodeError() {
        // Switching goes from the failed method to the other primary one. For example, a failure
        // under 2 moves to 3, and a later failure under 3, with both now flagged, moves to 1. A
        // failure under any other method changes nothing.
        int codeMethod = mKSYRecordKit.getVideoEncodeMethod();
        // Method values are compared as plain ints; the log lines name 2 as hardware, 3 as
        // software and 1 as the software compatible mode.
        if (codeMethod == 2) {
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mKSYRecordKit.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mKSYRecordKit.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (codeMethod == 3) {
            // Mirror of the branch above for a failure under method 3.
            mSWEncoderUnsupported = true;
            if (mHWEncoderUnsupported) {
                mKSYRecordKit.setEncodeMethod(1);
                Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mKSYRecordKit.setEncodeMethod(2);
                Log.e(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }

    /**
     * 编码出现错误时, 录制进度条回退到与已录制文件数一致
     */
    private void rollBackClipForError() {
        // Removes the progress clips that have no file behind them. For example, 3 progress clips
        // and 2 recorded files lead to one rollback, and equal counts lead to none.
        int clipCount = mRecordProgressCtl.getClipListSize();
        int recordCount = mKSYRecordKit.getRecordedFilesCount();
        if (clipCount > recordCount) {
            int rollbackCnt = clipCount - recordCount;
            for (int i = 0; i < rollbackCnt; i++) {
                mRecordProgressCtl.rollback();
            }
        }
    }

    //显示加载中
    private void showLoadingDialog() {
        // Full-screen loading dialog that outside touches cannot dismiss; it stays until
        // hideLoadingDialog runs.
        mLoadingDialog = NiceDialog.init();
        mLoadingDialog.setLayoutId(R.layout.dialog_loading_black)
                .setDimAmount(0.3f)
                .setShowBottom(false)
                .setMargin(0)
                .setWidth(-1)
                .setHeight(-1)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Downloads the reference video to a fixed follow.mp4 in the cache, so each follow overwrites
     * the previous file.
     */
    private void saveVideoToSDCard(String videoUrl) {
        mLocalVideoPath = WilloFileUtils.getCacheDirectory("follow") + "/" + "follow.mp4";
        LogUtils.e("PL", mLocalVideoPath);//本地完整的地址
        DownloadAndHandleTask.DownloadListener listener = new DownloadAndHandleTask.DownloadListener() {
            @Override
            public void onCompleted(String localFile) {
                // A completion whose file path differs from the expected one changes nothing, so
                // the dialog stays open.
                if (!TextUtils.isEmpty(mLocalVideoPath) && mLocalVideoPath.equals(localFile)) {
                    //如果没有音乐
                    if (EmptyUtils.isEmpty(mMusic_url)) {
                        // With no music URL, the audio is extracted from the downloaded video into
                        // follow.mp3, and music is turned on. The cut-music control is enabled so
                        // the user can choose a range.
                        mMusic_path = WilloFileUtils.getCacheDirectory("music") + "/" + "follow.mp3";
                        Mp4parserUtils.extractMp3(mLocalVideoPath, mMusic_path);
                        LogUtils.e(TAG, "提取音乐完成---->" + mMusic_path);
                        mHasBgm = true;
                        mCut_music.setEnabled(true);
                        mIvCut_music.setEnabled(true);
                        mTv_music.setEnabled(true);
                    }
                    mLoadVideoFinished = true;
                    LogUtils.e(TAG, "跟拍视频下载完成" + localFile);
                    // Whichever download finishes second dismisses the dialog and starts the
                    // reference video.
                    if (mLoadBgmFinished && mLoadVideoFinished) {
                        hideLoadingDialog(true);
                    }

                }

            }
        };
        // Only exceptions thrown while starting the task land here. The video counts as done, the
        // user sees a toast and the dialog closes without playback.
        try {
            new DownloadAndHandleTask(mLocalVideoPath, listener).execute(videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
            mLoadVideoFinished = true;
            LogUtils.e(TAG, "跟拍视频下载失败");
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.genpai_video_faile));
            hideLoadingDialog(false);
        }
    }

    //开始倒数
    private void startCountDownAnimation() {
        // Images shown in order, one for each animation cycle.
        final int[] RES_IDS = {R.drawable.num_three, R.drawable.num_two, R.drawable.num_one};
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mCountDownImage, "scaleX", 1f, 0.5f, 0.2f);
        // A repeat count of 2 gives three one-second cycles, one for each image.
        scaleXAnim.setRepeatCount(2);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mCountDownImage, "scaleY", 1f, 0.5f, 0.2f);
        scaleYAnim.setRepeatCount(2);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mCountDownImage, "alpha", 1f, 0.5f);
        alphaAnim.setRepeatCount(2);

        // Cancelling the old set sets the old listener's cancelled flag, so the old countdown
        // cannot start a recording.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);

        // The listener sits only on scaleX, since the three animators run together. The index
        // steps as follows: start shows three and sets 1, the first repeat shows two and sets 2,
        // the second repeat shows one and sets 3, and the end starts recording after about 3 s.
        scaleXAnim.addListener(new Animator.AnimatorListener() {
            int index = 0;
            boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (mCountDownImage.getVisibility() != View.VISIBLE) {
                    mCountDownImage.setVisibility(View.VISIBLE);
                }
                // The first image is shown and the view made visible at the start of the first
                // cycle.
                mCountDownImage.setImageDrawable(getResources().getDrawable(RES_IDS[0]));
                index++;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCountDownImage.setVisibility(View.GONE);
                // Cancelling an animator also ends it: a cancelled countdown (a second tap, or
                // onDestroy) starts no recording.
                if (!isFinishing() && !cancelled) {
                    startRecord();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The bounds check keeps the index inside the three images.
                if (index >= 0 && index < RES_IDS.length) {
                    mCountDownImage.setImageDrawable(getResources().getDrawable(RES_IDS[index]));
                    index++;
                }
            }
        });
        // The duration of 1000 ms applies to each child animator, so one cycle lasts one second.
        mAnimatorSet.setDuration(1000).start();
    }

    /**
     * Passing the result to EasyPermissions lets it call the grant and deny callbacks and rerun
     * the annotated preview methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * All four permissions must be held; a single missing one triggers the request.
     */
    private boolean hasCameraAndAudiorecPermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_AND_AUDIOREC);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The @AfterPermissionGranted methods of this code start the preview.
    }

    /**
     * Only a permanent denial leads to the settings dialog. Otherwise the preview stays off until
     * the next onResume asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Called from initUi and rerun by EasyPermissions after a grant; in follow mode it also starts
     * the follow setup once the preview is running.
     */
    @SuppressWarnings("deprecation")
    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA_AUDIOREC)
    public void startCameraPreview() {
        // Without permission, the preview and the follow setup wait for the grant.
        if (hasCameraAndAudiorecPermission()) {
            mKSYRecordKit.startCameraPreview();
            if (mIs_follow) {
                initFollowingShot();//配置跟拍
            }

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record_camera_audio_wrtie),
                    PERMISSION_REQUEST_CAMERA_AUDIOREC, CAMERA_AND_AUDIOREC);
        }
    }

    /*初始化跟拍界面*/
    private void initFollowingShot() {
        // The reference player is shown at once, and a blocking dialog covers the screen until
        // both downloads end.
        mPlayView.setVisibility(View.VISIBLE);
        showLoadingDialog();//显示用户等待中
        mLoadBgmFinished = false;
        mLoadVideoFinished = false;
        //播放器选项
        mPlayView.setAVOptions(AVOptionsUtils.createAVOptions());
        //设置视频显示模式
        mPlayView.setDisplayAspectRatio(2);
        // The reference video loops muted; its sound reaches the clip only as extracted or
        // downloaded background music.
        mPlayView.setLooping(true);
        mPlayView.setVolume(0.0f, 0.0f);
        // Without a music URL the music download counts as done right away.
        if (EmptyUtils.isNotEmpty(mMusic_url)) {
            saveBGMToSDCard(mMusic_url);
        } else {
            mLoadBgmFinished = true;
            LogUtils.e(TAG, "跟拍无背景音乐");
        }
        if (EmptyUtils.isNotEmpty(mVideo_url)) {
            LogUtils.e("PL", "跟拍视频地址------------>" + mVideo_url);
            saveVideoToSDCard(mVideo_url);//把视频下载到本地并且提取音乐
        }
        // The playback listener sets the recording limit from the reference video.
        mPlayView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case 702:
                        LogUtils.e("PL", "缓冲完成...");
                        break;
                    // When playback starts, the video's duration becomes the recording limit. For
                    // example, a 12000 ms video caps the clips at 12 s and updates the progress
                    // bar's maximum.
                    case 3:
                        LogUtils.e("PL", "开始播放...");
                        long duration = mPlayView.getDuration();
                        MAX_DURATION = (int) duration;
                        mRecordProgressView.setMaxDuration(MAX_DURATION);
                        LogUtils.e("PL", "视频时长:" + duration);
                        break;
                }
            }
        });
        // Player errors are only logged, whatever the code.
        mPlayView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                switch (errorCode) {
                    case -3:
                        Log.e("PL", "网络异常");
                        break;
                    case -2:
                        Log.e("PL", "播放器打开失败");
                        break;
                    case -2003:
                        Log.e("PL", " 硬解失败");
                        break;
                    case -4:
                        Log.e("PL", "拖动失败");
                        break;
                    case -2008:
                        Log.e("PL", "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                        break;
                    case -4410:
                        Log.e("PL", "AudioTrack 初始化失败，可能无法播放音频");
                        break;
                    case -9527:
                        Log.e("PL", "so 库版本不匹配，需要升级");
                        break;
                    case -1:
                        Log.e("PL", "未知错误");
                        break;
                }
                return false;
            }
        });
    }

    /*下载背景音乐并存入手机*/
    private void saveBGMToSDCard(String url) {
        // Same follow.mp3 path that audio extraction uses; only one of them runs, because
        // extraction happens only when there is no music URL.
        mMusic_path = WilloFileUtils.getCacheDirectory("music") + "/" + "follow.mp3";
        DownloadAndHandleTask.DownloadListener listener = new DownloadAndHandleTask.DownloadListener() {
            @Override
            public void onCompleted(String localFile) {
                // The listener matches the completed file against the expected path before marking
                // the music as loaded.
                if (!TextUtils.isEmpty(mMusic_path) && mMusic_path.equals(localFile)) {
                    mLoadBgmFinished = true;
                    LogUtils.e(TAG, "背景音乐下载完成");
                    if (mLoadBgmFinished && mLoadVideoFinished) {
                        hideLoadingDialog(true);
                    }
                }
            }
        };
        // If the download cannot be started, music is turned off for this follow, the step counts
        // as done and the dialog closes without playback.
        try {
            new DownloadAndHandleTask(mMusic_path, listener).execute(url);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "跟拍BGM下载失败");
            // With music off, recording keeps the microphone at full volume and does not start any
            // music.
            mHasBgm = false;
            mLoadBgmFinished = true;
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.genpai_bgm_faile));
            hideLoadingDialog(false);
        }
    }

    /**
     * Dismisses the loading dialog; if the argument is true, it also plays the local reference
     * video. If the dialog was never shown, nothing happens, not even playback.
     */
    private void hideLoadingDialog(boolean show) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Playback starts only when a local video path has been set, that is, once
            // saveVideoToSDCard has run.
            if (show) {
                if (EmptyUtils.isNotEmpty(mLocalVideoPath)) {
                    mPlayView.setVideoPath(mLocalVideoPath);//设置播放文件
                    mPlayView.start();
                } else {
                    Log.e("PL", "视频或者音乐下载失败");
                }
            }
        }
    }

    /* 开始播放背景音乐*/
    private void startBgm(String url) {
        // Marks the music as started, so later clips resume it, and applies the microphone volume
        // for music.
        Log.e(TAG, "开始播放...");
        shoudContinueBgm = true;
        updateSpeedVolume();
        mKSYRecordKit.getAudioPlayerCapture().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.d(TAG, "bgm播放结束");
            }
        });
        mKSYRecordKit.getAudioPlayerCapture().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.e(TAG, "bgm播放错误");
                return false;
            }
        });
        // Replaces the cut-music prepared listener. The cut-music button installs that listener
        // again before its own playback.
        mKSYRecordKit.getAudioPlayerCapture().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtils.e(TAG, "bgm准备完成");
                // Every prepare seeks to the chosen start, so the first clip's music begins at
                // mBgmStartPosition.
                mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().seekTo(mBgmStartPosition);
            }
        });
        mKSYRecordKit.startBgm(url, true);
    }

    /*继续播放背景音乐*/
    private void restartBgm() {
        // Resumes the underlying player from the position where pauseBgm left it.
        LogUtils.e(TAG, "继续播放...");
        mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().start();
    }

    /*拍好了暂停背景音乐*/
    private void pauseBgm() {
        // Pauses without resetting, so restartBgm or a seek can continue from here.
        LogUtils.e(TAG, "暂停播放...");
        mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().pause();
    }

    /**
     * Stops the music through the kit; onDestroy calls it during teardown.
     */
    private void stopBgm() {
        mKSYRecordKit.stopBgm();
    }

    // bgm跳转到指定位置
    private void seekToBgm(long currentPosition) {
        mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().seekTo(currentPosition);
    }

    /*显示美颜和滤镜面板*/
    private void showFilterPopupWindow() {
        // Hides the bars first; the popup's dismiss listener shows them again.
        hideAllBar(true);
        // The popup and its beauty and filter lists are built once and reused, so the filter
        // caches and list selections survive between openings.
        if (mFilterPopupWindow == null) {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.beauty_choose, null, false);

            mBeauty_ui = (LinearLayout) popupView.findViewById(R.id.beauty_ui);
            mFilter_ui = (LinearLayout) popupView.findViewById(R.id.filter_ui);

            // The popup takes the full width, wraps its content in height and takes focus, so
            // touches go to it.
            mFilterPopupWindow = new PopupWindow(popupView, -1, -2, true);
            // A transparent background is set together with outside-touchable, so a tap outside
            // closes the popup.
            mFilterPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mFilterPopupWindow.setOutsideTouchable(true);
            mFilterPopupWindow.setTouchable(true);
            mFilterPopupWindow.setAnimationStyle(R.style.bottomShow);

            //3.Init UI
            initBeautyUI(popupView);
            initFilterUI(popupView);

        }
        mFilterPopupWindow.showAtLocation(mRvRecord, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Set on every show; closing the popup in any way brings the bars back.
        mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideAllBar(false);
            }
        });
    }

    /*隐藏四面八方的控件*/
    private void hideAllBar(boolean hideAll) {
        // INVISIBLE keeps the layout space. The cut-music prepared callback reads the top bar's
        // visibility to tell that the panel is open.
        if (hideAll) {
            mRecordProgressView.setVisibility(View.INVISIBLE);
            mTopBar.setVisibility(View.INVISIBLE);
            mRightBar.setVisibility(View.INVISIBLE);
            mBottomBar.setVisibility(View.INVISIBLE);
        } else {
            mRecordProgressView.setVisibility(View.VISIBLE);
            mTopBar.setVisibility(View.VISIBLE);
            mRightBar.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses the kit, stops the camera preview unless a recording is running, and pauses the
     * reference video.
     */
    @Override
    public void onPause() {
        super.onPause();
        mKSYRecordKit.onPause();
        // The preview is kept while recording so that pausing does not cut the clip's camera
        // source.
        if (!mKSYRecordKit.isRecording() && !mKSYRecordKit.isFileRecording()) {
            mKSYRecordKit.stopCameraPreview();
        }
        // Only a playing reference video is paused; startRecord resumes it.
        if (mPlayView != null) {
            if (mPlayView.isPlaying()) {
                mPlayView.pause();
            }
        }
    }

    /**
     * The preview view is attached again and the kit resumed before the preview restarts, and
     * stale camera hints are cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("per", "onResume。。。");
        mKSYRecordKit.setDisplayPreview(mCameraPreviewView);
        mKSYRecordKit.onResume();
        mCameraHintView.hideAll();
        // Asks for permissions again if any are missing; this is the retry after a non-permanent
        // denial.
        startCameraPreviewOnResume();
    }


    /**
     * Runs on every onResume and again after a grant; unlike startCameraPreview it does not set up
     * follow mode.
     */
    @SuppressWarnings("deprecation")
    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA_AUDIOREC)
    public void startCameraPreviewOnResume() {
        if (hasCameraAndAudiorecPermission()) {
            mKSYRecordKit.startCameraPreview();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record_camera_audio_wrtie),
                    PERMISSION_REQUEST_CAMERA_AUDIOREC, CAMERA_AND_AUDIOREC);
        }
    }

    /**
     * Teardown order matters: pending retries and the countdown are cancelled before the recorder
     * is released, so neither can start a recording on a released kit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending encoder-error retry, and the handler is cleared.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }

        // Cancelling the countdown sets its cancelled flag, so its end callback does not record.
        if (mAnimatorSet != null) mAnimatorSet.cancel();
        // The music is stopped before the kit that owns the player is released.
        stopBgm();
        // 释放录制进度控制器
        mRecordProgressCtl.stop();
        // The length listener is removed so that a late length callback cannot stop recording or
        // open the editor.
        mRecordProgressCtl.setRecordingLengthChangedListener(null);
        mRecordProgressCtl.release();
        mKSYRecordKit.setOnLogEventListener(null);
        mKSYRecordKit.release();
        // Releases the shared filter auth and filter managers along with the kit.
        KMCAuthManager.getInstance().release();
        KMCFilterManager.getInstance().release();
        // The reference player is stopped last; it exists whether or not follow mode was used.
        if (mPlayView != null) {
            mPlayView.stopPlayback();
        }
    }

    /**
     * The back key goes through the same confirmation as the back icon and is consumed, so the
     * default finish does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                comeBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
