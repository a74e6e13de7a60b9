/*
 * Reads device identifiers and properties through the Android framework, taking its context from
 * Utils.getApp. The unique device id is built at most once per process: it comes from memory, else
 * from the prefs key KEY_UDID, else it is derived and stored, so later calls and later launches
 * return the same value. The MAC lookup tries the network interfaces first and the wifi service
 * second, swallowing every exception and ending with an empty string.
 */
package com.telrotia.hssdk.blankj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public final class DeviceUtils {

    /**
     * Prefs key under which the generated id persists across launches.
     */
    private static final String KEY_UDID = "KEY_UDID";
    /**
     * Cache for the generated id; volatile so the unlocked null check in getUniqueDeviceId sees a
     * value fully published by another thread.
     */
    private static volatile String udid;

    private DeviceUtils() {
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both null and the one fixed id compared here become an empty string, so callers only
        // need to test for empty.
        if ("9774d56d682e549c".equals(id) || id == null) return "";
        return id;
    }

    /** The wifi MAC address, or "" where the system hides it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface is considered, its name compared ignoring case.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                // An interface without a hardware address is skipped rather than ending the
                // search.
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two lower-case hex digits and a colon, negative bytes printed
                // unsigned, so {0x0A, (byte) 0xFF} builds "0a:ff:" and the substring drops the
                // last colon to give "0a:ff".
                for (byte b : mac) sb.append(String.format("%02x:", b));
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception ignored) {
        }
        try {
            WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A reported address equal to the fixed value compared here is treated as no address,
            // so the method falls through to the empty string.
            if (info != null && info.getMacAddress() != null && !"02:00:00:00:00:00".equals(info.getMacAddress())) {
                return info.getMacAddress();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        // Removes every whitespace character, not just the ends: "Pixel 7 Pro" becomes
        // "Pixel7Pro".
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }

    public static String getUniqueDeviceId() {
        return getUniqueDeviceId("");
    }

    /** A device id kept in the prefs once made: prefix + a UUID from the Android ID, or a random one. */
    public static String getUniqueDeviceId(String prefix) {
        // Double-checked locking: the outer check skips the lock once the id is cached, and the
        // inner one stops two threads that both saw null from each creating a different id.
        if (udid == null) {
            synchronized (DeviceUtils.class) {
                if (udid == null) {
                    String stored = SPUtils.getInstance().getString(KEY_UDID, null);
                    if (stored == null) {
                        String androidId = getAndroidID();
                        // A non-empty Android ID gives a name-based UUID, identical every time it
                        // is derived from the same id; an empty one gives a random UUID. Removing
                        // the dashes leaves 32 hex characters.
                        stored = (androidId.isEmpty() ? UUID.randomUUID()
                                : UUID.nameUUIDFromBytes(androidId.getBytes())).toString().replace("-", "");
                        // Written with commit, so the id is on disk before the method returns.
                        SPUtils.getInstance().put(KEY_UDID, stored, true);
                    }
                    udid = stored;
                }
            }
        }
        // The prefix is added on each call and never stored, so different prefixes share the same
        // cached id.
        return prefix + udid;
    }

    /** The web view's default user-agent. */
    public static String getUA(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // When the web view's default cannot be read, the JVM's http.agent property is used,
            // and an empty string when that is unset too.
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }
    }
}
