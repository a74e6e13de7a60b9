/*
 * Holds a single unionid string, read-only and null unless filled.
 */
package com.telrotia.hssdk.entity;

public class UnionId {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
