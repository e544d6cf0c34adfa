/*
 * Builds each screen from the intent its predecessor would send and steps through editor, publish
 * screen and background upload. The outcome is read from the main screen, from the rows the server
 * stored and from the uploaded object itself. editor and publishScreen are the shared entry
 * points: editor registers a 6-second length for the clip and opens EditActivity with
 * background-music extras, and publishScreen presses Next and takes the PublishActivity that was
 * started. Every test starts the app first, because upload progress and results show up on the
 * MainActivity behind these screens.
 */
package com.am.doubo.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.constant.Constant;
import com.am.doubo.ui.record.EditActivity;
import com.am.doubo.ui.record.PreviewActivity;
import com.am.doubo.ui.record.PublishActivity;
import com.am.doubo.utils.WilloFileUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editor, publish screen and the background upload. Without its licence the
 * recorder makes no clip, so the editor is opened as the recorder hands it a merged clip.
 */
public class PublishTest extends RecordTestBase {

    /**
     * Goes through the editor's Next rather than building PublishActivity directly, so the publish
     * screen gets the record_path and the cover.jpg that the editor prepares.
     */
    static PublishActivity publishScreen(MainActivity main, String clip) {
        EditActivity edit = editor(main, clip);
        edit.findViewById(R.id.btn_next).performClick();
        return (PublishActivity) next(edit);
    }

    static EditActivity editor(MainActivity main, String clip) {
        // The 6000 ms length is registered before the editor is built, so it is in place when the
        // editor reads the clip on creation.
        probe(clip, 6000);
        // music_id 2 and bgmStartPosition 3000 ms come back from the server as musicId 2 and
        // musicStartAt 3, the start converted to seconds.
        return (EditActivity) build(new Intent(main, EditActivity.class).putExtra("src_url", clip).putExtra("hasBgm", true)
                .putExtra("music_id", 2).putExtra("bgmStartPosition", 3000L).putExtra("originalVideoId", 0));
    }

    /** @ a followed friend, a place, publish; the attention tab shows the KS3 upload; the feed shows the mention. */
    @Test
    public void publishedVideoUploadsInTheBackground() throws Exception {
        String phone = newPhone();
        String friendPhone = newPhone();
        Api friend = new Api(friendPhone);
        grant(RECORD_PERMS[2], RECORD_PERMS[3]);
        wifi();
        MainActivity first = startApp();
        MainActivity main = login(first, phone);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(first); // finished by the login, destroyed by the system
        Api me = new Api(phone);
        // Following the friend first is what puts them in the list that the "@" opens.
        me.post("/userAttentionAdd", "attentionedId", friend.id);
        byte[] bytes = mp4();
        String clip = file("record", "merger_publish.mp4", bytes);
        PublishActivity publish = publishScreen(main, clip);
        assertEquals(clip, publish.getIntent().getStringExtra("record_path"));
        assertTrue(new File(WilloFileUtils.getCacheDirectory("picture"), "cover.jpg").length() > 0);

        TextView text = publish.findViewById(R.id.et_comment);
        text.append("看这里");
        // Typing "@" makes the publish screen start the friend picker for a result; the test
        // builds that activity itself from the recorded intent.
        text.append("@");
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        Activity friends = build(request.intent);
        // The friend's default nickname is the fixed prefix plus the phone number from index 7 on.
        String nick = "用户" + friendPhone.substring(7);
        waitUntil(() -> texts(friends).contains(nick));
        ((RecyclerView) friends.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are delivered to the publish screen by hand.
        shadowOf(publish).receiveResult(request.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        // The mention is appended after the typed text and followed by one space.
        assertEquals("看这里@" + nick + " ", text.getText().toString());

        grant("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled before the click so that the screen's location request
        // can be answered; simulateLocation then delivers the fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(publish.findViewById(R.id.rl_location));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5);
        here.setLongitude(114.0);
        shadowOf(lm).simulateLocation(here);

        click(publish.findViewById(R.id.issue));
        // After success the main screen switches to the attention tab and its upload strip reads
        // 100%.
        waitUntil(() -> "视频上传成功".equals(lastToast()));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_attention)).isChecked());
        assertEquals("100%", ((TextView) main.findViewById(R.id.tv_pb)).getText().toString());
        JsonObject video = newest(me);
        int id = video.get("id").getAsInt();
        assertEquals(2, video.get("musicId").getAsInt());
        assertEquals(3, video.get("musicStartAt").getAsInt());
        assertTrue(video.get("coverUrl").getAsString().startsWith(SERVER.getBaseUrl()));
        // The latitude is stored as the string "22.5", and toUserIds holds the mentioned friend as
        // a one-element array.
        assertEquals("22.5", stored(id, "lat"));
        assertEquals("[" + friend.id + "]", stored(id, "toUserIds").toString());
        // Downloads the uploaded object and compares its size with the clip's bytes, so a partial
        // upload fails the test. The try-with-resources closes the response.
        try (okhttp3.Response object = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(video.get("url").getAsString()).build()).execute()) {
            assertEquals(bytes.length, object.body().bytes().length);
        }

        // A fresh main screen loads the feed again, so the new video with its caption shows up.
        MainActivity again = startApp();
        waitUntil(() -> texts(again).contains("看这里@" + nick + " "));
        RecyclerView feed = again.findViewById(R.id.recyclerview);
        Spanned shown = null;
        // Walks the feed rows until the first whose info text starts with the caption, then keeps
        // that text as a Spanned so its spans can be read.
        for (int i = 0; shown == null; i++) {
            CharSequence t = ((TextView) feed.getChildAt(i).findViewById(R.id.tv_video_info)).getText();
            shown = t.toString().startsWith("看这里@") ? (Spanned) t : null;
        }
        ClickableSpan[] mention = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // Exactly one clickable span, covering "@" plus the nickname but not the trailing space.
        assertEquals(1, mention.length);
        assertEquals("@" + nick, shown.subSequence(shown.getSpanStart(mention[0]), shown.getSpanEnd(mention[0])).toString());
    }

    /** Refused: unsigned, KS3 takes nothing; the attention tab drops its strip and says so once. */
    @Test
    public void unsignedUploadFailsOnce() {
        grant(RECORD_PERMS[2], RECORD_PERMS[3]);
        wifi();
        MainActivity first = startApp();
        MainActivity main = login(first, newPhone());
        org.greenrobot.eventbus.EventBus.getDefault().unregister(first);
        // Removing the server's upload-auth route leaves the upload unsigned. The removed handler
        // is kept in sign so that finally restores it for later tests, even if the wait times out.
        Object sign = routes().remove("/videoUploadAuth");
        try {
            PublishActivity publish = publishScreen(main, file("record", "merger_unsigned.mp4", mp4()));
            // Cleared so that shownToastCount below counts only the toasts from this upload.
            ShadowToast.reset();
            click(publish.findViewById(R.id.issue));
            waitUntil(() -> "视频上传失败".equals(lastToast()));
            // The extra 500 ms gives a second failure toast time to appear before the count of one
            // is checked.
            idleFor(500);
        } finally {
            routes().put("/videoUploadAuth", sign);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_upload_ui).getVisibility());
    }

    /** Save to the gallery; the full-screen preview shows the video's facts and ends the home loading bar. */
    @Test
    public void saveToGalleryAndFullScreenPreview() {
        grant(RECORD_PERMS[2]);
        wifi();
        MainActivity main = startApp();
        String clip = file("record", "merger_save.mp4", mp4());
        // Creates the gallery folder that the saved copy is compared against below.
        new File(Constant.SD_LOCAL_PATH).mkdirs();
        PublishActivity publish = publishScreen(main, clip);
        click(publish.findViewById(R.id.tv_save));
        // 1100 ms gives the save time to finish before the toast and the copy's length are
        // checked.
        idleFor(1100);
        assertEquals("视频已保存到相册", lastToast());
        assertEquals(new File(clip).length(), new File(Constant.SD_LOCAL_PATH, "merger_save.mp4").length());

        ShadowMediaPlayer.MediaInfo buffering = playable(clip, 6000);
        // 701 and 702 are MediaPlayer's buffering-start and buffering-end info codes, sent at 1 ms
        // and 500 ms. So the home loading bar is visible at 100 ms and hidden once 1100 ms have
        // passed.
        buffering.scheduleInfoAtOffset(1, 701, 0);
        buffering.scheduleInfoAtOffset(500, 702, 0);
        click(publish.findViewById(R.id.iv_cover));
        PreviewActivity preview = (PreviewActivity) next(publish);
        assertTrue(texts(preview).contains("当前视频分辨率：720x1280"));
        View loading = main.findViewById(R.id.fl_pb).findViewById(R.id.pb);
        idleFor(100);
        assertEquals(View.VISIBLE, loading.getVisibility());
        idleFor(1000);
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }

    /** A song from the editor's music list needs the SDK's compose, which is refused without its licence. */
    @Test
    public void changedMusicNeedsComposeWhichIsRefused() {
        wifi();
        EditActivity edit = editor(startApp(), file("record", "merger_music.mp4", mp4()));
        edit.findViewById(R.id.tv_change_music).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView songs = popup.getContentView().findViewById(R.id.recyclerview);
        waitUntil(() -> songs.getAdapter().getItemCount() > 0);
        // The first tap selects the song and shows its confirm button, and the second press
        // confirms it.
        row(songs, 0).performClick();
        row(songs, 0).findViewById(R.id.btn_sure_camera).performClick();
        waitUntil(() -> !popup.isShowing());
        edit.findViewById(R.id.btn_next).performClick();
        idleFor(500);
        // The refused compose leaves no dialog showing and starts no next screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
