package com.telrotia.hssdk.util;

import android.app.Activity;

import com.telrotia.hssdk.service.NotificationService;

/** Shows the ongoing "running in the background" notification by starting NotificationService. */
public class QlNotificationUtil {

    /**
     * The activity serves only as the context for starting the service.
     */
    public static void showNotification(Activity activity) {
        NotificationService.startService(activity);
    }
}
