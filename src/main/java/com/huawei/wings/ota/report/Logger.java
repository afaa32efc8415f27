/*
 * Thin static wrappers over android.util.Log that offer several names per level (i and info, w and
 * warn, e and error, d, debug and log), so callers can use either style. The one-argument forms
 * log under the tag OTA. Nothing filters by build type, so every call reaches logcat whether or
 * not the build is debuggable.
 */
package com.huawei.wings.ota.report;

import android.util.Log;

/**
 * Log helper over logcat. The short and long names of each level log alike; the forms without a
 * tag use the app's tag.
 */
public class Logger {
    private static final String TAG = "OTA";

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * log writes at debug level, not info.
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Log adds the throwable's stack trace after the message.
     */
    public static void info(String tag, String msg, Throwable throwable) {
        Log.i(tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
