/*
 * Hosts the app's main screen, with four tab fragments (home, attention, message, me) stacked in
 * one container and switched by hiding and showing them, plus the avatar-change and video-upload
 * flows. The avatar is replaced either by taking a photo and cropping it, or by picking an image
 * through PictureSelector; the result goes both to XmppHelper and to the server, then to
 * MeFragment. A video upload starts when an UploadingVideo event arrives. The video is put to KS3
 * storage with server-signed auth, and upload callbacks are posted to mHandler and handled in
 * handleMessage. On success the two cover images are uploaded in turn, the video record is added,
 * and local caches are emptied. currentPage, canPayHomePreView, mUploadState and the fields
 * holding the pending upload are shared across these steps, so their order matters.
 */
package com.am.doubo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.entity.AppOnBack;
import com.am.doubo.entity.AppOnFront;
import com.am.doubo.entity.CoverPicUrl1;
import com.am.doubo.entity.CoverPicUrl2;
import com.am.doubo.entity.HideTab;
import com.am.doubo.entity.KS3Key;
import com.am.doubo.entity.Ks3Token;
import com.am.doubo.entity.MsgUnRead;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.ShortVideoStatus;
import com.am.doubo.entity.UpdateAddOrDeleteShortVideo;
import com.am.doubo.entity.UpdateIcon;
import com.am.doubo.entity.UpdateIconEvent;
import com.am.doubo.entity.UploadingVideo;
import com.am.doubo.entity.VideoAdd;
import com.am.doubo.manager.AppManager;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.media.MediaInfo;
import com.am.doubo.media.MediaStorage;
import com.am.doubo.media.ThumbnailGenerator;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.KS3ClientWrap;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.attention.AttentionFragment;
import com.am.doubo.ui.home.HomeFragment;
import com.am.doubo.ui.me.MeFragment;
import com.am.doubo.ui.message.MessageFragment;
import com.am.doubo.ui.record.MediaImportActivity;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.ui.record.adapter.BottomDialogMediaImportRVAdapter;
import com.am.doubo.ui.upload.UpLoadVideoActivity;
import com.am.doubo.utils.DataCleanManager;
import com.am.doubo.utils.DisplayUtils;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.PermissionChecker;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;
import com.am.doubo.view.YLProgressBar;
import com.am.doubo.xmpp.XmppHelper;
import com.google.gson.Gson;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions, fed from onRequestPermissionsResult, can
 * report grants and denials back here.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    private static final String TAG = "MainActivity";
    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.ll_record)
    LinearLayout mLlRecord;
    @BindView(R.id.rl_main)
    RelativeLayout mMainUI;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.rb_home)
    RadioButton mRbHome;
    @BindView(R.id.rb_attention)
    RadioButton mRbAttention;
    @BindView(R.id.rb_message)
    RadioButton mRbMessage;
    @BindView(R.id.rb_me)
    RadioButton mRbMe;
    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;
    @BindView(R.id.pb)
    YLProgressBar mPb;
    @BindView(R.id.fl_pb)
    FrameLayout mFlPb;
    @BindView(R.id.iv_msg_tip)
    ImageView mIvMsgTip;
    @BindView(R.id.rb_null)
    RadioButton mRbNull;
    /**
     * Selected tab: 1 is home, 2 attention, 3 message, 4 me, matching the cases in switchTo. It is
     * saved in onSaveInstanceState and restored in initTab, so any new tab needs a number in all
     * three places.
     */
    private  int currentPage = 1;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares the next press
     * against it.
     */
    private long mExitTime;
    /**
     * Output of the most recent crop intent, set by CutForCamera or CutForPhoto before the crop
     * starts and read back in the PHONE_CROP result, so the crop must always be built through one
     * of those methods.
     */
    private Uri mCutUri;
    private File mCutfile;
    /**
     * Request codes for startActivityForResult; onActivityResult picks its branch by these.
     */
    private static final int PHONE_CAMERA = 119;
    private static final int PHONE_PIC = 120;
    private static final int PHONE_CROP = 121;
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 123;
    private static final int PERMISSION_REQUEST_READ = 124;
    private static final int PERMISSION_REQUEST_WRITE = 125;
    private static final int PERMISSION_REQUEST_CAMERA = 126;
    private static final int PERMISSION_REQUEST_PIC = 127;
    /**
     * Full set needed by startRecordActivity; all four must be held before RecordActivity is
     * launched.
     */
    private static final String CAMERA_AND_AUDIOREC[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Needed by startCamera, which writes the photo to a file before the camera app fills it.
     */
    private static final String CAMERA_AND_STORAGE[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Needed by startPic before the gallery picker opens.
     */
    private static final String PIC_STORAGE[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Record/import popup; created lazily in showBottomRecordDialog and set back to null on
     * dismiss, so each opening builds a fresh one.
     */
    private PopupWindow mBottomSheetRecordDialog;
    //第一页内容
    private HomeFragment mHomeFragment;
    //关注
    private AttentionFragment mAttentionFragment;
    //消息
    private MessageFragment mMessageFragment;
    //我
    private MeFragment mMeFragment;

    /**
     * Avatar source dialog; the Dialog object is kept and reused, but its content view is inflated
     * again every time it is shown.
     */
    private Dialog mBottomCameraDialog;
    private DialogRecordBtnObserver mDialogBtnRecordObserver;
    private BottomDialogMediaImportRVAdapter mBottomDialogMediaImportRVAdapter;
    private LinearLayout mLlPbloading;
    private TextView mCancel, mUpload;
    private TextView mTv_empty;
    private RelativeLayout mMediaImportUi;
    private Window mWindow;
    private MediaStorage mMediaStorage;
    private View mRootview;
    private ThumbnailGenerator mThumbGenerator;
    /**
     * Upload lifecycle: STARTING once the KS3 key config has arrived, STARTED when KS3 reports the
     * task start, and NONE after finish, cancel or onUploadFinished. onDestroy cancels only while
     * the value is in the STARTING..STARTED range.
     */
    private AtomicInteger mUploadState = new AtomicInteger(UPLOAD_STATE_NONE);
    private static final int UPLOAD_STATE_NONE = 0;
    private static final int UPLOAD_STATE_STARTING = 1;
    private static final int UPLOAD_STATE_STARTED = 2;
    /**
     * Video being uploaded; the cover upload and videoAdd callbacks read and update it long after
     * onUploadVideo stores it.
     */
    private UploadingVideo mUploadingVideo;
    /**
     * Set when the popup is dismissed because an upload began, so the dismiss listener skips
     * restarting home playback; the listener resets it afterwards.
     */
    private boolean mReturnFormPublishActivity = false;
    private boolean mIsDialogShow = false;//底部录制的那个pop框有没打开
    /**
     * Lowered when the popup opens or a non-home tab is chosen, and raised again on dismiss or
     * when home is tapped; read through isCanPayHomePreView.
     */
    private boolean canPayHomePreView = true;//是否可以播放首页的视频
    private KS3ClientWrap mKS3Wrap;
    /**
     * Object key and bucket from the upload config response; set in startUpload and sent again in
     * videoAdd, so they belong to the latest upload.
     */
    private String mObjKey, mBucketName, mDescribe;
    /**
     * Receives the KS3 callbacks as TASK_* messages, which handleMessage switches on.
     */
    private BaseActivity.BaseHandler mHandler = new BaseHandler(this);
    /**
     * Message codes sent by mPutObjectResponseHandler; TASK_STAR is the start signal.
     */
    private static final int TASK_FAILURE = -1;
    private static final int TASK_SUCCESS = 1;
    private static final int TASK_STAR = 2;
    private static final int TASK_FINISH = 3;
    private static final int TASK_CANCEL = 4;
    private static final int TASK_PROGRESS = 5;
    private StringBuilder mStringBuilder;
    private File mApkFile;
    private static final int INSTALL_PERMISS_CODE = 33;
    private boolean mForceUpdate = false;
    private String mServerVersionName;
    private String mVersionName;
    private int mVersionCode, mServerVersioncode;

    /**
     * Builds a square crop intent for the photo at path/name. The crop is written to cutcamera.png
     * under external storage, and mCutUri is recorded for the PHONE_CROP result. Returns null when
     * that file cannot be created, which the PHONE_CAMERA branch checks before starting the crop.
     */
    @NonNull
    private Intent CutForCamera(String path, String name) {
        try {
            // The output file is deleted and recreated empty each time, so a crop that writes
            // nothing cannot leave an earlier avatar behind.
            mCutfile= new File(Environment.getExternalStorageDirectory().getPath(),"cutcamera.png");
            if (mCutfile.exists()){
                mCutfile.delete();
            }
            mCutfile.createNewFile();
            Intent intent = new Intent("com.android.camera.action.CROP");
            File file = new File(path, name);
            // 此处可说明，如果安卓系统版本高于7.0，我们就要使用FileProvider
            Uri inUri;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= 24) {
                // 主要是要添加這行才可以
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 参数1.上下文对象， 2.清单文件中配置的authorities， 3.该文件的File对象
                inUri = FileProvider.getUriForFile(mActivity, "com.am.doubo.fileprovider", file);
            } else { //否则使用Uri.fromFile(File file)方法获取Uri
                // Below API 24 a plain file Uri is allowed for the input; from 24 on, sharing a
                // file Uri with another app is refused, hence the FileProvider branch with a read
                // grant.
                inUri = Uri.fromFile(file);
            }
            // The output Uri stays a file Uri on every API level; only the input goes through
            // FileProvider.
            Uri outUri = Uri.fromFile(mCutfile);
            mCutUri = outUri;
            // 支持裁剪
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", DisplayUtils.dip2px(200));//这里定义的是输出图片的宽和高，单位px
            intent.putExtra("outputY", DisplayUtils.dip2px(200));
            intent.putExtra("scale", true);// 支持缩放
            intent.putExtra("return-data", false);
            // Neither Uri can be null here, since both come from factory calls on an existing
            // File; the checks only guard the extras.
            if (inUri != null) {
                intent.setDataAndType(inUri, "image/*");
            }
            if (outUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            }
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException from creating the output file.
        return null;
    }

    /**
     * Same crop setup as CutForCamera, but it takes an already shareable content Uri and also asks
     * the crop app to scale up small images. It writes to the same cutcamera.png and updates
     * mCutUri.
     */
    @NonNull
    private Intent CutForPhoto(Uri uri) {
        try {
            //直接裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            //设置裁剪之后的图片路径文件
            File cutfile = new File(Environment.getExternalStorageDirectory().getPath(),
                    "cutcamera.png"); //随便命名一个
            if (cutfile.exists()) { //如果已经存在，则先删除
                cutfile.delete();
            }
            cutfile.createNewFile();
            LogUtils.e("MainActivity","CutForPhoto: "+cutfile);
            // mCutUri must be assigned before the intent is returned, because the PHONE_CROP
            // result reads only the field.
            Uri outUri = Uri.fromFile(cutfile);
            mCutUri=outUri;
            LogUtils.e("MainActivity","mCameraUri: "+ mCutUri);
            //crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", true);

            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //设置要裁剪的宽高
            intent.putExtra("outputX", DisplayUtils.dip2px(200));//这里定义的是输出图片的宽和高，单位px
            intent.putExtra("outputY", DisplayUtils.dip2px(200));
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);//黑边
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (outUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            }
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 检查金山token
     */
    private void checkAuth() {
        // Reads the whole asset into a UTF-8 string and hands it to AuthInfoManager as the SDK
        // token. Any read error leaves the token null, which goes to the empty-token branch.
        String token = null;
        try {
            InputStream inputStream = getResources().getAssets().open("AuthForTest.pkg");
            // The buffer is sized from available(), and one read call fills it.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            token = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or unreadable token only logs; no auth check is made and no toast is shown.
        if (!TextUtils.isEmpty(token)) {
            AuthInfoManager.getInstance().setAuthInfo(token);
            AuthInfoManager.getInstance().checkAuth();

            // getAuthState is read right after checkAuth, so the result is whatever state the
            // manager reports at that moment; failure also shows a toast.
            if (AuthInfoManager.getInstance().getAuthState()) {
                LogUtils.e("MainActivity", getString(R.string.auth_success));
            } else {
                LogUtils.e("MainActivity", getString(R.string.auth_failed));
                ToastUitls.showShort(getString(R.string.auth_failed));
            }
        } else {
            LogUtils.e("MainActivity", "金山token为空");
        }
    }

    /**
     * These helpers only check; requesting is done by the matching start method through
     * EasyPermissions.
     */
    private boolean hasCameraAndAudiorecPermission() {  //判断有没有相机和麦克风权限
        return EasyPermissions.hasPermissions(this, CAMERA_AND_AUDIOREC);
    }
    private boolean hasCameraAndStoragePermission() {  //判断有没有相机和写入外部存储权限
        return EasyPermissions.hasPermissions(this, CAMERA_AND_STORAGE);
    }

    private boolean hasPicPermission() {  //判断有没有相机和读写外部存储权限
        return EasyPermissions.hasPermissions(this, PIC_STORAGE);
    }

    private boolean hasReadPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean hasWritePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //添加从媒库库中导入的按钮监听
    private void initMediaImport(View popupWindow) {
        // Wires the media grid inside the record popup to mMediaStorage and mThumbGenerator. Both
        // must already be created, which showBottomRecordDialog does just before calling this.
        mMediaImportUi = (RelativeLayout) popupWindow.findViewById(R.id.media_import_ui);
        RecyclerView mRecyclerView = (RecyclerView) popupWindow.findViewById(R.id.recyclerview_import);
        // Three columns, vertical scrolling, not reversed.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setFocusable(false);

        mBottomDialogMediaImportRVAdapter = new BottomDialogMediaImportRVAdapter(mMediaStorage, mThumbGenerator, mContext);
        // When storage delivers media, the last list.size() adapter positions are reported as
        // inserted. Example: adapter count 30 and a list of 10 notify a range starting at 20 with
        // 10 items.
        mMediaStorage.setOnMediaDataUpdateListener(new MediaStorage.OnMediaDataUpdateListener() {
            @Override
            public void onDateUpdate(List<MediaInfo> list) {
                int startIndex = mBottomDialogMediaImportRVAdapter.getItemCount();
                int endIndex = list.size();
                mBottomDialogMediaImportRVAdapter.notifyItemRangeInserted(startIndex - endIndex, endIndex);
            }
        });

        mBottomDialogMediaImportRVAdapter.setOnItemClickListener(new BottomDialogMediaImportRVAdapter.OnItemClickListener() {
            @Override
            @TargetApi(21)
            public void onItemClick(MediaInfo data, View view) {//选中媒体文件后跳转到导入界面
                // Opens the import screen for the tapped file, passing its path under local_path.
                Intent intent = new Intent(mActivity, MediaImportActivity.class);

                String path = data.filePath;
                intent.putExtra("local_path", path);
                // NEW_TASK is set because startActivity is called through mActivity from the
                // adapter callback.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(mBottomDialogMediaImportRVAdapter);
        // Starts loading media from storage with 100 as the argument; results arrive through the
        // listener registered above.
        mMediaStorage.startCaptureMedias(100);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化tab
        initTab(savedInstanceState);
        // The LanSoEditor SDK is started here with the application context, once per activity
        // creation, before the KS3 token check.
        LanSoEditor.initSDK(getApplicationContext(), null);
        checkAuth();

    }

    //初始化tab
    private void initTab(Bundle savedInstanceState) {
        // One transaction both adds the fragments (first launch) and is committed before switchTo
        // opens its own transaction to set visibility.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After process death the fragments are already in the manager, so adding them again would
        // stack duplicates; they are found by the same tags used in the add calls below.
        if (savedInstanceState != null) {
            //activity被系统回收后重建时，取回之前添加的fragment
            mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
            mAttentionFragment = (AttentionFragment) getSupportFragmentManager().findFragmentByTag("AttentionFragment");
            mMessageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("MessageFragment");
            mMeFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("MeFragment");
            //拿到上次被系统回收前所保存的数据
            currentPage = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            //创建
            mHomeFragment = (HomeFragment) BaseFragment.newInstance(HomeFragment.class, null);
            mAttentionFragment = (AttentionFragment) BaseFragment.newInstance(AttentionFragment.class, null);
            mMessageFragment = (MessageFragment) BaseFragment.newInstance(MessageFragment.class, null);
            mMeFragment = (MeFragment) BaseFragment.newInstance(MeFragment.class, null);
            //添加
            transaction.add(R.id.fl_content, mHomeFragment, "HomeFragment");
            transaction.add(R.id.fl_content, mAttentionFragment, "AttentionFragment");
            transaction.add(R.id.fl_content, mMessageFragment, "MessageFragment");
            transaction.add(R.id.fl_content, mMeFragment, "MeFragment");
        }
        transaction.commit();
        // Shows the restored tab or, on first launch, the default home tab.
        switchTo(currentPage);
    }


    /**
     * Lets other screens know whether the record popup is open.
     */
    public boolean isDialogShow() {
        return mIsDialogShow;
    }

    /**
     * Shows or hides the home progress bar from short-video loading state, but only while home is
     * the selected tab; other tabs keep it hidden as switchTo left it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShortVideoStatus(ShortVideoStatus status) {
        if (currentPage == 1) {
            if (status.isLoading()) {
                if (EmptyUtils.isNotEmpty(mPb)) {
                    mPb.setVisibility(View.VISIBLE);
                }
            } else {
                if (EmptyUtils.isNotEmpty(mPb)) {
                    mPb.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Read by other components before they start home preview playback.
     */
    public boolean isCanPayHomePreView() {
        return canPayHomePreView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(final AppOnFront appOnFront) {
    }

    //隐藏或显示底部导航栏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(final HideTab hideTab) {
        // INVISIBLE rather than GONE keeps the tab bar's space in the layout, so the content
        // container does not resize when the tabs hide.
        if (hideTab.isHideTab()) {
            mRgTab.setVisibility(View.INVISIBLE);
            mLlRecord.setVisibility(View.INVISIBLE);
            mFlPb.setVisibility(View.INVISIBLE);
        } else {
            mRgTab.setVisibility(View.VISIBLE);
            mLlRecord.setVisibility(View.VISIBLE);
            mFlPb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true without checking below API 23, where permissions are granted at install. From
     * 23 on it asks PermissionChecker, and a false result also shows the storage rationale toast.
     */
    public boolean isStoragePermissionOK() {
        PermissionChecker permission = new PermissionChecker(this);
        boolean checkState = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // storage
            if (!permission.isStoragePermissionOK()) {
                checkState = false;
            }
        }

        if (!checkState) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read));
        }
        return checkState;
    }

    /**
     * Only the cancel button is handled; it dismisses the popup, which runs the dismiss listener
     * cleanup.
     */
    private class DialogRecordBtnObserver implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_cancel) {
                if (mBottomSheetRecordDialog != null && mBottomSheetRecordDialog.isShowing()) {
                    mBottomSheetRecordDialog.dismiss();
                }
            }
        }
    }

    private class DialogCommentBtnObserver implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in initTab, or the restored tab falls back to the zero
        // default.
        outState.putInt("HOME_CURRENT_TAB_POSITION", currentPage);
    }


    private void showBottomRecordDialog() {
        // Flags are set before building the popup so that listeners checking them see the popup as
        // open, and home playback is stopped while it shows.
        mIsDialogShow = true;
        canPayHomePreView = false;
        if (mHomeFragment != null) {
            mHomeFragment.stopShortVideoPaly();
        }

        // Storage, thumbnail generator and popup are built together, and the dismiss listener
        // nulls them together, so they are always either all present or all absent.
        if (mBottomSheetRecordDialog == null) {
            mMediaStorage = new MediaStorage(this);
            mThumbGenerator = new ThumbnailGenerator(this);
            mDialogBtnRecordObserver = new DialogRecordBtnObserver();
            // Popup height is the screen height minus the status bar, so the popup covers
            // everything below the status bar.
            int mPopHeight = DisplayUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(mContext);
            View popupWindow = getLayoutInflater().inflate(R.layout.bottom_popupwindow_record, null);

            // A separate copy of the main layout is inflated only to serve as the anchor for
            // showAtLocation.
            mRootview = getLayoutInflater().inflate(R.layout.activity_main, null);
            mBottomSheetRecordDialog = new PopupWindow(this);
            mBottomSheetRecordDialog.setAnimationStyle(R.style.bottomShow);
            mBottomSheetRecordDialog.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);//设置成整个屏幕宽度
            mBottomSheetRecordDialog.setHeight(mPopHeight);
            mBottomSheetRecordDialog.setContentView(popupWindow);
            // A background drawable is set so that the outside-touch dismissal configured below
            // can work on older platform versions.
            mBottomSheetRecordDialog.setBackgroundDrawable(new ColorDrawable(0x0000));//设置透明
            mBottomSheetRecordDialog.setFocusable(true);//获取焦点
            mBottomSheetRecordDialog.setOutsideTouchable(true);//允许外部触摸

            mUpload = (TextView) popupWindow.findViewById(R.id.tv_uploading);
            mCancel = (TextView) popupWindow.findViewById(R.id.btn_cancel);
            mLlPbloading = (LinearLayout) popupWindow.findViewById(R.id.ll_loading);

            // The cancel view is looked up twice and gets the same listener both times.
            mCancel.setOnClickListener(mDialogBtnRecordObserver);
            TextView dialogCancel = (TextView) popupWindow.findViewById(R.id.btn_cancel);
            dialogCancel.setOnClickListener(mDialogBtnRecordObserver);

            initMediaImport(popupWindow);
        }
        // 设置菜单显示的位置
        mBottomSheetRecordDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        // The listener is set on every show; dismissal stops media loading, resumes home playback
        // unless an upload caused the dismiss, and drops every popup object so the next show
        // rebuilds them.
        mBottomSheetRecordDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsDialogShow = false;
                canPayHomePreView = true;
                // mMediaStorage is still set here; it is nulled only a few lines later in this
                // listener.
                mMediaStorage.cancelTask();

                if (mHomeFragment != null) {
                    if (!mReturnFormPublishActivity) {
                        mHomeFragment.startShortVideoPaly();
                    }
                    mReturnFormPublishActivity = false;
                }
                mMediaStorage = null;
                mThumbGenerator = null;
                mBottomSheetRecordDialog = null;
                mDialogBtnRecordObserver = null;
            }
        });
    }

    /**
     * Runs as the @AfterPermissionGranted method of its request too, so it checks first.
     * Recording starts only when all four permissions are held.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA_AUDIOREC)
    public void startRecordActivity() {//进行摄像头和录制权限请求
        // All four of CAMERA_AND_AUDIOREC must be held; hasBgm false is passed to RecordActivity.
        if (hasCameraAndAudiorecPermission()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasBgm", false);
            IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
        } else {

            // With a missing permission, the request is made, and a full grant re-enters this
            // method through the annotation.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record_camera_audio_wrtie),
                    PERMISSION_REQUEST_CAMERA_AUDIOREC, CAMERA_AND_AUDIOREC);
        }
    }

    /**
     * Triggered by the record button. It needs read storage permission and a logged-in user before
     * opening UpLoadVideoActivity.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_READ)
    public void uploadVideo() {
        if (hasReadPermission()) {
            // checkLogin receives this activity, so login handling may involve it.
            if (UserInfoManager.getInstance().checkLogin(MainActivity.this)) {
                EventBus.getDefault().post(new AppOnBack());
                IntentUtils.startActivity(mContext, UpLoadVideoActivity.class);
            } else {
                // When not logged in, the radio selection is moved back to home.
                mRgTab.check(R.id.rb_home);
            }

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_upload_read),
                    PERMISSION_REQUEST_READ, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA)
    public void startCamera() {
        // The camera writes a full-size photo to output.png in the external cache dir;
        // PHONE_CAMERA later crops that same file by the same name, so both places must agree.
        if (hasCameraAndStoragePermission()) {
            Uri imageUrl = null;
            // The file is recreated empty before each capture, so a cancelled capture cannot pass
            // an earlier photo to the crop.
            File imgPath = new File(mActivity.getExternalCacheDir(), "output.png");
            try {
                if (imgPath.exists()) {
                    imgPath.delete();
                }
                imgPath.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // From API 24 a FileProvider Uri is required; the authority must match the one in
            // CutForCamera and the manifest provider. If getUriForFile throws, imageUrl stays null
            // and the camera still starts without a usable output.
            if (Build.VERSION.SDK_INT >= 24) {
                //如果大于等于 7.0 ，调用一个 provider 方法来获取一个 uri 对象
                try {
                    imageUrl = FileProvider.getUriForFile(BaseApplication.getAppContext(), "com.am.doubo.fileprovider", imgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                imageUrl = Uri.fromFile(imgPath);
            }
            // The result returns with PHONE_CAMERA only if the camera activity finishes with
            // RESULT_OK, as checked in onActivityResult.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
            startActivityForResult(cameraIntent, PHONE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_startcamera_camera_storage),
                    PERMISSION_REQUEST_CAMERA, CAMERA_AND_STORAGE);
        }
    }


    /**
     * Needs camera plus read and write storage, then opens the picker; a grant re-enters through
     * the annotation.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_PIC)
    public void startPic() {
        if (hasPicPermission()) {
            starPictureSelector();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic_storage),
                    PERMISSION_REQUEST_PIC, PIC_STORAGE);
        }
    }

    private void starPictureSelector() {
        // Opens a single-image gallery with a 1:1 crop shown as a circle and compression enabled.
        // The chosen item returns with PictureConfig.CHOOSE_REQUEST, where the compressed path is
        // preferred over the cropped and the original.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)   //是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)//是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")  // 自定义拍照保存路径
                .enableCrop(true)
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) { //根据不同的请求码做不同的事情

            case PERMISSION_REQUEST_CAMERA_AUDIOREC:
                // startRecordActivity runs as its @AfterPermissionGranted method.
                break;

            case PERMISSION_REQUEST_CAMERA:
                // startCamera runs as its @AfterPermissionGranted method.
                break;

            case PERMISSION_REQUEST_READ:
                // uploadVideo runs as its @AfterPermissionGranted method.
                break;

            case PERMISSION_REQUEST_PIC:
                // startPic runs as its @AfterPermissionGranted method.
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only for permissions denied with "don't ask again"; an
        // ordinary denial does nothing, and the user can retry by tapping again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) { //用户拒绝后点击了不再提醒
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions needs the raw result to call onPermissionsGranted/Denied and to re-run
        // the matching @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //  回调给代理类进行处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results of all three requests are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相册
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    if (selectList.size() <= 0){
                        return;
                    }
                    // Single selection mode means only the first entry is used.
                    LocalMedia localMedia = selectList.get(0);
                    String path;
                    if (localMedia.isCompressed()) {
                        Log.e("MainActivity", "压缩的");
                        path = localMedia.getCompressPath();
                    } else if (localMedia.isCut()) {
                        Log.e("MainActivity", "裁剪了的");
                        path = localMedia.getCutPath();
                    } else {
                        Log.e("MainActivity", "原生的");
                        path = localMedia.getPath();
                    }
                    File file = new File(path);
                    // The chat-side avatar change runs on its own thread, independent of the
                    // server upload, and its outcome is not observed here.
                    new Thread(() -> XmppHelper.getIntence().changeImage(file)).start();
                    // The upload shows a waiting dialog; on success it saves the returned icon
                    // URL, clears PictureSelector's cache files, and shows the local path in
                    // MeFragment. A failure leaves the stored icon unchanged.
                    Ok.getInstance().userUpdateIcon(path,  new DialogCallBack<ResultBean<UpdateIcon>>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)){
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> updateIconEventResultBean) {
                            String icoUrl = updateIconEventResultBean.getData().getIcoUrl();
                            UserInfoManager.getInstance().saveUserIcon(icoUrl);
                            // The cache is cleared only after the upload succeeds, because the
                            // upload still reads the compressed or cropped file from it.
                            PictureFileUtils.deleteCacheDirFile(MainActivity.this);
                            if (EmptyUtils.isNotEmpty(mMeFragment)) {
                                mMeFragment.setIcon(path);
                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
                            }

                        }
                    });
                    break;

                case PHONE_CAMERA://相机
                    //直接裁剪
                    Intent cropIntent = CutForCamera(mActivity.getExternalCacheDir().getPath(), "output.png");
                    // A null intent means the crop output file could not be created, so no crop is
                    // started.
                    if (cropIntent != null) {
                        startActivityForResult(cropIntent, PHONE_CROP);
                    }
                    break;
                //裁剪的返回
                case PHONE_CROP:
                    Bitmap bitmap1 = null;
                    try {
                        // Decodes the crop from mCutUri; the stream is closed by
                        // try-with-resources before the bitmap is used.
                        try (InputStream cropStream = mActivity.getContentResolver().openInputStream(mCutUri)) {
                            bitmap1 = BitmapFactory.decodeStream(cropStream);
                        }
                        final Bitmap finalBitmap1=bitmap1;
                        // mCutUri is a file Uri, so its encoded path is the file system path of
                        // cutcamera.png.
                        String picPath = mCutUri.getEncodedPath();
                        File file2 = new File(picPath);
                        // As with the gallery branch, the avatar file goes to XmppHelper on a
                        // separate thread while the server upload proceeds.
                        new Thread(() -> XmppHelper.getIntence().changeImage(file2)).start();
                        // On success MeFragment gets the decoded bitmap, not a path; no dialog is
                        // shown for this upload.
                        Ok.getInstance().userUpdateIcon(picPath, new NormalCallBack<ResultBean<UpdateIcon>>(){
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> updateIconResultBean) {
                                String icoUrl = updateIconResultBean.getData().getIcoUrl();
                                UserInfoManager.getInstance().saveUserIcon(icoUrl);
                                if (EmptyUtils.isNotEmpty(mMeFragment)) {
                                    mMeFragment.setIcon(finalBitmap1);

                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadVideo(UploadingVideo mUploadingVideo) {
        // Stores the video for the later cover and record steps, dismisses the popup with the flag
        // set so home stays paused, and switches to the attention tab that shows upload progress.
        this.mUploadingVideo = mUploadingVideo;
        if (mBottomSheetRecordDialog != null && mBottomSheetRecordDialog.isShowing()) {
            mReturnFormPublishActivity = true;
            mBottomSheetRecordDialog.dismiss();
        }
        canPayHomePreView = false;
        // Both currentPage and the radio check are updated before switchTo, so the tab state
        // matches the fragment shown.
        currentPage = 2;
        mRgTab.check(R.id.rb_attention);
        switchTo(currentPage);
        canPayHomePreView = false;
        startUpload(mUploadingVideo);
    }

    private void startUpload(UploadingVideo video) { //上传到ks3服务器
        // A null or empty path starts nothing, and mUploadState stays at its current value.
        String videoPath = video.getPath();
        mKS3Wrap = KS3ClientWrap.getInstance(getApplicationContext());

        if (EmptyUtils.isNotEmpty(videoPath)) {
            // First asks the server for the object key and bucket; the KS3 put starts only inside
            // this success callback.
            Ok.getInstance().videoUploadConfig(new NormalCallBack<ResultBean<KS3Key>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<KS3Key> ks3KeyResultBean) {
                    // STARTING is set before putObject so that onDestroy can cancel even before
                    // KS3 reports the start.
                    mUploadState.set(UPLOAD_STATE_STARTING);
                    KS3Key data = ks3KeyResultBean.getData();
                    mObjKey = data.getObjKey();
                    mBucketName = data.getBucketName();
                    KS3ClientWrap.KS3UploadInfo ks3UploadInfo = new KS3ClientWrap.KS3UploadInfo(mBucketName, mObjKey, mPutObjectResponseHandler);
                    // The response handler is passed both in the upload info and as an argument;
                    // its callbacks post TASK_* messages to mHandler.
                    mKS3Wrap.putObject(ks3UploadInfo, videoPath, mPutObjectResponseHandler, new KS3ClientWrap.OnGetAuthInfoListener() {
                        @Override
                        public KS3ClientWrap.KS3AuthInfo onGetAuthInfo(String requestType,
                                                                       String url,
                                                                       String ks3Date,
                                                                       String filePath,
                                                                       String fileName, String contentMD5) {
                            KS3ClientWrap.KS3AuthInfo authInfo = null;
                            // The listener returns only after the server's videoUploadAuth
                            // response arrives, so it waits for it.
                            Response resultResponse = Ok.getInstance().videoUploadAuth(requestType, ks3Date, url, filePath, fileName, contentMD5);
                            if (EmptyUtils.isNotEmpty(resultResponse)) {

                                try {
                                    if (resultResponse.isSuccessful()) {
                                        String s = resultResponse.body().string();
                                        Gson gson = new Gson();
                                        Ks3Token ks3Token = gson.fromJson(s, Ks3Token.class);
                                        // Only a 200 code in the JSON body yields auth info; any
                                        // other code, an unsuccessful response, a null response or
                                        // an IOException returns null.
                                        if (ks3Token.getCode() == 200) {
                                            Ks3Token.DataBean data = ks3Token.getData();
                                            String authorization6 = data.getAuthorization6();
                                            data.getDate();
                                            // The signature is paired with the ks3Date the client
                                            // passed in; the date returned in the response is read
                                            // but not used.
                                            authInfo = new KS3ClientWrap.KS3AuthInfo(authorization6, ks3Date);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The response is closed in every path once it was received,
                                    // including after a parse failure.
                                    resultResponse.close();
                                }
                            }
                            return authInfo;
                        }
                    });
                }
            });
        }
    }


    /**
     * Hides the other three fragments and shows the chosen one. Home gets a transparent tab bar
     * and the progress bar; the other tabs use the bg_tab background and hide it.
     */
    private void switchTo(int postion) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (postion) {
            case 1:
                transaction.hide(mAttentionFragment);
                transaction.hide(mMessageFragment);
                transaction.hide(mMeFragment);
                transaction.show(mHomeFragment);
                // commitAllowingStateLoss lets this run after onSaveInstanceState, for example
                // when the upload event arrives while the activity is stopped, without throwing.
                transaction.commitAllowingStateLoss();
                mRgTab.setBackgroundColor(getResources().getColor(R.color.bg_transparency));
                mPb.setVisibility(View.VISIBLE);
                break;
            case 2:
                transaction.hide(mHomeFragment);
                transaction.hide(mMessageFragment);
                transaction.hide(mMeFragment);
                transaction.show(mAttentionFragment);
                transaction.commitAllowingStateLoss();
                mRgTab.setBackground(getResources().getDrawable(R.drawable.bg_tab));
                mPb.setVisibility(View.INVISIBLE);
                break;
            case 3:
                transaction.hide(mHomeFragment);
                transaction.hide(mMeFragment);
                transaction.hide(mAttentionFragment);
                transaction.show(mMessageFragment);
                transaction.commitAllowingStateLoss();
                mRgTab.setBackground(getResources().getDrawable(R.drawable.bg_tab));
                mPb.setVisibility(View.INVISIBLE);
                break;
            case 4:
                transaction.hide(mHomeFragment);
                transaction.hide(mAttentionFragment);
                transaction.hide(mMessageFragment);
                transaction.show(mMeFragment);
                transaction.commitAllowingStateLoss();
                mRgTab.setBackground(getResources().getDrawable(R.drawable.bg_tab));
                mPb.setVisibility(View.INVISIBLE);
            // Any position outside 1..4 changes nothing and leaves the new transaction
            // uncommitted.
            default:
                break;
        }
    }

    /**
     * Bound by Butter Knife to the four tab buttons and the record image.
     */
    @OnClick({R.id.rb_home, R.id.rb_attention, R.id.rb_me, R.id.rb_message, R.id.iv_record})
    public void onClick(View view) {
        switch (view.getId()) {
            //首页
            case R.id.rb_home:
                // Tapping home always re-enables home playback, and an AppOnFront event is posted
                // only when the tab actually changes.
                canPayHomePreView = true;
                if (currentPage != 1) {
                    currentPage = 1;
                    switchTo(1);
                    EventBus.getDefault().post(new AppOnFront());
                }
                break;
            //关注
            case R.id.rb_attention:
                // The other tabs require login; each disables home playback and posts AppOnBack
                // only on an actual tab change.
                if (UserInfoManager.getInstance().checkLogin(MainActivity.this)) {
                    canPayHomePreView = false;
                    if (currentPage != 2) {
                        currentPage = 2;
                        switchTo(2);
                        EventBus.getDefault().post(new AppOnBack());
                    }
                } else {
                    // Not logged in: the radio selection goes back to home, but currentPage and
                    // the fragments are not changed here.
                    mRgTab.check(R.id.rb_home);
                }
                break;

            //消息
            case R.id.rb_message:
                if (UserInfoManager.getInstance().checkLogin(MainActivity.this)) {
                    canPayHomePreView = false;
                    if (currentPage != 3) {
                        currentPage = 3;
                        switchTo(3);
                        EventBus.getDefault().post(new AppOnBack());
                        // Opening the message tab clears the unread dot and refreshes the like and
                        // comment counts.
                        if (mIvMsgTip != null) {
                            mIvMsgTip.setVisibility(View.INVISIBLE);
                        }
                        if (mMessageFragment != null) {
                            mMessageFragment.getMsgPriseAndCommentCount();
                        }
                    }
                } else {
                    mRgTab.check(R.id.rb_home);
                }
                break;

            //我
            case R.id.rb_me:
                if (UserInfoManager.getInstance().checkLogin(MainActivity.this)) {
                    canPayHomePreView = false;
                    if (currentPage != 4) {
                        currentPage = 4;
                        switchTo(4);
                        EventBus.getDefault().post(new AppOnBack());
                    }
                } else {
                    mRgTab.check(R.id.rb_home);
                }
                break;

            // The record image leads to the upload flow, not to RecordActivity.
            case R.id.iv_record:
                uploadVideo();
                break;
        }

    }



    /**
     * First step after a successful KS3 put: uploads the first cover as png and stores the
     * returned URL in mUploadingVideo. Then it continues with the second cover if there is one,
     * otherwise it goes straight to videoAdd.
     */
    private void uploadPicUrl1(String coverPicUrl1) {
        if (EmptyUtils.isNotEmpty(coverPicUrl1)) {
            Ok.getInstance().upload(coverPicUrl1, "png", new NormalCallBack<ResultBean<CoverPicUrl1>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<CoverPicUrl1> coverPicUrl1ResultBean) {

                    Log.i("amm", "coverPicUrl1上传到服务器成功...");
                    CoverPicUrl1 data = coverPicUrl1ResultBean.getData();
                    // The local path stored in mUploadingVideo is replaced by the server URL, so
                    // videoAdd sends the URL.
                    mUploadingVideo.setCoverPicUrl(data.getUrl());
                    String coverPicUrl2 = mUploadingVideo.getCoverPicUrl2();
                    // Example: an empty coverPicUrl2 skips the webp upload and calls
                    // uploadVideoToServer right away.
                    if (EmptyUtils.isNotEmpty(coverPicUrl2)) {
                        uploadPicUrl2(coverPicUrl2);
                    } else {
                        uploadVideoToServer();
                    }

                }
            });
        }
    }


    /**
     * Uploads the second cover as webp, replaces the local path with the returned URL, then adds
     * the video record.
     */
    private void uploadPicUrl2(String coverPicUrl2) {
        if (EmptyUtils.isNotEmpty(coverPicUrl2)) {
            Ok.getInstance().upload(coverPicUrl2, "webp", new NormalCallBack<ResultBean<CoverPicUrl2>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<CoverPicUrl2> coverPicUrl2ResultBean) {
                    Log.i("amm", "coverPicUrl2上传到服务器成功...");
                    CoverPicUrl2 data = coverPicUrl2ResultBean.getData();
                    mUploadingVideo.setCoverPicUrl2(data.getUrl());
                    uploadVideoToServer();
                }
            });
        }
    }


    /**
     * Last step. It sends the video record with the KS3 key and bucket from startUpload and both
     * cover URLs, then on success tells the attention tab, broadcasts UpdateAddOrDeleteShortVideo,
     * and empties the local media caches.
     */
    private void uploadVideoToServer() {
        //标题/内容/文件名
        final String title = mUploadingVideo.getTitle();
        //内容
        final String content = mUploadingVideo.getDescription();
        //会话流内容
        final String chatContent = mUploadingVideo.getXmlDescription();
        //封面图1
        final String coverPicUrl1 = mUploadingVideo.getCoverPicUrl();
        //封面图2
        final String coverPicUrl2 = mUploadingVideo.getCoverPicUrl2();

        final String lat = mUploadingVideo.getLat();

        final String lng = mUploadingVideo.getLng();

        final List<Integer> toUserIds = mUploadingVideo.getToUserIds();

        final String addr = mUploadingVideo.getAddr();//所在地方
        //背景音乐id
        Integer musicId = mUploadingVideo.getMusicId();
        //背景音乐在原音乐的起始位置
        final int musicStartAt = mUploadingVideo.getMusicStartAt();

        final Integer originalVideoId = mUploadingVideo.getOriginalVideoId();
        final String originalVideoNickName = mUploadingVideo.getOriginalVideoNickName();
        // The name sent is the original video's author when one is set; otherwise it is the
        // current user's own nickname.
        String toUserName =
                EmptyUtils.isEmpty(originalVideoNickName) ? UserInfoManager.getInstance().getNickName() : originalVideoNickName;
        // Zero or negative music ids are sent as null, for example -1 becomes no music;
        // musicStartAt is sent unchanged.
        if (musicId <= 0) {
            musicId = null;
        }
        final Integer toMusicId = musicId;
        //上传到服务器
        Ok.getInstance().videoAdd(title, content, chatContent, mObjKey, mBucketName, coverPicUrl1, coverPicUrl2, toUserIds, toMusicId, musicStartAt, lng, lat, addr, originalVideoId, toUserName, new NormalCallBack<ResultBean<VideoAdd>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<VideoAdd> videoAddResultBean) {
                //上传到我的服务器成功的话关注页面就更新删除本地的缓存视频路径
                if (mAttentionFragment != null) {
                    // Informs the attention tab before the caches are deleted.
                    mAttentionFragment.UpLoadFinished();
                }
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_upload_success));
                EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                //上传完成后，删除缓存
                VideoAdd data = videoAddResultBean.getData();
                // The picture, record, compose and webp cache folders and the LanSongFileUtil
                // folder are emptied; the false argument is passed to each deleteFolderFile call.
                String picturePath = WilloFileUtils.getCacheDirectory("picture");
                String recordPath = WilloFileUtils.getCacheDirectory("record");
                String composePath = WilloFileUtils.getCacheDirectory("compose");
                String webpPath = WilloFileUtils.getCacheDirectory("webp");
                String saveDirPath = LanSongFileUtil.getPath();
                DataCleanManager.deleteFolderFile(picturePath, false);
                DataCleanManager.deleteFolderFile(recordPath, false);
                DataCleanManager.deleteFolderFile(composePath, false);
                DataCleanManager.deleteFolderFile(webpPath, false);
                DataCleanManager.deleteFolderFile(saveDirPath, false);
            }
        });
    }

    private void onUploadFinished(boolean success) {
        // Reset first, so a later onDestroy no longer sees an active upload.
        mUploadState.set(UPLOAD_STATE_NONE);
        LogUtils.e("ks3", "onUploadFinished上传结束是否成功？-->" + success);
        // On success the chain starts with the first cover; if coverPicUrl1 is empty, no cover
        // upload and no videoAdd follow from here.
        if (success) {
            final String coverPicUrl1 = mUploadingVideo.getCoverPicUrl();
            LogUtils.e("amm", coverPicUrl1);
            if (EmptyUtils.isNotEmpty(coverPicUrl1)) {
                //将他上传到服务器,获取到一个url
                uploadPicUrl1(coverPicUrl1);
            }
        } else {
            // Failure is reported only to the attention tab; mUploadingVideo is kept.
            if (mAttentionFragment != null) {
                mAttentionFragment.UpLoadFail();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home playback follows the activity lifecycle, so resume and pause are forwarded to the
        // home fragment.
        if (mHomeFragment != null) {
            mHomeFragment.onActivityResume();
        }
        // Unread likes and comments show the dot on the message tab, unless that tab is open.
        if (currentPage != 3 && UserInfoManager.getInstance().isLogin()) {
            getUnReadMsg();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onActivityResume above.
        if (mHomeFragment != null) {
            mHomeFragment.onActivityPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("ammmm", "onDestory()...");
        if (mHomeFragment != null) {
            mHomeFragment.onActivityDestroy();
        }
        // Values 1 and 2 mean an upload is in flight, so it is cancelled and reported as failed;
        // with NONE nothing is cancelled.
        if (mUploadState.get() >= UPLOAD_STATE_STARTING && mUploadState.get() <= UPLOAD_STATE_STARTED) {
            if (mKS3Wrap != null) {
                mKS3Wrap.cancel();
                // Runs only when mKS3Wrap exists, which startUpload sets before any state change.
                onUploadFinished(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back key-down events are handled; they always return true, so the activity never
        // finishes through the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            //与上次点击返回键时刻作差
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // Example: a press at 10000 ms sets mExitTime; a second press at 11500 ms differs
                // by 1500, not more than 2000, so the app exits; a press at 12500 ms instead shows
                // the toast again and resets mExitTime.
                ToastUitls.showShort("再按一次退出程序");
                //大于2000ms则认为是误操作，使用Toast进行提示
                //并记录下本次点击“返回键”的时刻，以便下次进行判断
                mExitTime = System.currentTimeMillis();
            } else {
                //小于2000ms则认为是用户确实希望退出程序-调用System.exit()方法进行退出
                AppManager.getAppManager().finishAllActivity();
                // Every activity tracked by AppManager is finished, then the process is ended.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets fragments show or hide the unread dot directly.
     */
    public void setTipMsg(boolean hasMsg) {
        if (hasMsg) {
            if (mIvMsgTip != null) {
                mIvMsgTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIvMsgTip != null) {
                mIvMsgTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void getUnReadMsg() {
        // Fetches unread counts; request errors and connection failures are ignored, so the dot
        // keeps its current state.
        Ok.getInstance().msg_count(new NormalCallBack<ResultBean<MsgUnRead>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<MsgUnRead> msgUnReadResultBean) {
                MsgUnRead data = msgUnReadResultBean.getData();
                Integer videoPraiseCount = data.getVideoPraiseCount();
                Integer videoMessageCount = data.getVideoMessageCount();
                // The dot shows only when at least one count is non-null and non-zero. Example:
                // praise 0 and messages 3 shows it; both null, or both 0, hides it.
                if (EmptyUtils.isNotEmpty(videoPraiseCount) || EmptyUtils.isNotEmpty(videoMessageCount)) {
                    if ((EmptyUtils.isNotEmpty(videoPraiseCount) && videoPraiseCount != 0) ||
                            (EmptyUtils.isNotEmpty(videoMessageCount) && videoMessageCount != 0)) {
                        if (mIvMsgTip != null) {
                            mIvMsgTip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mIvMsgTip != null) {
                            mIvMsgTip.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (mIvMsgTip != null) {
                        mIvMsgTip.setVisibility(View.INVISIBLE);
                    }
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
     * An UpdateIcon event opens the avatar source dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UpdateIcon updateIconEvent) {
        showBottomChageIconDialog();
    }

    /**
     * An UpdateIconEvent only passes its URL to MeFragment and does not upload anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UpdateIconEvent updateIconEvent) {
        String iconUrl = updateIconEvent.getIconUrl();
        if (EmptyUtils.isNotEmpty(mMeFragment)) {
            mMeFragment.setIcon(iconUrl);
        }
    }

    private void showBottomChageIconDialog() {
        // Only the Dialog object is reused; the views and listeners below are rebuilt on every
        // call.
        if (mBottomCameraDialog == null) {
            mBottomCameraDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        }
        // The dialog closes only through its own buttons or back.
        mBottomCameraDialog.setCanceledOnTouchOutside(false);
        // 载入选择头像来源的视图
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_camera, null);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView takePhoto = (TextView) contentView.findViewById(R.id.tv_camera);
        TextView selectPohto = (TextView) contentView.findViewById(R.id.tv_select_camrera);
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomCameraDialog.dismiss();
            }
        });

        //相机
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request or capture starts first and the dialog is dismissed after; the
                // result comes back to onActivityResult, not to the dialog.
                startCamera();
                mBottomCameraDialog.dismiss();
            }
        });

        //从相册获取
        selectPohto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPic();
                mBottomCameraDialog.dismiss();
            }
        });

        mBottomCameraDialog.setContentView(contentView);
        //底部弹出
        Window dialogWindow = mBottomCameraDialog.getWindow();
        // Bottom gravity with full width and wrap height makes the dialog an action sheet along
        // the screen's bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);

        mBottomCameraDialog.show();
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs the KS3 callbacks that mPutObjectResponseHandler posts as messages.
        switch (msg.what) {
            case TASK_FAILURE:
                // onUploadFinished(false) tells the attention tab.
                onUploadFinished(false);
                break;
            // onUploadFinished(true) starts the cover and record chain before the attention tab is
            // told of success.
            case TASK_SUCCESS:
                onUploadFinished(true);
                if (mAttentionFragment != null) {
                    mAttentionFragment.UpLoadSuccess();
                }
                break;
            // STARTED is set here, on KS3's own start signal, after STARTING from the config step.
            case TASK_STAR:
                mUploadState.set(UPLOAD_STATE_STARTED);
                if (mAttentionFragment != null) {
                    mAttentionFragment.startUpLoad();
                }
                break;
            // Finish only resets the state; success or failure is reported by TASK_SUCCESS or
            // TASK_FAILURE.
            case TASK_FINISH:
                mUploadState.set(UPLOAD_STATE_NONE);
                LogUtils.e(TAG, "上传到ks3完成");
                break;
            case TASK_CANCEL:
                mUploadState.set(UPLOAD_STATE_NONE);
                break;
            case TASK_PROGRESS:
                // The progress arrives boxed as a Double in msg.obj and is passed unchanged to the
                // attention tab.
                final double progress = (double) msg.obj;
                if (mAttentionFragment != null) {
                    mAttentionFragment.onTaskProgress(progress);
                }
                break;
        }
    }

    /**
     * Each KS3 callback posts a TASK_* code to mHandler, so UI and state changes run in
     * handleMessage.
     */
    private PutObjectResponseHandler mPutObjectResponseHandler = new PutObjectResponseHandler() {

        @Override
        public void onTaskCancel() {
            mHandler.sendEmptyMessage(TASK_CANCEL);
            LogUtils.e("ks3", "onTaskCancel");

        }

        @Override
        public void onTaskFailure(int statusCode, Ks3Error error, Header[] responceHeaders,
                                  String responceBody, Throwable responceThrowable) {
            // Failure is posted first; the response headers are only logged.
            mHandler.sendEmptyMessage(TASK_FAILURE);

            if (responceHeaders != null && responceHeaders.length > 0) {
                for (int i = 0; i < responceHeaders.length; i++) {
                    LogUtils.e("ks3", "onTaskFailure-->responceHeaders:" + responceHeaders[i]);
                }
            }
        }

        @Override
        public void onTaskFinish() {
            mHandler.sendEmptyMessage(TASK_FINISH);
            LogUtils.e("ks3", "onTaskFinish");
        }

        @Override
        public void onTaskProgress(double progress) {
            // The message is obtained from mHandler so its target is set and sendMessage routes it
            // to handleMessage.
            Message message = mHandler.obtainMessage();
            message.what = TASK_PROGRESS;
            message.obj = progress;
            mHandler.sendMessage(message);
        }

        @Override
        public void onTaskStart() {

            mHandler.sendEmptyMessage(TASK_STAR);
            LogUtils.e("ks3", "onTaskStart");
        }

        @Override
        public void onTaskSuccess(int statusCode, Header[] headers) {

            mHandler.sendEmptyMessage(TASK_SUCCESS);
            LogUtils.d("ks3", "onTaskSuccess:" + statusCode);
        }
    };

}
