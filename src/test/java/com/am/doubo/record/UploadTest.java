/*
 * Drives the record button's upload screen against the test server. pick puts one probed video in
 * the gallery and returns it through the picker's result, and each test then fills the form and
 * taps publish. The first test walks the storage permission, the cover chooser and the price
 * check, then reads the stored video back from the backend's list of the user's uploads. The
 * second ends the session on the server before publishing and expects the login toast, a hidden
 * progress dialog and a screen that stays open.
 */
package com.am.doubo.record;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.upload.UpLoadVideoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "+" button uploads a gallery video with a cover, title and price. */
public class UploadTest extends RecordTestBase {

    /** The gallery (media provider) holds this video; the picker returns it. */
    static void pick(UpLoadVideoActivity upload, String path) {
        // probe gives the path a 6000 ms length, a 720x1280 size and a frame, so what the upload
        // screen reads from the media probe agrees with the cursor row below.
        probe(path, 6000);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return "video/mp4"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[]{"_id", "title", "_data", "duration", "_size"});
                // _data carries the real file path, which ties the row to the written and probed
                // file; id 7 matches the uri's last segment and 6000 matches the probed length.
                row.addRow(new Object[]{7, "gallery", path, 6000, 1812});
                return row;
            }
        });
        click(upload.findViewById(R.id.iv_add_video));
        // The same request intent goes back through receiveResult, so the result arrives under the
        // request code the screen used.
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(upload).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
    }

    /**
     * Without the storage grant, the record button first asks for permission; the upload screen
     * opens only after onRequestPermissionsResult with code 124 and new int[1], whose single 0
     * equals PERMISSION_GRANTED. The null check shows nothing else was started.
     */
    @Test
    public void plusButtonUploadsAGalleryVideoWithCoverAndPrice() {
        wifi();
        String phone = newPhone();
        MainActivity main = login(startApp(), phone);
        // Drops what login started, so the next started activity read below comes from the record
        // tap.
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.iv_record));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        grant(RECORD_PERMS[3]);
        main.onRequestPermissionsResult(124, new String[]{RECORD_PERMS[3]}, new int[1]);
        UpLoadVideoActivity upload = (UpLoadVideoActivity) next(main);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A real mp4 in the app's "picture" cache folder, so the path in the cursor row exists.
        pick(upload, file("picture", "gallery.mp4", mp4()));
        click(upload.findViewById(R.id.iv_cover));
        ShadowActivity.IntentForResult choose = shadowOf(upload).getNextStartedActivityForResult();
        // The chooser is built from its request intent and confirmed, and its result code and
        // intent are fed back to the upload screen under that same intent.
        Activity cover = build(choose.intent);
        cover.findViewById(R.id.btn_sure).performClick();
        shadowOf(upload).receiveResult(choose.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());

        ((TextView) upload.findViewById(R.id.et_title)).setText("付费的视频");
        ((CheckBox) upload.findViewById(R.id.cb_need_coin)).setChecked(true);
        ((CheckBox) upload.findViewById(R.id.cb_is_lookExp)).setChecked(false);
        // With the paid box checked and no amount, publishing stops at the "enter an amount"
        // toast; the second tap, after 5 is typed, goes through.
        click(upload.findViewById(R.id.iv_issue));
        assertEquals("请输入金额！", lastToast());
        ((TextView) upload.findViewById(R.id.et_money)).setText("5");
        click(upload.findViewById(R.id.iv_issue));
        // Each check advances the clock by 100 ms, so the upload's delayed steps run until the
        // screen finishes.
        waitUntil(() -> {
            idleFor(100);
            return upload.isFinishing();
        });
        // The newest upload must carry the title, lockType 1 for the paid box, isLookExp 0 for the
        // cleared box, and price 5.0.
        JsonObject video = newest(new Api(phone));
        assertEquals("付费的视频", video.get("text").getAsString());
        assertEquals(1, video.get("lockType").getAsInt());
        assertEquals(0, video.get("isLookExp").getAsInt());
        assertEquals(5.0, video.get("price").getAsDouble(), 0);
        // The cover went up to the test server, so its url begins with that server's base url.
        assertTrue(video.get("coverUrl").getAsString().startsWith(SERVER.getBaseUrl()));
    }

    /** A refused step (the session ended on the server) stops the chain and takes its progress away. */
    @Test
    public void refusedUploadLeavesNoProgressBehind() {
        wifi();
        // With storage granted beforehand, the record tap opens the upload screen at once.
        grant(RECORD_PERMS[3]);
        MainActivity main = login(startApp(), newPhone());
        click(main.findViewById(R.id.iv_record));
        UpLoadVideoActivity upload = (UpLoadVideoActivity) next(main);
        pick(upload, file("picture", "refused.mp4", mp4()));
        // Logs out on the server with the token the app holds, so the app still counts itself
        // logged in when it publishes.
        call(new okhttp3.Request.Builder().url(SERVER.getApiUrl() + "/logout").header("Authorization", UserInfoManager.getInstance().getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}")));
        click(upload.findViewById(R.id.iv_issue));
        // After the refusal, the progress dialog must be gone and the screen left open.
        waitUntil(() -> "请先登录".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(upload.isFinishing());
    }
}
