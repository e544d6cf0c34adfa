/*
 * Lets the user pick a local video from the media store, shows its thumbnail and a cover frame,
 * optionally swaps in a cover chosen on another screen, then publishes it with a title and pay
 * settings. Publishing is a strict three-step asynchronous chain: uploadIMG sends the cover file,
 * its success stores the cover URL and calls uploadVideo, whose success stores the video URL and
 * calls videoAdd to register the entry. The add_* fields carry values between these steps, and
 * mVideoPath and mImgPath, filled in onActivityResult, must be non-null or the chain does nothing.
 * One ProgressDialog, created when the first image upload starts, is reused by every step and
 * hidden on any failure or on final success.
 */
package com.am.doubo.ui.upload;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.dialog.TipDialog;
import com.am.doubo.entity.IMG;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
import com.am.doubo.entity.Video;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.record.ChooseCoverActivity;
import com.am.doubo.ui.record.PreviewActivity;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;
import com.bumptech.glide.Glide;
import com.ksyun.media.shortvideo.utils.ProbeMediaInfoTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UpLoadVideoActivity extends BaseActivity {

    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.iv_add_video)
    ImageView mIvAddVideo;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.cb_need_coin)
    CheckBox mCbNeedCoin;
    @BindView(R.id.cb_is_lookExp)
    CheckBox mCbIsLookExp;
    @BindView(R.id.iv_issue)
    Button mIvIssue;

    /**
     * Created anew on each video pick and used only to pull the frame at time 0 as the default
     * cover.
     */
    private ProbeMediaInfoTools mImageSeekTools;
    /**
     * Frame taken from the last picked video, or null if extraction failed; decides whether the
     * cover preview shows this frame or the video path.
     */
    private volatile Bitmap mBitmap;
    /**
     * Null until the first image upload starts; later steps only change its message, which is why
     * showDialog and hideDialog check for null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Absolute file path from the media store DATA column; null until a video is picked, and it
     * gates the cover, play and video-upload actions.
     */
    private String mVideoPath;
    /**
     * Cover file to upload: first the video's own path, then the saved frame JPEG, then whatever
     * ChooseCoverActivity returns; uploadIMG does nothing while it is null.
     */
    private String mImgPath;
    /**
     * Result code for the cover screen; the video picker uses the literal 3 instead.
     */
    public static final int REQUEST_CODE_CHOOSE_CONVER = 1311;
    /**
     * Video URL returned by the video upload, set just before videoAdd runs.
     */
    private String add_url;
    /**
     * Cover URL returned by the image upload and sent later with the video entry.
     */
    private String add_coverUrl;
    /**
     * 0 when the need-coin box is unchecked, 1 when it is checked and a positive amount is
     * entered.
     */
    private int add_lockType;
    /**
     * 1 for free videos; for paid ones it follows the preview checkbox (checked 1, unchecked 0).
     */
    private int add_isLookExp;
    /**
     * Whole-number amount parsed from the money field, or 0 for free videos.
     */
    private double add_price;


    @Override
    public int getLayoutId() {
        return R.layout.activity_up_load_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("上传视频");

        // Clearing both paths makes the cover and play taps do nothing until a video has been
        // picked.
        mVideoPath = null;
        mImgPath = null;
    }

    /**
     * makeSceneTransitionAnimation needs API 21, and this annotation records that for lint.
     */
    @TargetApi(21)
    @OnClick({R.id.iv_add_video, R.id.iv_issue, R.id.iv_cover, R.id.iv_back, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_video:
                chooseVideo();
                break;
            case R.id.iv_issue:
                issue();
                break;
            case R.id.iv_cover:
                // The cover screen gets the local video path under "local_path" and answers under
                // REQUEST_CODE_CHOOSE_CONVER with a "cover_path" extra.
                if (mVideoPath != null) {
                    Intent intent = new Intent(mActivity, ChooseCoverActivity.class);
                    intent.putExtra("local_path", mVideoPath);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(mActivity, mIvCover, "shareNames");
                    mActivity.startActivityForResult(intent, UpLoadVideoActivity.REQUEST_CODE_CHOOSE_CONVER, options.toBundle());
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // The preview screen receives the picked file under the "record_path" key.
                if (mVideoPath != null) {
                    Bundle extras = new Bundle();
                    extras.putString("record_path", mVideoPath);
                    IntentUtils.startActivity(this, PreviewActivity.class, extras);
                }
                break;
        }
    }

    /**
     * Opens the system picker over external video media only; the result comes back to
     * onActivityResult under request code 3.
     */
    private void chooseVideo() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(innerIntent, 3);
    }

    /**
     * Only RESULT_OK results are handled; cancelled picks leave all state as it was and only reach
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // A null projection returns every column; getColumnIndexOrThrow throws
                            // if one is absent, and the catch below closes the cursor before
                            // rethrowing.
                            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)); // Get video video id;
                                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                                        String absolutePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)); // Get video duration;
                                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                        // This reads the same DATA column as absolutePath, so
                                        // picPath and the first mImgPath are the video file itself
                                        // until a frame is saved.
                                        String picPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                        int picId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)); // Get video video id;

                                        LogUtils.e("chooseVideo","videoId->" + videoId);
                                        LogUtils.e("chooseVideo","title->" + title);
                                        LogUtils.e("chooseVideo","videoPath->" + absolutePath);
                                        LogUtils.e("chooseVideo","duration->" + duration);
                                        LogUtils.e("chooseVideo","size->" + size);
                                        LogUtils.e("chooseVideo","imagePath->" + picPath);
                                        LogUtils.e("chooseVideo","imageId->" + picId);

                                        mVideoPath = absolutePath;
                                        mImgPath = picPath;
                                        // Hides the add-video area and reveals the thumbnail and
                                        // play button; the null checks cover views that have
                                        // already been unbound.
                                        if (mRl != null) {
                                            mRl.setVisibility(View.INVISIBLE);
                                        }
                                        if (mIvVideo != null) {
                                            mIvVideo.setVisibility(View.VISIBLE);
                                            Glide.with(this).load(picPath).into(mIvVideo);
                                        }
                                        if (mIvPlay != null) {
                                            mIvPlay.setVisibility(View.VISIBLE);
                                        }

                                        if (mVideoPath != null) {
                                            // Grabs the frame at time 0; when one comes back it is
                                            // written to cover.jpg and that path replaces
                                            // mImgPath, but a failed save sets mImgPath to null
                                            // and later publishing sends nothing.
                                            mImageSeekTools = new ProbeMediaInfoTools();
                                            mBitmap = mImageSeekTools.getVideoThumbnailAtTime(mVideoPath, 0, 0,
                                                    0, true);

                                            if (mBitmap != null) {
                                                mImgPath = saveBitMapToSDcard(mBitmap);
                                            }
                                        }
                                        // Prefers the extracted frame for the cover preview and
                                        // falls back to the video path when no frame was obtained.
                                        if (mIvCover != null) {
                                            if (mBitmap != null) {
                                                Glide.with(this).load(mBitmap).into(mIvCover);
                                            } else {
                                                Glide.with(this).load(picPath).into(mIvCover);
                                            }
                                        }

                                    }
                                } catch (Throwable e) {
                                    // Closes on the error path before rethrowing; the normal path
                                    // closes after the try block instead.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    throw e;
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    break;
                // A missing "cover_path" extra sets mImgPath to null, so no cover is shown and a
                // later publish uploads nothing.
                case REQUEST_CODE_CHOOSE_CONVER:
                    if (mIvCover != null && data != null) {
                        mImgPath = data.getStringExtra("cover_path");
                        if (mImgPath != null) {
                            // The chosen cover file is decoded at full size before being handed to
                            // Glide.
                            Glide.with(this).load(BitmapFactory.decodeFile(mImgPath)).into(mIvCover);
                        }
                    }
                    break;
            }
        }
        // Runs for every request and result code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 把bitmap生成SD卡的图片，并返回生成图片的路径
     *
     * @param bitmap
     * @return
     */
    private String saveBitMapToSDcard(Bitmap bitmap) {
        String cacheDirectory = WilloFileUtils.getCacheDirectory("picture");
        File file;
        try {
            // The fixed name means each new pick overwrites the previous cover file.
            file = new File(cacheDirectory + "/cover.jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opening the stream truncates an existing file, so createNewFile matters only on the
            // first save.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 keeps the most detail the JPEG encoder allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The null return flows into mImgPath and stops uploadIMG from sending anything.
            return null;
        }
        return file.getAbsolutePath();
    }


    /**
     * 检查参数合法性
     */
    private void issue() {

        // Free video: lockType 0, preview on, price 0, then the upload chain starts at once.
        if (!mCbNeedCoin.isChecked()) {
            add_lockType = 0;
            add_isLookExp = 1;
            add_price = 0;
            uploadIMG();
        } else {
            // A paid video needs a non-empty, positive amount; otherwise a toast is shown and
            // nothing is uploaded.
            if (TextUtils.isEmpty(mEtMoney.getText())) {
                ToastUitls.showShort("请输入金额！");
            } else {
                if (Integer.parseInt(mEtMoney.getText().toString()) <= 0) {
                    ToastUitls.showShort("请输入金额！");
                } else {
                    // Defaults for a paid video, refined just below from the preview box and the
                    // amount.
                    add_lockType = 1;
                    add_isLookExp = 1;
                    add_price = 0;
                    if (mCbIsLookExp != null) {
                        if (mCbIsLookExp.isChecked()) {
                            add_isLookExp = 1;
                        } else {
                            add_isLookExp = 0;
                        }
                    }
                    // The field is known to be non-empty here, so the price is the parsed amount;
                    // for example "5" gives lockType 1 and add_price 5.0.
                    if (mEtMoney != null) {
                        if (TextUtils.isEmpty(mEtMoney.getText())) {
                            add_price = 0;
                        } else {
                            add_price = Integer.parseInt(mEtMoney.getText().toString());
                        }
                    }
                    uploadIMG();
                }
            }
        }
    }

    /**
     * 上传图片到服务器-连接回调函数
     */
    private void uploadIMG() {

        // Without a cover path the whole publish chain is skipped silently.
        if (mImgPath != null) {
            Ok.getInstance().upLoadIMG(mImgPath, new DialogCallBack<ResultBean<IMG>>(mContext, getString(R.string.uploading)) {

                @Override
                protected void onRequestStart(Request request) {
                    // Built once and reused by later steps; outside taps cannot close it while
                    // uploads run.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(mContext);
                        mProgressDialog.setMessage(getString(R.string.upload_img));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessage(getString(R.string.upload_img));
                    }
                    // The only place the dialog is shown; the video and add steps just update its
                    // message.
                    showDialog();
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean json) {
                    // Stops the chain from going on to the next upload once the screen is closing.
                    if (!isFinishing()) {
                        IMG img = (IMG) json.getData();
                        add_coverUrl = img.getCoverUrl();
                        // The video upload starts only after add_coverUrl is set, so videoAdd
                        // always sees the cover URL from this run.
                        uploadVideo();
                    }
                }

                @Override
                protected void onResult(Call call, Response response, ResultBean result) {
                    super.onResult(call, response, result);
                    // Any code but "200" stops the chain (the callback toasts it).
                    if (!"200".equals(result.getCode())) {
                        hideDialog();
                    }
                }

                @Override
                protected void onConnectionFailed(Call call, IOException e) {
                    // A network failure hides the dialog and shows a failure tip, which ends the
                    // chain.
                    if (!isFinishing()) {
                        hideDialog();
                        TipDialog.init(getString(R.string.video_upload_fail)).show(mActivity.getSupportFragmentManager());
                    }
                }

                @Override
                protected void onResponseError(Call call, int responseCode, Exception e) {
                    // Same ending as a network failure, for error responses.
                    if (!isFinishing()) {
                        hideDialog();
                        TipDialog.init(getString(R.string.video_upload_fail)).show(mActivity.getSupportFragmentManager());
                    }
                }
            });
        }
    }

    /**
     * 上传视频到服务器
     */
    private void uploadVideo() {

        // Reached only from the image upload's success; with no video path the chain ends here.
        if (mVideoPath != null) {
            Ok.getInstance().upLoadVideo(mVideoPath, new DialogCallBack<ResultBean<Video>>(mContext, getString(R.string.upload_video)) {

                @Override
                protected void onRequestStart(Request request) {
                    // Reuses the dialog already shown by uploadIMG and only changes its text.
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessage(getString(R.string.upload_video));
                    }
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean json) {
                    if (!isFinishing()) {
                        Video video = (Video) json.getData();
                        // The URL must be stored before videoAdd, which checks add_url and sends
                        // it.
                        add_url = video.getUrl();
                        videoAdd();
                    }
                }

                @Override
                protected void onResult(Call call, Response response, ResultBean result) {
                    super.onResult(call, response, result);
                    // Any code but "200" stops the chain (the callback toasts it).
                    if (!"200".equals(result.getCode())) {
                        hideDialog();
                    }
                }

                @Override
                protected void onConnectionFailed(Call call, IOException e) {
                    if (!isFinishing()) {
                        hideDialog();
                        TipDialog.init(getString(R.string.video_upload_fail)).show(mActivity.getSupportFragmentManager());
                    }
                }

                @Override
                protected void onResponseError(Call call, int responseCode, Exception e) {
                    if (!isFinishing()) {
                        hideDialog();
                        TipDialog.init(getString(R.string.video_upload_fail)).show(mActivity.getSupportFragmentManager());
                    }
                }
            });
        }
    }

    private void videoAdd() {

        // An empty title field is sent as an empty string.
        String VideoName = "";
        if (mEtTitle != null && !TextUtils.isEmpty(mEtTitle.getText())) {
            VideoName = mEtTitle.getText().toString();
        }

        if (add_url != null) {
            // Sends the title, both uploaded URLs and the three pay settings chosen in issue.
            Ok.getInstance().videoListAdd(VideoName, add_coverUrl, add_url, add_lockType, add_isLookExp, add_price, new DialogCallBack<ResultBean>(mContext, getString(R.string.upload_video)) {
                @Override
                protected void onRequestStart(Request request) {
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessage(getString(R.string.upload_video));
                    }
                }

                @Override
                protected void onSuccess(Call call, Response response, ResultBean json) {
                    if (!isFinishing()) {
                        // Final step: hides the dialog, shows a success tip and posts an
                        // UpdateAddOrDeleteShortVideo event on the default EventBus for its
                        // subscribers.
                        hideDialog();
                        final TipDialog tipDialog = TipDialog.init(getString(R.string.video_upload_success));
                        tipDialog.show(mActivity.getSupportFragmentManager());
                        EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                        // After 1500 ms, posted on the publish button's view, the tip is dismissed
                        // and the screen closes.
                        mIvIssue.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                }
                                finish();
                            }
                        }, 1500);
                    }
                }

                @Override
                protected void onResult(Call call, Response response, ResultBean result) {
                    super.onResult(call, response, result);
                    // Any code but "200" stops the chain (the callback toasts it).
                    if (!"200".equals(result.getCode())) {
                        hideDialog();
                    }
                }

                @Override
                protected void onConnectionFailed(Call call, IOException e) {
                    if (!isFinishing()) {
                        hideDialog();
                        TipDialog.init(getString(R.string.video_upload_fail)).show(mActivity.getSupportFragmentManager());
                    }
                }

                @Override
                protected void onResponseError(Call call, int responseCode, Exception e) {
                    if (!isFinishing()) {
                        hideDialog();
                        TipDialog.init(getString(R.string.video_upload_fail)).show(mActivity.getSupportFragmentManager());
                    }
                }
            });

        }

    }

    /**
     * Shows only when not already showing, so repeated calls add nothing.
     */
    private void showDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Dismisses only a visible dialog, so the failure paths can call it even if the dialog was
     * never created or is already gone.
     */
    private void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
