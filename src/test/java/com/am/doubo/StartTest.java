/*
 * Drives the splash twice: on a first run the consent dialog appears and must be accepted before
 * MainActivity shows a video added through the backend; on a later run the saved flag skips the
 * dialog.
 */
package com.am.doubo;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash, first-run consent, the tab shell with the backend's videos (also the README's start command). */
public class StartTest extends AppTest {

    @Test
    public void firstRunAsksConsentThenShowsTheBackendsVideos() {
        // A second user adds the video, giving the home feed a known title to wait for.
        new Api(newPhone()).addVideo("开场视频");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The same 2100 ms of main-looper time that startApp uses to get past the splash.
        idleFor(2100);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_ok).performClick();
        idleFor(100);
        assertFalse(consent.isShowing());
        assertTrue(splash.isFinishing());

        MainActivity main = (MainActivity) next(splash);
        waitUntil(() -> texts(main).contains("开场视频"));
        System.out.println("screen: " + main.getClass().getSimpleName() + " " + texts(main));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("首页", "关注", "消息", "我")));
        for (int id : new int[]{R.id.rb_home, R.id.rb_attention, R.id.rb_message, R.id.rb_me}) {
            android.widget.TextView tab = main.findViewById(id);
            // Each tab's height minus its compound padding must hold one line at its text size, so
            // the label is not clipped.
            assertTrue(tab.getHeight() - tab.getTotalPaddingTop() - tab.getTotalPaddingBottom() >= tab.getTextSize());
        }
    }

    @Test
    public void laterRunsSkipTheConsent() {
        // Marks the app as run before, so no consent dialog should appear.
        com.am.doubo.manager.UserInfoManager.getInstance().saveIsFirst(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2100);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
