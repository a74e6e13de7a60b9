// Stand-in for the ByteDance attribution SDK (com.bytedance.applog), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLog {
    private static InitConfig config;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setOaidObserver(IOaidObserver observer) {
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static JSONObject getHeader() {
        if (config == null) return null;
        try {
            return new JSONObject().put("aid", config.appId).put("channel", config.channel).put("user_unique_id", userUniqueId);
        } catch (JSONException e) {
            return null;
        }
    }
}
