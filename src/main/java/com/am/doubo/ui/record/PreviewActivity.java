/*
 * Plays back the recorded video whose path arrives in the intent extra "record_path", looping it
 * in a PLVideoTextureView and showing screen resolution, video resolution, duration and file size.
 * initView configures the player and its three listeners, starts playback and then calls
 * initParameters. initParameters reads the file's metadata through MediaInfo and shows an alert if
 * the metadata cannot be read. The size listener switches the view's layout params between two
 * fits, the info listener posts buffering state on the EventBus, and the lifecycle callbacks
 * pause, resume and stop the player.
 */
package com.am.doubo.ui.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.entity.ShortVideoStatus;
import com.am.doubo.utils.AVOptionsUtils;
import com.am.doubo.utils.LogUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/*
* 视频预览界面
* */
public class PreviewActivity extends BaseActivity {
    private static final String TAG = "PreviewActivity";
    @BindView(R.id.videoView)
    PLVideoTextureView mVideoView;
    @BindView(R.id.id_palyer_screenhinit)
    TextView mIdPalyerScreenhinit;
    @BindView(R.id.id_palyer_videoRatio)
    TextView mIdPalyerVideoRatio;
    @BindView(R.id.id_palyer_videoduration)
    TextView mIdPalyerVideoduration;

    private String mPath;
    /**
     * Filled by initParameters from the display metrics; the values are only shown as text and
     * logged, not used for layout.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Metadata for mPath; vWidth, vHeight and vDuration are read only when prepare() returned
     * true.
     */
    private MediaInfo mInfo;

    private PLOnVideoSizeChangedListener mPLOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int w, int h) {
            LogUtils.e("wiwiwi","width->"+w);
            LogUtils.e("wiwiwi","height->"+h);
            //判断横屏 竖屏
            float ratio = (float)  w / h;
            if (null != mVideoView) {
                ViewGroup.LayoutParams videoParamsLay = mVideoView.getLayoutParams();
                LogUtils.e("wiwiwi","screenWidth->"+screenWidth);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. A video wider than 9:16, such as
                // 1920x1080 (ratio 1.78), keeps full width with wrapped height. One that is
                // exactly 9:16 or taller, such as 720x1280 (ratio 0.5625, not greater), fills both
                // directions.
                if (ratio > 9f / 16f) {
                    videoParamsLay.width = -1;
                    videoParamsLay.height = -2;
                } else {
                    videoParamsLay.width = -1;
                    videoParamsLay.height = -1;
                }

                mVideoView.setLayoutParams(videoParamsLay);
                mVideoView.requestLayout();
            }
        }
    };

    /**
     * The start and end of buffering are posted as ShortVideoStatus; the other codes are logged,
     * and unlisted codes are ignored.
     */
    private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case 701: // 缓冲开始
                    // ShortVideoStatus(true) marks buffering in progress for any EventBus
                    // subscriber; code 702 posts false to clear it.
                    EventBus.getDefault().post(new ShortVideoStatus(true));
                    LogUtils.e("PreviewActivity", "缓冲开始...");
                    break;
                case 702: // 缓冲完成
                    EventBus.getDefault().post(new ShortVideoStatus(false));
                    LogUtils.e("PreviewActivity", "缓冲完成...");
                    break;
                case 3: // 开始渲染
                    LogUtils.e("HomeShortVideoPreviewAdapter", "开始播放...");
                    break;
            }
        }
    };

    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int code) {
            // Each listed code only writes a log line; nothing is retried here, and unlisted codes
            // are not logged.
            switch (code) {
                case -2:
                    LogUtils.e("PreviewActivity", "播放器打开失败");
                    break;
                case -3:
                    LogUtils.e("PreviewActivity", "网络异常");
                    break;
                case -4:
                    LogUtils.e("PreviewActivity", "拖动失败");
                    break;
                case -2008:
                    LogUtils.e("PreviewActivity", "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                    break;
                case -2003:
                    LogUtils.e("PreviewActivity", " 硬解失败");
                    break;
                case -1:
                    LogUtils.e("PreviewActivity", "未知错误");
                    break;
                case -9527:
                    LogUtils.e("PreviewActivity", "so 库版本不匹配，需要升级");
                    break;
                case -4410:
                    LogUtils.e("PreviewActivity", "AudioTrack 初始化失败，可能无法播放音频");
                    break;
            }
            // false is returned for every code, listed or not.
            return false;
        }
    };

    //初始化参数
    private void initParameters(String path) {
        //获取当前移动设备的分辨率
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        String info = "当前屏幕分辨率：" + screenWidth + "x" + screenHeight;
        mIdPalyerScreenhinit.setText(info);

        mInfo = new MediaInfo(path);
        // prepare() reads the file's metadata. On failure only the hint dialog appears: playback
        // started in initView keeps running, and the two info TextViews keep their layout text.
        if (!mInfo.prepare()) {
            showHintDialog();
        } else {
            //输出格式
            DecimalFormat decimalFormat = new DecimalFormat("#.00");//显示大小
            // File.length() counts bytes and returns 0 if the file does not exist.
            long length = new File(path).length();//大小单位b

            String videoRatio = "当前视频分辨率：" + mInfo.vWidth + "x" + mInfo.vHeight;
            mIdPalyerVideoRatio.setText(videoRatio);

            // Size in MiB is bytes divided by 1024*1024, so 5,242,880 bytes gives 5.00. With the
            // "#.00" pattern, values below 1 have no leading zero, so 524,288 bytes shows as .50.
            // The duration uses the same pattern.
            String videoInfo = "当前视频时长:" + decimalFormat.format(mInfo.vDuration) + "\n文件大小:" + decimalFormat.format((double) length / (double) (1024 * 1024)) + "M";
            mIdPalyerVideoduration.setText(videoInfo);
        }
    }

    private void showHintDialog() {
        // The positive button's handler is empty, so clicking it only closes the dialog and the
        // activity stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("抱歉,暂时不支持当前视频格式")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing "record_path" extra yields an empty path; getExtras() is dereferenced
        // directly, so the intent must carry extras.
        mPath = getIntent().getExtras().getString("record_path", "");
        /**
         * 预览回看
         */
        //设置播放属性
        mVideoView.setAVOptions(AVOptionsUtils.createAVOptions());
        //设置画面显示比例
        mVideoView.setDisplayAspectRatio(2);
        mVideoView.setOnInfoListener(mPLOnInfoListener);
        mVideoView.setOnErrorListener(mPLOnErrorListener);
        mVideoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
        // Looping restarts the preview at the end instead of stopping.
        mVideoView.setLooping(true);
        mVideoView.setVideoPath(mPath);
        mVideoView.start();
        // initParameters runs after start(), so the metadata text and any format dialog appear
        // once playback has already been requested.
        initParameters(mPath);
    }

    /**
     * Tapping the view with id topView closes the preview.
     */
    @OnClick(R.id.topView)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVideoView) {
            // stopPlayback ends the player when the activity is destroyed.
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mVideoView) {
            // Playback pauses while the activity is in the background and is restarted by
            // onResume.
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mVideoView) {
            mVideoView.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }
}
