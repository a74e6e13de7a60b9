/*
 * Carries a payment's oid and payUrl as two plain string properties with getters and setters; both
 * stay null until set.
 */
package com.telrotia.hssdk.entity;

public class Alipay {

    private String oid;
    private String payUrl;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
