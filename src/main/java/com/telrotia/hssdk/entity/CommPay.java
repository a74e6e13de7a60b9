/*
 * Holds three strings, oid, pay_info and money, read through getters; money is declared after its
 * accessors, which Java permits because field order does not affect access.
 */
package com.telrotia.hssdk.entity;

public class CommPay {

    private String oid;
    private String pay_info;

    public String getOid() {
        return oid;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    private String money;
}
