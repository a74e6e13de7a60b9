/*
 * Read-only profile strings plus settable openid and unionid; those two setters let code supply
 * the ids separately from the other fields, which have only getters.
 */
package com.telrotia.hssdk.entity;

public class QQUserInfo {
    private String nickname;
    private String gender;
    private String figureurl_qq_1;
    private String openid;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
