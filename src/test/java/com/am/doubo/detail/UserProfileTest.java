/*
 * Robolectric tests that drive the user profile screen end to end against the backend reached
 * through Api. The first test seeds two accounts over HTTP and logs in as one. It walks from the
 * Me tab's follow list into the other account's profile, then checks the header, the three tab
 * lists, chat, unfollow, follow, fans and WeChat before recreating the screen. The listed helper
 * reads a tab's list size from the pager's fragments, so the waits can poll it. The second test
 * starts two screens directly with an empty Intent.
 */
package com.am.doubo.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.ui.attention.FansListActivity;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.me.MeActivity;
import com.am.doubo.ui.me.TaInfoActivity;
import com.am.doubo.ui.message.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user profile screen reached from one's follow list; the small screens nothing starts. */
public class UserProfileTest extends DetailTestBase {

    /** Header, relation, the three lists, chat, unfollow and follow, fans, WeChat; after a restore, back. */
    @Test
    public void profileShowsTheUserAndTheirListsAndFollows() {
        // The phone is kept because loginAt must log in as the same account that me posts as.
        String phone = newPhone();
        Api me = new Api(phone);
        Api b = new Api(newPhone());
        // The sex, age and country set here are the values the header must show below.
        b.post("/userUpdate", "sex", "f", "age", 20, "country", "中国", "star", "3");
        addVideo(b, "作品J14", playable(), 0, 1);
        addVideo(b, "会员J14", playable(), 1, 1);
        // The video is owned by me but liked by b, so it belongs on b's liked tab and not on b's
        // works.
        b.post("/rwxv/videoList/parise/add", "id", addVideo(me, "喜欢J14", playable(), 0, 1));
        // This follow puts b into me's follow list and gives b the fan count of 1 checked below.
        me.post("/userAttentionAdd", "attentionedId", b.id);
        MainActivity main = loginAt(phone, R.id.rb_me);
        main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView().findViewById(R.id.ll_attention).performClick();
        Activity follows = next(main);
        waitUntil(() -> texts(follows).contains("已关注"));
        click(follows.findViewById(R.id.recyclerview), "已关注", 0);
        UserInfoActivity profile = (UserInfoActivity) open(follows);
        waitUntil(() -> texts(profile).contains("双子座"));
        // The shown id is b's id plus 100000, so an account with id 7 must show "100007".
        assertTrue(texts(profile).containsAll(Arrays.asList("20", "中国", String.valueOf(100000 + b.id), "TA的作品", "会员作品", "TA的喜欢")));
        assertEquals("1", text(profile.getWindow().getDecorView(), R.id.tv_fans_num));
        assertTrue(profile.findViewById(R.id.iv_sex).isShown());
        assertTrue(profile.findViewById(R.id.btn_send_msg).isShown());
        ((TabLayout) profile.findViewById(R.id.tablayout)).getTabAt(2).select();
        waitUntil(() -> listed(profile, 0) == 1 && listed(profile, 1) == 1 && listed(profile, 2) == 1);

        profile.findViewById(R.id.btn_send_msg).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(b.id), chat.getStringExtra("userName"));
        idleFor(10);
        // Unfollowing swaps the two buttons; waiting for btn_attention makes sure the swap
        // happened before the backend count is read.
        profile.findViewById(R.id.btn_cancel_attention).performClick();
        waitUntil(() -> profile.findViewById(R.id.btn_attention).isShown());
        assertEquals(0, fans(b));
        idleFor(10);
        profile.findViewById(R.id.btn_attention).performClick();
        // The follow is confirmed by its toast first, so the fan count is read after the request
        // finished.
        waitUntil(() -> "关注成功".equals(lastToast()));
        assertEquals(1, fans(b));
        idleFor(10);
        profile.findViewById(R.id.ll_fans).performClick();
        Intent fans = shadowOf(profile).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), fans.getComponent().getClassName());
        // The fans list is opened for b, not for the logged-in user.
        assertEquals(b.id, fans.getIntExtra("userId", 0));
        idleFor(10);
        profile.findViewById(R.id.ll_add_wechat).performClick();
        idleFor(10);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_id).isShown());

        // recreate replaces the profile activity, so the new instance is fetched again and must
        // load its header and works list anew.
        opened().recreate();
        UserInfoActivity again = (UserInfoActivity) opened().get();
        waitUntil(() -> texts(again).contains("双子座") && listed(again, 0) == 1);
        // Back must finish this screen rather than start another.
        again.findViewById(R.id.iv_back).performClick();
        assertTrue(again.isFinishing());
    }

    /** How many videos the profile's tab (0 works, 1 locked works, 2 liked) lists. */
    static int listed(UserInfoActivity profile, int tab) {
        // The tab's fragment is taken from the pager's adapter by position.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) profile.findViewById(R.id.viewPager)).getAdapter()).getItem(tab);
        // The result is -1 while the fragment has no view or no recyclerview, which keeps "not
        // built yet" apart from an empty list (0).
        View list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
        return list == null ? -1 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) list).getAdapter()).getData().size();
    }

    /** TaInfoActivity and MeActivity, which nothing starts, show their (empty) pages when the system starts them. */
    @Test
    public void screensNothingStartsShowTheirPages() {
        for (Class<? extends Activity> screen : Arrays.asList(TaInfoActivity.class, MeActivity.class)) {
            // setup takes each screen through its start-up; the empty Intent carries no extras, so
            // each screen must show its page without them.
            Activity shown = Robolectric.buildActivity(screen, new Intent()).setup().get();
            assertTrue(shown.getWindow().getDecorView().isShown());
            assertFalse(shown.isFinishing());
        }
    }
}
