/*
 * A game entry with a role name and server id, all read-only strings, plus a select flag that
 * starts false and is the only writable field.
 */
package com.telrotia.hssdk.entity;

public class GameData {
    private String id;
    private String game_name;
    private String role_name;
    private String serverid;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServerid() {
        return serverid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
