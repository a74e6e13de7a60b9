/*
 * One read-only title and detail pair, listed by GameServerQuer.
 */
package com.telrotia.hssdk.entity;

public class GameServerlist {
    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
