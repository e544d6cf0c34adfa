/*
 * Previews a recorded video in a loop with KSYEditKit and lets the user swap its background music
 * from a server list shown in a bottom popup. The launch extras are kept in fields and passed on
 * to PublishActivity. Next publishes the source file directly unless the music was changed. In
 * that case the kit composes a new mp4 in the compose cache, and the SHORTVIDEO_COMPOSE_FINISHED
 * callback publishes that file. The kit follows onResume and onPause, and is stopped and released
 * in onDestroy.
 */
package com.am.doubo.ui.record;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.entity.MusicInfo;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.record.adapter.BottomDialogChangeMusicRVAdapter;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.WilloFileUtils;
import com.ksyun.media.shortvideo.kit.KSYEditKit;
import com.ksyun.media.shortvideo.utils.ShortVideoConstants;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑: loops the merged recording; the music can be changed from the music list. Next goes to
 * PublishActivity with the recording, or, after a change of music, with the video composed with
 * the new music.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditActivity";
    private KSYEditKit mEditKit;
    private String mSrcUrl;
    /**
     * True when the recording already carried music; changeMusic then mutes the original track.
     */
    private boolean mHasBgm;
    private int mMusicId;
    /**
     * Start offset sent to PublishActivity; it is reset to 0 when the music changes.
     */
    private long mBgmStartPosition;
    private int mOriginalVideoId;
    private String mOriginalVideoNickName;
    /**
     * Decides at Next whether to compose first or publish the source as it is; only changeMusic
     * sets it.
     */
    private boolean mMusicChanged;
    private PopupWindow mMusicPopupWindow;
    private BottomDialogChangeMusicRVAdapter mMusicAdapter;
    private ProgressDialog mProgressDialog;

    private KSYEditKit.OnInfoListener mOnInfoListener = new KSYEditKit.OnInfoListener() {
        @Override
        public void onInfo(int what, final String... msg) {
            // Only the compose-finished event is handled; msg[0] is passed on as the record path.
            if (what == ShortVideoConstants.SHORTVIDEO_COMPOSE_FINISHED) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog was created when compose started from Next. The dismiss and
                        // the activity start are posted to the UI thread with runOnUiThread.
                        mProgressDialog.dismiss();
                        startPublish(msg[0]);
                    }
                });
            }
        }
    };

    private KSYEditKit.OnErrorListener mOnErrorListener = new KSYEditKit.OnErrorListener() {
        @Override
        public void onError(int what, long msg) {
            // An error only closes the progress dialog, so the user stays here and can press Next
            // again.
            LogUtils.e(TAG, "KSYEditKit error:" + what + "_" + msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check covers errors that arrive before any compose has created the
                    // dialog.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
    };

    /**
     * A song picked in the list (downloaded or already cached) replaces the music from its start.
     * A recording made with music holds only that music, so its own sound is then muted.
     */
    private BottomDialogChangeMusicRVAdapter.OnMusicStatusListener mOnMusicStatusListener = new BottomDialogChangeMusicRVAdapter.OnMusicStatusListener() {
        @Override
        public void onMusicDownloadComplete(int id, String musicPath, boolean isDownloadOrPlayer) {
            changeMusic(id, musicPath);
        }

        @Override
        public void onMusicComplete(int id, String musicPath, boolean isDownloadOrPlayer) {
            changeMusic(id, musicPath);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // src_url and originalVideoNickName come back null when absent; the other extras fall back
        // to the defaults given here.
        mSrcUrl = bundle.getString("src_url");
        mHasBgm = bundle.getBoolean("hasBgm", false);
        mMusicId = bundle.getInt("music_id", 0);
        mBgmStartPosition = bundle.getLong("bgmStartPosition", 0);
        mOriginalVideoId = bundle.getInt("originalVideoId", 0);
        mOriginalVideoNickName = bundle.getString("originalVideoNickName");

        mEditKit = new KSYEditKit(this);
        // The display surface and both listeners are set before the preview URL is given and the
        // looping preview starts.
        mEditKit.setDisplayPreview((GLSurfaceView) findViewById(R.id.edit_preview));
        mEditKit.setOnInfoListener(mOnInfoListener);
        mEditKit.setOnErrorListener(mOnErrorListener);
        mEditKit.setEditPreviewUrl(mSrcUrl);
        mEditKit.setLooping(true);
        mEditKit.startEditPreview();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_change_music).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_music:
                showMusicPopupWindow();
                break;
            case R.id.btn_next:
                if (mMusicChanged) {
                    // The dialog can't be cancelled, so it blocks input until compose finishes or
                    // fails.
                    mProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.waitting), true, false);
                    // The output file is named by the current time in milliseconds, so each
                    // compose writes a new file.
                    mEditKit.startCompose(WilloFileUtils.getCacheDirectory("compose") + "/" + System.currentTimeMillis() + ".mp4");
                } else {
                    startPublish(mSrcUrl);
                }
                break;
            default:
                break;
        }
    }

    private void showMusicPopupWindow() {
        // The popup, adapter and music list request are built only once; later taps just show the
        // same popup again.
        if (mMusicPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.popup_change_music, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mMusicAdapter = new BottomDialogChangeMusicRVAdapter(this, new ArrayList<MusicInfo>(), this);
            mMusicAdapter.setOnMusicDownloadCompleteListener(mOnMusicStatusListener);
            recyclerView.setAdapter(mMusicAdapter);
            mMusicPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable makes the focusable popup dismiss on outside touches.
            mMusicPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mMusicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Stops any song the list is previewing when the popup closes.
                    mMusicAdapter.pausePlayMusic();
                }
            });
            // Requests page 1 with 30 songs; on success the list data is replaced with the result.
            Ok.getInstance().getMusicList(1, 30, "", new NormalCallBack<ResultBean<List<MusicInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<MusicInfo>> result) {
                    mMusicAdapter.setDatas(result.getData());
                }
            });
        }
        mMusicPopupWindow.showAtLocation((View) findViewById(R.id.edit_preview), Gravity.BOTTOM, 0, 0);
    }

    private void changeMusic(int id, String musicPath) {
        // Records id and offset for publishing and sets the flag that makes Next compose. The
        // original audio is muted only for recordings with music, then the new music starts.
        // Closing the popup also pauses the list preview through its dismiss listener.
        mMusicId = id;
        mBgmStartPosition = 0;
        mMusicChanged = true;
        if (mHasBgm) {
            mEditKit.setOriginAudioVolume(0f);
        }
        mEditKit.startBgm(musicPath, true);
        mMusicPopupWindow.dismiss();
    }

    private void startPublish(String recordPath) {
        Bundle bundle = new Bundle();
        bundle.putString("record_path", recordPath);
        // No cover is chosen at this point, so cover_path is an explicit null.
        bundle.putString("cover_path", null);
        bundle.putInt("music_id", mMusicId);
        bundle.putLong("bgmStartPosition", mBgmStartPosition);
        bundle.putInt("originalVideoId", mOriginalVideoId);
        bundle.putString("originalVideoNickName", mOriginalVideoNickName);
        IntentUtils.startActivity(mContext, PublishActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The kit must follow the activity lifecycle, so it is resumed and paused here.
        mEditKit.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEditKit.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only if the popup was ever opened.
        if (mMusicAdapter != null) {
            mMusicAdapter.releasePlayMusic();
        }
        // The preview is stopped before the kit is released.
        mEditKit.stopEditPreview();
        mEditKit.release();
    }
}
