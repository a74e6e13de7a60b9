/*
 * Tracks the app's activities to keep the AppManager stack, an open-activity count and the
 * ad-report resume/pause calls in step with the lifecycle. When an activity is created whose
 * intent action matches Constant.MAIN_ACT_ACTION, it schedules a notification for ten seconds
 * later and registers a receiver for package added and removed broadcasts. Destroying such an
 * activity unregisters that receiver. When the count of created minus destroyed activities returns
 * to zero, it clears user IDs, reports exit and session duration, marks the user offline and
 * cancels pending handler work such as the delayed notification.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.bytedance.applog.AppLog;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.service.NotificationService;
import com.telrotia.hssdk.ui.AppManager;

import java.util.List;

public class MyActivityLifeCycleCallBack implements Application.ActivityLifecycleCallbacks {

    /**
     * Incremented at the end of onActivityCreated and decremented in onActivityDestroyed, so zero
     * means no created activity remains.
     */
    private int mActivityCount = 0;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * callback object.
     */
    private Handler mHandler = new Handler();
    /**
     * Overwritten with the class of each newly created activity that resolves as the package's
     * launch entry.
     */
    public static Class<?> mLaunchActivityName;

    /**
     * Non-null only while a main-action activity holds the registration, and registerBootReceiver
     * returns early while it is set.
     */
    private BootReceiver mBootReceiver;//应用安装/卸载广播接收器

    /**
     * 获取包下标记为Launch的Activity
     */
    private String getLaunchActivityForPackage(String pkg, Activity activity1) {
        PackageManager pckManager = activity1.getPackageManager();
        Intent intent1 = new Intent(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_INFO);
        intent1.setPackage(pkg);
        // Queries activities answering ACTION_MAIN with CATEGORY_INFO in the given package first.
        List<ResolveInfo> infos = pckManager.queryIntentActivities(intent1, 0);
        //如果CATEGORY_INFO的解析结果为空，则尝试一下CATEGORY_LAUNCHER
        if (infos == null || infos.size() <= 0) {
            intent1.removeCategory(Intent.CATEGORY_INFO);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.setPackage(pkg);
            infos = pckManager.queryIntentActivities(intent1, 0);
        }
        if (infos == null || infos.size() <= 0)
            return "";
        // Takes the first match only; for example, a package with no INFO activity but one
        // launcher activity returns that launcher's class name, and a package with neither returns
        // "".
        return infos.get(0).activityInfo.name;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(activity);
        if (isLaunchActivity(activity))
            mLaunchActivityName = activity.getClass();
        if (activity.getClass().getName().contains("cn.jiguang.verifysdk.CtLoginActivity")) {
        } else {
        }
        // Applied to every created activity, not just the launch one.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isMainActionAct(activity)){
            // Runs 10000 ms later; onActivityDestroyed cancels it if the activity count reaches
            // zero first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!HSSDK.isIsH5()) {
                     QlNotificationUtil.showNotification(activity);
                    }
                }
            },10000);
        }
        registerBootReceiver(activity);
        mActivityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        TouTiaoReport.onResume(activity);
        GDTReport.startApp();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TouTiaoReport.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getInstance().finishActivity(activity);
        mActivityCount--;
        if (mActivityCount == 0) {
            // Runs only when the last created activity is destroyed; the reported duration is the
            // current time minus HSSDK.appStartTime, in milliseconds.
            AppLog.setUserUniqueID(null);
            GDTReport.setUserUniqueId(null);
            TrackingUtils.exitSdk();
            TrackingUtils.setAppDuration(System.currentTimeMillis() - HSSDK.appStartTime);
            OtherConstants.IS_ONLINE = false;
            LogUtils.e("onActivityDestroyed");
            mHandler.removeCallbacksAndMessages(null);
            JVerificationInterface.dismissLoginAuthActivity();
        }
        // Called for every destroyed activity, but it only acts when the activity has the main
        // action and a receiver is registered.
        unRegisterBootReceiver(activity);
    }

    public void registerBootReceiver(Activity act){
        if (isMainActionAct(act)){
            if (mBootReceiver != null)
                return;
            // Registered on this activity's context; the null check above stops a second
            // main-action activity from registering again.
            mBootReceiver = new BootReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            act.registerReceiver(mBootReceiver, filter);
        }
    }

    public void unRegisterBootReceiver(Activity act){
        if (isMainActionAct(act)) {
            if (mBootReceiver != null) {
                act.unregisterReceiver(mBootReceiver);
                mBootReceiver = null;
            }
        }
    }
     private boolean isMainActionAct(Activity activity){
        LogUtils.d("游戏入口action:"+ Constant.MAIN_ACT_ACTION);
        // Checks the activity, its intent and the intent's action for null before comparing, so an
        // activity started without an action returns false.
        if (activity != null && activity.getIntent() != null && activity.getIntent().getAction() != null && activity.getIntent().getAction().equals(Constant.MAIN_ACT_ACTION))
            return true;
        return false;
    }

    public boolean isLaunchActivity(Activity activity) {
        Log.d(NotificationService.TAG, "获取到的："+activity.getClass().getName()+"  解析的："+ getLaunchActivityForPackage(AppUtils.getAppPackageName(), activity));
        // Resolves the launch activity twice, once for the log and once for this comparison; an
        // empty result never equals a class name, so the method then returns false.
        if (activity.getClass().getName().equals(getLaunchActivityForPackage(AppUtils.getAppPackageName(), activity)))
            return true;
        return false;
    }
}
