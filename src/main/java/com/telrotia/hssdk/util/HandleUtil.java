/*
 * Holds one process-wide MyHandler, created lazily by getHandler. setHandler and unInit clear the
 * current handler's queue before replacing or dropping it, so work still pending on the old
 * handler never runs.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class HandleUtil {
    private static MyHandler mHandler;

    public static MyHandler getHandler() {
        // The no-argument Handler constructor binds to the calling thread's looper, so the thread
        // of the first caller decides where posted work runs.
        if (mHandler == null) {
            mHandler = new MyHandler();
        }
        return mHandler;
    }

    public static void setHandler(MyHandler handler) {
        unInit();
        mHandler = handler;
    }

    public static void unInit() {
        if (mHandler == null) return;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    public static abstract class MyRunnable implements Runnable {

    }

    public static class MyHandler extends Handler {
        /**
         * Weak, so the handler does not keep the activity alive; it stays null when the
         * no-argument constructor is used.
         */
        private WeakReference<Activity> mActivity;

        public MyHandler() {
        }

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
    }
}
