/*
 * Robolectric tests of what can be done with a page of the home feed. Each test seeds videos
 * through Api, starts the app with startApp (logging in with login where needed) and acts on pages
 * found by item. Results are checked both in the UI (texts, visibility, toasts, started Intents,
 * dialogs, popups) and on the backend by querying it again. The tests expect the newest video at
 * position 0, which is why the video acted on is added last.
 */
package com.am.doubo.home;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.constant.Constant;
import com.am.doubo.ui.other.ReportActivity;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.ui.setting.LoginActivity;
import com.am.doubo.utils.WilloFileUtils;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does with the feed's video: like, follow, comments, the share popup, saving, follow-shoot; the login gate. */
public class HomeActionsTest extends HomeTestBase {

    /** Like and unlike (still off once the page is bound again), follow the creator on all its pages, the comments. */
    @Test
    public void likeFollowAndComments() {
        Api creator = new Api(newPhone());
        // Four other videos by the same creator are added first, so the liked one is the newest at
        // position 0 and the others sit at 1 to 4.
        for (int i = 0; i < 4; i++) {
            addVideo(creator, "别的" + i, newUrl(), 0, 1, 0, 0);
        }
        int id = addVideo(creator, "点赞", newUrl(), 0, 1, 0, 0);
        // One comment gives the count of "1" checked below and the text the comment sheet must
        // show.
        creator.post("/videoCommentAdd", "videoId", id, "comment", "沙发");
        MainActivity main = login(startApp(), newPhone());
        View page = item(main, 0);
        TextView likes = page.findViewById(R.id.tv_love_count);
        click(page.findViewById(R.id.iv_love));
        waitUntil(() -> "1".equals(likes.getText().toString()));
        // The backend's pariseCount must follow the count on screen in both directions.
        assertEquals(1, video(creator, id).get("pariseCount").getAsInt());
        click(page.findViewById(R.id.iv_love));
        waitUntil(() -> "0".equals(likes.getText().toString()));
        assertEquals(0, video(creator, id).get("pariseCount").getAsInt());

        click(page.findViewById(R.id.btn_attention));
        waitUntil(() -> "关注成功".equals(lastToast()));
        // A follow hides the follow button on this page.
        assertEquals(View.GONE, page.findViewById(R.id.btn_attention).getVisibility());
        // The creator's fan count on the backend must be 1 after this single follow.
        assertEquals(1, creator.post("/userDetail", "id", creator.id).getAsJsonObject("data").get("beAttentionedCount").getAsInt());

        assertEquals("1", ((TextView) page.findViewById(R.id.tv_comment_count)).getText().toString());
        click(page.findViewById(R.id.iv_comment));
        // The comment sheet is a PopupWindow, found as the latest one the application shadow
        // recorded.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitUntil(() -> texts(sheet.getContentView()).contains("沙发"));
        sheet.dismiss();

        // Position 4 holds another video of the same creator, so its hidden button shows that the
        // follow applies to every page of that creator.
        scrollTo(main, 4);
        assertEquals(View.GONE, item(main, 4).findViewById(R.id.btn_attention).getVisibility());
        // Returning to position 0 binds it again; the heart must show the unlike, not the earlier
        // like.
        scrollTo(main, 0);
        assertFalse(((LikeButton) item(main, 0).findViewById(R.id.iv_love)).isLiked());
    }

    /** Own video kept when not interested, deleted after confirming; another's: link copied, reported, not interested (hidden for me only). */
    @Test
    public void sharePopup() {
        Api creator = new Api(newPhone());
        String phone = newPhone();
        Api me = new Api(phone);
        int theirs = addVideo(creator, "别人的", newUrl(), 0, 1, 0, 0);
        // mine is added last, so my own video is at position 0 and theirs moves there once mine is
        // deleted.
        int mine = addVideo(me, "我的", newUrl(), 0, 1, 0, 0);
        MainActivity main = login(startApp(), phone);

        // Not interested on one's own video shows the toast but keeps the video: the query for
        // mine still returns one entry.
        click(openShare(main, 0).getContentView().findViewById(R.id.unlove));
        waitUntil(() -> "将减少此类视频推荐".equals(lastToast()));
        assertEquals(1, me.post("/rwxv/videoList", "id", mine).getAsJsonArray("data").size());
        // On an own video the popup offers delete, and the report button acts as that delete
        // behind a confirm dialog.
        PopupWindow share = openShare(main, 0);
        assertTrue(texts(share.getContentView()).contains("删除"));
        click(share.getContentView().findViewById(R.id.report));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> "视频已删除".equals(lastToast()));
        assertEquals(0, me.post("/rwxv/videoList", "id", mine).getAsJsonArray("data").size());
        // The wait gives the feed time to drop the deleted page before position 0 is read.
        idleFor(1500);
        assertTrue(texts(item(main, 0)).contains("别人的"));

        click(openShare(main, 0).getContentView().findViewById(R.id.copy_url));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the video's url as the backend reports it.
        assertEquals(video(me, theirs).get("url").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share = openShare(main, 0);
        assertTrue(texts(share.getContentView()).contains("举报"));
        click(share.getContentView().findViewById(R.id.report));
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The -1 default means a missing videoId extra would fail this check.
        assertEquals(theirs, report.getIntExtra("videoId", -1));

        click(openShare(main, 0).getContentView().findViewById(R.id.unlove));
        waitUntil(() -> "将减少此类视频推荐".equals(lastToast()));
        idleFor(1500);
        assertFalse(texts(main).contains("别人的"));
        // Up to 50 videos are listed as me to check the hidden video is gone for me, while the
        // creator's own query below still finds it.
        assertFalse(me.post("/rwxv/videoList", "pageNum", 1, "pageSize", 50).toString().contains("别人的"));
        assertEquals(1, creator.post("/rwxv/videoList", "id", theirs).getAsJsonArray("data").size());
    }

    /**
     * Saving needs the storage permission and, for material, both terms; the download is water-marked
     * into DCIM. A download that fails saves nothing, even with an old copy in the cache.
     */
    @Test
    public void saveWithWaterMark() throws Exception {
        Api creator = new Api(newPhone());
        String missing = newUrl();
        addVideo(creator, "文件不在", missing, 0, 1, 0, 0);
        byte[] bytes = new byte[20000];
        // Seed 7 gives the same 20000 bytes on every run, so the saved file can be compared byte
        // for byte.
        new Random(7).nextBytes(bytes);
        String url = upload(creator, bytes);
        // Added last, so the material video is at position 0 and the missing-file one at 1.
        addVideo(creator, "素材视频", url, 0, 1, 0, 1);
        MainActivity main = login(startApp(), newPhone());

        // Without the storage permission the first save attempt must only show the toast.
        click(openShare(main, 0).getContentView().findViewById(R.id.save_local));
        assertEquals("保存视频需要存储权限", lastToast());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(openShare(main, 0).getContentView().findViewById(R.id.save_local));
        Dialog terms = ShadowDialog.getLatestDialog();
        // tv_sure checks cb1 first, then cb2: each box left unchecked gives its own toast, in that
        // order.
        click(terms.findViewById(R.id.tv_sure));
        assertEquals("请先同意《素材使用条款》", lastToast());
        ((CheckBox) terms.findViewById(R.id.cb1)).setChecked(true);
        click(terms.findViewById(R.id.tv_sure));
        assertEquals("请先同意《视频使用条款》", lastToast());
        ((CheckBox) terms.findViewById(R.id.cb2)).setChecked(true);
        click(terms.findViewById(R.id.tv_sure));
        waitUntil(() -> "视频已保存到相册".equals(lastToast()));
        // name is the url's last path segment without its extension: ".../ab12.mp4" gives "ab12",
        // and the saved file is "ab12water.mp4" under SD_LOCAL_PATH.
        String name = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
        // The saved file is expected to hold exactly the uploaded bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Constant.SD_LOCAL_PATH, name + "water.mp4").toPath()));
        List<Intent> broadcasts = app.getBroadcastIntents();
        // The last broadcast must be a media scan of the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        // A three-byte file named after the missing url is put in the record cache, so a copy
        // exists even though the download will fail.
        String old = missing.substring(missing.lastIndexOf('/') + 1, missing.lastIndexOf('.'));
        Files.write(new File(WilloFileUtils.getCacheDirectory("record"), old + ".mp4").toPath(), new byte[]{1, 2, 3});
        // The toast count before the attempt, to show that the failed save adds none.
        int toasts = ShadowToast.shownToastCount();
        scrollTo(main, 1);
        click(openShare(main, 1).getContentView().findViewById(R.id.save_local));
        idleFor(3000);
        // Waiting for the latest dialog to close makes the checks below run after the attempt
        // ended.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(Constant.SD_LOCAL_PATH, old + "water.mp4").exists());
        // A failed download shows no toast and writes no water-marked file from the cached copy.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Follow-shoot needs camera, microphone and storage, then opens the recorder on that video. */
    @Test
    public void followShoot() {
        String url = newUrl();
        addVideo(new Api(newPhone()), "跟拍我", url, 0, 1, 0, 0);
        MainActivity main = login(startApp(), newPhone());
        click(item(main, 0).findViewById(R.id.ll_genpai));
        // Without camera, microphone and storage permission, follow-shoot only shows this toast.
        assertEquals("拍摄视频需要相机、录音和存储权限", lastToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(item(main, 0).findViewById(R.id.ll_genpai));
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // is_follow defaults to false here, so only an explicit true passes; video_url must be the
        // seeded url.
        assertTrue(record.getBooleanExtra("is_follow", false));
        assertEquals(url, record.getStringExtra("video_url"));
    }

    /** Logged out, every action on the page (and search) opens the login screen; the heart stays off. */
    @Test
    public void actionsAskToLogIn() {
        addVideo(new Api(newPhone()), "未登录", newUrl(), 0, 1, 0, 0);
        MainActivity main = startApp();
        View page = item(main, 0);
        // Each of the six views on the same page is tapped in turn, and each tap must start
        // LoginActivity, read one by one off the shadow's queue of started activities.
        for (int id : new int[]{R.id.iv_love, R.id.iv_comment, R.id.iv_shared, R.id.btn_attention, R.id.iv_user_icon, R.id.ll_genpai}) {
            click(page.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The heart tap was refused, so the like state stayed off.
        assertFalse(((LikeButton) page.findViewById(R.id.iv_love)).isLiked());
        click(main.findViewById(R.id.iv_search));
        // Search in the top bar is gated the same way.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
