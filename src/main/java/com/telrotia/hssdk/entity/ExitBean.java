/*
 * Read-only pair of an image string and a URL string, with no setters.
 */
package com.telrotia.hssdk.entity;

public class ExitBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
