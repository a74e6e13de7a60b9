/*
 * Turns a body string into readable log text. JSON objects and arrays are reformatted with
 * two-space indents, and anything else is logged as given.
 */
package com.telrotia.hssdk.http;

import com.telrotia.hssdk.util.LogA;

import org.json.JSONArray;
import org.json.JSONObject;

/** Logs a response body, indented when it is JSON. */
public class LogInterceptor {

    public static void printJson(String tag, String json) {
        String text = json;
        try {
            // A null body trims to an empty string and matches neither branch, so the log line
            // ends in null.
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (Exception ignored) {
        }
        // If parsing threw, text still holds the original body. For example, "{bad" is logged
        // unchanged rather than dropped.
        LogA.d(tag + ": " + text);
    }
}
