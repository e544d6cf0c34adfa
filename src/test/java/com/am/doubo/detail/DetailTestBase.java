package com.am.doubo.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the detail tests: another user's videos, the screens they open on, and closing those screens. */
abstract class DetailTestBase extends AppTest {
    private static int sFile;
    private static ActivityController<?> sOpen;

    static void wifi(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, on ? android.net.ConnectivityManager.TYPE_WIFI
                        : android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** A video the player stand-in can play: its first frame shows 1 ms after the start. */
    static String playable() {
        String url = SERVER.getBaseUrl() + "/files/detail" + (++sFile) + ".mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(36000000, 0);
        info.scheduleInfoAtOffset(1, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return url;
    }

    /** The player of this video view reports a stall and its end (701, 702), as on a slow network. */
    static void stall(View videoView) throws ReflectiveOperationException {
        java.lang.reflect.Field view = videoView.getClass().getDeclaredField("mPlayer");
        view.setAccessible(true);
        Object player = view.get(videoView);
        java.lang.reflect.Field media = player.getClass().getDeclaredField("mPlayer");
        media.setAccessible(true);
        ShadowMediaPlayer shadow = shadowOf((android.media.MediaPlayer) media.get(player));
        shadow.invokeInfoListener(701, 0);
        shadow.invokeInfoListener(702, 0);
    }

    /** Adds a video as its creator does (locked ones cost 5 coins); returns its id. */
    static int addVideo(Api creator, String text, String url, int lockType, int isLookExp) {
        return creator.post("/rwxv/videoList/add", "url", url, "text", text, "lockType", lockType,
                "isLookExp", isLookExp, "price", lockType == 0 ? 0 : 5).get("data").getAsJsonObject().get("id").getAsInt();
    }

    /** The video as the backend has it now, seen by that user. */
    static JsonObject video(Api viewer, int id) {
        return viewer.post("/rwxv/videoList", "id", id).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Builds the screen that this one started last, as the system does; it is ended after the test. */
    static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            sOpen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return (Activity) sOpen.get();
    }

    static ActivityController<?> opened() {
        return sOpen;
    }

    /** The system ends the screen the test left open (its player and timer stop with it). */
    @After
    public void closeScreen() {
        if (sOpen != null) {
            sOpen.pause().stop().destroy();
            sOpen = null;
        }
    }

    /** Taps the list row (or the view id in it) that shows this text. */
    static void click(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                (id == 0 ? row : row.findViewById(id)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static boolean playing(View screen) {
        return ((com.pili.pldroid.player.widget.PLVideoTextureView) screen.findViewById(R.id.videoView)).isPlaying();
    }

    static String text(View screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** How many users follow this one, as the backend has it. */
    static int fans(Api user) {
        return user.post("/userAttentionerList", "userId", user.id).getAsJsonArray("data").size();
    }

    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The class of the screen that this one started last. */
    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in and opens the tab with this id. */
    static MainActivity loginAt(String phone, int tab) {
        wifi(true);
        MainActivity main = login(startApp(), phone);
        main.findViewById(tab).performClick();
        idleFor(10);
        return main;
    }

    /** The backend forgets the app's login (as when it expires). */
    static void endSession() {
        okhttp3.Request request = new okhttp3.Request.Builder().url(SERVER.getApiUrl() + "/logout")
                .header("Authorization", com.am.doubo.manager.UserInfoManager.getInstance().getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}")).build();
        try {
            new okhttp3.OkHttpClient().newCall(request).execute().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
