/*
 * Gathers device identifiers and traits and posts them to a reporting endpoint. reportData is the
 * core: it reads up to two IMEI-style identifiers through getImei and builds a display device
 * type, which it saves locally. It then sends that type with build, network, SDK and id fields,
 * and a success response stores IS_ACTIV true. mobileData reports to the activation endpoint,
 * while mobileDataByJPush first makes sure phone-state permission is held and requests it if
 * needed. getImei chooses how to read the identifiers by API level and returns a pair on every
 * path, with empty strings as the fallback.
 */
package com.telrotia.hssdk.notproguard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.PermissionUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.Utils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.LogA;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class PhoneDataUtil {

    private Context context;
    public PhoneDataUtil(Context context) {
        this.context = context;
    }

    private static Pair<String, String> getImei() {

        // From Android 10 the identifiers are not read at all, so both values are empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
           return new Pair<>("", "");
        }


        // Without READ_PHONE_STATE every branch is skipped and the final empty pair is returned.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager mTelephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Reads slots 0 and 1; if either call throws, control falls through to the
                    // empty pair at the end.
                    String IMEI1 = mTelephonyManager.getImei(0);
                    String IMEI2 = mTelephonyManager.getImei(1);
                    return new Pair<>(IMEI1, IMEI2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Lollipop through Nougat first try a system property that may hold both
                    // values, separated by a comma.
                    String imeiVal = getSystemPropertyByReflect("ril.gsm.imei");
                    if (!TextUtils.isEmpty(imeiVal)) {
                        // Example: "A,B" gives (A, B); "A" or "A,B,C" gives the first part and "".
                        String[] parts = imeiVal.split(",");
                        if (parts.length == 2) {
                            return new Pair<>(parts[0], parts[1]);
                        } else {
                            return new Pair<>(parts[0], "");
                        }
                    } else {
                        @SuppressLint("HardwareIds") String IMEI1 = "";
                        try {
                            IMEI1 = mTelephonyManager.getDeviceId();
                        } catch (Exception e) {
                            e.printStackTrace();
                            HSLog.d(e.getMessage());
                        }

                        String IMEI2 = "";
                        try {
                            // The getDeviceId overload that takes a slot is looked up by
                            // reflection; if it is absent or the call fails, the second value
                            // stays empty.
                            Method method = mTelephonyManager.getClass().getMethod("getDeviceId", int.class);
                            IMEI2 = (String) method.invoke(mTelephonyManager, 1);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Values shorter than 15 characters become empty; a null result stays null
                        // and is returned as is.
                        if (IMEI1 != null&&IMEI1.length()<15) {
                            IMEI1 = "";
                        }

                        if (IMEI2 != null&&IMEI2.length()<15) {
                            IMEI2 = "";
                        }
                        return new Pair<>(IMEI1, IMEI2);
                    }
                } else {
                    @SuppressLint("HardwareIds") String IMEI = "";
                    try {
                        IMEI=mTelephonyManager.getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSLog.d(e.getMessage());

                    }
                    // Before Lollipop only one identifier is read, and it is returned only if it
                    // is at least 15 characters long; otherwise the empty pair below applies.
                    if (IMEI != null&&IMEI.length()>=15) {
                        return new Pair<>(IMEI, "");
                    }
                }
            }
        } else {
            LogA.e("当前未获取设备权限getImei");
        }

        return new Pair<>("", "");
    }


    private static String getSystemPropertyByReflect(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure,
            // including a missing class or method, yields an empty string.
            @SuppressLint("PrivateApi") Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            return (String) getMethod.invoke(clz, key, "");
        } catch (Exception e) {
            //到这说明出现异常，无法通过此设备取得IMEI
        }
        return "";
    }

    public static void mobileData() {
        String url = "https://www.sdk-service.example/mobile/activation/index";
        // The one-argument overload leaves callLocation empty.
        reportData(url);

    }

    public void mobileDataByJPush() {
        // Reports at once if the permission is held; otherwise it requests the phone permission
        // group and reports only on grant. A denial does nothing, so no report is made.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            String url = "";
            reportData(url);
        } else {
            PermissionUtils.permission(Manifest.permission_group.PHONE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    String url = "";
                    reportData(url);

                    // Set only on the grant path, after the report call has been issued.
                    Constant.READ_PHONE_STATE = 4;
                }

                @Override
                public void onDenied() {
                }
            }).request();
        }
    }

    public static void reportData(String url) {
        reportData(url, "");
    }

    public static void reportData(String url, String callLocation) {
        Pair<String, String> pair = getImei();
        String deviceType = Build.MODEL;
        // Removes the manufacturer name from the model, then adds the brand as a prefix when it
        // differs from the manufacturer. Example: model "AcmeX1", manufacturer "Acme", brand "Zed"
        // gives "X1", then "Zed X1". Both comparisons are case-sensitive.
        if (deviceType.contains(DeviceUtils.getManufacturer())) {
            deviceType = deviceType.replace(DeviceUtils.getManufacturer(), "");
        }
        if (!Build.BRAND.equals(DeviceUtils.getManufacturer())) {
            deviceType = Build.BRAND + " " + deviceType;
        }
        // Saved before the request, so the derived type is stored even if the report fails.
        SPUtils.getInstance().put("device_type", deviceType);
        // The two identifiers go out as first and second, in the slot order getImei produced.
        HttpUtil.url(url)
                .add("first", pair.first)
                .add("second", pair.second)
                .add("call_location", callLocation)
                .add("os", "Android")
                .add("deviceName", DeviceUtils.getManufacturer())
                .add("deviceType", deviceType)
                .add("os", Build.VERSION.RELEASE)
                .add("os_version", Build.VERSION.SDK_INT)
                .add("ver", DeviceUtils.getSDKVersionName())
                .add("signal", CommonUtils.getConnectedType())
                .add("mid", HSSDK.getMid())
                .add("tt_channel_id", Constant.TTMID)
                .add("gid", HSSDK.getAppid())
                .add("ANDROIDID", DeviceUtils.getAndroidID())
                .add("MAC", DeviceUtils.getMacAddress())
                .add("UA", DeviceUtils.getUA(HSSDK.getApplicationContext()))
                .add("OAID",SPUtils.getInstance().getString("oaid"))
                .post(new HttpCallBack() {
                    @Override
                    public void onFailed(String data, String msg, String code) {
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        // Set on any success response, whatever its data.
                        SPUtils.getInstance().put("IS_ACTIV", true);
                    }
                });
    }

    private static String getSystemInfoJson() {
        Map<String, String> map = new HashMap<>();
        Field[] fields = Build.class.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                // Keeps only static String fields of Build and skips UNKNOWN; getDeclaredFields
                // also returns non-public fields, hence the setAccessible call.
                if (!field.getType().toString().endsWith("java.lang.String") || !Modifier.isStatic(field.getModifiers()) ||
                        field.getName().equals("UNKNOWN")) continue;
                // field.get ignores its argument for static fields. A null value makes toString
                // throw, and the outer catch then ends the loop early; the map still holds
                // whatever was gathered and is serialized.
                map.put(field.getName(), field.get(Build.class).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Gson().toJson(map);
    }
}
