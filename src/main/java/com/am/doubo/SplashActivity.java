/*
 * Shows the splash layout, waits 2000 ms, then routes the user. On a first run it shows a consent
 * dialog whose acceptance records that the first run is over and opens MainActivity; otherwise it
 * opens MainActivity at once. The splash screen finishes either way. The wait is set up in
 * initView, scheduled in onStart and cancelled in onStop, with a pending flag deciding whether a
 * restart schedules it again.
 */
package com.am.doubo;

import android.os.Bundle;

import com.am.doubo.base.BaseActivity;
import com.am.doubo.dialog.PermissionsTipDialog;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.other.PrivacyWebActivity;
import com.am.doubo.ui.other.ServiceWebActivity;
import com.am.doubo.utils.IntentUtils;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    private BaseHandler mSplashHandler;
    private Runnable mSplashRunnable;
    /**
     * True from initView until the runnable runs. onStop leaves it set, so a screen hidden at 1500
     * ms and shown again waits a fresh 2000 ms rather than the remaining 500.
     */
    private boolean mSplashPending;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void showPerDialog() {
        // Declining finishes the splash without saving anything, so the dialog appears again on
        // the next launch; the two agreement links open pages on top without closing it.
        final PermissionsTipDialog permissionsTipDialog = new PermissionsTipDialog();
        permissionsTipDialog.setOnPermissionsTipDialogListener(new PermissionsTipDialog.OnPermissionsTipDialogListener() {
            @Override
            public void onOk() {
                // Saved before navigating so every later launch takes the direct path to
                // MainActivity.
                UserInfoManager.getInstance().saveIsFirst(false);
                IntentUtils.startActivity(mContext, MainActivity.class);
                permissionsTipDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onPrivacyAgreement() {
                IntentUtils.startActivity(mContext, PrivacyWebActivity.class);
            }

            @Override
            public void onServiceAgreement() {
                IntentUtils.startActivity(mContext, ServiceWebActivity.class);
            }
        });
        permissionsTipDialog.show(getSupportFragmentManager());
    }

    /**
     * Waits 2000 ms while the screen is shown, then either asks for consent on first run or goes
     * straight to MainActivity. onStart starts the wait and onStop cancels it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mSplashHandler = new BaseHandler(this);
        mSplashRunnable = new Runnable() {
            @Override
            public void run() {
                mSplashPending = false;
                boolean first = UserInfoManager.getInstance().isFirst();
                if (first) {
                    showPerDialog();
                } else {
                    IntentUtils.startActivity(mContext, MainActivity.class);
                    finish();
                }
            }
        };
        mSplashPending = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped once the runnable has run, so coming back from an agreement page does not show
        // the dialog a second time.
        if (mSplashPending) {
            mSplashHandler.postDelayed(mSplashRunnable, 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSplashHandler.removeCallbacks(mSplashRunnable);
    }
}
