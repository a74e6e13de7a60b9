/*
 * Read-only icon image, URL and shutdown time, all strings; the time must be parsed before it can
 * be used as a time.
 */
package com.telrotia.hssdk.entity;

public class TimeFloat {
    private String iconImg;
    private String url;
    private String shutDownTime;

    public String getIconImg() {
        return iconImg;
    }

    public String getUrl() {
        return url;
    }

    public String getShutDownTime() {
        return shutDownTime;
    }
}
