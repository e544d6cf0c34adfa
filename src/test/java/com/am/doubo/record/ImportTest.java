/*
 * Drives three screens straight from the test, each started the way its host starts it: the main
 * screen's record sheet through reflection, the import and trim screen with a local path extra,
 * and the map with a parcelled location. A stub provider registered under the media store's
 * authority gives the sheet one row, and probe registers the file's length so the screens see a
 * 90-second video. Results are read from the activity a screen starts, from toasts and dialogs,
 * and from the visible text of the views.
 */
package com.am.doubo.record;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.LocationBean;
import com.am.doubo.map.MapActivity;
import com.am.doubo.ui.record.MediaImportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parts nothing in the app starts, run as their host starts them: the record sheet (its only method
 * never called), the import/trim screen and the map.
 */
public class ImportTest extends RecordTestBase {

    /** The phone's media store, holding one video of 90 s. */
    public static class Videos extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider; query reads
         * it each time it builds a row.
         */
        static String sPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row's five values are matched by position to the caller's projection, so the
            // sheet must ask for exactly five columns, in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // 90000 ms is the length the sheet formats as "1:30".
            cursor.addRow(new Object[]{7, sPath, "local", "video/mp4", 90000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The sheet lists the phone's videos with their length, a tap opens one to trim, cancel closes it. */
    @Test
    public void recordSheetListsLocalVideosAndOpensOneToTrim() throws Exception {
        Videos.sPath = file("record", "local.mp4", mp4());
        probe(Videos.sPath, 90000);
        // "media" is the MediaStore authority, so the app's media store queries reach Videos.
        Robolectric.setupContentProvider(Videos.class, "media");
        MainActivity main = startApp();
        // showBottomRecordDialog is private, so it is reached through reflection.
        Method show = MainActivity.class.getDeclaredMethod("showBottomRecordDialog");
        show.setAccessible(true);
        show.invoke(main);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing() && main.isDialogShow());
        RecyclerView grid = sheet.getContentView().findViewById(R.id.recyclerview_import);
        // The grid is filled asynchronously, so the test waits for its single row before reading
        // it.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        View cell = row(grid, 0);
        assertTrue(texts(cell).contains("1:30"));

        click(cell);
        Intent trim = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaImportActivity.class.getName(), trim.getComponent().getClassName());
        // The trim screen gets the tapped file's path in the "local_path" extra, the same extra
        // the import test below builds by hand.
        assertEquals(Videos.sPath, trim.getStringExtra("local_path"));

        click(sheet.getContentView().findViewById(R.id.btn_cancel));
        // Cancel must close the popup and also clear the main screen's dialog flag, which lets the
        // home preview play again.
        assertFalse(sheet.isShowing() || main.isDialogShow());
        assertTrue(main.isCanPayHomePreView());
    }

    /** A 90 s video is trimmed to at most 60 s; the cut works, the re-encode finds no codec here; a lost source is reported. */
    @Test
    public void importTrimsToSixtySecondsAndReportsFailures() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startApp();
        String path = file("record", "import.mp4", mp4());
        probe(path, 90000);
        MediaImportActivity trim = (MediaImportActivity) build(new Intent(main, MediaImportActivity.class).putExtra("local_path", path));
        // The trim screen lays out its range asynchronously. After 100 ms it shows start 00:00.0,
        // end 01:00.0 and a length of 60.0: the 90 s video is capped at 60 s.
        idleFor(100);
        assertTrue(texts(trim).containsAll(java.util.Arrays.asList("00:00.0", "01:00.0", "60.0")));

        click(trim.findViewById(R.id.click_to_next));
        waitUntil(() -> "视频合成失败！".equals(lastToast()));
        // After a failure the progress dialog must be closed again, not left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // Deleting the source makes the second attempt fail as well. It gets the same toast, and
        // the screen stays open.
        new File(path).delete();
        click(trim.findViewById(R.id.click_to_next));
        waitUntil(() -> "视频合成失败！".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(trim.isFinishing());
    }

    /** The map opens at the place it is given, titled with its address. */
    @Test
    public void mapShowsTheGivenPlace() {
        Parcel parcel = Parcel.obtain();
        // The values are written in the order createFromParcel reads them: latitude, longitude,
        // then the address. writeValue puts a type tag before each double.
        parcel.writeValue(22.54);
        parcel.writeValue(114.06);
        parcel.writeString("深圳市,中国");
        // Rewinds the parcel so that reading starts at the first value.
        parcel.setDataPosition(0);
        LocationBean place = LocationBean.CREATOR.createFromParcel(parcel);
        MapActivity map = (MapActivity) build(new Intent(startApp(), MapActivity.class).putExtra("location", place));
        assertTrue(texts(map).contains("深圳市,中国"));
        // The map view is clicked before back, so a tap on the map must neither finish nor break
        // the screen.
        click(map.findViewById(R.id.rsmap));
        click(map.findViewById(R.id.iv_back));
        assertTrue(map.isFinishing());
    }
}
