/*
 * Robolectric tests of the home feed, driven by videos seeded through Api and by the route map
 * that routes() returns. Two tests take a route out or point it at another handler to provoke a
 * refused or failing load. They put the route back in a finally block, so later tests see the
 * normal route. The playback tests poll the player view's isPlaying with idleFor and waitUntil,
 * and drive the host's pause and resume through the instrumentation.
 */
package com.am.doubo.home;

import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home feed: load, pull-to-refresh, paging, the two lists, autoplay, tap to pause and the host's lifecycle. */
public class HomeFeedTest extends HomeTestBase {

    /** Load and pull-to-refresh; a refused (401) or failed (HTTP 404) load leaves pull-to-refresh working. */
    @Test
    public void feedLoadsRefreshesAndRecoversFromAFailedLoad() throws Exception {
        Api creator = new Api(newPhone());
        addVideo(creator, "第一条", newUrl(), 0, 1, 0, 0);
        MainActivity main = startApp();
        // Each drag on refreshLayout is a pull to refresh.
        View pull = main.findViewById(R.id.refreshLayout);
        waitUntil(() -> texts(main).contains("第一条"));
        // Once the first page shows, the loading view ll_preview_pb is gone.
        assertEquals(View.GONE, main.findViewById(R.id.ll_preview_pb).getVisibility());

        addVideo(creator, "第二条", newUrl(), 0, 1, 0, 0);
        drag(pull, 600);
        waitUntil(() -> texts(main).contains("第二条"));

        Map<String, Object> routes = routes();
        // The real handler is kept so that the finally block can restore it.
        Object list = routes.get("/rwxv/videoList");
        try {
            // Pointing the feed route at /logout's handler makes the load refused: the feed shows
            // its retry text and the "请先登录" toast.
            routes.put("/rwxv/videoList", routes.get("/logout"));
            drag(pull, 600);
            waitUntil(() -> texts(main).contains("视频加载失败，下拉重试"));
            assertEquals("请先登录", lastToast());
            // With no route the request fails with a 404, shown as "errCode：404", and the retry
            // text stays.
            routes.remove("/rwxv/videoList");
            drag(pull, 600);
            waitUntil(() -> "errCode：404".equals(lastToast()));
            assertTrue(texts(main).contains("视频加载失败，下拉重试"));
        } finally {
            routes.put("/rwxv/videoList", list);
        }
        // With the route back, the same pull loads again, which shows that a failure leaves
        // pull-to-refresh working.
        drag(pull, 600);
        waitUntil(() -> texts(main).contains("第二条"));
    }

    /** The page before last asks for the next page; a failed page can be asked for again. */
    @Test
    public void pagingLoadsTheNextPageAndRetriesAfterAFailure() throws Exception {
        Api creator = new Api(newPhone());
        // Twelve videos are more than one page: the first load shows 10, as asserted below.
        for (int i = 1; i <= 12; i++) {
            addVideo(creator, "页" + i, newUrl(), 0, 1, 0, 0);
        }
        MainActivity main = startApp();
        waitUntil(() -> texts(main).contains("页12"));
        assertEquals(10, feed(main).getAdapter().getItemCount());

        Map<String, Object> routes = routes();
        // remove returns the handler, which is kept so it can be restored.
        Object list = routes.remove("/rwxv/videoList");
        try {
            // Reaching position 7 asks for the next page, which fails while the route is gone.
            scrollTo(main, 7);
            waitUntil(() -> "errCode：404".equals(lastToast()));
        } finally {
            routes.put("/rwxv/videoList", list);
        }
        // Moving to 6 and back to 7 reaches the trigger position again, which must ask for the
        // page once more after the failure.
        scrollTo(main, 6);
        scrollTo(main, 7);
        waitUntil(() -> feed(main).getAdapter().getItemCount() > 10);
        scrollTo(main, 10);
        // With 页12 down to 页3 on the first page, position 10 holds 页2.
        assertTrue(texts(item(main, 10)).contains("页2"));
    }

    /** 附近 and 推荐 swap their looks and each reloads the list. */
    @Test
    public void nearbyAndRecommendSwapTheirLooksAndReload() {
        Api creator = new Api(newPhone());
        addVideo(creator, "推荐视频", newUrl(), 0, 1, 0, 0);
        MainActivity main = startApp();
        waitUntil(() -> texts(main).contains("推荐视频"));
        TextView recommend = main.findViewById(R.id.tv_tuijian);
        TextView nearby = main.findViewById(R.id.tv_fujin);

        // A new video is added before each switch, so finding it proves the switch reloaded the
        // list.
        addVideo(creator, "附近视频", newUrl(), 0, 1, 0, 0);
        click(nearby);
        waitUntil(() -> texts(main).contains("附近视频"));
        // The chosen tab is opaque white (0xFFFFFFFF), the other one white at alpha 0x99 (about 60
        // percent), and the chosen one's text is larger.
        assertEquals(0xFFFFFFFF, nearby.getCurrentTextColor());
        assertEquals(0x99FFFFFF, recommend.getCurrentTextColor());
        assertTrue(nearby.getTextSize() > recommend.getTextSize());

        addVideo(creator, "又一个", newUrl(), 0, 1, 0, 0);
        click(recommend);
        waitUntil(() -> texts(main).contains("又一个"));
        assertEquals(0xFFFFFFFF, recommend.getCurrentTextColor());
        assertTrue(recommend.getTextSize() > nearby.getTextSize());
    }

    /**
     * The first page plays through the player stand-in (off Wi-Fi after a tip), counts one view,
     * and a tap pauses or resumes it.
     */
    @Test
    public void firstVideoPlaysCountsOneViewAndATapPausesIt() {
        Api creator = new Api(newPhone());
        int id = addVideo(creator, "自动播放", playable(newUrl()), 0, 1, 0, 0);
        wifi(false);
        // Off Wi-Fi, with mNoWifiCanPlay false, playback is expected to come with the non-Wi-Fi
        // tip dialog checked below.
        BaseApplication.mNoWifiCanPlay = false;
        MainActivity main = startApp();
        View page = item(main, 0);
        PLVideoTextureView player = page.findViewById(R.id.videoView);
        idleFor(1100);
        waitUntil(player::isPlaying);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前为非WiFi网络，播放将消耗流量"));
        idleFor(100);
        // Once playing, the cover image is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.iv_cover).getVisibility());
        // Starting play raises lookCount to 1.
        waitUntil(() -> video(creator, id).get("lookCount").getAsInt() == 1);

        // top_view lies over the page: one tap pauses and shows iv_pause_play, a second resumes
        // and hides it.
        click(page.findViewById(R.id.top_view));
        waitUntil(() -> !player.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_pause_play).getVisibility());
        click(page.findViewById(R.id.top_view));
        waitUntil(player::isPlaying);
        assertEquals(View.GONE, page.findViewById(R.id.iv_pause_play).getVisibility());

        // after two seconds of play the feed is left: the view was already counted
        long until = System.currentTimeMillis() + 2200;
        waitUntil(() -> System.currentTimeMillis() > until);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        waitUntil(() -> !player.isPlaying());
        idleFor(500);
        // lookCount must still be 1 after the pause: leaving adds no second view.
        assertEquals(1, video(creator, id).get("lookCount").getAsInt());
    }

    /** The host's pause and tabs stop the video; it plays again only while the feed is the tab shown. */
    @Test
    public void hostPausesAndTabsStopTheVideo() {
        Api creator = new Api(newPhone());
        addVideo(creator, "生命周期", playable(newUrl()), 0, 1, 0, 0);
        wifi(true);
        MainActivity main = login(startApp(), newPhone());
        PLVideoTextureView player = item(main, 0).findViewById(R.id.videoView);
        idleFor(1100);
        waitUntil(player::isPlaying);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pausing the host stops the video, and resuming it restarts the video while the feed is
        // shown.
        host.callActivityOnPause(main);
        waitUntil(() -> !player.isPlaying());
        host.callActivityOnResume(main);
        waitUntil(player::isPlaying);

        // On the message tab the video stops, and a pause and resume there must not restart it;
        // only going back to rb_home does.
        click(main.findViewById(R.id.rb_message));
        waitUntil(() -> !player.isPlaying());
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        idleFor(500);
        assertFalse(player.isPlaying());
        click(main.findViewById(R.id.rb_home));
        waitUntil(player::isPlaying);
    }
}
