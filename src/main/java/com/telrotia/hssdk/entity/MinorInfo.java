/*
 * Read-only set of three int codes, two long times and four message strings; with no setters, the
 * values come from outside and the numbers default to zero.
 */
package com.telrotia.hssdk.entity;

public class MinorInfo {
    private int status;
    private int type;
    private int game_status;
    /**
     * These are longs rather than ints, so large time values fit; this class does not fix their
     * unit.
     */
    private long endTime;
    private long nextTime;
    private String game_end_msg;
    private String not_game_msg;
    private String game_open_msg;
    private String showGameMsg;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getGame_status() {
        return game_status;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getNextTime() {
        return nextTime;
    }

    public String getGame_end_msg() {
        return game_end_msg;
    }

    public String getNot_game_msg() {
        return not_game_msg;
    }

    public String getGame_open_msg() {
        return game_open_msg;
    }

    public String getShowGameMsg() {
        return showGameMsg;
    }
}
