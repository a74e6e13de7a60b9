package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * Holds a description string and a list of string lists: two levels of nesting with no fixed inner
 * length.
 */
public class RegActPrizeTip {
    private String desc;
    private List<List<String>> vlist;

    public String getDesc() {
        return desc;
    }

    public List<List<String>> getVlist() {
        return vlist;
    }
}
