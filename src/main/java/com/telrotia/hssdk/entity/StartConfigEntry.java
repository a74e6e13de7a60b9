/*
 * Read-only int status, zero by default, and a URL string.
 */
package com.telrotia.hssdk.entity;

public class StartConfigEntry {
    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
