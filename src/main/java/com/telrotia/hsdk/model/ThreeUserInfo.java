/*
 * Holds a role's level, id, name, server, update type and update time, all as strings with getters
 * only. Numbers such as the level stay text, and unfilled fields read as null.
 */
package com.telrotia.hsdk.model;

public class ThreeUserInfo {
    private String roleLevel;
    private String upType;
    private String roleId;
    private String roleName;
    private String serverId;
    private String updateTime;

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getUpType() {
        return upType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
