/*
 * Read-only openid, unionid and nickname strings, plus an int sex that defaults to zero when not
 * filled.
 */
package com.telrotia.hssdk.entity;

public class WXInfoData {
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }
}
