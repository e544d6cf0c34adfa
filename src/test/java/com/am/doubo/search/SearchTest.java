/*
 * Tests user search from the home tab against the test server. openSearch logs in and opens the
 * search screen, search types a key and fires the keyboard's search action, and page finds the
 * view of each result tab. The first test follows back a follower found by id number, unfollows on
 * the nickname tab and checks that the id tab shows the change. relation reads the follow state
 * from the server to confirm each step. The second test fills history from a hot tag and a typed
 * key, then clears it for good.
 */
package com.am.doubo.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.db.manager.DaoManager;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.search.fragment.SearchNicknameFragment;
import com.am.doubo.ui.search.fragment.SearchWilloIdFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User search from the home tab: by id number and by nickname, follow toggle, hot tags and history. */
public class SearchTest extends AppTest {

    private static Activity openSearch(String phone) {
        MainActivity main = login(startApp(), phone);
        main.findViewById(R.id.iv_search).performClick();
        return next(main);
    }

    private static void search(Activity search, String key) {
        EditText et = search.findViewById(R.id.et_search);
        et.setText(key);
        // onEditorAction calls the field's editor-action listener, as the keyboard's search key
        // does, so no button tap is needed.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the shown view (in root) whose text is this, as a person does. */
    private static void tap(View root, String text) {
        // Matches the whole text of shown views and keeps walking after a hit, so every shown view
        // with that text is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static View page(Activity search, Class<? extends Fragment> tab) {
        // Both tab fragments must already sit in the fragment manager when the screen opens;
        // otherwise the AssertionError names the missing tab.
        for (Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError(tab);
    }

    private static String relation(Api me, int willNumber) {
        // Searches the server by id number and takes the first result, so the number must match a
        // single user first.
        JsonObject user = me.post("/userSearch", "willNumber", String.valueOf(willNumber), "pageNum", 1, "pageSize", 30)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        return user.get("isBothAttention").getAsString();
    }

    @Test
    public void findAFollowerByIdNumberAndNicknameAndFollowBackThenUnfollow() {
        String phone = newPhone();
        Api me = new Api(phone);
        Api b = new Api(newPhone());
        // b's id number also goes into b's nickname, so one numeric key finds b on both tabs.
        int will = b.post("/userDetail", "id", b.id).getAsJsonObject("data").get("willNumber").getAsInt();
        b.post("/userUpdate", "nickName", "达人" + will);
        // b follows me first, so my follow below makes it mutual.
        b.post("/userAttentionAdd", "attentionedId", me.id);
        Activity search = openSearch(phone);
        View byId = page(search, SearchWilloIdFragment.class);
        View byNick = page(search, SearchNicknameFragment.class);

        // the id tab sends only numbers
        search(search, "达人");
        // A key with no digits finds nothing on the id tab.
        waitUntil(() -> texts(byId).contains("没有找到你想要的"));
        search(search, String.valueOf(will));
        waitUntil(() -> texts(byId).containsAll(Arrays.asList("达人" + will, "+ 关注")));
        tap(byId, "+ 关注");
        waitUntil(() -> texts(byId).contains("互相关注"));
        // The server reports "3" after the follow-back and "2" after the unfollow below.
        assertEquals("3", relation(me, will));

        // the nickname tab runs the same key; unfollowing there shows in the id tab too
        tap(search.findViewById(R.id.tab_layout), "昵称");
        waitUntil(() -> texts(byNick).containsAll(Arrays.asList("达人" + will, "互相关注")));
        tap(byNick, "互相关注");
        waitUntil(() -> texts(byNick).contains("+ 关注"));
        assertEquals("2", relation(me, will));
        // Back on the id tab, its row shows the unfollow without a new search.
        tap(search.findViewById(R.id.tab_layout), "抖播号");
        idleFor(100);
        assertTrue(texts(byId).contains("+ 关注"));
        assertFalse(texts(byId).contains("互相关注"));

        ((RecyclerView) byId.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // A row tap opens UserInfoActivity with b's id under "user_id".
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.id, profile.getIntExtra("user_id", 0));
    }

    /** A tap on a bound view; the next one counts only after the main looper has run (ButterKnife's debounce). */
    private static void click(Activity activity, int id) {
        // Without the 100 ms idle, a quick second tap on a bound view would not count.
        activity.findViewById(id).performClick();
        idleFor(100);
    }

    @Test
    public void hotTagsFillTheHistoryWhichClearsForGood() {
        Activity search = openSearch(newPhone());
        View history = search.findViewById(R.id.history_search_recycle);
        // A tap on the search bar brings up the soft keyboard.
        click(search, R.id.rl_search);
        InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Tapping a hot tag searches at once and shows the result panel; cancel then goes back to
        // the history.
        tap(search.findViewById(R.id.hot_search_recycle), "WillO");
        assertTrue(search.findViewById(R.id.search_result_ui).isShown());
        click(search, R.id.tv_cancel);
        search(search, "abc");
        click(search, R.id.tv_cancel);
        // Newest first: "abc" comes before the earlier "WillO".
        assertEquals(Arrays.asList("abc", "WillO"), texts(history).subList(0, 2));

        // Clearing empties both the shown list and the stored history table, and the later cancel
        // still shows none.
        click(search, R.id.tv_clear);
        assertEquals(0, texts(history).size());
        assertEquals(0, DaoManager.getInstance(search).getDaoSession().getSearchHistoryDao().count());
        click(search, R.id.tv_cancel);
        assertEquals(0, texts(history).size());
    }
}
