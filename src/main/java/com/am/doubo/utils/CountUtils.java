package com.am.doubo.utils;

/**
 * Counts as shown on screen.
 */
public class CountUtils {
    private CountUtils() {
    }

    /**
     * From 10000 on, tens of thousands with one decimal, cut not rounded: 12000 gives "1.2w",
     * 10000 gives "1w".
     */
    public static String intToStr(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            return tenths / 10 + "w";
        }
        return tenths / 10 + "." + tenths % 10 + "w";
    }

    /**
     * Badge text: above 99 shows "99+".
     */
    public static String intToStr99(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
