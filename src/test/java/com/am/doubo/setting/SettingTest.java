/*
 * Drives the settings screen the way a user reaches it, from the Me tab of a logged-in
 * MainActivity, and checks each result both on screen and on the stub backend through asMe and me.
 * openSettings keeps the main activity and its for-result request in fields, because Robolectric
 * does not route a finished activity's result back on its own; the switch test hands it over with
 * receiveResult. Rows are opened with open, and submit runs the two-step code exchange for a phone
 * change and returns the toast that answers it.
 */
package com.am.doubo.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the Me tab: message switches, account and phone, feedback, about, logout. */
public class SettingTest extends Steps {
    /**
     * Set on every openSettings call; the host that started settings and later receives its
     * result.
     */
    private MainActivity mMain;
    /**
     * The request that started SettingActivity; its intent tells main which request the returned
     * result answers.
     */
    private ShadowActivity.IntentForResult mRequest;

    @Test
    public void messageSwitchesAreSavedWhenTheScreenCloses() {
        SettingActivity settings = openSettings();
        // the switches start checked and listen only once the server's values are shown
        waitUntil(() -> ((android.widget.Switch) settings.findViewById(R.id.sw_praise)).isChecked()
                && org.robolectric.util.ReflectionHelpers.getField(settings.findViewById(R.id.sw_praise), "mOnCheckedChangeListener") != null);
        // The praise switch goes from checked to unchecked, while the comment switch is left
        // checked.
        click(settings, R.id.sw_praise);
        click(settings, R.id.iv_back);
        assertTrue(settings.isFinishing());
        // Without this hand-over main never sees the result code and intent of settings; the test
        // expects the backend to change only after this.
        shadowOf(mMain).receiveResult(mRequest.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Polled because the save is asynchronous: "0" is the unchecked praise switch, while the
        // untouched comment setting stays "1".
        waitUntil(() -> "0".equals(asMe("/msg/manage").getAsJsonObject("data").get("isPraise").getAsString()));
        assertEquals("1", asMe("/msg/manage").getAsJsonObject("data").get("isComment").getAsString());
    }

    @Test
    public void changePhoneIsRefusedForATakenNumberThenSaved() {
        String taken = newPhone();
        // Registers another account on that number, so it is already bound when this user asks for
        // it.
        new Api(taken);
        Activity ids = open(openSettings(), R.id.ll_id_manager);
        Activity change = open(ids, R.id.ll_chang_tel);
        assertTrue(texts(change).containsAll(java.util.Arrays.asList("+86", "中国")));
        pickCountry(change, R.id.ll_country, "china");
        assertTrue(texts(change).containsAll(java.util.Arrays.asList("86", "China")));

        // Kept to prove that the refused attempt left the backend's number as it was.
        String phone = UserInfoManager.getInstance().getTel();
        assertEquals("该手机号已被绑定", submit(change, taken));
        assertEquals(phone, me().get("phone").getAsString());

        // A minute of looper time passes before a second code is requested on the same screen.
        idleFor(60000);
        String fresh = newPhone();
        assertEquals("手机号更换成功", submit(change, fresh));
        assertEquals(fresh, UserInfoManager.getInstance().getTel());
        assertEquals(fresh, me().get("phone").getAsString());
        // The screen closes only after a delay, so two seconds of looper time pass first.
        idleFor(2000);
        assertTrue(change.isFinishing());
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() {
        Activity feedback = open(openSettings(), R.id.ll_feedback);
        // An empty box is refused with a toast; after typing, the success toast comes and the
        // screen closes two seconds later.
        click(feedback, R.id.btn_submit);
        assertEquals("内容不能为空", lastToast());
        type(feedback, R.id.et, "希望增加夜间模式");
        click(feedback, R.id.btn_submit);
        assertEquals("反馈成功，感谢你的建议", lastToast());
        idleFor(2000);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheTeamAndVersion() {
        Activity about = open(openSettings(), R.id.ll_about);
        assertTrue(texts(about).contains("抖播团队"));
        // The label must be the prefix, a V and then a digit, e.g. "版本:V1.0".
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().matches("版本:V\\d.*"));
    }

    @Test
    public void messageManagerShowsItsRowsWhichDoNothing() {
        Activity manager = open(openSettings(), R.id.ll_message_manager);
        assertTrue(texts(manager).contains("消息设置"));
        // Clears the start list Robolectric shares across the app, so the null below proves the
        // comment row itself started nothing.
        drain(manager);
        click(manager, R.id.ll_comment);
        assertNull(shadowOf(manager).getNextStartedActivity());
        click(manager, R.id.iv_back);
        assertTrue(manager.isFinishing());
    }

    @Test
    public void logoutForgetsTheUserAndRestartsLoggedOut() {
        SettingActivity settings = openSettings();
        // Saved before logout so it can be replayed against the backend afterwards.
        String token = UserInfoManager.getInstance().getToken();
        click(settings, R.id.btn_login_out);
        waitUntil(settings::isFinishing);
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertEquals(-1, UserInfoManager.getInstance().getUserId());
        assertTrue(mMain.isFinishing());
        // A new MainActivity is started while the old one finishes.
        Intent restarted = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());

        // Putting the old token back makes asMe send it; the backend answering 401 shows that
        // logout revoked it there too.
        UserInfoManager.getInstance().saveToken(token);
        assertEquals("401", asMe("/msg/manage").get("code").getAsString());
    }

    /** Logs in, opens the Me tab and its settings as a person does. */
    private SettingActivity openSettings() {
        mMain = meTab();
        tap(inMe(mMain, R.id.iv_setting));
        // Settings is started for result, so it is taken from the for-result list, not the plain
        // one.
        mRequest = shadowOf(mMain).getNextStartedActivityForResult();
        return (SettingActivity) build(mRequest.intent);
    }

    private static Activity open(Activity from, int row) {
        click(from, row);
        return next(from);
    }

    /** Asks for a code for the number, enters it, submits; returns the toast of the answer. */
    private static String submit(Activity change, String phone) {
        // Without the reset, lastToast could still return the login screen's identical toast and
        // the wait below would pass at once.
        org.robolectric.shadows.ShadowToast.reset(); // the login screen showed the same toast
        type(change, R.id.et_tel, phone);
        click(change, R.id.tv_get_code);
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        // The stub server gives the last code it sent to that number.
        type(change, R.id.et_code, SERVER.lastCode(phone));
        click(change, R.id.btn_submit);
        // Done when any toast replaces the code-sent one; that toast is the server's answer.
        waitUntil(() -> !"验证码已发送".equals(lastToast()));
        return lastToast();
    }
}
