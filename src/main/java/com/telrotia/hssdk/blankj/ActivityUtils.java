/*
 * Starts an activity from the application context, which is not an activity, so the new-task flag
 * that such a context requires is added first.
 */
package com.telrotia.hssdk.blankj;

import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        Context context = Utils.getApp();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
