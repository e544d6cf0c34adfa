/*
 * Covers the app shell from launch: the splash consent dialog, the bottom tabs that need a login,
 * the tab bar hidden while the home feed is swiped to an author's page, and back pressed twice to
 * exit. Each test starts its own activity through startApp, Robolectric or login, and tab looks
 * fragments up by the tags MainActivity gives them. Looper time is advanced with idleFor wherever
 * a screen acts after a delay, while the exit test uses real sleep and a temporary SecurityManager
 * to catch the process exit.
 */
package com.am.doubo.start;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.SplashActivity;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.UrlHelper;
import com.am.doubo.setting.Steps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Splash consent links and refusal, the login-gated tab shell, the hiding tab bar, double-back exit. */
public class ShellTest extends Steps {

    @Test
    public void consentLinksOpenTheTermsAndRefusingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Looper time past the splash delay, after which the consent dialog is the latest dialog.
        idleFor(2100);
        Dialog consent = ShadowDialog.getLatestDialog();
        tap(consent.findViewById(R.id.tv_1));
        // The first link opens a screen whose web view loads the terms address.
        assertEquals(UrlHelper.WEB_SERVICE_URL_CN, shadowOf((WebView) next(splash).findViewById(R.id.web_view)).getLastLoadedUrl());

        // Refusing finishes the splash, starts nothing and leaves the first-run flag set.
        tap(consent.findViewById(R.id.tv_cancel));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(UserInfoManager.getInstance().isFirst());
    }

    @Test
    public void tabsAskForLoginThenSwitchAndSurviveRecreation() {
        MainActivity main = startApp();
        // While logged out, each of these tabs starts the login screen and the selection snaps
        // back to Home.
        for (int tab : new int[]{R.id.rb_attention, R.id.rb_message, R.id.rb_me}) {
            click(main, tab);
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
            assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
            assertTrue(tab(main, "HomeFragment").isVisible());
        }
        login(main, newPhone());

        // A fresh shell built after login, so it starts already logged in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity shell = controller.get();
        click(shell, R.id.rb_message);
        assertTrue(tab(shell, "MessageFragment").isVisible());
        assertFalse(tab(shell, "HomeFragment").isVisible());
        click(shell, R.id.rb_me);
        assertTrue(tab(shell, "MeFragment").isVisible());
        assertFalse(tab(shell, "MessageFragment").isVisible());

        // Recreation must restore the Me tab rather than fall back to Home.
        controller.recreate();
        idleFor(100);
        assertTrue(tab(controller.get(), "MeFragment").isVisible());
        assertFalse(tab(controller.get(), "HomeFragment").isVisible());
    }

    @Test
    public void swipingToTheAuthorsPageHidesTheTabBarAndBackShowsIt() {
        // Another user's video gives the home feed something to show and an author page to swipe
        // to.
        new Api(newPhone()).addVideo("滑到作者页");
        MainActivity main = login(startApp(), newPhone());
        waitUntil(() -> texts(main).contains("滑到作者页"));
        View menu = tab(main, "HomeFragment").getView().findViewById(R.id.slidingmenu);
        long t = SystemClock.uptimeMillis();
        // A 70 ms leftward fling: down at x 300, six moves of 45 px each down to x 30, then up at
        // x 20.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 6; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 45, 200, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 20, 200, 0));
        // Time for the menu to settle before the bar is checked.
        idleFor(400);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rg_tab).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_record).getVisibility());

        tap(tab(main, "HomeFragment").getView().findViewById(R.id.iv_back));
        idleFor(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_tab).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_record).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = startApp();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", lastToast());
        // Real sleep of over two seconds, so the next press counts as a first press again: the
        // toast shows and nothing finishes.
        Thread.sleep(2100);
        // So that the toast read next is a new one, not the first read again.
        org.robolectric.shadows.ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());

        SecurityManager old = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status; the empty
        // checkPermission lets every other check pass, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The third press follows the second within two seconds, so it exits with status 0;
            // fail runs only if the call returns.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The exit press also finished the activity.
        assertTrue(main.isFinishing());
    }

    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
