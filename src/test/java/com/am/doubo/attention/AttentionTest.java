/*
 * Drives the app under Robolectric against a live backend reached through Api. In each test a
 * second user seeds videos or follows, a fresh user logs in, and the test taps through the
 * attention tab, the fan and follow lists and a profile. It then checks both the screens and what
 * the backend stores. Every test makes its own users with newPhone, so no test relies on data from
 * another. Screens are read through texts, and rows are found with row, which only sees rows the
 * RecyclerView has laid out.
 */
package com.am.doubo.attention;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.ui.attention.AttentionFragment;
import com.am.doubo.ui.attention.AttentionListActivity;
import com.am.doubo.ui.attention.FansListActivity;
import com.am.doubo.ui.detail.DetailShortVideoPreviewActivity;
import com.am.doubo.ui.detail.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attention tab's feed and upload strip; the follow and fan lists with their follow buttons. */
public class AttentionTest extends AppTest {

    @Test
    public void attentionTabShowsHotVideosAndOpensTheTappedOne() {
        Api b = new Api(newPhone());
        // The video belongs to another user. The hundred view posts below give it the plays it
        // needs to appear among the tab's hot videos.
        int id = b.addVideo("关注页热门J17");
        for (int i = 0; i < 100; i++) {
            b.post("/rwxv/videoList/look/add", "id", id);
        }
        MainActivity main = login(startApp(), newPhone());
        main.findViewById(R.id.rb_attention).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("AttentionFragment").getView();
        waitUntil(() -> texts(tab).contains("关注页热门J17"));

        row(tab.findViewById(R.id.recyclerview), "关注页热门J17").performClick();
        // The tap starts the detail screen as a new activity, so the intent is taken from the
        // shadow and its extras are checked.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailShortVideoPreviewActivity.class.getName(), detail.getComponent().getClassName());
        // The extra carries the whole list plus an index. The tapped video is the entry at
        // getCurrentPosition, so its id must equal the seeded one.
        DetailDataBean data = (DetailDataBean) detail.getSerializableExtra("detailData");
        assertEquals(id, data.getDatas().get(data.getCurrentPosition()).getId());
    }

    @Test
    public void aLoadMoreThatFailsOfflineIsRetriedForTheSamePage() {
        Api b = new Api(newPhone());
        // Eleven videos are created. The test expects the newest title on the first load and the
        // oldest one only after a further page is loaded.
        for (int i = 1; i <= 11; i++) {
            b.addVideo("翻页" + i);
        }
        MainActivity main = login(startApp(), newPhone());
        main.findViewById(R.id.rb_attention).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("AttentionFragment").getView();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(tab).contains("翻页11"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network object can be restored once the failure row is shown.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself offline, so scrolling to the end makes
        // the load-more request fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(tab).contains("加载失败，请点我重试"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the failure row must request the page that failed, and the oldest title only
        // arrives if that page is asked for again.
        row(list, "加载失败，请点我重试").performClick();
        waitUntil(() -> texts(tab).contains("翻页1"));
    }

    @Test
    public void uploadStripShowsProgressAndHidesOnFailure() {
        MainActivity main = login(startApp(), newPhone());
        main.findViewById(R.id.rb_attention).performClick();
        // Lets the fragment switch started by the tab click run, so the fragment has a view to
        // search.
        idleFor(100);
        AttentionFragment tab = (AttentionFragment) main.getSupportFragmentManager().findFragmentByTag("AttentionFragment");
        View strip = tab.getView().findViewById(R.id.ll_upload_ui);
        tab.startUpLoad();
        // The fraction is cut, not rounded: 42.9 must read 42%.
        tab.onTaskProgress(42.9);
        assertTrue(strip.isShown());
        assertTrue(texts(strip).contains("42%"));
        tab.UpLoadFail();
        assertFalse(strip.isShown());
        assertEquals("视频上传失败", lastToast());
    }

    @Test
    public void fansListFollowsBackAndFollowListUnfollows() {
        String phone = newPhone();
        Api me = new Api(phone);
        Api fan = new Api(newPhone());
        // The fan follows me on the backend before login, so my fan list opens with one row that
        // still has a follow button.
        fan.post("/userAttentionAdd", "attentionedId", me.id);
        MainActivity main = login(startApp(), phone);
        View meTab = main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();

        // my fans: the fan follows me (2); following back makes it mutual (3)
        meTab.findViewById(R.id.ll_fans).performClick();
        Activity fans = next(main);
        assertTrue(fans instanceof FansListActivity);
        waitUntil(() -> texts(fans).contains("+ 关注"));
        assertTrue(texts(fans).contains("我的粉丝"));
        row(fans.findViewById(R.id.recyclerview), "+ 关注").findViewById(R.id.tv_is_attention).performClick();
        waitUntil(() -> texts(fans).contains("互相关注"));
        // The backend must now list the fan among the users returned for me.
        assertTrue(following(me).contains("\"id\":" + fan.id));

        // my follows: cancelling the mutual follow leaves the fan's own follow (2)
        meTab.findViewById(R.id.ll_attention).performClick();
        Activity follows = next(main);
        assertTrue(follows instanceof AttentionListActivity);
        waitUntil(() -> texts(follows).contains("互相关注"));
        assertTrue(texts(follows).contains("我的关注"));
        // Tapping the mutual label cancels my follow, and the row must switch back to the follow
        // button.
        row(follows.findViewById(R.id.recyclerview), "互相关注").findViewById(R.id.tv_is_attention).performClick();
        waitUntil(() -> texts(follows).contains("+ 关注"));
        assertFalse(following(me).contains("\"id\":" + fan.id));
    }

    @Test
    public void followListTakesAnUnfollowMadeOnTheProfile() {
        String phone = newPhone();
        Api me = new Api(phone);
        Api star = new Api(newPhone());
        me.post("/userAttentionAdd", "attentionedId", star.id);
        MainActivity main = login(startApp(), phone);
        main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView().findViewById(R.id.ll_attention).performClick();
        Activity follows = next(main);
        waitUntil(() -> texts(follows).contains("已关注"));

        // Tapping the row body, not its button, opens the profile.
        row(follows.findViewById(R.id.recyclerview), "已关注").performClick();
        Activity profile = next(follows);
        assertTrue(profile instanceof UserInfoActivity);
        waitUntil(() -> profile.findViewById(R.id.btn_cancel_attention).isShown());
        profile.findViewById(R.id.btn_cancel_attention).performClick();
        // The follow list, still underneath the profile, must refresh to show the cancelled follow
        // without being reopened.
        waitUntil(() -> texts(follows).contains("+ 关注"));
        assertFalse(following(me).contains("\"id\":" + star.id));
    }

    private static String following(Api user) {
        // Asks the backend for the first 30 entries for this user and returns the data as JSON
        // text, which callers search for an "id": fragment.
        return user.post("/userBeAttentionedList", "userId", user.id, "pageNum", 1, "pageSize", 30).get("data").toString();
    }

    /** The list row that shows this text. */
    public static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text the list shows, which makes the miss easy to read.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
