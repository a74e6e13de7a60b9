/*
 * Reads the device's IMEI or MEID for a SIM slot from the system telephony service. It returns an
 * empty string instead of null when the Android version is Q or later, when READ_PHONE_STATE is
 * not granted, or when the lookup fails. getImei1 and getImei2 check the version and the
 * permission, then call getImei with slot 0 or 1, and slot 0 falls back to getDeviceId when it
 * comes back empty. getImei uses the public per-slot API on O and later, and reflection on older
 * versions.
 */
package com.telrotia.hssdk.blankj;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telrotia.hssdk.util.LogA;

import java.lang.reflect.Method;

@SuppressLint("MissingPermission")
public class IMEIUtils {
    public static String getDeviceId() {
        Context context = Utils.getApp();
        // On Q and later this returns "" before the telephony service is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 适配AndroidQ
            return "";
        }
        String imeiMeid = "";
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            // 如果未动态申请权限
            LogA.e("当前未获取设备权限getImeiOrMeid");
        } else {
            // 设备ID
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id leaves the result as the empty string.
            if (tm.getDeviceId() != null) {
                imeiMeid = tm.getDeviceId();
            }
        }
        return imeiMeid;

    }

    /**
     * 获取设备IMEI 1
     */
    public static String getImei1() {
        Application context = Utils.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            // 如果未动态申请权限
            LogA.e("当前未获取设备权限getImeiOrMeid");
            return "";
        }
        String imei1 = getImei(context, 0);
        // If slot 0 gives nothing, such as when the reflective getImei lookup fails below O, this
        // falls back to the single device id.
        if (TextUtils.isEmpty(imei1)){
            imei1 = getDeviceId();
        }
        return imei1;
    }

    /**
     * 获取设备IMEI 2
     */
    public static String getImei2() {
        Application context = Utils.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            // 如果未动态申请权限
            LogA.e("当前未获取设备权限getImeiOrMeid");
            return "";
        }
        // Slot 1 has no device-id fallback, so a failure here stays "".
        return getImei(context, 1);
    }


    /**
     * 获取IMEI码
     *
     * @param slotId 卡槽Id：0,1
     * @return IMEI码
     */
    public static String getImei(Context context, int slotId) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int phoneCount = telephonyManager.getPhoneCount();
                // The slot index must be below the phone count, so on a single-SIM device (count
                // 1) slot 1 yields "".
                if (phoneCount > slotId) {
                    imei = telephonyManager.getImei(slotId);
                }
            } else {
                int phoneCount = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    phoneCount = telephonyManager.getPhoneCount();
                } else {
                    // Below M, getPhoneCount is found by reflection, and if it is missing the
                    // exception is caught and the result stays "".
                    Method method = telephonyManager.getClass().getMethod("getPhoneCount");
                    phoneCount = (int) method.invoke(telephonyManager);
                }
                if (phoneCount > slotId) {
                    imei = getImeiInvoke(context, slotId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns a null from the platform getImei into "".
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return imei;
    }

    private static String getImeiInvoke(Context context, int slotId) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any reflection failure is swallowed and gives "".
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            Object ob_imei = null;
            ob_imei = method.invoke(telephonyManager, slotId);
            return (String) ob_imei;
        } catch (Exception e) {
        }
        return "";
    }
}
