/*
 * Holds one int status, read-only and zero until filled.
 */
package com.telrotia.hssdk.entity;

public class LoginListData {
    private int status;

    public int getStatus() {
        return status;
    }
}
