/*
 * Runs a foreground service that keeps a low-importance notification up and opens the app's launch
 * activity when the notification is tapped. Callers in an Activity use startService or
 * stopService. Each one first checks isServiceExisted against the running-services list, so
 * starting a running service or stopping an idle one does nothing. onCreate registers the
 * notification channel on Android O and above before startNotification runs, because
 * startForeground needs the channel that createForegroundNotification names by APP_NAME. The
 * notification is built once and kept in a field, so later calls from onStartCommand post the same
 * object again.
 */
package com.telrotia.hssdk.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

public class NotificationService extends Service {

    public static final String TAG = NotificationService.class.getSimpleName();
    /**
     * Also used as the notification channel id, read once when the service object is constructed.
     */
    public String APP_NAME = AppUtils.getAppName();
    public String PACK_NAME = AppUtils.getAppPackageName();

    /**
     * Filled lazily by createForegroundNotification and returned as-is on every later call.
     */
    public Notification notification;


    /**
     * 启动通知栏通知
     */
    public static void startService(Activity activity) {
        // Returns early when the service is already running, so repeated calls from the game do
        // not start it twice.
        if (isServiceExisted(activity, NotificationService.class.getName())) return;
        try {
            Intent intent = new Intent(activity, NotificationService.class);
            // From Android O, a start from the background must use startForegroundService, and the
            // service must then call startForeground, which onCreate does through
            // startNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else activity.startService(intent);
        } catch (Throwable throwable) {
            // A start the platform refuses is only logged, so the caller continues without the
            // notification.
            Log.e(TAG, "启动通知栏服务失败");
        }
    }

    /**
     * 停止通知栏通知
     */
    public static void stopService(Activity activity) {
        // The stop is sent only when the service is found running.
        if (isServiceExisted(activity, NotificationService.class.getName())) {
            try {
                activity.stopService(new Intent(activity, NotificationService.class));
            } catch (Throwable throwable) {
                Log.e(TAG, "停止通知栏服务失败");
            }
        }

    }

    public static boolean isServiceExisted(Context context, String className) {

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE puts no cap on the result. On recent Android versions
        // getRunningServices returns only the caller's own services, which still covers this app's
        // service.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (!(serviceList.size() > 0)) return false;

        // A linear scan that ends at the first exact class-name match.
        for (int i = 0; i < serviceList.size(); i++)
            if (serviceList.get(i).service.getClassName().equals(className)) return true;

        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound. The display name is the package
            // name with the app name joined to it.
            NotificationChannel channel = new NotificationChannel(APP_NAME, PACK_NAME + APP_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        startNotification();
    }

    private void startNotification() {
        try {
            // Without HSSDK's application context, the icon lookup in createForegroundNotification
            // cannot run, so the service is not moved to the foreground.
            if (HSSDK.getApplicationContext() == null) return;
            // The id is fixed at 1. Because the notification is cached, the calls from onCreate
            // and onStartCommand re-post the same notification.
            startForeground(1, createForegroundNotification());
        } catch (Throwable throwable) {
            Log.e(TAG, "启动通知栏服务失败02");
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.e(TAG, "onBind");
        // Returning null means clients cannot bind; the service is used only through start and
        // stop.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        startNotification();
        // The superclass result, START_STICKY on modern targets, lets the system recreate the
        // service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    public Notification createForegroundNotification() {
        if (notification != null) return notification;
        // The launch intent of the app's own package makes a tap open its entry activity.
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(PACK_NAME);
        Notification.Builder builder = new Notification.Builder(NotificationService.this)
                .setContentIntent(PendingIntent.getActivity(NotificationService.this, 0, notificationIntent, 0))
                .setContentTitle("应用后台正在运行")
                .setContentText("触摸即可打开应用");
        // Looks for a per-game icon named "appicon_" plus the game id, such as appicon_12 for game
        // id 12. A result of 0 means no such drawable, and the generic icon is used instead.
        if (ResourceUtil.getDrawableId(HSSDK.getApplicationContext(), "appicon_" + HSSDK.getGame_id()) != 0) {
            builder.setSmallIcon(ResourceUtil.getDrawableId(HSSDK.getApplicationContext(), "appicon_" + HSSDK.getGame_id()));
        } else {
            builder.setSmallIcon(ResourceUtil.getDrawableId(HSSDK.getApplicationContext(), "ic_app_notifiction"));
        }

        // Must match the channel id created in onCreate, or the notification has no channel on O
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setChannelId(APP_NAME);
        notification = builder.build();
        return notification;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e(TAG, "onDestroy");
    }
}
