/*
 * Tests the same-sound page, built directly from an intent that carries a VideoInfo. mp4WithSound
 * makes an in-memory mp4 holding only an AAC track, and upload stores it on the backend. openOn
 * adds two other users' videos that name the original, grants storage permission and registers the
 * local sound file with the media player shadow before building the page. Tests check the ranked
 * list and its count, the play button's icon once the sound exists in the music cache, and that
 * shooting starts RecordActivity with that file's path.
 */
package com.am.doubo.detail;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.ui.detail.DetailShortVideoPreviewActivity;
import com.am.doubo.ui.detail.MusicDetailActivity;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.utils.WilloFileUtils;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.channels.Channels;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The same-sound page, as the system starts it with the original video: its list, playing the sound, shooting with it. */
public class MusicTest extends DetailTestBase {

    /** An mp4 holding only an AAC sound track (silent frames), as a phone records one. */
    static byte[] mp4WithSound() throws IOException {
        // Builds a raw ADTS stream in memory: 50 identical frames, each a 7-byte header followed
        // by 6 payload bytes.
        ByteArrayOutputStream adts = new ByteArrayOutputStream();
        for (int i = 0; i < 50; i++) {
            // Each frame is 13 bytes; the shifts below spread this length over three of the header
            // bytes.
            int length = 7 + 6;
            adts.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | (length >> 11)), (byte) (length >> 3),
                    (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC, 0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C});
        }
        Movie movie = new Movie();
        // AACTrackImpl reads the ADTS frames as a track, and DefaultMp4Builder wraps that track in
        // an mp4 container written to memory.
        movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DefaultMp4Builder().build(movie).writeContainer(Channels.newChannel(out));
        return out.toByteArray();
    }

    /** Stores a file on the backend as an uploader does; returns its URL. */
    static String upload(Api api, byte[] bytes) throws IOException {
        // One form part named file carries the bytes as video/mp4.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "sound.mp4", RequestBody.create(MediaType.parse("video/mp4"), bytes)).build();
        Request request = new Request.Builder().url(SERVER.getApiUrl() + "/rwxv/video/upload/video")
                .header("Authorization", api.token).post(body).build();
        // try-with-resources closes the response; the stored file's URL is read from data.url in
        // the JSON reply.
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("url").getAsString();
        }
    }

    /** An original video and two made with its sound by others; the page opened on the original. */
    static MusicDetailActivity openOnOriginal(Api b) throws IOException {
        // The original's URL points at the uploaded mp4, so the page has a real sound to take out
        // of it.
        return openOn(b, addVideo(b, "原声J14", upload(b, mp4WithSound()), 0, 1));
    }

    static MusicDetailActivity openOn(Api b, int original) {
        String name = video(b, original).get("nickName").getAsString();
        // Two new users each post a video naming the original by id and nickname; with the
        // original, that makes the three participants the list test waits for.
        for (int i = 0; i < 2; i++) {
            new Api(newPhone()).post("/videoAdd", "url", "same" + i + ".mp4", "bucketName", "doubo", "description", "同款" + i,
                    "originalVideoId", original, "originalVideoNickName", name);
        }
        // Granted up front so the page can write the sound into the music cache.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String sound = WilloFileUtils.getCacheDirectory("music") + "/follow.mp3";
        // The path is registered with a 60 s duration and no preparation delay before the file
        // exists, so MediaPlayer can play it once the page writes it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The VideoInfo is made by Gson from the backend's JSON for the original video and passed
        // as video_info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicDetailActivity.class)
                .putExtra("video_info", new com.google.gson.Gson().fromJson(video(b, original), VideoInfo.class));
        return (MusicDetailActivity) build(intent);
    }

    /**
     * Reads which drawable resource the play button's image came from, so tests can tell playing
     * (icon_pause2) from stopped (icon_play_purple).
     */
    static int icon(MusicDetailActivity page) {
        return shadowOf(((ImageButton) page.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    /** The original and the videos made with its sound, ranked, with their count; an item opens the pager. */
    @Test
    public void pageListsTheVideosWithThisSound() throws IOException {
        MusicDetailActivity page = openOnOriginal(new Api(newPhone()));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(page).contains("3人参与"));
        idleFor(100);
        // Four rows: row 0 is not a video, and rows 1 to 3 show the ranks 1 to 3 in tv_2.
        assertEquals(4, list.getChildCount());
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.tv_2)).getText().toString());
        assertEquals("3", ((TextView) list.getChildAt(3).findViewById(R.id.tv_2)).getText().toString());

        // Row 2 holds rank 2, so the pager gets the three videos with 0-based current position 1.
        list.getChildAt(2).performClick();
        Intent pager = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailShortVideoPreviewActivity.class.getName(), pager.getComponent().getClassName());
        DetailDataBean data = (DetailDataBean) pager.getSerializableExtra("detailData");
        assertEquals(3, data.getDatas().size());
        assertEquals(1, data.getCurrentPosition());
    }

    /** The sound is taken from the video and played (not the video); shooting then takes it along. */
    @Test
    public void playTheSoundThenShootWithIt() throws IOException {
        MusicDetailActivity page = openOnOriginal(new Api(newPhone()));
        // The first tap writes the sound to follow.mp3 in the music cache and plays it, and the
        // icon turns to pause.
        page.findViewById(R.id.btn_play).performClick();
        waitUntil(() -> icon(page) == R.drawable.icon_pause2);
        File sound = new File(WilloFileUtils.getCacheDirectory("music"), "follow.mp3");
        assertTrue(sound.length() > 0);
        // A second tap stops playback, and the icon goes back to play at once.
        page.findViewById(R.id.btn_play).performClick();
        assertEquals(R.drawable.icon_play_purple, icon(page));

        // Shooting passes the cached file's path as music_path and sets hasBgm.
        page.findViewById(R.id.iv_follow).performClick();
        Intent record = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(sound.getPath(), record.getStringExtra("music_path"));
        assertTrue(record.getBooleanExtra("hasBgm", false));
    }

    /** Shooting before the sound is there fetches it first; back on the page the sound plays. */
    @Test
    public void shootFetchesTheSoundFirst() throws IOException {
        Api b = new Api(newPhone());
        MusicDetailActivity page = openOnOriginal(b);
        // Shooting without playing first: RecordActivity starts only after the sound is fetched,
        // so this peeks for it, which leaves the intent for getNextStartedActivity.
        page.findViewById(R.id.iv_follow).performClick();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null
                && RecordActivity.class.getName().equals(shadowOf(page).peekNextStartedActivity().getComponent().getClassName()));
        Intent record = shadowOf(page).getNextStartedActivity();
        assertEquals(new File(WilloFileUtils.getCacheDirectory("music"), "follow.mp3").getPath(), record.getStringExtra("music_path"));
        // originalVideoId carries the id of the video that the page was opened on.
        VideoInfo original = (VideoInfo) page.getIntent().getSerializableExtra("video_info");
        assertEquals(original.getId(), record.getIntExtra("originalVideoId", 0));

        idleFor(10);
        // The file now exists, so playing starts without fetching again.
        page.findViewById(R.id.btn_play).performClick();
        waitUntil(() -> icon(page) == R.drawable.icon_pause2);
    }

    /** With background music: the page lists the videos with that music and plays the music itself. */
    @Test
    public void musicOfAVideoIsDownloadedAndPlayed() {
        Api b = new Api(newPhone());
        // The video is posted with a musicId and without an uploaded sound, so the page works from
        // that music rather than from the video.
        int withMusic = b.post("/videoAdd", "url", "music.mp4", "bucketName", "doubo", "description", "配乐J14", "musicId", 1)
                .getAsJsonObject("data").get("id").getAsInt();
        MusicDetailActivity page = openOn(b, withMusic);
        // The participant count is not fixed here, so only the label's suffix is awaited.
        waitUntil(() -> texts(page).toString().contains("人参与"));
        page.findViewById(R.id.btn_play).performClick();
        waitUntil(() -> icon(page) == R.drawable.icon_pause2);
        assertTrue(new File(WilloFileUtils.getCacheDirectory("music"), "follow.mp3").length() > 0);
    }
}
