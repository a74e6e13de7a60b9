/*
 * Read-only group of four strings: a name, a head picture, a URL and text, with no setters or
 * constructor.
 */
package com.telrotia.hssdk.entity;

public class Server {
    private String name;
    private String headPic;
    private String url;
    private String text;

    public String getName() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
