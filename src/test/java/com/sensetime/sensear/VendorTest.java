/*
 * Tests parts of the bundled sticker and ad SDKs that run without native code. The licence check
 * must fail with a positive error code when no licence server answers. The ad material index keeps
 * one row per id, ordered by last touch, and the file LRU cache evicts beyond its size budget,
 * deleting the file and telling the listener. The signer builds sorted queries without the sign
 * and verifies responses by hashing their data plus the secret.
 */
package com.sensetime.sensear;

import com.am.doubo.AppTest;
import com.ksyun.media.kmcfilter.KMCAuthManager;
import com.sensetime.sensear.cache.AdMaterialDbHelper;
import com.sensetime.sensear.cache.AdRecord;
import com.sensetime.sensear.cache.FileLruCache;
import com.sensetime.sensear.net.Signer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sticker SDK, which nothing in the app calls but release(): its licence, refused with no
 * licence server to answer, and the rules that run without its native library: the material index,
 * its LRU files, the signer.
 */
public class VendorTest extends AppTest {

    @Test
    public void stickerLicenceIsRefusedWithoutItsServer() {
        // 0 means neither callback has run; success stores -1, so only a failure can pass the
        // check below.
        int[] answer = {0};
        KMCAuthManager auth = KMCAuthManager.getInstance();
        auth.authorize(RuntimeEnvironment.getApplication(), "token", new KMCAuthManager.AuthResultListener() {
            @Override
            public void onSuccess() {
                answer[0] = -1;
            }

            @Override
            public void onFailure(int errorCode) {
                answer[0] = errorCode;
            }
        });
        waitUntil(() -> answer[0] != 0);
        assertTrue(answer[0] > 0);
        assertFalse(auth.isAuthorized());
        auth.release();
    }

    @Test
    public void theMaterialIndexKeepsOneRowPerAdInTouchOrder() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/ad";
        AdMaterialDbHelper db = new AdMaterialDbHelper(RuntimeEnvironment.getApplication(), dir);
        db.insert("a", 10, "a.zip");
        // The sleeps keep insert and touch times apart, so ordering by them is never a tie.
        Thread.sleep(5);
        db.insert("b", 20, "b.zip");
        // Reinserting "a" adds no row, and its size stays the 10 of the first insert.
        db.insert("a", 99, "other.zip");
        Thread.sleep(5);
        // Touching "a" makes it the most recent, so it is listed after "b".
        db.touch("a");
        AdRecord[] all = db.queryAll();
        assertEquals(2, all.length);
        assertEquals("b", all[0].adId);
        assertEquals("a", all[1].adId);
        assertEquals(10, all[1].adSize);
        db.delete("a");
        assertFalse(db.exists2("a"));
        assertTrue(db.exists2("b"));
    }

    @Test
    public void evictionDeletesTheLeastRecentFileAndTellsTheListener() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        dir.mkdirs();
        File first = new File(dir, "1.zip");
        first.createNewFile();
        List<String> evicted = new ArrayList<>();
        // Capacity 10: the second entry brings the total to 12, so the least recent entry, "1", is
        // evicted.
        FileLruCache cache = new FileLruCache(10, dir.getPath());
        cache.setEvictionListener(evicted::add);
        cache.put("1", new FileLruCache.CacheEntry(6, "1.zip"));
        cache.put("2", new FileLruCache.CacheEntry(6, "2.zip"));
        assertEquals(1, evicted.size());
        assertEquals("1", evicted.get(0));
        // Eviction deletes the entry's file in the cache folder; only 1.zip was created on disk.
        assertFalse(first.exists());
    }

    @Test
    public void signedQueriesLeaveTheSignOutAndResponsesVerifyAgainstTheirData() throws Exception {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("app_id", "id 1");
        params.put("sign", "ignored");
        params.put("timestamp", "5");
        // Keys come out in TreeMap order, sign is dropped and the space becomes "+"; the signature
        // is SHA-1 of that query followed by the secret.
        assertEquals("app_id=id+1&timestamp=5", Signer.buildQuery(params));
        assertEquals(Signer.sha1("app_id=id+1&timestamp=5secret"), Signer.signQuery(params, "secret"));

        TreeMap<String, Object> response = new TreeMap<>();
        response.put("data", "{\"x\":1}");
        response.put("sign", Signer.sha1("{\"x\":1}secret"));
        // A response verifies when its sign equals SHA-1 of its data plus the secret; a sign made
        // from other data fails.
        assertTrue(Signer.verifySign(response, "secret"));
        response.put("sign", Signer.sha1("{\"x\":2}secret"));
        assertFalse(Signer.verifySign(response, "secret"));
    }
}
