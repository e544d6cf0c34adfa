package com.am.doubo.record;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.utils.WilloFileUtils;
import com.google.gson.JsonObject;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the record/publish tests: permissions, media the stand-ins know, videos of another user. */
abstract class RecordTestBase extends AppTest {
    static final String[] RECORD_PERMS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static void grant(String... perms) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
    }

    /** The phone is on Wi-Fi (the feed plays without its no-Wi-Fi tip). */
    static void wifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, 1, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** A tap, then the main looper runs (a Butterknife click takes the next one only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list at this position, laid out as it scrolls into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A small mp4 holding one AAC sound track, as a clip's sound is. */
    static byte[] mp4() {
        try {
            ByteArrayOutputStream aac = new ByteArrayOutputStream();
            for (int i = 0; i < 50; i++) {
                aac.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x03, 0x7F, (byte) 0xFC});
                aac.write(new byte[20]);
            }
            Movie movie = new Movie();
            movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(aac.toByteArray())));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new DefaultMp4Builder().build(movie).writeContainer(Channels.newChannel(out));
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A file in one of the app's cache folders. */
    static String file(String folder, String name, byte[] bytes) {
        File f = new File(WilloFileUtils.getCacheDirectory(folder), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }

    /** The players (MediaPlayer underneath) know this media: it prepares, plays and shows its first frame. */
    static ShadowMediaPlayer.MediaInfo playable(String path, int ms) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        info.scheduleInfoAtOffset(1, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        return info;
    }

    /** The media probe knows this video: 720x1280, its length and a frame. */
    static void probe(String path, int ms) {
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "" + ms);
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
    }

    static String call(Request.Builder request) {
        try (okhttp3.Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Another user's video in the feed: an uploaded file (no music). */
    static void addVideo(Api api, String text) {
        RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), mp4())).build();
        String url = new com.google.gson.JsonParser().parse(call(new Request.Builder().url(SERVER.getApiUrl() + "/rwxv/video/upload/video")
                .header("Authorization", api.token).post(body))).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        api.post("/rwxv/videoList/add", "url", url, "text", text, "lockType", 0);
    }

    /** Another user publishes a video with music as the app does: KS3 put (signed by the backend), then /videoAdd. */
    static int publish(Api api, byte[] video, int musicId, int musicStartAt, String text) {
        JsonObject key = api.post("/videoUploadConfig").getAsJsonObject("data");
        String resource = "/" + key.get("bucketName").getAsString() + "/" + key.get("objKey").getAsString();
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String auth = api.post("/videoUploadAuth", "httpMethod", "PUT", "date", date, "contentType", "video/mp4",
                "resource", resource).getAsJsonObject("data").get("authorization6").getAsString();
        call(new Request.Builder().url(SERVER.getBaseUrl() + resource).header("Date", date).header("Authorization", auth)
                .put(RequestBody.create(MediaType.parse("video/mp4"), video)));
        return api.post("/videoAdd", "url", key.get("objKey").getAsString(), "bucketName", key.get("bucketName").getAsString(),
                "description", text, "musicId", musicId, "musicStartAt", musicStartAt).getAsJsonObject("data").get("id").getAsInt();
    }

    /** A field of a video as the backend stored it. */
    static Object stored(int videoId, String field) {
        return get(((java.util.Map<?, ?>) get(get(SERVER, "mBackend"), "videos")).get(videoId), field);
    }

    /** The backend's routes, to take one away (HTTP 404) for a while. */
    @SuppressWarnings("unchecked")
    static java.util.Map<String, Object> routes() {
        return (java.util.Map<String, Object>) get(get(SERVER, "mBackend"), "routes");
    }

    private static Object get(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest video of this user, as the backend lists it. */
    static JsonObject newest(Api api) {
        return api.post("/rwxv/videoList/uploaded", "userId", api.id).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Follow-shoots (跟拍) the feed's video with this text. */
    static RecordActivity follow(MainActivity main, String text) {
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(main).contains(text));
        for (int i = 0; ; i++) {
            if (texts(feed.getChildAt(i)).contains(text)) {
                feed.getChildAt(i).findViewById(R.id.ll_genpai).performClick();
                return (RecordActivity) next(main);
            }
        }
    }
}
