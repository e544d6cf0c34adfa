package com.am.doubo.record;

import android.Manifest;
import android.content.Intent;
import android.os.Parcel;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.entity.LocationBean;
import com.am.doubo.map.MapActivity;
import com.am.doubo.ui.record.MediaImportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app starts, run as the system starts them: the import/trim screen (JR-12) and the map (JR-21). */
public class ImportTest extends RecordTestBase {

    /** JR-12: a 90 s video is trimmed to at most 60 s; the cut works, the re-encode finds no codec here; a lost source is reported. */
    @Test
    public void importTrimsToSixtySecondsAndReportsFailures() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startApp();
        String path = file("record", "import.mp4", mp4());
        probe(path, 90000);
        MediaImportActivity trim = (MediaImportActivity) build(new Intent(main, MediaImportActivity.class).putExtra("local_path", path));
        idleFor(100);
        assertTrue(texts(trim).containsAll(java.util.Arrays.asList("00:00.0", "01:00.0", "60.0")));

        click(trim.findViewById(R.id.click_to_next));
        waitUntil(() -> "视频合成失败！".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        new File(path).delete();
        click(trim.findViewById(R.id.click_to_next));
        waitUntil(() -> "视频合成失败！".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(trim.isFinishing());
    }

    /** JR-21: the map opens at the place it is given, titled with its address. */
    @Test
    public void mapShowsTheGivenPlace() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(22.54);
        parcel.writeValue(114.06);
        parcel.writeString("深圳市,中国");
        parcel.setDataPosition(0);
        LocationBean place = LocationBean.CREATOR.createFromParcel(parcel);
        MapActivity map = (MapActivity) build(new Intent(startApp(), MapActivity.class).putExtra("location", place));
        assertTrue(texts(map).contains("深圳市,中国"));
        click(map.findViewById(R.id.rsmap));
        click(map.findViewById(R.id.iv_back));
        assertTrue(map.isFinishing());
    }
}
