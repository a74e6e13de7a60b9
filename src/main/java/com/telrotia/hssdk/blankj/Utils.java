package com.telrotia.hssdk.blankj;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Holds the application for the other utilities. Before init it asks the running process for its
 * application, so callers that run ahead of init still get one.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    public static Application getApp() {
        if (sApp != null) return sApp;
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app != null) {
                sApp = (Application) app;
                return sApp;
            }
        } catch (Exception ignored) {
        }
        throw new NullPointerException("u should init first");
    }
}
