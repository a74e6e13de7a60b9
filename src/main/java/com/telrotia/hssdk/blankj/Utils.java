/*
 * getApp asks the framework's ActivityThread.currentApplication by reflection, caching the
 * looked-up method, and falls back to the application passed to init only when reflection yields
 * nothing or fails.
 */
package com.telrotia.hssdk.blankj;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

/**
 * Gives the other utilities the application: the running process's own, or the one given to init.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApp;
    private static Method currentApplication;

    private Utils() {
    }

    /**
     * A null argument is ignored, so a stored application is never cleared.
     */
    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    public static Application getApp() {
        try {
            // The reflected method is looked up once and reused; if the lookup fails, it is tried
            // again on the next call.
            if (currentApplication == null) {
                @SuppressLint("PrivateApi")
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                currentApplication = activityThread.getMethod("currentApplication");
            }
            Object app = currentApplication.invoke(null);
            if (app != null) {
                return (Application) app;
            }
        } catch (Exception ignored) {
        }
        if (sApp != null) return sApp;
        // Reached only when reflection gave nothing and init was never called with an application.
        throw new NullPointerException("u should init first");
    }
}
