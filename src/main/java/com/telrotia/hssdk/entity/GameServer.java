/*
 * Read-only holder of an is_show_qr flag kept as a string, an image URL and a list of qq strings
 * that may be null.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class GameServer {
    private String is_show_qr;
    private String imgUrl;
    private List<String> qq;

    public String getIs_show_qr() {
        return is_show_qr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getQq() {
        return qq;
    }
}
