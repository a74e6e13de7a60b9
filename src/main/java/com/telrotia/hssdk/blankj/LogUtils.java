/*
 * Writes to the Android log at debug, error or wtf level, under the fixed tag or a tag the caller
 * gives.
 */
package com.telrotia.hssdk.blankj;

import android.util.Log;

import java.util.Arrays;

/** Logs its arguments under the SDK's tag. */
public final class LogUtils {

    private static final String TAG = "HSSDK";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    public static void a(Object... contents) {
        Log.wtf(TAG, join(contents));
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    /**
     * One argument is logged as itself; several, or none, are logged as a bracketed list with
     * nested arrays expanded, so d("a", 1) logs "[a, 1]"; a null array logs "null".
     */
    private static String join(Object... contents) {
        if (contents == null) return "null";
        if (contents.length == 1) return String.valueOf(contents[0]);
        return Arrays.deepToString(contents);
    }
}
