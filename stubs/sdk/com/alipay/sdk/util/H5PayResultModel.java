// Stand-in for the Alipay billing SDK (com.alipay.sdk), which no package registry serves. A billing service: it answers unpaid (6001, cancelled); only a test's own call may make it answer paid.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
