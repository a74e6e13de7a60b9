/*
 * A HashMap whose toJsonString serializes the entries with org.json, returning an empty string if
 * that throws.
 */
package com.telrotia.hssdk.entity;

import java.util.HashMap;

import org.json.JSONObject;

public class HSHasMap  extends HashMap<Object, Object> {
    public String toJsonString() {
        try {
            return new JSONObject(this).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
