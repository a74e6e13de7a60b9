/*
 * Reads the app's own package name, label, icon and version through the package manager of
 * Utils.getApp. Missing data gives a neutral value instead of an exception: an empty string for
 * the label and version name, null for the icon and -1 for the version code.
 */
package com.telrotia.hssdk.blankj;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getAppName() {
        PackageManager pm = Utils.getApp().getPackageManager();
        ApplicationInfo ai = Utils.getApp().getApplicationInfo();
        return ai == null ? "" : String.valueOf(ai.loadLabel(pm));
    }

    public static Drawable getAppIcon() {
        PackageManager pm = Utils.getApp().getPackageManager();
        ApplicationInfo ai = Utils.getApp().getApplicationInfo();
        return ai == null ? null : ai.loadIcon(pm);
    }

    public static String getAppVersionName() {
        PackageInfo pi = getPackageInfo();
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo pi = getPackageInfo();
        return pi == null ? -1 : pi.versionCode;
    }

    /**
     * Flag 0 asks for the base package info only; a package that cannot be found returns null,
     * which the version getters turn into their defaults.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
