/*
 * Robolectric tests of the creator profile that opens beside the feed through openProfile, using
 * accounts and videos seeded through Api. Each test works from the MainActivity: it reads the
 * profile's texts, switches and reads its three grids with tab and gridIds, taps its links and
 * checks the Intents started. Fan counts are read from the backend with the fans helper. The last
 * test recreates the host through an ActivityController to check the profile's lists after a
 * restore.
 */
package com.am.doubo.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.DetailDataBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.attention.AttentionListActivity;
import com.am.doubo.ui.attention.FansListActivity;
import com.am.doubo.ui.detail.DetailShortVideoPreviewActivity;
import com.am.doubo.ui.message.ChatActivity;
import com.am.doubo.ui.search.SearchActivity;
import com.am.doubo.ui.setting.SettingInfoActivity;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creator's profile beside the feed: details, follow, chat, lists, WeChat, search, the three grids, own profile. */
public class HomeProfileTest extends HomeTestBase {

    private static int fans(Api user) {
        // beAttentionedCount from the user's own detail is the fan count that a follow changes.
        return user.post("/userDetail", "id", user.id).getAsJsonObject("data").get("beAttentionedCount").getAsInt();
    }

    /** The creator's details, its free, member and liked videos (an item opens the detail pager); its links. */
    @Test
    public void creatorProfileDetailsGridsAndLinks() {
        Api creator = new Api(newPhone());
        // star "3" is expected to show as element 2 of constellation_array below, one less than
        // the stored value.
        creator.post("/userUpdate", "nickName", "小红", "star", "3", "age", 20);
        Api other = new Api(newPhone());
        // liked belongs to another user but is liked by the creator, so it must appear only on the
        // creator's liked tab.
        int liked = addVideo(other, "被喜欢", newUrl(), 0, 1, 0, 0);
        creator.post("/rwxv/videoList/parise/add", "id", liked);
        int locked = addVideo(creator, "会员的", newUrl(), 1, 0, 5, 0);
        int free = addVideo(creator, "免费的", newUrl(), 0, 1, 0, 0);
        MainActivity main = login(startApp(), newPhone());

        View profile = openProfile(main, 0, "小红");
        String star = main.getResources().getStringArray(R.array.constellation_array)[2];
        assertTrue(texts(profile).containsAll(Arrays.asList("TA的作品", "会员作品", "TA的喜欢", "关注", "20", star)));
        // Tab 0 lists only the free video, tab 1 only the locked one and tab 2 only the liked one.
        assertEquals(Collections.singletonList(free), gridIds(main, 0, 1));
        tab(main, 1);
        assertEquals(Collections.singletonList(locked), gridIds(main, 1, 1));
        tab(main, 2);
        assertEquals(Collections.singletonList(liked), gridIds(main, 2, 1));

        tab(main, 0);
        click(grid(main, 0).getChildAt(0));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailShortVideoPreviewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail pager gets every item and a current position; the item at that position must
        // be the one tapped.
        DetailDataBean data = (DetailDataBean) detail.getSerializableExtra("detailData");
        assertEquals(free, data.getDatas().get(data.getCurrentPosition()).getId());

        click(profile.findViewById(R.id.ll_attention));
        Intent followings = shadowOf(main).getNextStartedActivity();
        assertEquals(AttentionListActivity.class.getName(), followings.getComponent().getClassName());
        // The -1 and true defaults make a missing extra fail; the list is the creator's and not
        // one's own.
        assertEquals(creator.id, followings.getIntExtra("userId", -1));
        assertFalse(followings.getBooleanExtra("isMySelf", true));
        click(profile.findViewById(R.id.ll_fans));
        assertEquals(FansListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(profile.findViewById(R.id.ll_add_wechat));
        // The WeChat dialog must show the id "doubo_kefu".
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("doubo_kefu"));
        click(main.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Follow from the profile, chat, back to the feed (which keeps the follow), unfollow. */
    @Test
    public void followChatBackAndUnfollow() {
        Api creator = new Api(newPhone());
        creator.post("/userUpdate", "nickName", "小明");
        // Five videos let the feed scroll to position 4 and back, so page 0 is bound again later.
        for (int i = 0; i < 5; i++) {
            addVideo(creator, "小明" + i, playable(newUrl()), 0, 1, 0, 0);
        }
        wifi(true);
        MainActivity main = login(startApp(), newPhone());
        PLVideoTextureView player = item(main, 0).findViewById(R.id.videoView);
        idleFor(1100);
        waitUntil(player::isPlaying);
        View profile = openProfile(main, 0, "小明");
        click(profile.findViewById(R.id.btn_attention));
        waitUntil(() -> "关注成功".equals(lastToast()));
        idleFor(1000);
        assertEquals(1, fans(creator));
        // After the follow, the send-message button is shown.
        assertTrue(profile.findViewById(R.id.btn_send_msg).isShown());
        click(profile.findViewById(R.id.btn_send_msg));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the creator's id as a string.
        assertEquals(String.valueOf(creator.id), chat.getStringExtra("userName"));

        // Back returns to the feed: the tab bar is visible again and the video plays again.
        click(profile.findViewById(R.id.iv_back));
        idleFor(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_tab).getVisibility());
        waitUntil(player::isPlaying);
        scrollTo(main, 4);
        scrollTo(main, 0);
        // The rebound page hides its follow button, so the feed kept the follow made on the
        // profile.
        assertEquals(View.GONE, item(main, 0).findViewById(R.id.btn_attention).getVisibility());

        // The profile is opened again from the feed to unfollow, and the backend fan count drops
        // back to 0.
        click(openProfile(main, 0, "小明").findViewById(R.id.btn_cancel_attention));
        waitUntil(() -> "已取消关注".equals(lastToast()));
        assertEquals(0, fans(creator));
    }

    /** The own profile edits itself and shows what the editor saved. */
    @Test
    public void ownProfileOpensTheEditorAndShowsWhatItSaved() {
        String phone = newPhone();
        Api me = new Api(phone);
        addVideo(me, "我自己的", newUrl(), 0, 1, 0, 0);
        MainActivity main = login(startApp(), phone);
        // the Me tab's user detail saves the nickname
        waitUntil(() -> UserInfoManager.getInstance().getNickName() != null && !UserInfoManager.getInstance().getNickName().isEmpty());
        View profile = openProfile(main, 0, UserInfoManager.getInstance().getNickName());
        // One's own profile shows its own labels, 编辑资料 and the text for an unset star, plus the
        // camera icon.
        assertTrue(texts(profile).containsAll(Arrays.asList("作品", "喜欢", "编辑资料", "未设置星座")));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_camera).getVisibility());

        // On one's own profile btn_attention opens the editor instead of following.
        click(profile.findViewById(R.id.btn_attention));
        Activity editor = next(main);
        assertTrue(editor instanceof SettingInfoActivity);
        ((TextView) editor.findViewById(R.id.et_name)).setText("改过的名字");
        click(editor.findViewById(R.id.brn_save));
        // Saving must change the name on the profile that is already open, without reopening it.
        waitUntil(() -> texts(profile).contains("改过的名字"));
    }

    /** After the system recreates the host, the profile still fills the pager's own lists. */
    @Test
    public void restoredHostStillFillsTheProfileLists() {
        Api creator = new Api(newPhone());
        creator.post("/userUpdate", "nickName", "小李");
        int free = addVideo(creator, "恢复后", newUrl(), 0, 1, 0, 0);
        login(startApp(), newPhone());
        // A second MainActivity is built through a controller, so it can be recreated after the
        // first login.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> texts(host.get()).contains("恢复后"));
        idleFor(1000);
        // recreate destroys and restores the host; the profile is opened on the restored instance,
        // and its works grid must still fill.
        host.recreate();
        MainActivity main = host.get();
        openProfile(main, 0, "小李");
        assertEquals(Collections.singletonList(free), gridIds(main, 0, 1));
    }
}
