/*
 * Shows the invite-friend screen, whose contacts row opens ContactsActivity only once
 * READ_CONTACTS is granted. A tap on ll_contacts calls openContact, which either starts the
 * contacts screen or asks for the permission with a rationale. The system answer is handed to
 * EasyPermissions in onRequestPermissionsResult. On a grant, EasyPermissions calls openContact
 * again through its annotation, and this time the permission check passes. On a permanent denial,
 * onPermissionsDenied shows the app-settings dialog instead.
 */
package com.am.doubo.ui.setting;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.utils.IntentUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InviteFriendActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    private static final int PERMISSION_REQUEST_CONTACTS = 128;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.invite_friend));
    }

    @OnClick({R.id.iv_back, R.id.ll_contacts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_contacts:
                openContact();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Once "never ask again" is set, the system request no longer appears, so the settings
            // dialog is the only way for the user to turn the permission on.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // openContact runs again through @AfterPermissionGranted once the permission is granted.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions never learns the result, and neither the
        // callbacks nor the annotated openContact would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CONTACTS)
    public void openContact() {
        // Checked on every call, so the annotated re-run after a grant takes the first branch
        // instead of asking again.
        if (hasReadContacts()) {
            IntentUtils.startActivity(mContext,ContactsActivity.class);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_contacts),
                    PERMISSION_REQUEST_CONTACTS, Manifest.permission.READ_CONTACTS);
        }
    }

    private boolean hasReadContacts() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }
}
