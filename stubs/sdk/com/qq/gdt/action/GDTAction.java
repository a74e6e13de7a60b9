// Stand-in for the GDT ad-action SDK (com.qq.gdt.action), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {
    /** What the app told the ad SDK, in order. */
    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    public static void init(Context context, String id, String key, String channel) {
        REPORTED.add("init " + id + " " + channel);
    }

    public static void logAction(String action) {
        REPORTED.add(action);
    }

    public static void logAction(String action, JSONObject params) {
        REPORTED.add(action + " " + params);
    }

    public static void setUserUniqueId(String id) {
        REPORTED.add("user " + id);
    }
}
