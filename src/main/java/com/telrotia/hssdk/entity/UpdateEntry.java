/*
 * Read-only version, URL and summary strings, plus an int is_mandatory_update that defaults to
 * zero when not filled.
 */
package com.telrotia.hssdk.entity;

public class UpdateEntry {
    private String version;
    private String url;
    private String summary;
    private int is_mandatory_update;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    public int getIs_mandatory_update() {
        return is_mandatory_update;
    }
}
