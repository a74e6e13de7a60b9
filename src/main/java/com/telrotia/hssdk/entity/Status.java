/*
 * Holds a single int status, read-only and zero by default.
 */
package com.telrotia.hssdk.entity;

public class Status {
    private int status;

    public int getStatus() {
        return status;
    }
}
