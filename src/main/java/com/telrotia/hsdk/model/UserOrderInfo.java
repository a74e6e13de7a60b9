/*
 * Holds an order's amount, app id, server, extra info and sign as strings with getters only. The
 * amount is not parsed, and absent values read as null.
 */
package com.telrotia.hsdk.model;

public class UserOrderInfo {
    private String amount;
    private String appid;
    private String serverid;
    private String extinfo;
    private String sign;

    public String getAmount() {
        return amount;
    }

    public String getAppid() {
        return appid;
    }

    public String getServerid() {
        return serverid;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public String getSign() {
        return sign;
    }
}
