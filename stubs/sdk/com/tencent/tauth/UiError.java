// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no package registry serves. A sign-in service: a plain stand-in. No QQ app is installed here, so login reports an error.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
