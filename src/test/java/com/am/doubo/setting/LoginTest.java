/*
 * Tests phone and SMS login through the Steps helpers. The first test logs in from a fresh start,
 * then checks the finishing screens, the stored user and the server's record of the phone. The
 * second taps submit and get-code with fields missing, in turn, and reads each refusal toast,
 * ending with a code the server rejects. Others open the agreement page and the country chooser,
 * whose choice comes back as a name and code. The last one holds the background tasks until the
 * network is gone.
 */
package com.am.doubo.setting;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.Country;
import com.am.doubo.manager.AppManager;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.UrlHelper;
import com.am.doubo.ui.setting.ChooseCountryActivity;
import com.am.doubo.ui.setting.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and SMS login, its checks, the agreement page and the country picker. */
public class LoginTest extends Steps {

    @Test
    public void loginStoresTheUserAndLeavesOnlyTheNewMainScreen() {
        MainActivity main = startApp();
        String phone = newPhone();
        MainActivity after = login(main, phone);
        // last gives the login screen that login went through; its closing can lag behind the new
        // main screen.
        LoginActivity login = last(LoginActivity.class);
        waitUntil(login::isFinishing);
        assertTrue(main.isFinishing());
        // Every activity left on the stack is either the new main screen or finishing.
        for (Activity activity : AppManager.getActivityStack()) {
            assertTrue(activity.toString(), activity == after || activity.isFinishing());
        }
        UserInfoManager user = UserInfoManager.getInstance();
        // Country China, area code 86 and the phone as typed, e.g. "China 86 13812345678".
        assertEquals("China 86 " + phone, user.getCountry() + " " + user.getAreaCode() + " " + user.getTel());
        // The chat user name is the user id as text.
        assertEquals(String.valueOf(user.getUserId()), user.getXmppUserName());
        assertEquals(phone, me().get("phone").getAsString());
    }

    @Test
    public void loginChecksEachFieldInTurnAndTheServerRefusesAWrongCode() {
        // Submit reports what is missing in order: country, then code, then agreement; get-code
        // needs the phone first.
        LoginActivity login = openLogin();
        click(login, R.id.btn_submit);
        assertEquals("请选择国家或地区", lastToast());
        pickCountry(login, R.id.ll_country, "china");
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号", lastToast());
        type(login, R.id.et_tel, newPhone());
        click(login, R.id.btn_submit);
        assertEquals("请输入验证码", lastToast());
        click(login, R.id.tv_get_code);
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        // Once the code is sent, both the get-code button and the phone field are disabled.
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled() || login.findViewById(R.id.et_tel).isEnabled());

        type(login, R.id.et_code, "000000");
        click(login, R.id.btn_submit);
        // The agreement box is checked last, so the server only ever sees code 000000, which it
        // refuses; the user stays logged out and the screen stays open.
        assertEquals("请先阅读并同意用户协议", lastToast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.btn_submit);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(UserInfoManager.getInstance().isLogin() || login.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheUserTerms() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_agreement);
        // The agreement opens a WebView loading UrlHelper.WEB_URL_CN.
        assertEquals(UrlHelper.WEB_URL_CN, shadowOf((WebView) next(login).findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void countryPickerSearchesByLatinLettersAndReturnsTheChoice() {
        LoginActivity login = openLogin();
        click(login, R.id.ll_country);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        Activity chooser = build(request.intent);
        ListView list = chooser.findViewById(R.id.listview);
        // Row 0 is a title row; tapping it leaves the chooser open.
        assertEquals(ChooseCountryActivity.TITLE, ((Country) list.getAdapter().getItem(0)).getType());
        list.performItemClick(null, 0, 0);
        assertFalse(chooser.isFinishing());

        // "jap" leaves two rows; row 1 is Japan, and its name and code 81 come back to the login
        // screen.
        type(chooser, R.id.edit_search, "jap");
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        shadowOf(login).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Japan", ((TextView) login.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("81", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
    }

    @Test
    public void chatRegistrationWithoutNetworkStillClosesTheLoginScreen() {
        List<Runnable> tasks = new ArrayList<>();
        // Background tasks collect in this list instead of running, so right after login the login
        // screen is still open.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        login(startApp(), newPhone());
        LoginActivity login = last(LoginActivity.class);
        assertFalse(login.isFinishing());
        // The network is removed before the queued tasks run, yet the login screen still finishes.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tasks.forEach(Runnable::run);
        waitUntil(login::isFinishing);
    }
}
