/*
 * Lets the user pick a segment of a local video in a looping preview, cuts that segment,
 * compresses it and opens PublishActivity with the result. initView reads the video path and sizes
 * the range panel, then initData sets up the cutter (VideoEditor) and the preview kit
 * (KSYEditKit). Once the kit reports the video's duration, the seek bar and thumbnail strip are
 * built. Scrolling the strip or dragging the thumbs updates mHLVOffsetX and re-targets the preview
 * range. The next button checks the storage permission and runs SubAsyncTask, which cuts
 * mStartTime..mEndTime in the background and hands the file to startCompressed.
 */
package com.am.doubo.ui.record;

import android.Manifest;
import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.am.doubo.ui.record.adapter.VideoThumbnailAdapter;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LanSongFunctions;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;
import com.am.doubo.videorange.HorizontalListView;
import com.am.doubo.videorange.VideoRangeSeekBar;
import com.am.doubo.videorange.VideoThumbnailInfo;
import com.am.doubo.videoslimmer.VideoSlimmer;
import com.ksyun.media.shortvideo.kit.KSYEditKit;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @描述 视频裁剪页面
 */
public class MediaImportActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "MediaImportActivity";
    private static final int PERMISSION_REQUEST_WRITE = 12;
    ProgressDialog progressDialog;
    @BindView(R.id.edit_preview)
    GLSurfaceView mEditPreviewView;

    @BindView(R.id.click_to_next)
    Button mClickToNext;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Read from the "local_path" intent extra; if it is null, no preview URL is given to the kit.
     */
    private String mLocal_path;    //本地或网络视频截取的视频地址

    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Full video length in ms as reported by the kit in onInfo code 1; it stays 0 until then.
     */
    private long mEditPreviewDuration;
    /**
     * Clamped to 60000 in onInfo. setRangeTextView later recomputes it, casting to whole seconds
     * before multiplying, so a 0.0–12.7 s window gives 12000.
     */
    private long mPreviewLength;

    @BindView(R.id.video_range_choose)
    LinearLayout mVideoRangeLayout;
    @BindView(R.id.video_range_title)
    TextView mVideoRangeTitle;
    @BindView(R.id.range_start)
    TextView mVideoRangeStart;
    @BindView(R.id.range_end)
    TextView mVideoRangeEnd;
    @BindView(R.id.range)
    TextView mVideoRange;
    @BindView(R.id.seekbar)
    VideoRangeSeekBar mVideoRangeSeekBar;
    @BindView(R.id.hlistview)
    HorizontalListView mVideoThumbnailList;

    /**
     * Absolute cut bounds in ms, written only by rangeLoopPreview and read by the cut in
     * doInBackground.
     */
    private long mStartTime;
    private long mEndTime;

    public KSYEditKit mEditKit;

    private String mComposeVideo = null;


    private VideoEditor mEditor = null;

    /**
     * Set in onPreExecute and cleared in onPostExecute; blocks a second cut from starting while
     * one is still running.
     */
    private boolean isRunning = false;

    /**
     * Output path of the last cut. It is deleted before each new compose so that an old file
     * cannot pass the existence check in onPostExecute.
     */
    private String dstVideo = null;

    private VideoThumbnailAdapter mVideoThumbnailAdapter;

    private BaseHandler mMainHandler;
    private static final int LONG_VIDEO_MIX_LEN = 3000; //3000ms单位
    private static final int LONG_VIDEO_MAX_LEN = 60000;

    /**
     * Code 1 is the first point at which the duration is known. Until it arrives, the seek bar has
     * no range and the thumbnail list has no adapter.
     */
    private KSYEditKit.OnInfoListener mOnInfoListener = new KSYEditKit.OnInfoListener() {
        @Override
        public void onInfo(int what, String... msg) {
            switch (what) {
                case 1: //编辑信息准备完成
                    mEditPreviewDuration = mEditKit.getEditDuration();
                    mPreviewLength = mEditPreviewDuration;
                    if (mPreviewLength > LONG_VIDEO_MAX_LEN) {
                        mPreviewLength = LONG_VIDEO_MAX_LEN;
                    }
                    initSeekBar();
                    initThumbnailAdapter();
                    break;
            }
        }
    };

    /**
     * Errors are only logged; the preview and UI are left as they are.
     */
    private KSYEditKit.OnErrorListener mOnErrorListener = new KSYEditKit.OnErrorListener() {
        @Override
        public void onError(int what, long msg) {
            switch (what) {
                case -1:
                    LogUtils.e(TAG, "sdk auth failed:" + what);
                    break;
                case -4:
                    LogUtils.e(TAG, "KSYEditKit preview player error:" + what + "_" + msg);
                    break;
                case -4000:
                case -4001:
                case -4002:
                case -4003:
                case -4004:
                    LogUtils.e(TAG, "compose failed:" + what);
                    break;
            }
        }
    };
    private int mMaxClipSpanMs = LONG_VIDEO_MAX_LEN;      //截取视频的范围
    private int mMixClipSpanMs = LONG_VIDEO_MIX_LEN;      //截取视频的范围

    /**
     * Seconds that the thumbnail strip has been scrolled. The seek bar's start and end are
     * relative to the visible window, so this is added to get absolute times: start 2 with offset
     * 10 gives 12 s.
     */
    private float mHLVOffsetX = 0;
    /**
     * Last absolute start sent to the preview, used to skip re-issuing an unchanged range while
     * scrolling.
     */
    private float mLastX = 0;

    private boolean mComposeFinished = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLocal_path = this.getIntent().getStringExtra("local_path");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // 初始化视频剪切轴封面显示
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mVideoRangeLayout.getLayoutParams();
        // The range panel takes a third of the screen height, e.g. 640 px on a 1920 px screen.
        param.height = mScreenHeight / 3;
        mVideoRangeLayout.setLayoutParams(param);
        // Created before initData because the scroll and range listeners post their work to it.
        mMainHandler = new BaseHandler(this);
        initData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_media_import;
    }

    /**
     * 视频的左右裁剪
     */
    private void initVideoRange() {
        mVideoRangeSeekBar.setOnVideoMaskScrollListener(maskScrollListener);
        mVideoRangeSeekBar.setOnRangeBarChangeListener(rangeBarChangeListener);
        mVideoThumbnailList.setOnScrollListener(thumbnailScrollListener);
    }

    /**
     * Forwards touches on the mask area to the thumbnail list, so dragging there scrolls the
     * strip.
     */
    VideoRangeSeekBar.OnVideoMaskScrollListener maskScrollListener = new VideoRangeSeekBar.OnVideoMaskScrollListener() {
        @Override
        public void onVideoMaskScrollListener(VideoRangeSeekBar view, MotionEvent ev) {
            if (mVideoThumbnailList != null) {
                mVideoThumbnailList.dispatchTouchEvent(ev);
            }
        }
    };

    VideoRangeSeekBar.OnRangeBarChangeListener rangeBarChangeListener = new VideoRangeSeekBar.OnRangeBarChangeListener() {
        @Override
        public void onActionUp() {
            rangeLoopPreview();
        }

        @Override
        public void onIndexChangeListener(VideoRangeSeekBar view, float minThumb, float maxThumb, int pressThumb, boolean touching) {
            // Absolute end in ms. With rangeEnd 60 and offset 0 this is 60000, which reaches the
            // 60000 cap, so the toast shows as long as the video is at least that long.
            float duration = (mVideoRangeSeekBar.getRangeEnd() + mHLVOffsetX) * 1000;
            if (touching && duration >= mMaxClipSpanMs && mMaxClipSpanMs > 0) {
                if (duration <= mEditPreviewDuration) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUitls.showShort("视频总长不能超过" + mMaxClipSpanMs / 1000 + "秒 T_T");
                        }
                    });
                }
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //左边Offset为零的时候 最大选区为超过原视频末尾时展示一半 mHLVOffsetX在7.5s~8.5s之间时 认为已滚动到原视频末尾
                    if (mHLVOffsetX >= 7.5 && mHLVOffsetX <= 8.5 && !mVideoRangeSeekBar.isTouching()) {
                        mHLVOffsetX = 8;
                        mVideoRangeSeekBar.setRange(mVideoRangeSeekBar.getRangeStart(), mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX);
                    }
                    setRangeTextView(mHLVOffsetX);
                }
            });
        }
    };

    HorizontalListView.OnScrollListener thumbnailScrollListener = new HorizontalListView.OnScrollListener() {
        @Override
        public void onScroll(int offset) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Converts the list's pixel scroll offset into seconds through the seek bar.
                    mHLVOffsetX = mVideoRangeSeekBar.getRange(offset);
                    // Stops the window from passing the end of the video. With a 90000 ms video,
                    // rangeEnd 60 and offset 35, the end is 95000 ≥ 90000, so the offset becomes
                    // 90 − 60 = 30. The long division drops fractions, so 90500 ms also gives 90.
                    if (mEditPreviewDuration > mMaxClipSpanMs && (mVideoRangeSeekBar.getRangeEnd() + mHLVOffsetX) * 1000 >= mEditPreviewDuration) {
                        mHLVOffsetX = mEditPreviewDuration / 1000 - mVideoRangeSeekBar.getRangeEnd();  //超过可截取范围则设置为原视频末尾-Range值
                    }
                    setRangeTextView(mHLVOffsetX);
                    if (mLastX != (mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX)) {
                        mLastX = mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX;
                        rangeLoopPreview();
                    }
                }
            });
        }
    };

    /**
     * 根据当前的左Thumb和右Thumb的位置显示预览
     */
    private void rangeLoopPreview() {
        // Both bounds share the same offset, so the selected length equals rangeEnd − rangeStart
        // in seconds, times 1000.
        mStartTime = (long) ((mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX) * 1000);
        mEndTime = (long) ((mVideoRangeSeekBar.getRangeEnd() + mHLVOffsetX) * 1000);
        mEditKit.setEditPreviewRanges(mStartTime, mEndTime, true);
    }


    private void initData() {
        mEditor = new VideoEditor();
        // The progress callback only resets the dialog message to the waiting text; the percent is
        // not shown during the cut.
        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                if (progressDialog != null) {
                    progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.waitting));
                }
            }
        });
        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
            @Override
            public void onChanged(VideoEditor v, boolean hardWareEncoder) {
                android.util.Log.e(TAG, "切换为软编码...");
            }
        });
        initVideoRange();
        //init edit preview
        mEditKit = new KSYEditKit(this);
        mEditKit.setDisplayPreview(mEditPreviewView);
        mEditKit.setOnErrorListener(mOnErrorListener);
        mEditKit.setOnInfoListener(mOnInfoListener);
        if (mLocal_path != null) {
            mEditKit.setEditPreviewUrl(mLocal_path);
        }
        mEditKit.setTimerEffectOverlying(false);
        // Initial preview range before the real duration is known; onInfo and the listeners
        // replace it later.
        mEditKit.setEditPreviewRanges(0, LONG_VIDEO_MAX_LEN, true);
        startEditPreview();
    }


    /**
     * 初始化左右选取条
     */
    private void initSeekBar() {
        // Max range is min(duration, 60 s) and min range is 3 s. The initial range passed is
        // 0..duration in seconds, or 0..300 for videos longer than 300 s. For example, a 45000 ms
        // video gives max 45 and range 0..45.
        long duration = mEditKit.getEditDuration();
        float durationF = duration * 1.0f / 1000;
        if (duration > mMaxClipSpanMs) {
            mVideoRangeSeekBar.setMaxRange(mMaxClipSpanMs * 1.0f / 1000);
        } else {
            mVideoRangeSeekBar.setMaxRange(durationF);
        }
        mVideoRangeSeekBar.setMinRange(mMixClipSpanMs * 1.0f / 1000);
        if (durationF > 300) {
            mVideoRangeSeekBar.setRange(0, 300);
        } else {
            mVideoRangeSeekBar.setRange(0, durationF);
        }
    }


    /**
     * 初始化编辑式左边Thumb进度缩略图
     */
    private void initThumbnailAdapter() {
        float viewWidth = 60;
        if (mVideoRangeSeekBar != null) {
            viewWidth = mVideoRangeSeekBar.getFrameWidth();
        }
        long duration = mEditKit.getEditDuration();
        // Short videos get 10 cells. Longer ones get duration*8/60000 cells, so a 120000 ms video
        // gets 16, meaning 8 cells per 60 s window.
        int cellNum = 10;
        if (duration > mMaxClipSpanMs) {
            cellNum = (int) (duration * 8) / mMaxClipSpanMs;
        }
        VideoThumbnailInfo[] thumbnail = new VideoThumbnailInfo[cellNum];
        for (int i = 0; i < cellNum; i++) {
            thumbnail[i] = new VideoThumbnailInfo();
            // Long videos spread cells evenly across the whole length: with 120 s and 16 cells,
            // cell 1 is at 7.5 s. Short videos leave the first and last cells at time 0 and spread
            // cells 1..cellNum−2 over cellNum−2 steps: for 40 s, cell 2 is at 5 s and cell 8 at 35
            // s.
            if (duration > mMaxClipSpanMs) {
                thumbnail[i].mCurrentTime = i * (duration / 1000.0f) * (1.0f / cellNum);
            } else {
                if (i > 0 && i < cellNum - 1) {
                    thumbnail[i].mCurrentTime = (i - 1) * (duration / 1000.0f) * (1.0f / (cellNum - 2));
                }
            }
            // The end cells are typed 1 and 3 with the mask width, so the strip can scroll past
            // the video's edges. The middle cells are type 2 with the frame width, or 60 if there
            // is no seek bar.
            if (i == 0 && mVideoRangeSeekBar != null) {
                thumbnail[i].mType = 1;
                thumbnail[i].mWidth = (int) (mVideoRangeSeekBar.getMaskWidth());
            } else if (i == cellNum - 1 && mVideoRangeSeekBar != null) {
                thumbnail[i].mType = 3;
                thumbnail[i].mWidth = (int) (mVideoRangeSeekBar.getMaskWidth());
            } else {
                thumbnail[i].mType = 2;
                thumbnail[i].mWidth = (int) (viewWidth);
            }
        }
        mVideoThumbnailAdapter = new VideoThumbnailAdapter(this, thumbnail, mEditKit);
        mVideoThumbnailList.setAdapter(mVideoThumbnailAdapter);
    }


    /**
     * 循环播放截取的一部分视频
     */
    private void startEditPreview() {
        // The preview loops the selected range at 0.6 of the original audio volume.
        mEditKit.setOriginAudioVolume(0.6f);
        mEditKit.setLooping(true);
        mEditKit.startEditPreview();
    }

    @OnClick({R.id.iv_back, R.id.click_to_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.click_to_next:
                //判断存储写入权限是否开启
                startCompose();
                break;
            default:
                break;
        }
    }

    /**
     * 设置视频左右选轴显示时间
     *
     * @param offsetX
     */
    private void setRangeTextView(float offsetX) {
        // Start and end labels show absolute times. The length label uses tenths of the window
        // only: end 12.34 and start 2.05 give 123 − 20 = 103, shown as "10.3".
        mVideoRangeStart.setText(formatTimeStr(mVideoRangeSeekBar.getRangeStart() + offsetX));
        mVideoRangeEnd.setText(formatTimeStr(mVideoRangeSeekBar.getRangeEnd() + offsetX));
        mVideoRange.setText(formatTimeStr2((int) (mVideoRangeSeekBar.getRangeEnd() * 10) - (int) (mVideoRangeSeekBar.getRangeStart() * 10)));
        mPreviewLength = (long) (mVideoRangeSeekBar.getRangeEnd() - mVideoRangeSeekBar.getRangeStart()) * 1000;
    }


    /**
     * Runs the cut off the main thread. onPreExecute freezes the range and shows the dialog,
     * doInBackground writes dstVideo, and onPostExecute moves on to compression.
     */
    public class SubAsyncTask extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            isRunning = false;
            // The returned Boolean is not used; success is judged only by whether the cut file
            // exists.
            if (LanSongFileUtil.fileExist(dstVideo)) {
                LogUtils.e(TAG, "截取视频的path：" + dstVideo);
                startCompressed(dstVideo);
            } else {
                calcelProgressDialog();
                ToastUitls.showShort("视频合成失败！");
            }
        }

        @Override
        protected void onPreExecute() {
            // The preview is stopped before cutting starts; onDestroy releases the kit.
            if (mEditKit != null) {
                rangeLoopPreview();
                mEditKit.stopEditPreview();
            }
            // The dialog stays up through both the cut and the compression. It is dismissed here
            // on failure or in the compression's onFinish.
            showProgressDialog();
            isRunning = true;
            super.onPreExecute();
        }

        @Override
        protected synchronized Boolean doInBackground(Object... arg0) {
            // Uses the times set by the rangeLoopPreview call in onPreExecute, so they match the
            // current selection.
            dstVideo = LanSongFunctions.demoVideoCut(mEditor, mLocal_path, mStartTime, mEndTime);
            return null;
        }
    }

    /**
     * 开启视频压缩
     */
    private void startCompressed(final String video_path) {
        try {
            // The output keeps the cut file's name, including its leading slash, inside the
            // "record" cache directory: ".../cut.mp4" becomes the cache path + "/cut.mp4". Sizes
            // 720 and 1280 and the value 2160*1000 are passed through as given.
            VideoSlimmer.convertVideo(video_path, mComposeVideo = WilloFileUtils.getCacheDirectory("record") + video_path.substring(video_path.lastIndexOf('/')),
                    720, 1280, 2160 * 1000, new VideoSlimmer.ProgressListener() {
                        @Override
                        public void onStart() {
                            LogUtils.e(TAG, "开始压缩...");
                        }

                        @Override
                        public void onFinish(boolean result) {
                            Log.e(TAG, "压缩结束...");
                            // The dialog is dismissed before either outcome is handled.
                            calcelProgressDialog();
                            if (result) {
                                //视频合成成功
                                if (LanSongFileUtil.fileExist(mComposeVideo)) {
                                    LogUtils.e(TAG, "压缩后的视频——————————>" + mComposeVideo);
                                    // The compressed video is the only real value passed; the
                                    // cover, music and original-video fields are empty or zero.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cover_path", null);
                                    bundle.putInt("music_id", 0);
                                    bundle.putLong("bgmStartPosition", 0);
                                    bundle.putInt("originalVideoId", 0);
                                    bundle.putString("record_path", mComposeVideo);
                                    bundle.putString("originalVideoNickName", null);
                                    IntentUtils.startActivity(mContext, PublishActivity.class, bundle);
                                    // Finished so that going back from the publish screen does not
                                    // return here.
                                    finish();
                                }
                            } else {
                                ToastUitls.showShort("视频合成失败！");
                            }
                        }

                        @Override
                        public void onProgress(float percent) {
                            // The percent is truncated to an integer in the dialog text.
                            progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.compressing) + (int) percent + "%");
                        }

                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Formats seconds as mm:ss.t, e.g. 75.36 becomes "01:15.3".
     */
    private String formatTimeStr(float time) {
        int minute = (int) time / 60;
        int second = (int) time % 60;
        int sss = (int) (10 * time) % 10;
        return String.format("%02d:%02d.%d", minute, second, sss);
    }

    /**
     * Takes tenths of a second: 103 gives "10.3".
     */
    private String formatTimeStr2(int time) {
        int second = time / 10;
        int sss = time % 10;
        return String.format("%d.%d", second, sss);
    }

    /**
     * Same cache directory that startCompressed writes the compressed video to.
     */
    private String getRecordFileFolder() {
        return WilloFileUtils.getCacheDirectory("record");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                                                      //
    //--->视频合成前权限检查                                                                                                   //
    //                                                                                                                      //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean hasWritePermission() {
        return EasyPermissions.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * EasyPermissions calls this again after request 12 is granted. If onPermissionsGranted also
     * starts a task, the second start sees isRunning as true, because execute() runs onPreExecute
     * synchronously on the main thread.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_WRITE)
    public void startCompose() {
        //判断存储写入权限是否开启
        if (hasWritePermission()) {
            LanSongFileUtil.deleteFile(dstVideo);
            if (!isRunning) {
                new SubAsyncTask().execute();
            }
        } else {
            // The rationale string is shown before the system dialog, and the answer comes back
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_compose_read), PERMISSION_REQUEST_WRITE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE:
                LanSongFileUtil.deleteFile(dstVideo);
                if (!isRunning) {
                    new SubAsyncTask().execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A one-time denial does nothing. A permanent denial opens a dialog pointing to the app
        // settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and any @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainHandler != null) {
            // Drops pending posted runnables so they cannot touch views or the kit after destroy.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        // 释放编辑类的资源对象
        if (mEditKit != null) {
            // Preview is stopped before release, matching onPreExecute, which stops it but leaves
            // release to this method.
            mEditKit.stopEditPreview();
            mEditKit.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the kit so the GL preview pauses and resumes with the
        // activity.
        mEditKit.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mEditKit.onResume();
    }

    /**
     * 展示一个等待框
     */

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圈圈
        progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.waitting));
        // 设置不可用返回键取消进度
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void calcelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Nulled so repeated calls are harmless and the cut's progress callback sees that no
            // dialog is open.
            progressDialog = null;
        }
    }


}
