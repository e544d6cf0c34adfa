/*
 * Checks small utility rules one by one: count shortening and badge capping, relative times from
 * server timestamps, cache folder paths, the watermarked copy's file name, and the first-run and
 * login flags kept by UserInfoManager. Each test calls the utility directly and compares exact
 * strings or file-system state.
 */
package com.am.doubo.utils;

import com.am.doubo.AppTest;
import com.am.doubo.constant.Constant;
import com.am.doubo.manager.UserInfoManager;
import com.lansosdk.videoeditor.VideoEditor;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of utils that the lists, comment rows, caches and the login gate rest on. */
public class UtilsTest extends AppTest {

    @Test
    public void countsShortenFromTenThousandAndBadgesCapAt99() {
        assertEquals("9999", CountUtils.intToStr(9999));
        assertEquals("1w", CountUtils.intToStr(10000));
        // 12999 gives "1.2w", not "1.3w": the tenths digit is cut off, not rounded.
        assertEquals("1.2w", CountUtils.intToStr(12999));
        assertEquals("99", CountUtils.intToStr99(99));
        assertEquals("99+", CountUtils.intToStr99(100));
    }

    @Test
    public void timesReadAsHowLongAgo() {
        // the server's local times carry no zone: in the server's zone (no daylight saving) no hour is skipped or repeated
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Restored in finally so later tests keep the machine's zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        try {
        long now = System.currentTimeMillis();
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        assertEquals("刚刚", TimeUtils.string2ago(server.format(new Date(now - 20 * 1000L))));
        // Each offset carries one extra second to stay clear of the unit's boundary; 5 minutes and
        // 1 second reads as five minutes ago.
        assertEquals("5分钟前", TimeUtils.string2ago(server.format(new Date(now - 5 * 60 * 1000L - 1000))));
        assertEquals("3小时前", TimeUtils.string2ago(server.format(new Date(now - 3 * 3600 * 1000L - 1000))));
        assertEquals("2天前", TimeUtils.string2ago(server.format(new Date(now - 2 * 86400 * 1000L - 1000))));
        // Thirty days back falls outside the relative forms and shows as the plain date.
        Date old = new Date(now - 30 * 86400 * 1000L);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(old), TimeUtils.string2ago(server.format(old)));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cacheFoldersAreMadeAndHaveNoTrailingSlash() {
        String record = WilloFileUtils.getCacheDirectory("record");
        assertTrue(new File(record).isDirectory());
        // No trailing slash, so callers append "/name" themselves.
        assertFalse(record.endsWith("/"));
        assertTrue(record.endsWith("/record"));
    }

    @Test
    public void theWaterMarkedCopyIsNamedAsItsCallersExpect() throws Exception {
        File src = new File(WilloFileUtils.getCacheDirectory("follow"), "abc.mp4");
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(new byte[]{1, 2, 3});
        }
        // For "abc.mp4" the copy is the base name plus "water.mp4" under the local path, and the
        // file must exist afterwards.
        String dst = LanSongFunctions.demoAddTextToDCIM(null, "抖播号: 100001", new VideoEditor(), src.getAbsolutePath());
        assertEquals(Constant.SD_LOCAL_PATH + "/abcwater.mp4", dst);
        assertTrue(new File(dst).exists());
    }

    @Test
    public void loginStateAndFirstRunFlagAreKeptInPreferences() {
        UserInfoManager users = UserInfoManager.getInstance();
        // A fresh test starts as first run and logged out; the saved values are read straight
        // back.
        assertTrue(users.isFirst());
        assertFalse(users.isLogin());
        users.saveIsFirst(false);
        users.saveIsLogin(true);
        assertFalse(users.isFirst());
        assertTrue(users.isLogin());
    }
}
