/*
 * Holds the player's server and role details plus a user id, stored as strings in the private
 * "userServerInfo" preferences. save writes all six fields, and getCurrentServerInfo rebuilds a
 * fresh instance with empty-string defaults. clear wipes that store along with two others. Reads
 * return only empty strings until save has run.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrotia.hssdk.blankj.SPUtils;

public class UserServerInfo {
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleCircle;

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCircle() {
        return roleCircle;
    }

    public void setRoleCircle(String roleCircle) {
        this.roleCircle = roleCircle;
    }

    public void save() {
        SharedPreferences sp = HSSDK.getApplicationContext().getSharedPreferences("userServerInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("serverId", serverId);
        edit.putString("roleId", roleId);
        edit.putString("roleName", roleName);
        edit.putString("roleLevel", roleLevel);
        edit.putString("roleCircle", roleCircle);
        edit.putString("userid", userid);
        // apply updates the in-memory preferences at once, so a getCurrentServerInfo call right
        // after save sees the new values before the disk write finishes.
        edit.apply();
    }

    public void clear() {

        // Only the stores are cleared; this instance's fields keep their values. The first store
        // name matches the one save and getCurrentServerInfo use, and checkBindPhone and
        // bindIdCard are cleared in the same call.
        SPUtils.getInstance("userServerInfo").clear(true);
        SPUtils.getInstance("checkBindPhone").clear(true);
        SPUtils.getInstance("bindIdCard").clear(true);
    }

    /**
     * Always returns a new instance, and fields never saved read as empty strings. Example: with
     * nothing saved, serverId is "", which HsClient then sends as the server id.
     */
    public static UserServerInfo getCurrentServerInfo() {
        SharedPreferences sp = HSSDK.getApplicationContext().getSharedPreferences("userServerInfo", Context.MODE_PRIVATE);
        UserServerInfo info = new UserServerInfo();
        info.setServerId(sp.getString("serverId", ""));
        info.setRoleId(sp.getString("roleId", ""));
        info.setRoleName(sp.getString("roleName", ""));
        info.setRoleLevel(sp.getString("roleLevel", ""));
        info.setUserid(sp.getString("userid", ""));
        info.setRoleCircle(sp.getString("roleCircle", ""));
        return info;

    }
}
