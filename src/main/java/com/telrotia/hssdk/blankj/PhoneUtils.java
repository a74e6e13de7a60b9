/*
 * Hands the IMEI lookup to IMEIUtils.getImei1 and returns its result unchanged.
 */
package com.telrotia.hssdk.blankj;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static String getIMEI() {
        return IMEIUtils.getImei1();
    }
}
