/*
 * Read-only pair of a pay status and an amount, both kept as strings.
 */
package com.telrotia.hssdk.entity;

public class OrderInfo {
    private String pay_status;
    private String money;

    public String getPay_status() {
        return pay_status;
    }

    public String getMoney() {
        return money;
    }
}
