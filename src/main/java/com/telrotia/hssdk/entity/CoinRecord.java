/*
 * One read-only record of a type name, a coin amount and a creation time, all strings; RecordEntry
 * holds a list of these.
 */
package com.telrotia.hssdk.entity;

public class CoinRecord {
    private String type_name;
    private String coin;
    private String create_time;

    public String getType_name() {
        return type_name;
    }

    public String getCoin() {
        return coin;
    }

    public String getCreate_time() {
        return create_time;
    }
}
