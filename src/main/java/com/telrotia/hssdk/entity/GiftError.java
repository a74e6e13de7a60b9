/*
 * Holds only an alertMsg string array, and the getter hands back that same array rather than a
 * copy.
 */
package com.telrotia.hssdk.entity;

public class GiftError {
    private String[] alertMsg;

    public String[] getAlertMsg() {
        return alertMsg;
    }
}
