package com.am.doubo.home;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.VideoInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home tests: another user's videos, the feed's pages, playback, touch and the profile page. */
abstract class HomeTestBase extends AppTest {
    private static int sFile;

    static int addVideo(Api creator, String text, String url, int lockType, int isLookExp, double price, int isMaterial) {
        return creator.post("/rwxv/videoList/add", "url", url, "text", text, "lockType", lockType, "isLookExp", isLookExp,
                "price", price, "isMaterial", isMaterial).getAsJsonObject("data").get("id").getAsInt();
    }

    /** A video URL on the backend (no file behind it unless uploaded). */
    static String newUrl() {
        return SERVER.getBaseUrl() + "/files/home" + (++sFile) + ".mp4";
    }

    /**
     * The player (MediaPlayer underneath) can open this video and shows its first frame once per opening
     * (ShadowMediaPlayer runs an event twice when start() comes from onPrepared).
     */
    static String playable(String url) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        Set<Object> shown = Collections.newSetFromMap(new WeakHashMap<>());
        info.scheduleEventAtOffset(1, (player, shadow) -> {
            if (shown.add(player)) {
                shadow.invokeInfoListener(3, 0);
            }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return url;
    }

    static String upload(Api creator, byte[] data) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), data)).build();
        Request request = new Request.Builder().url(SERVER.getApiUrl() + "/rwxv/video/upload/video")
                .header("Authorization", creator.token).post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        }
    }

    /** The video as the backend has it now, seen by that user. */
    static JsonObject video(Api viewer, int id) {
        return viewer.post("/rwxv/videoList", "id", id).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    static RecyclerView feed(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    /** The feed's page at this position, once laid out. */
    static View item(MainActivity main, int position) {
        RecyclerView rv = feed(main);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The feed settles on that page as after a swipe (scroll states and direction included). */
    static void scrollTo(MainActivity main, int position) {
        feed(main).smoothScrollToPosition(position);
        idleFor(2000);
    }

    /** A finger drags the view by dy pixels and lets go. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        idleFor(1000);
    }

    /**
     * A tap, then the main looper runs: Butterknife ignores every later tap until a runnable posted by this one
     * has run (so also at the end of a test, for the next one).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void runPostedWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The backend's routes: a test takes one away (HTTP 404) or answers it with another's refusal for a while. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> routes() throws Exception {
        java.lang.reflect.Field backend = SERVER.getClass().getDeclaredField("mBackend");
        backend.setAccessible(true);
        Object b = backend.get(SERVER);
        java.lang.reflect.Field routes = b.getClass().getDeclaredField("routes");
        routes.setAccessible(true);
        return (Map<String, Object>) routes.get(b);
    }

    static PopupWindow openShare(MainActivity main, int position) {
        click(item(main, position).findViewById(R.id.iv_shared));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The profile side page (the sliding menu's second page). */
    static View profile(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.slidingmenu)).getChildAt(1);
    }

    /** Taps the avatar on that page; the profile shows once the creator's details arrive. */
    static View openProfile(MainActivity main, int position, String nickName) {
        click(item(main, position).findViewById(R.id.iv_user_icon));
        waitUntil(() -> texts(profile(main)).contains(nickName));
        idleFor(500);
        return profile(main);
    }

    /** Taps a profile tab: 0 works, 1 member works, 2 liked. */
    static void tab(MainActivity main, int index) {
        ((TabLayout) profile(main).findViewById(R.id.tablayout)).getTabAt(index).select();
        idleFor(300);
    }

    /** The grid of a profile tab, as the pager put it up. */
    static RecyclerView grid(MainActivity main, int index) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        return page.getView().findViewById(R.id.recyclerview);
    }

    /** The ids of the videos a grid shows, once it shows as many as expected. */
    @SuppressWarnings("unchecked")
    static List<Integer> gridIds(MainActivity main, int index, int expected) {
        List<Integer> ids = new ArrayList<>();
        waitUntil(() -> {
            ids.clear();
            BaseQuickAdapter<VideoInfo, ?> adapter = (BaseQuickAdapter<VideoInfo, ?>) grid(main, index).getAdapter();
            if (adapter != null) {
                for (VideoInfo v : adapter.getData()) {
                    ids.add(v.getId());
                }
            }
            return ids.size() == expected;
        });
        return ids;
    }
}
