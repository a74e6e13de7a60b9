/*
 * A game id and name, both read-only, plus a select flag that starts false and is the only field
 * code can change here.
 */
package com.telrotia.hssdk.entity;

public class Game {
    private String id;
    private String game_name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getGame_name() {
        return game_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
