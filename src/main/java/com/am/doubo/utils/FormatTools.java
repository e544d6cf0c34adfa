/*
 * One shared instance decodes an InputStream into a Bitmap with BitmapFactory, which returns null
 * for data it cannot decode. The stream is not closed here.
 */
package com.am.doubo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class FormatTools {
    private static final FormatTools INSTANCE = new FormatTools();

    private FormatTools() {
    }

    public static FormatTools getInstance() {
        return INSTANCE;
    }

    public Bitmap InputStream2Bitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }
}
