package com.am.doubo.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.manager.AppManager;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.setting.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps a person takes on the login, Me tab and settings screens, shared by the J12 tests. */
public abstract class Steps extends AppTest {

    /** A tap, then the main looper (Butterknife takes one click per looper pass). */
    protected static void tap(View view) {
        view.performClick();
        idleFor(100);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static LoginActivity openLogin() {
        MainActivity main = startApp();
        click(main, R.id.rb_me);
        return (LoginActivity) next(main);
    }

    /** Logs in (as a user who set this profile on another phone, if given) and opens the Me tab once it shows the user. */
    protected static MainActivity meTab(Object... profile) {
        String phone = newPhone();
        if (profile.length > 0) {
            new Api(phone).post("/userUpdate", profile);
        }
        MainActivity main = login(startApp(), phone);
        click(main, R.id.rb_me);
        waitUntil(() -> !UserInfoManager.getInstance().getNickName().isEmpty()
                && texts(main).contains(UserInfoManager.getInstance().getNickName()));
        return main;
    }

    protected static View inMe(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView().findViewById(id);
    }

    /** Opens the country picker from the host's row, searches, picks the first country shown. */
    protected static void pickCountry(Activity host, int row, String search) {
        click(host, row);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity chooser = build(request.intent);
        type(chooser, R.id.edit_search, search);
        ((ListView) chooser.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        shadowOf(host).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** The newest activity of this class, open or closed. */
    protected static <T extends Activity> T last(Class<T> cls) {
        T found = null;
        for (Activity activity : AppManager.getActivityStack()) {
            found = cls.isInstance(activity) ? cls.cast(activity) : found;
        }
        assertTrue(cls.getSimpleName(), found != null);
        return found;
    }

    /** Forgets the screens started so far (Robolectric keeps one list for the whole app). */
    protected static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null || shadowOf(activity).getNextStartedActivityForResult() != null) {
            idleFor(0);
        }
    }

    /** The one screen started since the last drain, permission requests aside. */
    protected static Intent launched(Activity activity) {
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                started.add(intent);
            }
        }
        assertEquals(started.toString(), 1, started.size());
        return started.get(0);
    }

    /** Grants what the activity asked for since the earlier request, as a person does in the system's dialog. */
    protected static void grant(Activity activity, ShadowActivity.PermissionsRequest earlier) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != earlier) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            idleFor(100);
        }
    }

    /** The logged-in user as the backend holds it (its own view, with the phone). */
    protected static JsonObject me() {
        return asMe("/userDetail").getAsJsonObject("data");
    }

    /** The backend's answer to a request made with the app's token. */
    protected static JsonObject asMe(String path) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(SERVER.getApiUrl() + path)
                .header("Authorization", UserInfoManager.getInstance().getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}")).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
