/*
 * Data holder for a single CDK code string, stored without checks.
 */
package com.telrotia.hsdk.model;

public class CDK {
    private String cdkCode;

    public String getCdkCode() {
        return cdkCode;
    }

    public void setCdkCode(String cdkCode) {
        this.cdkCode = cdkCode;
    }
}
