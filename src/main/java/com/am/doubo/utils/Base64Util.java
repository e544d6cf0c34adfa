package com.am.doubo.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {
    private Base64Util() {
    }

    /**
     * Base64 text back to its UTF-8 string.
     */
    public static String decodeData(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
