/*
 * Static logcat wrapper that writes every message under the fixed tag ADManager and drops all
 * output while isDebug is false; output starts enabled until setIsDebug turns it off.
 */
package com.telrotia.hssdk.util;

import android.util.Log;

public class LogA {
    static String className = "ADManager";
    static boolean isDebug = true;

    public static void setIsDebug(boolean iSDEBUG) {
        isDebug = iSDEBUG;
    }

    public static boolean isDebuggable() {
        return isDebug;
    }

    public static void e(String str1) {
        if (!isDebuggable())
            return;
        Log.e(className, str1);
    }

    public static void i(String str1) {
        if (!isDebuggable())
            return;
        Log.i(className, str1);
    }

    public static void d(String str) {
        if (!isDebuggable())
            return;
        Log.d(className, str);
    }

    public static void v(String str) {
        if (!isDebuggable())
            return;
        Log.v(className, str);
    }

    public static void w(String str) {
        if (!isDebuggable())
            return;
        Log.w(className, str);
    }
}
