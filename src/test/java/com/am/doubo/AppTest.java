package com.am.doubo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.doubo.stubserver.StubServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend replacement, started once for the whole run on
 * a free loopback port; the app is pointed at it by the settings it reads at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = startServer();
    private static int sPhone;

    private static StubServer startServer() {
        startProsody();
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("doubo.base.url", server.getApiUrl());
            System.setProperty("doubo.web.url", server.getBaseUrl());
            System.setProperty("doubo.translate.url", server.getBaseUrl() + "/api/trans/vip/translate");
            System.setProperty("doubo.ks3.endpoint", server.getBaseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @org.junit.Before
    public void emptyBackend() {
        com.am.doubo.stubserver.Data.clear(SERVER);
    }

    /** Screens a test left open stay registered in the app's statics; the next test starts without them. */
    @org.junit.After
    public void forgetOpenScreens() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        closeOpenScreens();
        dropAnswersInFlight();
        com.am.doubo.xmpp.XmppHelper.getIntence().closeConnection();
        com.am.doubo.manager.AppManager.getActivityStack().clear();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // a Butterknife click left pending blocks every click after it until the looper runs
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // singletons holding the last test's database or context and receivers
        forget(com.am.doubo.xmpp.db.MessageDBHelper.class, "sInstance");
        forget(com.am.doubo.xmpp.db.NewMessageDBHelper.class, "sInstance");
        forget(com.am.doubo.db.manager.DaoManager.class, "sInstance");
        forget(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        com.am.doubo.base.BaseApplication.mNoWifiCanPlay = false;
    }

    /** Screens left open close as the system closes them: their timers, players and receivers stop. */
    private static void closeOpenScreens() {
        androidx.test.runner.lifecycle.ActivityLifecycleMonitor monitor = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance();
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (androidx.test.runner.lifecycle.Stage stage : androidx.test.runner.lifecycle.Stage.values()) {
            if (stage == androidx.test.runner.lifecycle.Stage.PRE_ON_CREATE || stage == androidx.test.runner.lifecycle.Stage.DESTROYED) {
                continue;
            }
            for (Activity activity : new ArrayList<>(monitor.getActivitiesInStage(stage))) {
                if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) {
                    system.callActivityOnPause(activity);
                }
                if (stage != androidx.test.runner.lifecycle.Stage.CREATED && stage != androidx.test.runner.lifecycle.Stage.STOPPED) {
                    system.callActivityOnStop(activity);
                }
                system.callActivityOnDestroy(activity);
            }
        }
    }

    /**
     * Answers and background tasks (the chat server's login and register among them) still on their way would reach
     * the next test's screens: the calls are cancelled, and both are awaited.
     */
    private static void dropAnswersInFlight() throws Exception {
        java.lang.reflect.Field manager = com.am.doubo.network.OkHttpManager.class.getDeclaredField("mOkHttpManager");
        java.lang.reflect.Field client = com.am.doubo.network.OkHttpManager.class.getDeclaredField("mOkHttpClient");
        manager.setAccessible(true);
        client.setAccessible(true);
        okhttp3.Dispatcher calls = manager.get(null) == null ? new okhttp3.Dispatcher()
                : ((okhttp3.OkHttpClient) client.get(manager.get(null))).dispatcher();
        calls.cancelAll();
        long end = System.currentTimeMillis() + 20000;
        while ((calls.runningCallsCount() > 0 || !tasksDone()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** No background task (AsyncTask, run one after another) is running or waiting. */
    private static boolean tasksDone() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
    }

    private static void forget(Class<?> cls, String field) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The XMPP server (prosody, stubs/prosody), started once; the client trusts its certificate. */
    private static void startProsody() {
        try {
            String dir = System.getProperty("doubo.prosody.dir", new java.io.File("target/prosody").getAbsolutePath());
            boolean running = new java.io.File(dir, "prosody.pid").exists();
            Process p = new ProcessBuilder("bash", "stubs/prosody/prosody.sh", "start", dir).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("prosody did not start");
            }
            System.setProperty("doubo.xmpp.host", "127.0.0.1");
            System.setProperty("javax.net.ssl.trustStore", dir + "/truststore.jks");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "JKS");
            if (running) {
                return;
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    new ProcessBuilder("bash", "stubs/prosody/prosody.sh", "stop", dir).start().waitFor();
                } catch (Exception ignored) {
                }
            }));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most 30 s of real time. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the app as the launcher does and passes the splash (and the consent on first run). */
    protected static MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2100);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.tv_ok).performClick();
            idleFor(100);
        }
        return (MainActivity) next(splash);
    }

    /** Builds and shows the activity that this one started last. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        return build(intent);
    }

    protected static Activity build(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees in the view tree: every shown TextView's text. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A phone number no other test used in this run. */
    protected static String newPhone() {
        return "139" + String.format("%08d", ++sPhone);
    }

    /**
     * Logs in through the login screen as a person does: the "me" tab opens it (login gate), the
     * country comes from the picker, the SMS code from the backend's SMS stand-in. Returns the new
     * MainActivity that login opens.
     */
    protected static MainActivity login(MainActivity main, String phone) {
        main.findViewById(R.id.rb_me).performClick();
        com.am.doubo.ui.setting.LoginActivity login = (com.am.doubo.ui.setting.LoginActivity) next(main);
        login.findViewById(R.id.ll_country).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity(); // the same start, so that no later look for a started screen finds it
        Activity chooser = build(request.intent);
        android.widget.ListView list = chooser.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.am.doubo.entity.Country c = (com.am.doubo.entity.Country) list.getAdapter().getItem(i);
            if (c.getType() == 0 && ("China".equals(c.getName()) || "中国".equals(c.getName()))) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        shadowOf(login).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ((TextView) login.findViewById(R.id.et_tel)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> SERVER.lastCode(phone) != null);
        ((TextView) login.findViewById(R.id.et_code)).setText(SERVER.lastCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> com.am.doubo.manager.UserInfoManager.getInstance().isLogin());
        // the chat account's registration answers in the background, and closes every screen above the main one
        waitUntil(AppTest::tasksDone);
        shadowOf(Looper.getMainLooper()).idle();
        return (MainActivity) next(login);
    }

    /** A second user acting on the backend over HTTP, as another phone would. */
    protected static class Api {
        public final String token;
        public final int id;

        public Api(String phone) {
            call(null, "/addVerifyCode", "phone", phone, "areaCode", "86");
            com.google.gson.JsonObject t = new com.google.gson.JsonParser().parse(
                    call(null, "/login", "phone", phone, "idCode", SERVER.lastCode(phone), "areaCode", "86").get("data").getAsString()).getAsJsonObject();
            token = t.get("sing").getAsString();
            id = t.get("ai").getAsInt();
        }

        public com.google.gson.JsonObject post(String path, Object... keyValues) {
            return call(token, path, keyValues);
        }

        /** Adds a free video with a cover; returns its id. */
        public int addVideo(String text) {
            return post("/rwxv/videoList/add", "url", SERVER.getBaseUrl() + "/files/v.mp4", "coverUrl",
                    SERVER.getBaseUrl() + "/files/c.png", "text", text, "lockType", 0).get("data").getAsJsonObject().get("id").getAsInt();
        }

        private static com.google.gson.JsonObject call(String token, String path, Object... keyValues) {
            java.util.Map<String, Object> body = new java.util.HashMap<>();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
            okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(SERVER.getApiUrl() + path)
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), new com.google.gson.Gson().toJson(body)));
            if (token != null) {
                request.header("Authorization", token);
            }
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
                com.google.gson.JsonObject answer = new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject();
                assertTrue(path + " " + answer, "200".equals(answer.get("code").getAsString()));
                return answer;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
