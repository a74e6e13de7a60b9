/*
 * Read-only holder of an id card number, a real name and an account string, with no setters.
 */
package com.telrotia.hssdk.entity;

public class PayEntry {
    private String idcard;
    private String real_name;
    private String account;

    public String getIdcard() {
        return idcard;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAccount() {
        return account;
    }
}
