// Stand-in for the push service SDK (cn.jpush.android), which no package registry serves. A push service: a plain stand-in that keeps the alias it is given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias the push service holds now, or null. */
    public static String getAlias() {
        return alias;
    }
}
