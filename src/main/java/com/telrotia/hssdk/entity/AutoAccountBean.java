/*
 * Holds an account's id, name and status; Serializable, so it can be placed in a Bundle or an
 * Intent extra.
 */
package com.telrotia.hssdk.entity;

import java.io.Serializable;

public class AutoAccountBean implements Serializable {
    private long id;
    private String account;
    private int status;

    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public int getStatus() {
        return status;
    }
}
