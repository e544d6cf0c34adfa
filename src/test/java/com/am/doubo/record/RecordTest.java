/*
 * Opens RecordActivity through a follow-shoot of a feed video and through the music list, then
 * drives its controls. Without its licence the SDK records nothing, so pressing record changes
 * nothing. level reads the record button's drawable level, and loadingShown scans the fragment
 * manager for a showing dialog fragment; the tests use them to check the button's state and
 * whether downloads have finished. The last test checks RecordProgressController on its own,
 * driven by a Chronometer and idle time. RecordActivity.MAX_DURATION is static: the first test
 * sees it at 8000, the followed video's length, and the last test assigns MAX_DURATION_NO_BGM.
 */
package com.am.doubo.record;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.MusicInfo;
import com.am.doubo.recordclip.RecordProgressController;
import com.am.doubo.recordclip.RecordProgressView;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.ui.record.adapter.BottomDialogChooseMusicRVAdapter;
import com.am.doubo.utils.WilloFileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyStylizeFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorder, reached from the feed or the music list; its SDK has no licence, so it records nothing. */
public class RecordTest extends RecordTestBase {

    /**
     * The record button's state is read from its drawable level; every refused press in these
     * tests leaves it at 1.
     */
    static int level(RecordActivity record) {
        return ((ImageView) record.findViewById(R.id.click_to_record)).getDrawable().getLevel();
    }

    static boolean loadingShown(RecordActivity record) {
        // A loading dialog counts only if a DialogFragment has a dialog that is currently showing.
        // One with no dialog yet, or a dismissed one, does not count.
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The followed video and its music come down, the reference plays; recording is refused. */
    @Test
    public void followShootTakesTheVideosMusicAndRecordingIsRefused() {
        String creatorPhone = newPhone();
        byte[] video = mp4();
        // The video is published with music 2 starting at 3, which the recorder receives as the
        // music_id and music_start_at extras.
        int id = publish(new Api(creatorPhone), video, 2, 3, "跟拍我");
        grant(RECORD_PERMS);
        wifi();
        // These are the cache paths where the follow-shoot saves the video and its music; they are
        // compared with what was uploaded and served.
        File local = new File(WilloFileUtils.getCacheDirectory("follow"), "follow.mp4");
        File music = new File(WilloFileUtils.getCacheDirectory("music"), "follow.mp3");
        // Registers the download path as playable for 8000 ms, so the reference player can start
        // and the recorder's maximum follows that length.
        playable(local.getAbsolutePath(), 8000);
        RecordActivity record = follow(login(startApp(), newPhone()), "跟拍我");
        Bundle extras = record.getIntent().getExtras();
        assertEquals(id, extras.getInt("originalVideoId"));
        // The creator's default nickname is the fixed prefix plus the phone number from index 7
        // on.
        assertEquals("用户" + creatorPhone.substring(7), extras.getString("originalVideoNickName"));
        assertEquals(2, extras.getInt("music_id"));
        assertEquals(3, extras.getInt("music_start_at"));

        waitUntil(() -> ((PLVideoTextureView) record.findViewById(R.id.playView)).isPlaying());
        idleFor(100);
        assertEquals(8000, RecordActivity.MAX_DURATION);
        assertEquals(video.length, local.length());
        assertEquals(160044, music.length());
        assertFalse(loadingShown(record));

        record.findViewById(R.id.click_to_record).performClick();
        idleFor(500);
        assertEquals(1, level(record));
        // Next stays disabled because no clip was recorded.
        assertFalse(record.findViewById(R.id.click_to_next).isEnabled());
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(record.isFinishing());
    }

    static Class<?> effect(RecordActivity record) {
        // Walks the recording kit's image filters and returns the class of the first
        // special-effects or stylize filter, or null when neither is set. Tests use it to tell
        // which filter family a row applied.
        for (ImgFilterBase f : record.mKSYRecordKit.getImgTexFilterMgt().getFilter()) {
            if (f instanceof ImgBeautySpecialEffectsFilter || f instanceof ImgBeautyStylizeFilter) {
                return f.getClass();
            }
        }
        return null;
    }

    /** Without music, after the first grant: the sound comes from the video; filters, camera, speed, countdown. */
    @Test
    public void followShootWithoutMusicThenFiltersAndCountdown() throws Exception {
        addVideo(new Api(newPhone()), "原声跟拍");
        // Only three of the four record permissions are granted, so the recorder waits. The test
        // then grants all of them and calls onRequestPermissionsResult as the system would; new
        // int[4] is four zeros, which is PERMISSION_GRANTED for each.
        grant(RECORD_PERMS[0], RECORD_PERMS[1], RECORD_PERMS[2]);
        wifi();
        File music = new File(WilloFileUtils.getCacheDirectory("music"), "follow.mp3");
        RecordActivity record = follow(login(startApp(), newPhone()), "原声跟拍");
        // While the recorder waits for the permission, no loading dialog is shown.
        assertFalse(loadingShown(record));
        grant(RECORD_PERMS);
        record.onRequestPermissionsResult(124, RECORD_PERMS, new int[4]);
        waitUntil(() -> music.length() > 0 && !loadingShown(record));
        idleFor(1000);
        assertFalse(loadingShown(record));
        // The handler "soun" shows that the extracted file is an audio track.
        assertEquals("soun", MovieCreator.build(music.getAbsolutePath()).getTracks().get(0).getHandler());
        assertTrue(record.findViewById(R.id.cut_music).isEnabled());

        record.findViewById(R.id.filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_filter).performClick();
        RecyclerView filters = popup.getContentView().findViewById(R.id.filter_recyclerView);
        // Rows 2 and 15 fall on either side of position 13: row 2 applies a special-effects filter
        // and row 15 a stylize filter. Going back to 2 checks that the new filter replaces the old
        // one.
        for (int position : new int[]{2, 15, 2}) {
            row(filters, position).performClick();
            assertEquals(position < 13 ? ImgBeautySpecialEffectsFilter.class : ImgBeautyStylizeFilter.class, effect(record));
        }
        popup.getContentView().findViewById(R.id.iv_filter_origin).performClick();
        // The origin button removes the effect filter entirely.
        assertEquals(null, effect(record));
        popup.dismiss();

        record.findViewById(R.id.switch_cam).performClick();
        assertFalse(record.findViewById(R.id.switch_cam).isSelected());
        record.findViewById(R.id.record_speed_2).performClick();
        assertTrue(record.findViewById(R.id.record_speed_2).isActivated() && !record.findViewById(R.id.record_speed_1).isActivated());
        record.findViewById(R.id.timing_record).performClick();
        assertEquals(View.VISIBLE, record.findViewById(R.id.count_down_image).getVisibility());
        // The 3.1 s covers the countdown. Afterwards the speed bar is hidden and record is
        // attempted, which leaves the button at level 1.
        idleFor(3100);
        assertEquals(View.GONE, record.findViewById(R.id.record_speed).getVisibility());
        assertEquals(1, level(record));
    }

    /** With music: like a song, take it to the recorder, choose its part; recording is refused. */
    @Test
    public void chosenMusicGoesToTheRecorderAndItsCutPanel() {
        grant(RECORD_PERMS);
        wifi();
        String phone = newPhone();
        MainActivity main = login(startApp(), phone);
        // The songs are fetched straight from the server and shown in a RecyclerView with the
        // app's adapter, added to the main screen, which is also passed to the adapter.
        List<MusicInfo> songs = new Gson().fromJson(new Api(phone).post("/musicList").get("data"), new TypeToken<List<MusicInfo>>() { }.getType());
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new BottomDialogChooseMusicRVAdapter(main, songs, main));
        main.addContentView(list, new ViewGroup.LayoutParams(-1, -1));
        // The second song's URL is made playable, so tapping its row can play a preview.
        playable(songs.get(1).getUrl(), 20000);
        row(list, 1).performClick();
        View row = row(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_sure_camera).getVisibility());
        row.findViewById(R.id.iv_collect).performClick();
        waitUntil(() -> "收藏成功".equals(lastToast()));
        // The favourite is checked on the server: the list now holds one song.
        assertEquals(1, new Api(phone).post("/musicFavoriteList").getAsJsonArray("data").size());

        // The recorder uses this local file for music 2, so it is registered as playable before
        // the confirm press.
        String path = WilloFileUtils.getCacheDirectory("music") + "/music_2.wav";
        playable(path, 20000);
        row.findViewById(R.id.btn_sure_camera).performClick();
        // The recorder starts asynchronously after the music is ready, so the test waits for the
        // started intent.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        RecordActivity record = (RecordActivity) next(main);
        assertEquals(2, record.getIntent().getIntExtra("music_id", 0));
        assertEquals(160044, new File(path).length());

        record.findViewById(R.id.cut_music).performClick();
        idleFor(500);
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_voice_cut).getVisibility());
        // An ACTION_DOWN at (5, 5) must be consumed by the seek layout.
        assertTrue(record.findViewById(R.id.audioSeekLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        record.findViewById(R.id.voice_cut_ok).performClick();
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_topBar).getVisibility());
        record.findViewById(R.id.click_to_record).performClick();
        idleFor(500);
        assertEquals(1, level(record));
    }

    /** The rules the progress bar rests on: Next from the minimum, one stop at the maximum, rollback below the minimum. */
    @Test
    public void progressPassesTheMinimumStopsAtTheMaximumAndRollsBack() {
        // Sets the no-music maximum. The clips run 3000 ms each, then 20000 ms. After the first
        // clip "min true" is the only event, so it is rolled back, giving "min false". The second
        // clip gives "min true" again. The third hits the maximum, so the total stops at 15000 ms,
        // with the third clip cut to 12000.
        RecordActivity.MAX_DURATION = RecordActivity.MAX_DURATION_NO_BGM;
        Chronometer chronometer = new Chronometer(RuntimeEnvironment.getApplication());
        RecordProgressController progress = new RecordProgressController(new RecordProgressView(RuntimeEnvironment.getApplication()), chronometer);
        List<String> heard = new ArrayList<>();
        progress.setRecordingLengthChangedListener(new RecordProgressController.RecordingLengthChangedListener() {
            @Override
            public void passMaxPoint() {
                heard.add("max");
            }

            @Override
            public void passMinPoint(boolean pass) {
                heard.add("min " + pass);
            }
        });
        progress.start();
        for (long clip : new long[]{3000, 3000, 20000}) {
            // The base is reset for each clip so the chronometer measures each clip from its own
            // start.
            chronometer.setBase(SystemClock.elapsedRealtime());
            progress.startRecording();
            idleFor(clip);
            progress.stopRecording();
            // True only right after the first clip, so exactly one rollback happens.
            if (heard.size() == 1) {
                progress.rollback();
            }
        }
        assertEquals("[min true, min false, min true, max]", heard.toString());
        assertEquals(15000, progress.getTotalRecordTime());
        assertEquals(2, progress.getClipListSize());
    }
}
