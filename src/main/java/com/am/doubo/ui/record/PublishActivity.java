/*
 * Gathers what is needed to publish a recorded video (a still cover, an animated WebP cover, a
 * description with @ mentions, and a location), then turns the recording into a scaled copy and
 * hands everything off as an UploadingVideo event. initView reads the intent extras, starts WebP
 * encoding, loads or creates the still cover, wires VideoEditor progress into the shared dialog,
 * and starts location lookup and the @ watcher. The publish click and the WebP listener coordinate
 * through mIsMakingCover and mIsClickIssue, so SubAsyncTask starts from whichever of the two
 * finishes last. SubAsyncTask scales the video off the main thread; if the output file exists, it
 * posts the event through EventBus and returns to MainActivity. mLat, mLng and mAddr are filled by
 * a LocationListener once location permission is granted.
 */
package com.am.doubo.ui.record;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.constant.Constant;
import com.am.doubo.entity.Friend;
import com.am.doubo.entity.UploadingVideo;
import com.am.doubo.manager.AppManager;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LanSongFunctions;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.PermissionChecker;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;
import com.am.doubo.videoslimmer.VideoSlimmer;
import com.am.doubo.view.mentions.edit.MentionEditText;
import com.am.doubo.view.mentions.parser.Parser;
import com.am.doubo.widget.MakeWebpTask;
import com.ksyun.media.shortvideo.utils.ProbeMediaInfoTools;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布界面
 */
public class PublishActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Tag used by every LogUtils and Log call in this activity.
     */
    private static final String TAG = "PublishActivity";

    @BindView(R.id.iv_cover)
    ImageView mIvCover;

    @BindView(R.id.et_comment)
    MentionEditText mEtComment;  // 描述

    @BindView(R.id.tv_location)
    TextView mTvLocation;  // 地址位置
    @BindView(R.id.rl_location)
    LinearLayout mRlLocation; // 地址位置

    @BindView(R.id.tv_remind_friends)
    TextView mTvRemindFriends;  // 提醒好友

    @BindView(R.id.draft)
    Button mDraft;  // 存草稿

    @BindView(R.id.issue)
    Button mIssue;  // 发布
    @BindView(R.id.rl_who_can_see)
    LinearLayout mRlWhoCanSee; // 谁可以看

    private String mCover_path;// 视频封面地址
    private String mRecord_path;// 录制视频的地址
    private int mMusicId; // 音乐id

    /**
     * Used in onActivityResult to reject a friend who is already mentioned, and handed to
     * UploadingVideo as the target user ids.
     */
    private List<Integer> mUserIdList = new ArrayList<>();  // @ 好友id的List

    // 标志：封面是否正在制作,点击发布时使用
    private boolean mIsMakingCover;
    // 标志：是否点击了发布
    private boolean mIsClickIssue;

    /**
     * Also used by the @ watcher, so both ways of picking a friend return through the same
     * onActivityResult branch.
     */
    public static final int CHOOSE_FRIEND_CODE = 125;// 去到我的好友界面

    /**
     * Kept in a field so onDestroy can cancel the encoding.
     */
    private MakeWebpTask mMakeWebpTask;
    /**
     * Absolute path of the encoded WebP cover. It is null until onEncodeSuccess receives a file,
     * and stays null if encoding never starts; it is sent as the second cover URL.
     */
    private String mWebpPath;
    /**
     * Read from the extras and 0 when the extra is absent; sent unchanged with the upload.
     */
    private int mOriginalVideoId;
    private String mOriginalVideoNickName;
    /**
     * Music start offset in milliseconds; the upload converts it to whole seconds, e.g. 2500 /
     * 1000 = 2.
     */
    private long mBgmStartPosition;

    @BindView(R.id.tv_path)
    TextView mTvPath;

    /**
     * These start empty and are only filled by onLocationChanged, so an upload made before a fix
     * arrives carries empty location values.
     */
    private String mAddr = "";
    private String mLng = "";
    private String mLat = "";

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private LocationManager mLocationManager;
    /**
     * Both permissions are checked as one group, so hasLocationGpsPermission is true only when
     * both are granted.
     */
    private static final String[] LOCATION_GPS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_PRESSMION_LOCATION = 10;

    /**
     * Shared by SubAsyncTask, the publish click and the progress listeners. calcelProgressDialog
     * nulls it, and the progress callbacks check for null before updating it.
     */
    ProgressDialog progressDialog;

    /**
     * Output path of the scaled or compressed video. It is written during the work and read when
     * the work completes.
     */
    private String dstVideo;
    private SubAsyncTask mSubAsyncTask;
    /**
     * True from onPreExecute until onPostExecute; onDestroy cancels the task only while this is
     * set.
     */
    private boolean isRunning = false;

    /**
     * 压缩视频任务
     */
    public class SubAsyncTask extends AsyncTask<Object, Object, Boolean> {
        /**
         * Runs on the main thread. The Boolean result is not used: success is judged only by
         * whether dstVideo exists. If the file is missing, the dialog closes and nothing is
         * posted.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            calcelProgressDialog();
            isRunning = false;
            if (LanSongFileUtil.fileExist(dstVideo)) {
                LogUtils.e(TAG, "合成本地的地址——————>" + dstVideo);
                Parser parser = new Parser();
                UploadingVideo uploadingVideo = new UploadingVideo();
                uploadingVideo.setPath(dstVideo);
                // 从MentionEditText中得到字符串
                CharSequence formatCharSequence = mEtComment.getFormatCharSequence();
                // Parser turns the formatted mention text into plain text, which is used as both
                // title and description; the raw formatted text is kept as the XML description.
                CharSequence desc = parser.convert(formatCharSequence.toString());
                uploadingVideo.setTitle(desc.toString());
                uploadingVideo.setDescription(desc.toString());
                uploadingVideo.setXmlDescription(formatCharSequence.toString());

                uploadingVideo.setCoverPicUrl(mCover_path);
                uploadingVideo.setCoverPicUrl2(mWebpPath);
                uploadingVideo.setMusicId(mMusicId);
                uploadingVideo.setLat(mLat);
                uploadingVideo.setLng(mLng);
                uploadingVideo.setAddr(mAddr);
                uploadingVideo.setToUserIds(mUserIdList);
                uploadingVideo.setOriginalVideoId(mOriginalVideoId);
                uploadingVideo.setOriginalVideoNickName(mOriginalVideoNickName);
                uploadingVideo.setMusicStartAt((int) (mBgmStartPosition / 1000));
                // Hands the upload to whatever EventBus subscriber handles UploadingVideo; this
                // activity does no network upload itself.
                EventBus.getDefault().post(uploadingVideo);
                // 关闭所有录视频界面，返回到主界面
                AppManager.getAppManager().returnToActivity(MainActivity.class);
            }
        }

        /**
         * Shows the dialog and sets isRunning before any background work starts, so onDestroy can
         * see that the task is active.
         */
        @Override
        protected void onPreExecute() {
            showProgressDialog();
            isRunning = true;
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread. It uses the videoEditor created in initView, whose progress
         * listener rewrites the dialog message, so initView must have run first. It always returns
         * null.
         */
        @Override
        protected synchronized Boolean doInBackground(Object... params) {
            dstVideo = LanSongFunctions.demoVideoScale(videoEditor, mRecord_path);
            return null;
        }
    }


    /**
     * Calling this repeatedly is harmless: the null check skips the work once the dialog is gone.
     */
    private void calcelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 获取地址信息
     *
     * @param location
     * @return
     */
    private List<Address> getAddress(Location location) {
        // Returns null if location is null or if the geocoder throws; otherwise the list may still
        // be empty.
        List<Address> addList = null;
        if (location != null) {
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Geocoder ge = new Geocoder(this, Locale.getDefault());
                // Asks for at most one address for the coordinates.
                addList = ge.getFromLocation(latitude, longitude, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addList;
    }

    /**
     * 获取GPS/网络数据
     *
     * @return
     */
    @SuppressWarnings("MissingPermission")
    private Location getLocation() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);//低精度
        criteria.setAltitudeRequired(false);//不要求海拔
        criteria.setBearingRequired(false);//不要求方位
        criteria.setCostAllowed(true);//允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
        // Stored in the field because gpsIsOpen, netWorkIsOpen, the listener and onDestroy all
        // read it, so it must be set before those run.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //判断系统版本是否高于android6.0，如果是，需要动态添加权限
        if (Build.VERSION.SDK_INT > 23 &&
                (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
            // Request code 10 equals REQUEST_PRESSMION_LOCATION, so the answer goes through
            // onRequestPermissionsResult to EasyPermissions and its callbacks.
            ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
        }

        Location netLocation = null;
        if (netWorkIsOpen()) {
            // Asks for updates at most every 2000 ms or 5 metres; the listener unregisters itself
            // after its first non-null fix.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 5, locationListener);
            // Returns only a cached fix, which may be null; fresh fixes arrive later through
            // locationListener.
            netLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        Location gpsLocation = null;
        if (gpsIsOpen()) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 5, locationListener);
            gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        //如果gps和网络都关闭了返回null，否则选择时间较新的
        if (gpsLocation == null && netLocation == null) {
            return null;
        } else if (gpsLocation != null && netLocation != null) {
            // Picks the fix with the newer timestamp, and GPS on a tie. For example, a GPS time of
            // 1000 and a network time of 2000 return the network fix.
            if (gpsLocation.getTime() < netLocation.getTime()) {
                return netLocation;
            } else {
                return gpsLocation;
            }
        } else if (gpsLocation == null) {
            return netLocation;
        } else {
            return gpsLocation;
        }
    }

    /**
     * 判断gps是否打开
     *
     * @return
     */
    private boolean gpsIsOpen() {
        // Logs when GPS is off, so the caller skips that provider.
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LogUtils.e(TAG, "没有开启GPS");
            return false;
        }
        return true;
    }

    private boolean netWorkIsOpen() {
        if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LogUtils.e(TAG, "没有开启网络定位");
            return false;
        }
        return true;
    }

    /**
     * 是否有定位相关的权限
     **/
    private boolean hasLocationGpsPermission() {
        return EasyPermissions.hasPermissions(this, LOCATION_GPS);
    }

    /**
     * Once permission is granted, EasyPermissions calls this method again through the annotation.
     * onPermissionsGranted also calls getLocation for the same request code.
     */
    @AfterPermissionGranted(REQUEST_PRESSMION_LOCATION)
    public void checkPerAndOpenGps() {
        if (hasLocationGpsPermission()) {
            // Have permission, do the thing!
            getLocation();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_gps), REQUEST_PRESSMION_LOCATION, LOCATION_GPS);
        }
    }

    /**
     * One listener serves both providers; whichever provider first delivers a non-null fix stops
     * the updates.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged; they do not change any state.
            switch (status) {
                // GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    LogUtils.e(TAG, "当前GPS状态为可见状态");
                    break;
                // GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtils.e(TAG, "当前GPS状态为服务区外状态");
                    break;
                // GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtils.e(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.e(TAG, location.toString());
                mLng = location.getLongitude() + "";
                mLat = location.getLatitude() + "";
                // Stops updates after the first fix so the address is resolved once. Coordinates
                // are stored even if geocoding then fails.
                mLocationManager.removeUpdates(locationListener);
                List<Address> address = getAddress(location);
                if (address != null) {
                    LogUtils.e(TAG, "address.size():" + address.size());
                    if (address.size() > 0) {
                        LogUtils.e(TAG, "getCountryName():" + address.get(0).getCountryName());
                        LogUtils.e(TAG, "getCountryCode():" + address.get(0).getCountryCode());
                        LogUtils.e(TAG, "getAdminArea():" + address.get(0).getAdminArea());
                        LogUtils.e(TAG, "getLocality():" + address.get(0).getLocality());
                        String locality = address.get(0).getLocality();
                        String countryName = address.get(0).getCountryName();

                        // Formats the address as locality and country joined by a comma, e.g.
                        // "Hangzhou" and "China" give "Hangzhou,China". Locality alone gives
                        // "Hangzhou". Country alone gives ",China", because only an empty country
                        // drops the comma.
                        if (EmptyUtils.isEmpty(locality) && EmptyUtils.isEmpty(countryName)) {
                            mAddr = "";
                        } else {
                            if (EmptyUtils.isEmpty(locality)) {
                                locality = "";
                            }
                            if (EmptyUtils.isEmpty(countryName)) {
                                countryName = "";
                            }
                            if (EmptyUtils.isEmpty(countryName)) {
                                mAddr = locality;
                            } else {
                                mAddr = locality + "," + countryName;
                            }
                        }

                        // If the address text is empty, the label falls back to the where_you_are
                        // string. If geocoding returns null or no address, the label is left
                        // unchanged.
                        if (EmptyUtils.isNotEmpty(mAddr)) {
                            mTvLocation.setText(mAddr);
                        } else {
                            mTvLocation.setText(BaseApplication.getAppResources().getString(R.string.where_you_are));
                        }
                    }
                }
            } else {
                Log.e(TAG, "获取不到location数据");
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.release));
        // 得到传来的数据
        Bundle b = this.getIntent().getExtras();
        // Without extras, the paths stay null and the ids and offset stay 0.
        if (b != null) {
            mCover_path = b.getString("cover_path", null);
            mMusicId = b.getInt("music_id", 0);
            mBgmStartPosition = b.getLong("bgmStartPosition", 0);

            mRecord_path = b.getString("record_path", null);

            mOriginalVideoId = b.getInt("originalVideoId", 0);
            mOriginalVideoNickName = b.getString("originalVideoNickName", null);
        }
        mIsMakingCover = false;
        mIsClickIssue = false;
        LogUtils.e(TAG, "传来的封面------------------------------>" + mCover_path);

        // This must run after the extras are read, because the task encodes mRecord_path. If
        // storage permission is missing, no task starts and mIsMakingCover stays false, so a
        // publish click goes straight to publishing with mWebpPath null.
        saveWebToSDcard();

        // 如果封面不存在，用第一帧
        if (EmptyUtils.isEmpty(mCover_path)) {
            // With no cover supplied, the frame at time 0 becomes the cover and is saved as
            // cover.jpg in the cache, so mCover_path then points to that file, or is null if
            // saving fails.
            ProbeMediaInfoTools probeMediaInfoTools = new ProbeMediaInfoTools();
            Bitmap bitmap = probeMediaInfoTools.getVideoThumbnailAtTime(mRecord_path, 0, 0, 0, true);
            // 设置图片，和保存到本地
            mIvCover.setImageBitmap(bitmap);
            mCover_path = saveBitMapToSDcard(mContext, bitmap);
        } else {
            Bitmap bitmap;
            try {
                // Decodes the supplied cover file. If the file cannot be opened, the IOException
                // is logged and the cover view is left unchanged.
                FileInputStream coverStream = new FileInputStream(mCover_path);
                try {
                    bitmap = BitmapFactory.decodeStream(coverStream);
                } finally {
                    coverStream.close();
                }
                mIvCover.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.e(TAG, "封面------------------------------>" + mCover_path);

        // Created here and used by SubAsyncTask, so publishing depends on initView having
        // completed.
        videoEditor = new VideoEditor();
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                // The progress callback may arrive when no dialog is showing, hence the null
                // check.
                if (progressDialog != null) {
                    progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.compressing) + String.valueOf(percent) + "%");
                }
            }
        });
        // 编码切换回调接口
        videoEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
            @Override
            public void onChanged(VideoEditor v, boolean h264) {
                Log.e(TAG, "切换为软编码...");
            }
        });

        // Location lookup starts automatically on open; tapping the location row repeats it.
        checkPerAndOpenGps();
        initMentionEditTextListener();
    }

    VideoEditor videoEditor = null;

    /**
     * Creates a new dialog on each call. It cannot be dismissed with back, so only
     * calcelProgressDialog closes it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // 设置进度条风格，风格为圆形，旋转的
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.make_cover));
        // 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(false);
        // 显示
        progressDialog.show();
    }

    /**
     * 压缩视频，完成后发布
     */
    private void startCompressed() {
        try {
            // Keeps the recording's file name in the cache folder "compose". For example,
            // /a/b/rec.mp4 becomes the cache path followed by "/rec.mp4", because the substring
            // keeps the slash.
            dstVideo = WilloFileUtils.getCacheDirectory("compose") + mRecord_path.substring(mRecord_path.lastIndexOf('/'));
            // Targets 720x1280 at 2160000 bits per second, which is 2.16 Mbps.
            VideoSlimmer.convertVideo(mRecord_path, dstVideo, 720, 1280, 2160000, new VideoSlimmer.ProgressListener() {
                @Override
                public void onStart() {
                    Log.e("amm", "开始压缩...");
                    showProgressDialog();
                }

                @Override
                public void onFinish(boolean result) {
                    Log.e("amm", "压缩结束");
                    calcelProgressDialog();
                    // A false result only shows a toast; no upload is posted.
                    if (result) {
                        if (LanSongFileUtil.fileExist(dstVideo)) {
                            LogUtils.e(TAG, "合成本地的地址——————>" + dstVideo);
                            Parser parser = new Parser();
                            UploadingVideo uploadingVideo = new UploadingVideo();
                            uploadingVideo.setPath(dstVideo);
                            // 从MentionEditText中得到字符串
                            CharSequence formatCharSequence = mEtComment.getFormatCharSequence();
                            CharSequence desc = parser.convert(formatCharSequence.toString());
                            uploadingVideo.setDescription(desc.toString());
                            uploadingVideo.setXmlDescription(formatCharSequence.toString());

                            uploadingVideo.setCoverPicUrl(mCover_path);
                            uploadingVideo.setCoverPicUrl2(mWebpPath);
                            uploadingVideo.setMusicId(mMusicId);
                            uploadingVideo.setLat(mLat);
                            uploadingVideo.setLng(mLng);
                            uploadingVideo.setAddr(mAddr);
                            uploadingVideo.setToUserIds(mUserIdList);
                            uploadingVideo.setOriginalVideoId(mOriginalVideoId);
                            uploadingVideo.setOriginalVideoNickName(mOriginalVideoNickName);
                            uploadingVideo.setMusicStartAt((int) (mBgmStartPosition / 1000));
                            EventBus.getDefault().post(uploadingVideo);
                            // 关闭所有录视频界面，返回到主界面
                            AppManager.getAppManager().returnToActivity(MainActivity.class);
                        }
                    } else {
                        ToastUitls.showShort("视频合成失败！");
                    }
                }

                @Override
                public void onProgress(float percent) {
                    // Truncates the float percent to a whole number, e.g. 42.7 is shown as 42%.
                    progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.compressing) + (int) percent + "%");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存图片到本地
     */
    private String saveBitMapToSDcard(Context mContext, Bitmap mBitmap) {
        // Always writes to the same cover.jpg, so each call overwrites the previous cover.
        String savePath = WilloFileUtils.getCacheDirectory("picture");
        File filePic;
        try {
            File tempFile = new File(savePath + "/cover" + ".jpg");
            // Creates the missing parent folders first so that the file can be created.
            if (!tempFile.exists()) {
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
            }
            FileOutputStream fos;
            fos = new FileOutputStream(tempFile);
            if (null != fos) {
                if (mBitmap != null) {
                    // JPEG at quality 100. With a null bitmap, the file is written empty but its
                    // path is still returned.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.flush();
                fos.close();
            }

            filePic = tempFile;
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on any IO failure, which leaves mCover_path null in initView.
            return null;
        }
        return filePic.getAbsolutePath();
    }

    public boolean isStoragePermissionOK() {
        // Below Android M the check is skipped and the result is always true; otherwise a missing
        // permission shows a toast.
        boolean b = true;
        PermissionChecker checker = new PermissionChecker(PublishActivity.this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!checker.isStoragePermissionOK()) {
                b = false;
            }
        }
        if (!b) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read));
        }
        return b;
    }

    /**
     * 保存文件到SD卡
     *
     * @return
     */
    private void saveFileToDCIM(String oldPath) {
        // The copy keeps the source file name under Constant.SD_LOCAL_PATH.
        String path = Constant.SD_LOCAL_PATH + oldPath.substring(oldPath.lastIndexOf('/'));
        LogUtils.e(TAG, path);
        File dest = new File(path);
        File src = new File(oldPath);
        try {
            // Copies only when the source exists and the target does not, so an earlier copy is
            // never overwritten and the toast is not shown again.
            if (src.exists() && (!dest.exists())) {
                FileInputStream fis = new FileInputStream(oldPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(dest);
                    // Streams the file in 1 KB chunks; the nested finally blocks close both
                    // streams even if the copy throws.
                    byte[] buffer = new byte[1024];
                    int size;
                    while ((size = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, size);
                    }
                    fos.flush();
                } finally {
                    try {
                        fis.close();
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
                // The success toast is delayed by 1000 ms through the cover view's handler.
                mIvCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(dest);
        scannerIntent.setData(uri);
        this.sendBroadcast(scannerIntent);
    }

    private void saveWebToSDcard() {
        // Without storage permission no encoding starts, so mIsMakingCover stays false and
        // mWebpPath stays null.
        if (isStoragePermissionOK()) {
            // Set before execute so that a publish click made during encoding waits instead of
            // publishing at once.
            mIsMakingCover = true;
            mWebpPath = null;
            mMakeWebpTask = new MakeWebpTask(new MakeWebpTask.EncodeListener() {
                @Override
                public void onEncodeSuccess(File webp) {
                    // Clears the flag first, so a publish click after this point starts the task
                    // directly. A null file leaves mWebpPath null.
                    mIsMakingCover = false;
                    if (webp != null) {
                        mWebpPath = webp.getAbsolutePath();
                    } else {
                        mWebpPath = null;
                    }
                    if (mIsClickIssue) {
                        calcelProgressDialog();
                        (mSubAsyncTask = new SubAsyncTask()).execute();
                    }
                }
            });
            // Encodes from the recorded video path read in initView.
            mMakeWebpTask.execute(mRecord_path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled friend pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_FRIEND_CODE) {
                Friend friend = (Friend) data.getExtras().getSerializable("friend");
                // Duplicates are detected by user id; a repeat pick only shows the repeat_at
                // toast.
                if (!mUserIdList.contains(friend.getUserId())) {
                    // Inserts the mention into the text and records the id in the same step,
                    // keeping the two in step.
                    mEtComment.insert(friend);
                    mUserIdList.add(friend.getUserId());
                } else {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.repeat_at));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initMentionEditTextListener() {
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 检测输入单个字符的动作
                if (count == 1 && !TextUtils.isEmpty(s)) {
                    // count == 1 means a single character was inserted, and start is its index in
                    // the new text.
                    int start2 = start;
                    // 先得到输入的字符
                    char temp = s.toString().charAt(start2);
                    // 得到光标的偏移量
                    int selectionStart = mEtComment.getSelectionStart();
                    // Typing @ opens the friend list and removes the @ just typed, since the
                    // chosen friend is inserted as a mention instead. For example, @ typed at
                    // index 4 leaves the cursor at 5, so the range 4 to 5 is deleted.
                    if (temp == '@') {
                        // 去到我的好友界面
                        IntentUtils.startActivityForResult(mActivity, FriendsListActivity.class, CHOOSE_FRIEND_CODE, null);
                        // 最终删除@符号
                        mEtComment.getText().delete(selectionStart - 1, selectionStart);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning true for the Enter key consumes it; other editor actions return false and keep
        // their default handling.
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘动作键触发时event为null
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Single handler for the bound clicks; draft and rl_who_can_see reach the default branch and
     * do nothing here.
     */
    @OnClick({R.id.iv_back, R.id.tv_save, R.id.iv_cover, R.id.tv_remind_friends, R.id.tv_location, R.id.rl_location, R.id.draft, R.id.issue, R.id.rl_who_can_see})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cover:
                // The preview screen receives only the recording path.
                Bundle b = new Bundle();
                b.putString("record_path", mRecord_path);
                IntentUtils.startActivity(mContext, PreviewActivity.class, b);
                break;
            case R.id.tv_remind_friends:
                IntentUtils.startActivityForResult(mActivity, FriendsListActivity.class, CHOOSE_FRIEND_CODE, null);
                break;
            case R.id.tv_save:
                // Saves a copy of the raw recording, not the scaled upload file.
                saveFileToDCIM(mRecord_path);
                break;
            case R.id.issue:
                // Publishing waits for the animated cover. While the WebP task is still running,
                // this only shows the dialog. onEncodeSuccess sees mIsClickIssue, closes the
                // dialog and starts the publishing task itself, so the video is posted only once.
                mIsClickIssue = true;
                if (mIsMakingCover) {
                    showProgressDialog();
                } else {
                    (mSubAsyncTask = new SubAsyncTask()).execute();
                }
                break;
            // Both location views repeat the permission check and lookup.
            case R.id.tv_location:
            case R.id.rl_location:
                checkPerAndOpenGps();
                break;
            default:
                break;
        }
    }

    /**
     * 发布视频
     */
    private void issueVideo() {
        // Posts the original recording path with no scaling and no title, unlike SubAsyncTask; the
        // remaining fields are filled the same way.
        Parser parser = new Parser();

        UploadingVideo uploadingVideo = new UploadingVideo();
        uploadingVideo.setPath(mRecord_path);

        // 从MentionEditText中得到字符串
        CharSequence formatCharSequence = mEtComment.getFormatCharSequence();
        CharSequence desc = parser.convert(formatCharSequence.toString());
        uploadingVideo.setDescription(desc.toString());
        uploadingVideo.setXmlDescription(formatCharSequence.toString());

        uploadingVideo.setCoverPicUrl(mCover_path);
        uploadingVideo.setCoverPicUrl2(mWebpPath);
        uploadingVideo.setMusicId(mMusicId);
        uploadingVideo.setLat(mLat);
        uploadingVideo.setLng(mLng);
        uploadingVideo.setAddr(mAddr);
        uploadingVideo.setToUserIds(mUserIdList);
        uploadingVideo.setOriginalVideoId(mOriginalVideoId);
        uploadingVideo.setOriginalVideoNickName(mOriginalVideoNickName);
        uploadingVideo.setMusicStartAt((int) (mBgmStartPosition / 1000));
        EventBus.getDefault().post(uploadingVideo);
        // 关闭所有录视频界面，返回到主界面
        AppManager.getAppManager().returnToActivity(MainActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener in case no fix has arrived, since the listener only removes
        // itself after receiving one.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(locationListener);
        }
        if (mMakeWebpTask != null) {
            // Stops the WebP encoding so its listener does not start publishing after the activity
            // is gone.
            mMakeWebpTask.cancel(true);
        }
        // cancel(false) lets the running scale finish, but a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so nothing is posted.
        if (mSubAsyncTask != null && isRunning) {
            mSubAsyncTask.cancel(false);
        }
    }

    /**
     * When a permission is permanently denied, the app settings dialog is offered, since the
     * system will no longer ask.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the location request code triggers an action.
        switch (requestCode) {
            case REQUEST_PRESSMION_LOCATION:
                getLocation();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes results to EasyPermissions so that the granted and denied callbacks and
        // @AfterPermissionGranted methods run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
