/*
 * Callback with no arguments or result, run through excute.
 */
package com.telrotia.hssdk.util;

/**
 * 无参无返回回调
 */
public interface VoidCallBack {
    public void excute();

}
