/*
 * Wraps one SharedPreferences file per instance, opened through Utils.getApp, and each getInstance
 * call creates a new wrapper. Writes use apply unless a commit flag is passed, in which case they
 * block until written; reads return the given default, or a fixed one, when the key is absent.
 */
package com.telrotia.hssdk.blankj;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences by file name; the default file is "spUtils". */
public final class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName, int mode) {
        sp = Utils.getApp().getSharedPreferences(spName, mode);
    }

    public static SPUtils getInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName, int mode) {
        // A null or blank name, including the empty string passed by the no-argument getInstance,
        // selects the file "spUtils"; the mode defaults to private.
        if (spName == null || spName.trim().length() == 0) spName = "spUtils";
        return new SPUtils(spName, mode);
    }

    /**
     * Writes without a flag use apply: the in-memory value changes at once and the disk write
     * happens in the background.
     */
    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        apply(sp.edit().putString(key, value), isCommit);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean isCommit) {
        apply(sp.edit().putInt(key, value), isCommit);
    }

    /**
     * Long writes and removals have no commit option and always use apply.
     */
    public void put(String key, long value) {
        apply(sp.edit().putLong(key, value), false);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        apply(sp.edit().putBoolean(key, value), isCommit);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Absent int and long keys read as -1, absent strings as an empty string and absent booleans
     * as false, unless the caller gives a default.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        apply(sp.edit().remove(key), false);
    }

    public void clear(boolean isCommit) {
        apply(sp.edit().clear(), isCommit);
    }

    /**
     * commit writes synchronously and its success result is discarded here; apply queues the write
     * and returns at once.
     */
    private static void apply(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
