/*
 * Read-only holder for a list of GameServerlist title and detail pairs, plus an int receive_status
 * that defaults to zero.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class GameServerQuer {
    private List<GameServerlist> list;
    private int receive_status;

    public List<GameServerlist> getList() {
        return list;
    }

    public int getReceive_status() {
        return receive_status;
    }
}
