/*
 * Lets the user edit their profile (avatar, sex, nickname, age, constellation, country) and save
 * it to the server. initView fills the form first from UserInfoManager, then from the "userInfo"
 * extra in the launching Intent, then from defaults. A new avatar comes from the camera
 * (startCamera, then the CutForCamera crop) or from the PictureSelector gallery, always behind an
 * EasyPermissions check. onActivityResult handles the returned image: it starts an XMPP avatar
 * change on a background thread, uploads the file through Ok, and on success stores the returned
 * URL and posts an UpdateIconEvent. The save button sends the form fields through Ok.userUpdate,
 * and on success it persists them in UserInfoManager and posts a UserInfo on EventBus.
 */
package com.am.doubo.ui.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UpdateIcon;
import com.am.doubo.entity.UpdateIconEvent;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.DisplayUtils;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.WheelView;
import com.am.doubo.xmpp.XmppHelper;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the library can report granted or denied
 * permissions back here once onRequestPermissionsResult forwards the system result.
 */
public class SettingInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SettingInfoActivity";
    //权限请求码
    private static final int PERMISSION_REQUEST_CAMERA = 111;
    private static final int PERMISSION_REQUEST_PIC = 112;
    //相机权限与读写权限
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.rl_icon)
    RelativeLayout mRlIcon;
    /**
     * Created once on first use and then reused, but showBottomDialog gives it a fresh content
     * view and fresh listeners on every call.
     */
    private Dialog mBottomCameraDialog;
    private AlertDialog mSexAlertDialog;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.rl_sex)
    RelativeLayout mRlSex;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.et_age)
    EditText mEtAge;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.rl_age)
    RelativeLayout mRlAge;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.brn_save)
    Button mBrnSave;
    //性别
    private Window mWindow;
    //拍照相关Uri
    private Uri mCutUri;
    /**
     * mCutfile and mCutUri point at the crop output file. CutForCamera or CutForPhoto must set
     * mCutUri before the PHONE_CROP result arrives, because that handler reads it.
     */
    private File mCutfile;

    /**
     * Request codes for the camera capture and the crop step that follows it; onActivityResult
     * tells the two results apart by them.
     */
    private static final int PHONE_CAMERA = 119;//打开相机的请求码
    private static final int PHONE_CROP = 121;//剪切照片的请求码
    private String mConstellation;
    /**
     * Zero-based index into mConstellation_array for the wheel item currently highlighted. It
     * becomes mConstellationID only when the dialog is confirmed.
     */
    private int mTempIndex = 1;
    private String[] mConstellation_array;
    private String mTempConstellation;
    /**
     * One-based constellation id sent to the server. Array index i maps to id i+1, so the default
     * of 1 stands for the first array entry.
     */
    private int mConstellationID = 1;
    /**
     * Public so ChooseCountryActivity can be started with it. It is also passed as the "swith"
     * extra.
     */
    public static final int CHOOSE_COUNTYR_CODE_SETTIGN = 201;
    /**
     * A custom result code, separate from RESULT_OK, so the country picker's result goes to its
     * own branch in onActivityResult.
     */
    public static final int RESULT_CODE_OK = 202;
    private String mCountry;
    /**
     * Stays 0 until the save button finds a non-empty age field.
     */
    private Integer mAge = 0;
    private String mName;
    /**
     * Holds "M" or "F" when set by the sex dialog or initView, and is sent unchanged in
     * userUpdate.
     */
    private String mSex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs after the views are bound. It loads the constellation names and then fills each
        // field by the same priority: stored UserInfoManager value, then the Intent's userInfo,
        // then a default.
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.set_info));
        // The order of this array defines the ids: entry i corresponds to constellation id i+1.
        mConstellation_array = getResources().getStringArray(R.array.constellation_array);

        //获取当前存储的星座,修正数据
        String constellation = UserInfoManager.getInstance().getConstellation();
        // Matches the stored constellation name against the array to recover its id. For example,
        // a match at index 2 gives mConstellationID 3. With no match the id stays 1 and
        // mTempConstellation stays null.
        for (int i = 0; i < mConstellation_array.length; i++) {
            if (constellation.equals(mConstellation_array[i])) {
                mConstellationID = i+1;
                mTempConstellation = mConstellation_array[i];
            }
        }
        //获取userInfo数据,去掉空值担心
        Bundle extras = getIntent().getExtras();
        // The "userInfo" extra is the fallback source. Each field below uses it only when
        // UserInfoManager holds no non-empty (or, for age, non-zero) value.
        UserInfo userInfo = (UserInfo) extras.get("userInfo");
        //空值判断,修正数据
        //头像
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getUserIcon())) {
            // A stored icon URL takes precedence. The bundled default_icon is shown when neither
            // source has an icon.
            Glide.with(this).load(UserInfoManager.getInstance().getUserIcon()).into(mIvIcon);
        } else if (EmptyUtils.isNotEmpty(userInfo)) {
            String icoUrl = userInfo.getIcoUrl();
            if (EmptyUtils.isNotEmpty(icoUrl)) {
                Glide.with(this).load(icoUrl).into(mIvIcon);
            }else{
                Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
            }
        }else{
            Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
        }
        //性别
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getSex())) {
            String sex = UserInfoManager.getInstance().getSex();
            // mSex is set from whichever source supplied it, so saving without opening the sex
            // dialog sends the existing value back. A value other than "M" or "F" is kept in mSex
            // but leaves the label untouched.
            mSex = sex;
            if (EmptyUtils.isNotEmpty(sex)) {
                if (sex.equals("M")) {
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                } else if (sex.equals("F")) {
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                }
            }
        }else if (EmptyUtils.isNotEmpty(userInfo)) {
            String sex = userInfo.getSex();
            mSex = sex;
            if (EmptyUtils.isNotEmpty(sex)) {
                if (sex.equals("M")) {
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                } else if (sex.equals("F")) {
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                }
            }
        }
        //昵称
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getNickName())) {
            mEtName.setText(UserInfoManager.getInstance().getNickName());
        } else if (EmptyUtils.isNotEmpty(userInfo)) {
            String nickName = userInfo.getNickName();
            if (EmptyUtils.isNotEmpty(nickName)) {
                mEtName.setText(nickName);
            }
        }
        //年龄
        if (UserInfoManager.getInstance().getAge() != 0) {
            // A stored age of 0 counts as "not set", so the code falls through to the Intent
            // value. If that is also null or 0, the field shows "0".
            mEtAge.setText(UserInfoManager.getInstance().getAge()+"");
        } else if (EmptyUtils.isNotEmpty(userInfo)) {
            Integer age = userInfo.getAge();
            if (EmptyUtils.isNotEmpty(age) && age != 0) {
                mEtAge.setText(age+"");
            }else{
                mEtAge.setText(0+"");
            }
        }
        //星座
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getConstellation())) {
            mTvConstellation.setText(UserInfoManager.getInstance().getConstellation());
        } else if (EmptyUtils.isNotEmpty(userInfo)) {
            String star = userInfo.getStar();
            if (EmptyUtils.isNotEmpty(star)) {
                // The extra stores the constellation as a numeric string id. For example, "3"
                // gives mConstellationID 3 and shows mConstellation_array[2]. An id of 0 or below
                // clears the label and leaves the id unchanged.
                if (Integer.parseInt(star) > 0) {
                    mConstellationID = Integer.parseInt(star);
                    mTvConstellation.setText(mConstellation_array[Integer.parseInt(star) - 1]);
                }else{
                    mTvConstellation.setText(null);
                }
            }
        }
        //国家
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getCountry())) {
            // The country label holds display text only. The save button sends this text as is.
            mTvCountry.setText(UserInfoManager.getInstance().getCountry());
        } else if (EmptyUtils.isNotEmpty(userInfo)) {
            String country = userInfo.getCountry();
            if (EmptyUtils.isNotEmpty(country)) {
                mTvCountry.setText(country);
            }
        }
    }

    //=========================================================================================
    //
    //                              处理Activity之间的返回
    //
    //========================================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with the standard RESULT_OK carry images; the country picker replies with
        // RESULT_CODE_OK and is handled further down.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHONE_CAMERA:
                    // The camera wrote its photo to output.png in the external cache dir (see
                    // startCamera). That same file is passed as the crop input, and the crop step
                    // returns under PHONE_CROP.
                    Intent intent = CutForCamera(mActivity.getExternalCacheDir().getPath(), "output.png");
                    if (intent != null) {
                        startActivityForResult(intent, PHONE_CROP);
                    }
                    break;

                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used, since startPic allows exactly one.
                    if (result.size() <= 0) return;
                    LocalMedia localMedia = result.get(0);
                    String imagePath;
                    // Uses the most processed file available: the compressed path first, then the
                    // cropped path, then the original.
                    if (localMedia.isCompressed()) {
                         imagePath = localMedia.getCompressPath();
                    }else if(localMedia.isCut()){
                         imagePath = localMedia.getCutPath();
                    }else{
                         imagePath = localMedia.getPath();
                    }
                    //1 得到图片
                 final   String  path = imagePath;
                    File icoFile = new File(path);

                    // The XMPP avatar change runs on its own thread, separately from the HTTP
                    // upload below, and neither waits for the other.
                    new Thread(() -> XmppHelper.getIntence().changeImage(icoFile)).start();
                    // The DialogCallBack shows the "waiting" dialog during the upload. The server
                    // replies with the hosted icon URL, which is stored and broadcast, while the
                    // view shows the local file.
                    Ok.getInstance().userUpdateIcon(imagePath, new DialogCallBack<ResultBean<UpdateIcon>>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> resultBean) {
                            UpdateIcon data = resultBean.getData();
                            String url = data.getIcoUrl();
                            //保存地址
                            UserInfoManager.getInstance().saveUserIcon(url);
                            //显示图片
                            Glide.with(mContext).load(path).into(mIvIcon);
                            // Other screens listening for UpdateIconEvent receive the new server
                            // URL.
                            EventBus.getDefault().post(new UpdateIconEvent(url));
                            PictureFileUtils.deleteCacheDirFile(SettingInfoActivity.this);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
                        }
                    });
                    break;

                case PHONE_CROP:
                    try {
                        // mCutUri is the crop output file set by CutForCamera. The bitmap is
                        // decoded here so the view can show it once the upload succeeds.
                        InputStream cutStream = mActivity.getContentResolver().openInputStream(mCutUri);
                        Bitmap decodeStream;
                        try {
                            decodeStream = BitmapFactory.decodeStream(cutStream);
                        } finally {
                            // Closes the stream in finally, so it is released even when decoding
                            // throws.
                            cutStream.close();
                        }
                        // The encoded path of the file Uri is used as a file system path for both
                        // the XMPP change and the upload.
                        String imagePath2 = mCutUri.getEncodedPath();
                        File icoFile2 = new File(imagePath2);
                        new Thread(() -> XmppHelper.getIntence().changeImage(icoFile2)).start();
                        // Unlike the gallery branch, this upload uses NormalCallBack, so no
                        // progress dialog is shown.
                        Ok.getInstance().userUpdateIcon(imagePath2, new NormalCallBack<ResultBean<UpdateIcon>>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> resultBean) {
                                UpdateIcon data = resultBean.getData();
                                String url = data.getIcoUrl();
                                //保存地址
                                UserInfoManager.getInstance().saveUserIcon(url);
                                //显示图片
                                mIvIcon.setImageBitmap(decodeStream);
                                // On an IOException from opening or closing the crop file, the
                                // catch below only prints the trace: nothing is uploaded and the
                                // view keeps the old icon.
                                EventBus.getDefault().post(new UpdateIconEvent(url));
                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        //如果result是OK为了区别传进来的Code
        if (resultCode == RESULT_CODE_OK) {
            // Only CHOOSE_COUNTYR_CODE_SETTIGN is handled; the picker returns the country's
            // display name in the "name" extra.
            switch (requestCode) {
                case CHOOSE_COUNTYR_CODE_SETTIGN:
                    // Only the "name" extra is shown; the label text is what the save button later
                    // reads into mCountry.
                    Bundle extras = data.getExtras();
                    String name = (String) extras.get("name");
                    String areaCode = (String) extras.get("areaCode");
                    mTvCountry.setText(name);
                    break;
            }
        }
    }

    /**
     * 调用裁剪照片
     *
     * @param data
     * @return
     */
    @NonNull
    private Intent CutForPhoto(Uri data) {
        // Builds an intent for the system crop action on a given image Uri. The square output is
        // 200dp converted to pixels, and the result is written to a file instead of being returned
        // as data. It returns null if the output file cannot be created.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Output goes to cutcamera.png at the external storage root. Any existing file is
            // deleted and a new empty one is created, so each crop starts from a blank file.
            mCutfile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");

            if (mCutfile.exists()) mCutfile.delete();
            mCutfile.createNewFile();
            LogUtils.e(TAG, "CutForPhoto: " + mCutfile);
            // Stored in the field so the PHONE_CROP handler can read the cropped image back.
            mCutUri = Uri.fromFile(mCutfile);
            LogUtils.e(TAG, "mCameraUri: " + mCutUri);
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX and outputY set the crop size in pixels; dip2px converts 200dp into pixels
            // for the current screen density.
            intent.putExtra("outputX", DisplayUtils.dip2px(200));
            intent.putExtra("outputY", DisplayUtils.dip2px(200));
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", false);
            if (data != null) {
                intent.setDataAndType(data, "image/*");
            }

            if (mCutUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
            }

            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拍照之后剪切照片
     *
     * @param dir  保存文件目录
     * @param name 文件名字
     * @return
     */
    @NonNull
    private Intent CutForCamera(String dir, String name) {
        // Like CutForPhoto, but the crop input is the file dir/name (the camera's output.png) and
        // the output is 300dp square. It returns null on an IOException, and onActivityResult then
        // skips the crop.
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");

            if (file.exists()) file.delete();
            file.createNewFile();

            Intent intent = new Intent("com.android.camera.action.CROP");

            // The input file, as named by the caller.
            File mTempFile = new File(dir, name);

            Uri mUri;
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mUri = FileProvider.getUriForFile(mActivity, "com.am.doubo.fileprovider",
                        mTempFile);
            } else {
                mUri = Uri.fromFile(mTempFile);
            }

            // The output Uri is always a file Uri to cutcamera.png, whatever the API level.
            mCutUri = Uri.fromFile(file);
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 300dp converted to pixels, for example 900px at a density of 3.
            intent.putExtra("outputX", DisplayUtils.dip2px(300));
            intent.putExtra("outputY", DisplayUtils.dip2px(300));
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (mUri != null) {
                intent.setDataAndType(mUri, "image/*");
            }

            if (mCutUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());


            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }



    @OnClick({R.id.iv_back, R.id.rl_icon, R.id.tv_sex, R.id.brn_save, R.id.rl_constellation,R.id.rl_country})
    public void onClick(View view) {
        // Each id listed in @OnClick maps to one branch. Unknown ids fall through with no action.
        switch (view.getId()) {
            case R.id.rl_country:
                Intent intent = new Intent(mContext, ChooseCountryActivity.class);
                // Also passes the request code as the "swith" extra.
                intent.putExtra("swith", CHOOSE_COUNTYR_CODE_SETTIGN);
                startActivityForResult(intent, CHOOSE_COUNTYR_CODE_SETTIGN);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_constellation:
                showConstellationDialog();
                break;
            case R.id.rl_icon:
                showBottomDialog();
                break;
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.brn_save:

                //获取数据
                mName = mEtName.getText().toString().trim();

                // The age field is read only when non-empty, so an empty field leaves mAge at its
                // previous value (0 if never set).
                String ageString = mEtAge.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(ageString)) {
                    mAge = Integer.parseInt(ageString);
                }
                // Country and constellation are copied only when their labels are non-empty;
                // otherwise mCountry and mConstellation keep their earlier values, null at first.
                if (EmptyUtils.isNotEmpty(mTvCountry.getText().toString())) {
                    mCountry = mTvCountry.getText().toString();
                }
                if (EmptyUtils.isNotEmpty(mTvConstellation.getText().toString())) {
                    mConstellation = mTvConstellation.getText().toString();
                }
                //发起网络请求,提交数据到服务器
                int userId = UserInfoManager.getInstance().getUserId();
                // A blank (or whitespace-only) nickname stops the save with a toast, and no
                // request is sent.
                if (EmptyUtils.isEmpty(mEtName.getText().toString().trim())) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_nick_name));
                } else {
                    // The server receives the constellation as the numeric id string
                    // (mConstellationID), while UserInfoManager stores the display name in
                    // mConstellation.
                    Ok.getInstance().userUpdate(userId, mName, mSex, mAge, mTvCountry.getText().toString(), String.valueOf(mConstellationID), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.update_userinfo)) {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.info_save_success));
                            // The UserInfo posted below carries the same values the server
                            // accepted, so subscribers can refresh without reloading.
                            UserInfo userInfo = new UserInfo();
                            //设置数据
                            userInfo.setAge(mAge);
                            userInfo.setNickName(mName);
                            userInfo.setSex(mSex);
                            userInfo.setCountry(mCountry);
                            userInfo.setStar(String.valueOf(mConstellationID));
                            //保存数据
                            UserInfoManager.getInstance().saveNickName(mName);
                            // These values are stored locally only after the server reports
                            // success. On failure, UserInfoManager keeps its old values.
                            UserInfoManager.getInstance().saveSex(mSex);
                            UserInfoManager.getInstance().saveAge(mAge);
                            UserInfoManager.getInstance().saveCountry(mCountry);
                            UserInfoManager.getInstance().saveConstellation(mConstellation);
                            //发送通知更新界面
                            EventBus.getDefault().post(userInfo);
                        }
                    });
                }
                break;
        }
    }

    //===========================================================================================
    //
    //                                 动态权限的封装
    //
    //===========================================================================================

    /**
     * 权限请求回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied, and
        // re-run the @AfterPermissionGranted method when every permission for the code is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //判断用户是否选中了拒绝并且不再提示选项框
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // If a permission was permanently denied, the request dialog can no longer appear, so
            // this opens a dialog that sends the user to the app's system settings.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The camera or gallery is opened by checkCameraPer/checkPicPer once all are granted.
    }

    /**
     * 检查是否有相机和存储的权限
     *
     * @return
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA)
    private void checkCameraPer() {
        // Requires both the camera and write-storage permissions. If either is missing, the
        // rationale is shown and both are requested; once granted, EasyPermissions calls this
        // method again and it reaches startCamera.
        if (hasCameraAndStoragePermission()) {
            //有权限,去调用相机了
            startCamera();
        } else {
            //解释权限的用途
            String rationale = getString(R.string.rationale_startcamera_camera_storage);
            EasyPermissions.requestPermissions(this, rationale, PERMISSION_REQUEST_CAMERA, CAMERA_AND_STORAGE);
        }
    }

    /**
     * 判断是否有相机和存储的权限
     *
     * @return
     */
    private boolean hasCameraAndStoragePermission() {
        // True only when every entry in CAMERA_AND_STORAGE is granted.
        return EasyPermissions.hasPermissions(this, CAMERA_AND_STORAGE);
    }


//=============================================================================================
//
//                                 调用相机
//
//===========================================================================================

    /**
     * 判断是否有存储的权限
     *
     * @return
     */
    private boolean hasPicPermission() {
        // Only write storage is needed for the gallery, since the picker is configured without its
        // camera button.
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 底部弹出的dialog(拍照,取消,选择相机)
     */
    private void showBottomDialog() {
        // The dialog object is reused, but the layout below is inflated again on each call and
        // replaces the previous content.
        if (mBottomCameraDialog == null)
            mBottomCameraDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        // Touches outside do not close the sheet; it closes only through one of its three buttons.
        mBottomCameraDialog.setCanceledOnTouchOutside(false);

        // The dialog_bottom_camera layout supplies three options: cancel, take a photo (tv_camera)
        // and pick from the gallery (tv_select_camrera).
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_camera, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvSelectCamera = view.findViewById(R.id.tv_select_camrera);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomCameraDialog.dismiss();
            }
        });

        //打开摄像头
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有相机权限
                checkCameraPer();
                // Dismisses right after the permission check starts. The camera or permission
                // prompt opens as a separate screen, so it does not depend on this dialog.
                mBottomCameraDialog.dismiss();
            }
        });

        //打开相册
        tvSelectCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPicPer();
                mBottomCameraDialog.dismiss();
            }
        });

        mBottomCameraDialog.setContentView(view);

        Window dialogWindow = mBottomCameraDialog.getWindow();
        // Anchors the sheet to the bottom of the screen at full width, with height wrapping its
        // content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mBottomCameraDialog.show();
    }

    /**
     * 弹出选择星座的dialog
     */
    private void showConstellationDialog() {
        //1,得到视图
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        //2，得到展示控件
        WheelView wvDialog = (WheelView) view.findViewById(R.id.wheel_view_wv);
        // An offset of 2 adds two padding rows above and below the items. The index from
        // onSelected includes this offset, which is subtracted below.
        wvDialog.setOffset(2);

        // The wheel lists the names in array order, so a position in the wheel maps straight to an
        // id.
        wvDialog.setItems(Arrays.asList(mConstellation_array));
        //把原来的显示出来
        wvDialog.setSeletion(mConstellationID-1);
        // Confirming without scrolling keeps the sign the wheel opens on.
        mTempIndex = mConstellationID - 1;
        mTempConstellation = mConstellation_array[mTempIndex];
        //4,设置监听
        wvDialog.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // Subtracts the offset of 2 to get an array index. For example, selectedIndex 5
                // gives mTempIndex 3, and confirming stores mConstellationID 4.
                mTempIndex = selectedIndex - 2;
                mTempConstellation = item;

            }
        });

        //5.使用AlertDialog
        //调用这个dialog(这个Builer(上下文))
        new AlertDialog.Builder(this)
                //设置标题
                .setTitle(BaseApplication.getAppResources().getString(R.string.select_constellation))
                //设置视图
                .setView(view)
                //设置正面的按钮点击事件
                .setPositiveButton(BaseApplication.getAppResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvConstellation.setText(mTempConstellation);
                        // Only the confirm button commits the change; cancel keeps the previous
                        // label and id.
                        mConstellationID = mTempIndex + 1;
                    }
                })
                //设置反面的按钮点击时间
                .setNegativeButton(BaseApplication.getAppResources().getString(R.string.cancel), null)
                .show();  //展示出对话框
    }

    /**
     * 弹出选择性别的Dialog
     */
    private void showSexDialog() {
        // Created once with no content and reused for each later call.
        if (mSexAlertDialog == null) mSexAlertDialog = new AlertDialog.Builder(mContext).create();

        // The custom layout is set on the window after show(), because the AlertDialog installs
        // its own layout when first shown and would replace anything set before.
        mSexAlertDialog.show();
        //设置dialog的点击外部是否可以取消
        mSexAlertDialog.setCanceledOnTouchOutside(true);
        mSexAlertDialog.setCancelable(true);

        //设置Diaolog的布局
        mWindow = mSexAlertDialog.getWindow();
        //设置AlertDialog的布局Layout
        mWindow.setContentView(R.layout.dialog_sex);

        //设置监听事件
        LinearLayout llMan = (LinearLayout) mWindow.findViewById(R.id.ll_man);
        LinearLayout llWomen = (LinearLayout) mWindow.findViewById(R.id.ll_women);

        llMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                //记录选择的性别
                mSex = "M";
                // The form changes only locally here; the sex reaches the server when the save
                // button is pressed.
                mSexAlertDialog.dismiss();
            }
        });

        llWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                //记录选择的性别
                mSex = "F";
                mSexAlertDialog.dismiss();
            }
        });

    }



    /**
     * 调用系统相机拍照
     */
    private void startCamera() {

        //开启相机,首先指定图片存储路径
        File mTempFile = new File(mActivity.getExternalCacheDir(), "output.png");
        //判断文件存不存在
        try {
            // Starts from a new empty output.png in the external cache dir, the same file
            // onActivityResult passes on to the crop step.
            if (mTempFile.exists()) {
                mTempFile.delete();
            }
            mTempFile.createNewFile();            //创建
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri mUri = null;

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            try {
                mUri = FileProvider.getUriForFile(BaseApplication.getAppContext(), "com.am.doubo.fileprovider", mTempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mUri = Uri.fromFile(mTempFile);
        }

        //打开手机相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to the file; the returned data
        // Intent is not used.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        //开启意图(携带数据)
        startActivityForResult(intent, PHONE_CAMERA);
    }

//================================================================================
//
//                             调用相册
//
//==============================================================================

    /**
     * 调用相册
     */
    private void startPic() {
        // Opens PictureSelector for one image with square cropping and compression turned on. The
        // result returns under PictureConfig.CHOOSE_REQUEST, where onActivityResult takes the
        // compressed path first.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                //最大以选张数
                .maxSelectNum(1)
                //最小选择张数
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                //预览图片
                .previewImage(true)
                //预览视频
                .previewVideo(true)
                //开启预览声音
                .enablePreviewAudio(true)
                //是否开启点击相机
                .isCamera(false)
                //保存图片格式
                .imageFormat(".png")
                .isZoomAnim(true)
                //压缩尺寸
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                //裁剪
                .enableCrop(true)
                //压缩
                .compress(true)
                //设置裁剪尺寸
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                //自由裁剪
                .freeStyleCropEnabled(true)
                //设置为圆形裁剪
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                //单击声音
                .openClickSound(false)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_PIC)
    public void checkPicPer() {
        // Needs only write storage. If it is missing, the permission is requested, and
        // EasyPermissions calls this method again once it is granted, which then opens the
        // gallery.
        if (hasPicPermission()) {
            startPic();
        } else {
            String rationale = getString(R.string.rationale_pic_storage);
            EasyPermissions.requestPermissions(this, rationale, PERMISSION_REQUEST_PIC, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

}
