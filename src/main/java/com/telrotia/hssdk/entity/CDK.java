/*
 * Holds one cdkCode string, which stays null until setCdkCode assigns it.
 */
package com.telrotia.hssdk.entity;

public class CDK {

    private String cdkCode;

    public String getCdkCode() {
        return cdkCode;
    }

    public void setCdkCode(String cdkCode) {
        this.cdkCode = cdkCode;
    }
}
