package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * Combines a list of CoinRecord items with its own title, amount, time, remark and two int fields,
 * all read-only.
 */
public class RecordEntry {
    private List<CoinRecord> list;
    private String title;
    private String money;
    private String add_time;
    private String remark;
    /**
     * status and num default to zero when not filled, and the list defaults to null.
     */
    private int status;
    private int num;

    public List<CoinRecord> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public int getNum() {
        return num;
    }
}
