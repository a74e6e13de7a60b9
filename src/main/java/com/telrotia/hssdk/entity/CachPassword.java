/*
 * A plain mutable holder pairing a uid and a phone number with a password, all strings; every
 * field starts null and changes only through its setter.
 */
package com.telrotia.hssdk.entity;

public class CachPassword {
    private String uid;
    private String phone;
    private String password;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
