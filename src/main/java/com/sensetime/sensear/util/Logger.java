/*
 * Sends each SDK log line to android.util.Log at one fixed level per method; log writes at
 * verbose, below debug.
 */
package com.sensetime.sensear.util;

import android.util.Log;

/**
 * The SDK's log lines, by level.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
