/*
 * Mutable holder of an int count, an order number and a pay type; every field has a setter, so
 * code can build it directly.
 */
package com.telrotia.hssdk.entity;

public class TTEntry {
    private int num;
    private String orderNum;
    private String payType;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
