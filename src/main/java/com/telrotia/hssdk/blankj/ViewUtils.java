/*
 * Runs work on the main thread: inline when the caller is already there, so it finishes before the
 * call returns, and posted to a main-looper handler otherwise.
 */
package com.telrotia.hssdk.blankj;

import android.os.Handler;
import android.os.Looper;

public final class ViewUtils {

    private static final Handler UTIL_HANDLER = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UTIL_HANDLER.post(runnable);
        }
    }
}
