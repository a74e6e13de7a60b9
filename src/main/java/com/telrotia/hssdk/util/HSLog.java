/*
 * A thin switch over android.util.Log: every method returns without logging while isDebug is
 * false, and it stays true until setIsDebug(false) is called. The one-argument methods log under
 * the shared tag "hsdk", and the two-argument ones use the tag the caller passes.
 */
package com.telrotia.hssdk.util;

import android.util.Log;

public class HSLog {
	static String className = "hsdk";
    static boolean isDebug = true;
    public static void setIsDebug(boolean isDebug) {
    	HSLog.isDebug = isDebug;
	}

	public static boolean isDebuggable() {
        return isDebug;
    }

    public static void e(String message) {
        if (!isDebuggable()) {
            return;
        }
        Log.e(className, message);
    }

    public static void i(String message) {
        if (!isDebuggable()) {
            return;
        }
        Log.i(className, message);
    }

    public static void d(String message) {
        if (!isDebuggable()) {
            return;
        }
        Log.d(className, message);
    }

    public static void v(String message) {
        if (!isDebuggable()) {
            return;
        }
        Log.v(className, message);
    }

    public static void w(String message) {
        if (!isDebuggable()) {
            return;
        }
        Log.w(className, message);
    }
    public static void i(String TAG,String message) {
        if (!isDebuggable()) {
            return;
        }
        Log.i(TAG, message);
    }

    public static void d(String TAG,String message) {
        if(!isDebuggable()){
            return;
        }
        Log.d(TAG,message);
    }
}
