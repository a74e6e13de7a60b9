/*
 * Holds a role report as ten strings with getters only: server, user, role id, name and level,
 * money, update time, cp id, update type and sign. Numeric values such as the level, money and
 * time are kept as unparsed text, and unfilled fields read as null.
 */
package com.telrotia.hsdk.model.sdk;

public class JsReportUserInfo {
    private String serverId;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String moneyNum;
    private String updateTime;
    private String cpId;
    private String upType;
    private String sign;

    public String getServerId() {
        return serverId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCpId() {
        return cpId;
    }

    public String getUpType() {
        return upType;
    }

    public String getSign() {
        return sign;
    }
}
