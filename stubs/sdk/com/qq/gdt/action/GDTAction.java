// Stand-in for the GDT ad-action SDK (com.qq.gdt.action), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public class GDTAction {
    public static void init(Context context, String id, String key, String channel) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }

    public static void setUserUniqueId(String id) {
    }
}
