/*
 * Reports an emulator when any build field matches a known emulator pattern, or when no activity
 * can handle a dial intent.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/** Tells an emulator from a phone by its build fields and by whether it can dial. */
public class EmulatorUtil {

    public static boolean isSimulator(Context context) {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        boolean buildSaysEmulator = fingerprint.startsWith("generic") || fingerprint.contains("vbox")
                || fingerprint.contains("test-keys") || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE) || Build.PRODUCT.contains("sdk");
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));
        boolean canDial = dial.resolveActivity(context.getPackageManager()) != null;
        // A device with no dialer app is reported as an emulator even when its build fields look
        // ordinary.
        return buildSaysEmulator || !canDial;
    }
}
