/*
 * Static entry point of a game SDK. It reads its configuration from the manifest meta-data, starts
 * push, OAID, crash and attribution libraries, and gives the host a lifecycle callback that the
 * host must forward its Activity events to. Host calls such as login, pay and reportUserInfo send
 * requests through HttpUtil and show SDK fragments on the Activity held in the static field
 * activity. Nearly all state is static: configuration strings, the current Activity, pending-order
 * maps mirrored in SPUtils under TT_TEMP and PAY_TEMP, and the activity-dialog maps that
 * getMoreActivityNew fills and reportUserInfo reads. init must run first, because initMid fills
 * the configuration that every later method reads.
 */
package com.telrotia.hssdk.notproguard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.blankj.Utils;
import com.telrotia.hssdk.entity.AF;
import com.telrotia.hssdk.entity.Alipay;
import com.telrotia.hssdk.entity.Game;
import com.telrotia.hssdk.entity.GameData;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.KFGW;
import com.telrotia.hssdk.entity.LoginIcon;
import com.telrotia.hssdk.entity.OrderInfo;
import com.telrotia.hssdk.entity.OrderResult;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.entity.TTEntry;
import com.telrotia.hssdk.entity.TimeFloat;
import com.telrotia.hssdk.entity.TimeFloatMore;
import com.telrotia.hssdk.entity.UpdateEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.DialogUtils;
import com.telrotia.hssdk.util.EmulatorUtil;
import com.telrotia.hssdk.util.FragmentUtils;
import com.telrotia.hssdk.util.GDTReport;
import com.telrotia.hssdk.util.GetPermission;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.JPushUtils;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.MyActivityLifeCycleCallBack;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.Oaid.OaidManager;
import com.telrotia.hssdk.util.PermissionsUtils;
import com.telrotia.hssdk.util.QlNotificationUtil;
import com.telrotia.hssdk.util.RealNameUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.SdkLifecyUtils;
import com.telrotia.hssdk.util.TouTiaoReport;
import com.telrotia.hssdk.util.TrackingUtils;
import com.telrotia.hssdk.util.VoidCallBack;
import com.telrotia.hssdk.util.carsh.CrashHandler;
import com.telrotia.hssdk.util.carsh.CrashReportHelper;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.BlackAct;
import com.telrotia.hssdk.view.CustomWidthDialog;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.GameAnnouncementFrg;
import com.telrotia.hssdk.view.GameDialogFragment;
import com.telrotia.hssdk.view.KeFuGWPage;
import com.telrotia.hssdk.view.LoginDialogFra;
import com.telrotia.hssdk.view.LoginPageFragment;
import com.telrotia.hssdk.view.LoginTipWin;
import com.telrotia.hssdk.view.MyDialogWebView;
import com.telrotia.hssdk.view.MyDialogWebViewMore;
import com.telrotia.hssdk.view.PayActivity;
import com.telrotia.hssdk.view.PictureDiaFra;
import com.telrotia.hssdk.view.ShowDialogUpdate;
import com.telrotia.hssdk.view.SuspendedWin;
import com.telrotia.hssdk.view.TestDialogFra;
import com.telrotia.hssdk.view.TimeDialogFra;
import com.telrotia.hssdk.view.TimeDialogFraRepNew;
import com.telrotia.hssdk.view.login.ExitGameFragment;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;
import com.telrotia.hssdk.view.pay.PayDiagFragmen;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HSSDK {

    public static final int LANDSCAPE = 0;  //横屏竖屏标识
    public static final int PROTRAIT = 1;
    /**
     * Set by init and read through getApplicationContext(). Methods without a Context parameter
     * use it, such as alipayWapPay, wxWapPay and getImagePath. ifTouTiaoAct casts it to
     * Application, so init has to receive the Application.
     */
    private static Context context;
    public static String appid;
    /**
     * Current host Activity. It is reassigned by login, setActivity, addDragFloatButtin and the
     * lifecycle callback's onResume and onStart. pay, exitHSGame and the dialog helpers call
     * getFragmentManager() on it, so it must be set before they run.
     */
    private static Activity activity;
    private static boolean isLoginWindowClose;
    private static boolean isH5;
    /**
     * Float-button switch that addDragFloatButtin checks against 1. It starts at 1 and is
     * overwritten by the open_float field from initLoginList and from getLoginInfo's response.
     */
    public static int open_float = 1;
    public static HSLoginCallBack hsLoginCallBack;
    private static HSSDKCallBack hssdkCallBack;
    public static LoginDialogFra loginDialogFra;
    /**
     * Meta-data flag read in initMid. onResume calls SdkLifecyUtils.activation only when this is
     * "1", which is also what getMetaData returns for a missing key.
     */
    public static String isrydts;

    private static RealListener realListener;
    private static LoginPageFragment loginPageFragment;
    private static LoginDiagFragmentWin loginDiagFragmentWin; //登录界面
    private static CustomWidthDialog payDialog;
    /**
     * Manifest meta-data values filled by initMid. getMetaData turns a missing key into "1", so
     * after init none of these holds null.
     */
    private static String game_id, extAdd, packageName, version, mid,bugly_appid;
    /**
     * In-memory copy of the TT_TEMP order map, replaced from storage by dealTTReport. payNewMap
     * plays the same role for PAY_TEMP in dealNewReport.
     */
    private static Map<String, TTEntry> payMap;
    /**
     * Last list fetched by getServerList. It stays null until that request succeeds.
     */
    public static List<Server> servers;
    /**
     * Time of the last accepted pay or paytwo call. Both methods share it for their 800 ms
     * double-tap guard.
     */
    private static long lastClickTime;
    private static String hs_isprivacy;
    private static GameDialogFragment gameDialogFragment;
    private static MyDialogWebView myDialogWebView;
    private static MyDialogWebViewMore myDialogWebViewMore;
    /**
     * Activities already opened by getMoreActivityNew, keyed by activity_id, so a later refresh
     * does not open the same float again.
     */
    public static Map<String, TimeFloatMore.ActivityData> dialogMap;
    /**
     * Entries with an enforce level or enforce time. reportUserInfo scans them on a type "1"
     * report to force-open a dialog once the role level is reached.
     */
    public static Map<String, TimeFloatMore.ActivityData> dialogMapForce;
    /**
     * Entries with activity_type 2 and isAlert 0. reportUserInfo opens each of them after its
     * alert_time delay.
     */
    public static Map<String, TimeFloatMore.ActivityData> dialogMapForceLX;
    /**
     * isForce and isForceLX are set by reportUserInfo and are not cleared in this class, so the
     * forced dialogs fire during one process run only. isIntoGame turns true after a successful
     * type "0" report, and from then on onResume refreshes the activity list.
     */
    public static boolean isForce, isForceLX, isIntoGame;
    private static Map<String, TTEntry> payNewMap;
    /**
     * Start time in milliseconds, taken by init in the main process.
     */
    public static long appStartTime;
    /**
     * OAID 版本
     */
    private static String oaid_version_hs;
    /**
     * app是否已经实名认证
     */
    public static String hs_verified;
    /**
     * Meta-data switch. When it is "2", init calls initSdk itself; otherwise init does not run
     * initSdk.
     */
    private static String wan_is_cp;


    /**
     * Parsed from the orientation_hs meta-data. A missing key becomes "1" through getMetaData,
     * which equals PROTRAIT.
     */
    public static int orientation;

    public static Context getApplicationContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static boolean isIsLoginWindowClose() {
        return isLoginWindowClose;
    }

    public static boolean isIsH5() {
        return isH5;
    }

    public static HSLoginCallBack getHsLoginCallBack() {
        return hsLoginCallBack;
    }

    public static RealListener getRealListener() {
        return realListener;
    }

    public static void setRealListener(RealListener realListener) {
        HSSDK.realListener = realListener;
    }

    /**
     * Creates the dialog fragment once and reuses it. Nothing is shown while no Activity is
     * stored, and the show call is skipped when the fragment is already visible.
     */
    public static void showGameDialog() {
        if (gameDialogFragment == null) {
            gameDialogFragment = new GameDialogFragment();
        }
        if (activity != null) {
            if (!gameDialogFragment.isVisible()) {
                gameDialogFragment.showAllowingStateLoss(activity.getFragmentManager(), "GameDialogFragment");
            }
        }
    }

    public static void setCallBack(HSSDKCallBack callBack) {
        hssdkCallBack = callBack;
    }

    public static HSSDKCallBack getHssdkCallBack() {
        return hssdkCallBack;
    }


    public static LoginDialogFra getLoginDialogFra() {
        return loginDialogFra;
    }



    public static LoginPageFragment getLoginPageFragment() {
        return loginPageFragment;
    }

    /**
     * Must run before any other SDK call. The returned callback has to receive the host Activity's
     * key, resume, pause, start and permission-result events.
     */
    public static HSLifeSycleCallBack init(Context context, String appid) {
        return getHsLifeSycleCallBack(context, appid);
    }


    private static HSLifeSycleCallBack getHsLifeSycleCallBack(Context context, String appid) {
        // Assigned first, because initMid reads getApplicationContext(), which returns this field.
        HSSDK.context = context;
        HSSDK.appid = appid;
        initMid(context);
        // Runs before the process check, so secondary processes also get their own WebView data
        // directory.
        initWebViewDataDirectory(context);

        // In a secondary process this returns a no-op callback before the maps below are created,
        // so those maps stay null in that process.
        HSLifeSycleCallBack currentProcess = getCurrentProcess(context);
        if (currentProcess != null) {
            return currentProcess;
        }
        // The main process starts with empty maps. Pending orders are loaded back from SPUtils
        // later, by dealTTReport and dealNewReport.
        payMap = new HashMap<>();
        payNewMap = new HashMap<>();
        dialogMap = new HashMap<>();
        dialogMapForce = new HashMap<>();
        dialogMapForceLX = new HashMap<>();
        //记录进入游戏时间
        appStartTime = System.currentTimeMillis();
        // Only an Application can register activity lifecycle callbacks. If an Activity is passed,
        // this registration is skipped.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new MyActivityLifeCycleCallBack());
        }

        // With wan_is_cp "2" the SDK initialises itself here. If wan_game_permission is also "2",
        // the report libraries are not started now and wait for the first
        // onRequestPermissionsResult.
        if (wan_is_cp.equals("2")){
            initSdk(getApplicationContext(), HSSDK.appid);
            if (!Constant.WAN_GAME_PERMISSION.equals("2")){
                TouTiaoReport.init(HSSDK.getApplicationContext(), Constant.JRTTAPPID, HSSDK.getMid(), HSSDK.getActivity());
                GDTReport.init(getApplicationContext());
                TrackingUtils.initWithKeyAndChannelId((Application) (context));
            }
        }

        return new HSLifeSycleCallBack() {
            // Per-callback flag that makes the deferred report initialisation in
            // onRequestPermissionsResult happen once.
            private int isPermission = 0;

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                // Consumes the first back press (repeat count 0) and opens the exit fragment. Held
                // repeats and other keys return false, so the host handles them.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    HSSDK.exitHSGame(activity);
                    return true;
                }

                return false;
            }

            @Override
            public void onBackPressed(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {
                LogUtils.d("onResume");
                // activation runs when isrydts is "1", which includes a missing meta-data key. Any
                // other value only logs.
                if (isrydts.equals("1")){
                    SdkLifecyUtils.activation();
                }else {
                    LogA.d("当前是荣耀大天使，OnResume不使用激活");
                }

                // Updated before getMoreActivityNew, which shows its fragments on this Activity.
                HSSDK.activity = activity;
                // After the first type "0" report, every resume fetches the activity list again.
                // dialogMap stops floats that were already shown from reopening.
                if (isIntoGame) {
                    getMoreActivityNew();
                }
                // isKS is written by ifTouTiaoAct during initSdk. Before that, the default false
                // skips the TurboAgent page events.
                if (SPUtils.getInstance().getBoolean("isKS")) {
                    HSLog.i("kuaishou sdk HSSDK TurboAgent.onPageResume start...");
                    TurboAgent.onPageResume(HSSDK.activity);
                    HSLog.i("kuaishou sdk HSSDK TurboAgent.onPageResume end...");
                }
            }

            @Override
            public void onPause(Activity activity) {
                if (SPUtils.getInstance().getBoolean("isKS")) {
                    HSLog.i("kuaishou sdk HSSDK TurboAgent.onPagePause start...");
                    TurboAgent.onPagePause(activity);
                    HSLog.i("kuaishou sdk HSSDK TurboAgent.onPagePause end...");
                }
            }

            @Override
            public void onStart(Activity activity) {
                // A null argument is ignored, so a valid stored Activity is not cleared.
                if (activity != null) {
                    HSSDK.activity = activity;
                }
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] strings, int[] grantResults) {
                LogA.d("cp回调onRequestPermissionsResult");
                // Runs only in permission mode "2" and only while this callback has not done it
                // yet. Setting isPermission to 1 makes later results go straight to
                // PermissionsUtils.
                if (Constant.WAN_GAME_PERMISSION.equals("2") && isPermission == 0){
                    LogA.d("cp第一次回调onRequestPermissionsResult初始化头条");
                    TouTiaoReport.init(HSSDK.getApplicationContext(), Constant.JRTTAPPID, HSSDK.getMid(), HSSDK.getActivity());
                    GDTReport.init(getApplicationContext());
                    TrackingUtils.initWithKeyAndChannelId(activity.getApplication());
                    isPermission = 1;
                }
                // Every permission result is forwarded here, the first one included.
                PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, strings, grantResults);

            }
        };
    }


    /**
     * Starts push, OAID, utility, crash and attribution libraries. The cast below requires context
     * to be an Application.
     */
    public static void initSdk(Context context, String appid) {
        LogA.d("开始初始化SDK");
        JPushUtils.init(getApplicationContext());
        initOaid();
        Application application = (Application) context;
        Utils.init(application);
        CrashHandler.init(context);

        // The bugly_appid values "1" (also the missing-key default) and "0" mean no crash-report
        // id. Any other value is passed to CrashReport as the app id.
        if (!bugly_appid.equals("1")&&!bugly_appid.equals("0")) {
            HSLog.d("init bugly appid:" + bugly_appid);
            CrashReport.initCrashReport(context, bugly_appid, false);
        } else {
            HSLog.d("not bugly");
        }


        HSLog.d("HSSDK Init start... GameAPPID:" + appid + ",SDK_VERSION：4.9.0-0301");
        FileDownloader.setupOnApplicationOnCreate(application);
        // Clears the five ad flags first, so that ifTouTiaoAct sets to true only the libraries it
        // starts in this run and no flag from an earlier launch carries over.
        switch_ad_data();

        // Must follow switch_ad_data, since it overwrites the flags that call reset.
        ifTouTiaoAct();

        // FIRST_INSTALL defaults to true, so on the first launch this flips it to false and turns
        // CHOOSE_PSW on once.
        if (SPUtils.getInstance().getBoolean(Constant.FIRST_INSTALL, true)) {
            SPUtils.getInstance().put(Constant.FIRST_INSTALL, false);
            SPUtils.getInstance().put(Constant.CHOOSE_PSW, true);
        }
        LogicWin.eventAppLog(EventConstants.EVENT_APP_START, "");

        // With a saved session, the server list is fetched right away instead of waiting for a
        // login.
        if (HSUserInfo.isLogin()) {
            getServerList();
        }
        // The update check is delayed by 30000 ms (30 s), which gives the host time to set an
        // Activity. getVersion does nothing while activity is null.
        HandleUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getVersion();
            }
        }, 30000);

        HSLog.d("HSSDK Init end... ,HSSDK.orientation:" + orientation);
    }



    /**
     * Returns a no-op callback when the running process name differs from the package name, and
     * null otherwise. A null name, meaning the lookup failed, is treated as the main process.
     */
    private static HSLifeSycleCallBack getCurrentProcess(Context context) {
        String packageName = context.getPackageName();
        final String processName = getProcessName(context);
        if (processName != null && !processName.equals(packageName)) {
            HSLog.d("HSSDK init mainThread not mainThread");
            return new HSLifeSycleCallBack() {
                @Override
                public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public void onBackPressed(Activity activity) {

                }

                @Override
                public void onResume(Activity activity) {

                }

                @Override
                public void onPause(Activity activity) {

                }

                @Override
                public void onStart(Activity activity) {

                }
                @Override
                public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

                }
            };
        }
        HSLog.d("HSSDK init mainThread");
        return null;
    }

    /**
     * Finds this pid among the running app processes. Returns null for a null Context, when no
     * entry matches, or when the lookup throws.
     */
    public static String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        try {
            ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * From API 28, processes may not share a WebView data directory, so a non-main process gets a
     * suffix named after it. The suffix has to be set before any WebView is used in that process,
     * and any Throwable from the call is logged and dropped.
     */
    public static void initWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            try {
                if (!context.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the persisted ad flags before ifTouTiaoAct derives them again. isAQY is not reset
     * here; it is written only inside ifTouTiaoAct.
     */
    private static void switch_ad_data() {
        SPUtils.getInstance().put("isfirst", false);
        SPUtils.getInstance().put("isJRTT", false);
        SPUtils.getInstance().put("isGism", false);
        SPUtils.getInstance().put("isGDT", false);
        SPUtils.getInstance().put("isKS", false);
    }

    /**
     * Decides which attribution libraries are switched on. An id counts as unset when it is "1",
     * "0" or four characters or fewer. The GDT and Gism checks sit inside the branch where
     * JRTTAPPID is unset, so with a JRTT id such as "123456", isJRTT becomes true while isGDT and
     * isGism keep the false set by switch_ad_data.
     */
    public static void ifTouTiaoAct() {
        HSLog.i("AD SDK Check start");

        if (Constant.JRTTAPPID.equals("1") || Constant.JRTTAPPID.equals("0") || cheack(Constant.JRTTAPPID)) {
            SPUtils.getInstance().put("isJRTT", false);
            HSLog.i("toutiao sdk is no...");

            if (Constant.GDTID.equals("1") || Constant.GDTID.equals("0") || cheack(Constant.GDTID)) {
                SPUtils.getInstance().put("isGDT", false);
                HSLog.i("gdt sdk is no... ");

                SPUtils.getInstance().put("isAQY", false);
                HSLog.i("aiqiyi sdk is no...");

                // Gism starts only when both the JRTT and GDT ids are unset and GISMAPPID is set.
                // mid is passed as its channel.
                if (Constant.GISMAPPID.equals("1") || Constant.GISMAPPID.equals("0") || cheack(Constant.GISMAPPID)) {
                    SPUtils.getInstance().put("isGism", false);
                    HSLog.w("Not open AD SDK... ChannelID:" + mid);
                } else {
                    HSLog.i("alihuichuangyouku sdk init start...");
                    SPUtils.getInstance().put("isGism", true);
                    GismSDK.debug();
                    GismSDK.init(GismConfig.newBuilder((Application) context)
                            .appID(Constant.GISMAPPID)
                            .appName(Constant.GISMAPPNAME)
                            .appChannel(mid)
                            .build());
                    HSLog.i("alihuichuangyouku sdk init end... GismSDK.init:appID:" + Constant.GISMAPPID + "appName:" + Constant.GISMAPPNAME + "mid:" + mid);
                }
            }
        } else {
            SPUtils.getInstance().put("isJRTT", true);
        }

        // The KS decision does not depend on the branches above. TurboAgent debug logging follows
        // LogA.isDebuggable().
        if (Constant.KSAPPID.equals("1") || Constant.KSAPPID.equals("0") || cheack(Constant.KSAPPID)) {
            SPUtils.getInstance().put("isKS", false);
        } else {
            SPUtils.getInstance().put("isKS", true);
            HSLog.i("kuaishou sdk HSSDK init start...");
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(Constant.KSAPPID)
                    .setAppName(Constant.KSAPPNAME)
                    .setAppChannel(mid)
                    .setEnableDebug(LogA.isDebuggable())
                    .build());
            HSLog.i("kuaishou sdk HSSDK init end... InitConfig:" + "," + "KSAPPID:" + Constant.KSAPPID + "," + "KSAPPNAME:" + Constant.KSAPPNAME + ",mid:：" + getMid());

        }

    }


    // 长度不超过 4 的 id 视为未配置
    private static boolean cheack(String appid) {
        // For example, "12345" (5 characters) counts as set and "9876" does not.
        return appid.length() <= 4;
    }


    public static String getExtAdd() {
        return extAdd;
    }

    public static String getMyPackageName() {
        return packageName;
    }

    public static String getVer() {
        return version;
    }

    public static String getAppid() {
        return appid;
    }

    /**
     * Requests the OAID asynchronously, using the version from the meta-data and a certificate
     * file named after the package plus ".cert.pem". The listener stores the id under "oaid" in
     * SPUtils and copies the time offset and error message into OtherConstants. Errors thrown
     * while the request starts are logged and ignored.
     */
    public static void initOaid() {
        try {

            OaidManager.getInstance().getOaid(oaid_version_hs, AppUtils.getAppPackageName() + ".cert.pem", context, new OaidManager.IIOaidrListener() {
                @Override
                public void onSuppleOaid(OaidManager.OaidEntry oaidr) {
                    LogA.e("OnSupport----------- -- oaid == :" + oaidr.getOaid());
                    SPUtils.getInstance().put("oaid", oaidr.getOaid());
                    OtherConstants.OAID_TIME = "" + oaidr.getTimeOffset();
                    OtherConstants.OAID_ERROR_MSG = oaidr.getErrorMsg();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the manifest configuration into static fields and Constant. getMetaData returns "1"
     * for a missing key, so string comparisons elsewhere treat "1" as not configured.
     */
    private static void initMid(Context con) {

        // Integer.parseInt throws on a non-numeric orientation_hs value, and that would abort
        // init.
        orientation = Integer.parseInt(getMetaData(con, "orientation_hs"));
        SharedPreferences pref = con.getSharedPreferences("mid", Context.MODE_PRIVATE);

        game_id = getMetaData(con, "game_id");
        extAdd = getMetaData(con, "ext_add");
        packageName = con.getPackageName();
        version = getMetaData(con, "version");
        mid = getMetaData(con, "mid");
        bugly_appid = getMetaData(con,"bugly_appid");
        oaid_version_hs = getMetaData(con, "oaid_version_hs");
        hs_verified = getMetaData(con, "hs_verified");
        isrydts = getMetaData(con, "isrydts");
        hs_isprivacy = getMetaData(con, "hs_isprivacy");
        wan_is_cp = getMetaData(con, "wan_is_cp");

        Constant.TTMID = HumeSDK.getChannel(con);
        Constant.TTMID_VERSION = HumeSDK.getVersion();
        // These read through getApplicationContext(), which is the static context set by init, not
        // con.
        Constant.MAIN_ACT_ACTION = getMetaData(getApplicationContext(), "wan_main_action");
        Constant.WAN_GAME_PERMISSION = getMetaData(getApplicationContext(), "wan_game_permission");

        Constant.REYUN_APPKEY= getMetaData(getApplicationContext(),"reyun_appkey");

        HSLog.i("intit mid:" + mid + "tt_channel_id:" + Constant.TTMID + "ttchannel_version:" + Constant.TTMID_VERSION);

        // mid "0" means the package carries no channel, so the value last saved under "mid" is
        // used, or "" if none was saved. Any other mid is saved there. For example, an install
        // carrying mid "1024" that is later updated to a build with mid "0" keeps "1024".
        if (mid.equals("0")) {
            HSLog.i("mid is 0,is updata apk start...");
            mid = pref.getString("mid", "");
            HSLog.i("mid is 0,is updata apk end... mid:" + mid);
        } else {
            HSLog.i("mid not is 0,is apk start...");
            pref.edit().putString("mid", mid).apply();
            HSLog.i("mid not is 0,is apk end... mid:" + mid);
        }
        LogA.e("OnIdsAvalid oaid_version_hs == " + oaid_version_hs);

        Constant.APP_ID = getMetaData(con, "wxappid");
        Constant.APP_SECRET = getMetaData(con, "wxsecret");
        Constant.QQ_APP_ID = getMetaData(con, "qqappid");
        Constant.GDTID = getMetaData(con, "gdtid");
        Constant.GDTKEY = getMetaData(con, "gdtkey");
        Constant.PID = getMetaData(con, "person_id");
        Constant.MTID = getMetaData(con, "member_type");
        Constant.MTTID = getMetaData(con, "member_top_type");
        Constant.ICON_VERSION = getMetaData(con, "icon_version");
        Constant.GU_CHANNEL_ID = getMetaData(con, "gu_channel_id");
        Constant.GU_CHANNEL_TYPE = getMetaData(con, "gu_channel_type");
        Constant.GISMAPPID = getMetaData(con, "gismappid");
        Constant.UMENG = getMetaData(con, "umeng_key");
        Constant.GISMAPPNAME = getMetaData(con, "gismappname");
        Constant.AQYAPPID = getMetaData(con, "aqyappid");
        Constant.JRTTAPPID = getMetaData(con, "jjtt_appid");
        Constant.JRTTAPPIDREG = getMetaData(con, "jjtt_appid_reg");
        Constant.KSAPPID = getMetaData(con, "ks_appid");
        Constant.KSAPPNAME = getMetaData(con, "ks_appname");

    }

    public static String getGame_id() {
        return game_id;
    }

    public static String getMid() {
        return mid;
    }

    /**
     * Returns the meta-data value as text, or "1" when the key is absent or the lookup throws; an
     * app with no meta-data at all also ends up at "1". Numbers come back in their toString form,
     * so an integer 2 becomes "2".
     */
    public static String getMetaData(Context cont, String key) {
        try {
            ApplicationInfo appInfo = cont.getPackageManager()
                    .getApplicationInfo(cont.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                return value.toString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "1";

    }

    /**
     * Shows the consultant float only when allow_show_window is 1, a consultant is present and the
     * consultant's name is non-empty. It needs a stored Activity for the FragmentManager.
     */
    public static void getCustomerFloat() {
        HttpUtil.url("https://www.sdk-api.example/mobile/Consultant/check").add("appId", appid).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                KFGW kfgw = new Gson().fromJson(data, KFGW.class);
                if (kfgw.getAllow_show_window() == 1 && kfgw.getConsultant() != null && !kfgw.getConsultant().getName().equals("")) {
                    KeFuGWPage.getInstance();
                    KeFuGWPage.log(getActivity().getFragmentManager(), kfgw.getConsultant().getName(), kfgw.getLb(), kfgw.getIcon(), kfgw.getConsultant().getImage(), kfgw.getShow_window_time(), kfgw.getConsultant().getWx());
                }
            }
        });
    }

    /**
     * The activity float opens only when is_promotion is 1 and both the icon and image URLs are
     * non-empty.
     */
    public static void getActivityFloat() {
        HttpUtil.url("https://www.sdk-api.example/mobile/appGame/getNewRegActIconTips").add("appId", appid).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                AF af = new Gson().fromJson(data, AF.class);
                if (af.getIs_promotion() == 1 && af.getData() != null && !af.getData().getIcon().equals("") && !af.getData().getImage().equals("")) {
                    ActivityFloat.log(getActivity().getFragmentManager(), af.getData().getIcon(), af.getData().getImage());
                }
            }
        });
    }

    /**
     * Shows the timed float with whatever the server returns, without checking its fields. A
     * failed request is ignored.
     */
    public static void getTimeFloat() {
        HttpUtil.url("https://www.sdk-api.example/mobile/AppGame/getNowActivityInfo").add("appId", appid).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                TimeFloat timeFloat = new Gson().fromJson(data, TimeFloat.class);
                TimeDialogFra.log(activity.getFragmentManager(), timeFloat.getIconImg(), timeFloat.getUrl(), timeFloat.getShutDownTime());
            }

            @Override
            public void onFailed(String code, String message, String data) {
            }
        });
    }

    /**
     * Reuses one MyDialogWebView. Nothing happens without a stored Activity or while the dialog is
     * already visible.
     */
    public static void showActDialog(String url) {
        if (myDialogWebView == null) {
            myDialogWebView = new MyDialogWebView();
        }
        if (activity != null) {
            if (!myDialogWebView.isVisible()) {
                myDialogWebView.setCancelable(false);
                myDialogWebView.showAllowingStateLoss(activity.getFragmentManager(), "", url);
            }
        }
    }

    /**
     * Same reuse and visibility rules as showActDialog, but it passes the whole ActivityData and
     * leaves cancelability at its default.
     */
    public static void showActDialogMore(TimeFloatMore.ActivityData activityData) {
        if (myDialogWebViewMore == null) {
            myDialogWebViewMore = new MyDialogWebViewMore();
        }
        if (activity != null) {
            if (!myDialogWebViewMore.isVisible()) {
                myDialogWebViewMore.showAllowingStateLoss(activity.getFragmentManager(), "", activityData);
            }
        }
    }

    /**
     * Fetches the activities for the current server. Each new activity with a non-zero countdown,
     * an icon and a URL opens in a TimeDialogFraRepNew and is recorded in dialogMap, so later
     * calls from onResume and from role reports skip it. Entries that meet the enforcement or
     * alert conditions are also filed in dialogMapForce or dialogMapForceLX for reportUserInfo.
     */
    public static void getMoreActivityNew() {
        // Requires a saved current server; its id scopes the activity list.
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpUtil.url("https://www.sdk-api.example/mobile/?ct=IosGame&ac=activityList").add("appId", appid).add("gid", game_id).add("server_id", serverId).add("identity", getMyPackageName()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                Log.e("time---", data);
                TimeFloatMore timeFloatMore = new Gson().fromJson(data, TimeFloatMore.class);
                if (timeFloatMore.getActivityData().size() > 0) {
                    for (int i = 0; i < timeFloatMore.getActivityData().size(); i++) {
                        TimeFloatMore.ActivityData activityData = timeFloatMore.getActivityData().get(i);
                        if (activityData.getCountdown() != 0 && !activityData.getIcon().equals("") && !activityData.getUrl().equals("") && !dialogMap.containsKey(activityData.getActivity_id())) {
                            TimeDialogFraRepNew timeDialogFraRepNew = new TimeDialogFraRepNew();
                            Bundle bundle = new Bundle();
                            bundle.putString("img", activityData.getIcon());
                            bundle.putString("url", activityData.getUrl());
                            bundle.putInt("type", 4);
                            bundle.putString("activity_id", activityData.getActivity_id());
                            bundle.putInt("time", activityData.getCountdown());
                            bundle.putString("width", activityData.getWidth());
                            bundle.putString("height", activityData.getHeight());
                            bundle.putInt("is_show_countdown", activityData.getIs_show_countdown());
                            bundle.putInt("close_float_window", activityData.getClose_float_window());
                            // 位置取整数部分
                            int top = Integer.parseInt(activityData.getPosition_top().split("\\.")[0]);
                            int left = Integer.parseInt(activityData.getPosition_left().split("\\.")[0]);
                            bundle.putInt("top", top);
                            bundle.putInt("left", left);
                            // Keyed by activity_id, so the containsKey check above skips this
                            // activity on later responses.
                            dialogMap.put(activityData.getActivity_id(), activityData);
                            timeDialogFraRepNew.setArguments(bundle);
                            // The activity URL doubles as the fragment tag.
                            timeDialogFraRepNew.show(getActivity().getFragmentManager(), activityData.getUrl());
                            // Both the level condition and the time condition put the same entry
                            // into dialogMapForce; a second put with the same key just overwrites
                            // it.
                            if (activityData.getEnforce_open_level() > 0) {
                                dialogMapForce.put(activityData.getActivity_id(), activityData);
                            }
                            if (activityData.getEnforce_open_time() > 0) {
                                dialogMapForce.put(activityData.getActivity_id(), activityData);
                            }
                            if (activityData.getActivity_type() == 2 && activityData.getIsAlert() == 0) {
                                dialogMapForceLX.put(activityData.getActivity_id(), activityData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(String code, String message, String data) {
            }
        });
    }


    /**
     * Clears the stored login data, the push alias and pending handler work, then the "HSSDK"
     * preferences. The host's onLogOutBtnClick runs only when that clear commits and a callback is
     * set. The attribution user ids are cleared afterwards in either case.
     */
    public static void logout() {
        CommonUtils.clearData();
        //把登录的数据清空


        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit();

        //别名问题
        JPushUtils.deleteAlias(getApplicationContext(), 0);
        //停止 handle
        HandleUtil.unInit();
        // commit() writes synchronously and returns whether it succeeded, and that result gates
        // the UI reset and the host callback.
        if (editor.clear().commit()) {
            if (hssdkCallBack != null) {
                //更新浮标页
                TestDialogFra.getInstance().hideBottomLayout();
                //隐藏客服按钮
                KeFuGWPage.noShow();
                hssdkCallBack.onLogOutBtnClick();
            }
        }
        if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
            LogA.d("toutiao 设置UID-->:null");
            AppLog.setUserUniqueID(null);
        }
        GDTReport.setUserUniqueId(null);
        TestDialogFra.getInstance().close();
    }

    /**
     * Asks whether this install should be activated. "1" calls GismSDK.onLaunchApp and sets isACT
     * to true; "0", "2" and "4" set isACT to false; any other value leaves isACT unchanged. A JSON
     * error is logged.
     */
    private static void isUploadAct() {
        HttpUtil.url("https://www.sdk-api.example/mobile/Tracks/youkuAppActivationOff").add("mid", mid).add("android_id", DeviceUtils.getAndroidID()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                LogUtils.e("youku", data);
                try {
                    JSONObject jb = new JSONObject(data);
                    String re = jb.get("is_activation").toString();
                    switch (re) {
                        case "0":
                            //不用激活
                            SPUtils.getInstance().put("isACT", false);
                            Log.d("Splash", "不用激活");

                            break;
                        case "1":
                            //激活
                            GismSDK.onLaunchApp();
                            SPUtils.getInstance().put("isACT", true);
                            break;
                        case "2":
                            //已激活
                            SPUtils.getInstance().put("isACT", false);
                            Log.d("Splash", "已激活");
                            break;
                        case "4":
                            //信息错误
                            SPUtils.getInstance().put("isACT", false);
                            Log.d("Splash", "信息错误");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the login button list and only logs it.
     */
    public static void getLoginIcon() {
        HttpUtil.url("https://www.sdk-api.example/mobile/activation/getLoginBtn").add("mid", mid).add("gid", getGame_id()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {

                LoginIcon data1 = new Gson().fromJson(data, new TypeToken<LoginIcon>() {
                }.getType());
                LogUtils.e(data1.getBtns());
            }
        });
    }

    /**
     * Shows an attached ExitGameFragment again if one exists; otherwise adds a new instance into
     * the exitgame_fragment container. Both paths use the stored Activity, not ctx.
     */
    public static void exitHSGame(Activity ctx) {
        Fragment findFragment = FragmentUtils.findFragment(getActivity().getFragmentManager(), ExitGameFragment.class.getName());
        if (findFragment != null) {
            FragmentUtils.show(findFragment);
        } else {
            ExitGameFragment fragment = ExitGameFragment.getInstance();
            FragmentUtils.add(getActivity().getFragmentManager(), fragment, ResourceUtil.getId(getActivity(), "exitgame_fragment"), ExitGameFragment.class.getName());
        }

    }


    /**
     * Stores the Activity and callback, then checks USER_PERMISSION. Until that flag is true, the
     * permission flow runs and calls login again. With a saved session, a tip window shows and its
     * close callback finishes the login through getLoginInfo; without one, the auth dialog opens.
     * In every case LoginDiagFragmentWin.getInstance() is returned.
     */
    public static OnTencentResult login(final Activity activity, final HSLoginCallBack hsLoginCallBackk) {

        HSSDK.activity = activity;
        hsLoginCallBack = hsLoginCallBackk;
        // Resets the static receiver that getAuthenticateState sets, so an earlier query's
        // callback is not kept across logins.
        RealNameUtil.authenticateCallBack = null;

        if (!SPUtils.getInstance().getBoolean(Constant.USER_PERMISSION, false)){

            // next() re-enters login. If USER_PERMISSION is still false at that point, this branch
            // is taken again.
            GetPermission.checkInitPermission(new GetPermission.CallQuest() {
                @Override
                public void next() {
                    login(activity, hsLoginCallBackk);
                }
            });
            return LoginDiagFragmentWin.getInstance();

        }

        JVerificationInterface.dismissLoginAuthActivity();
        initLoginList();
        // The activation query runs only when ifTouTiaoAct switched Gism on.
        if (SPUtils.getInstance().getBoolean("isGism", false)) {
            isUploadAct();
        }
        GameAnnouncementFrg.close(getActivity());

        if (HSUserInfo.isLogin()) {
            HSUserInfo currentUser = HSUserInfo.getCurrentUser();
            // Shows the bound mobile number when there is one, otherwise the user name.
            String numOrNickname = currentUser.getMobile().equals("") ? currentUser.getUserName() : currentUser.getMobile();
            // The close callback continues the login: real-name configuration, minor alert,
            // crash-file check, then getLoginInfo and the push alias and GDT id set to the real
            // uid.
            LoginTipWin.getInstance(numOrNickname).showFragment(new LoginTipWin.TimeCall() {
                @Override
                public void close() {

                    RealNameUtil.getIdCardConfigByApp(false);
                    RealNameUtil.getMinorAlert();
                    CrashReportHelper.cheackHavaCrashFile(getActivity());
                    HSLoginInfo loginInfo = HSLoginInfo.getCurrentLoginInfo();
                    LogUtils.d("loginInfo = " + loginInfo);
                    getLoginInfo(loginInfo);
                    JPushUtils.setAlias(context, 0, loginInfo.getRealUid() + "");
                    GDTReport.setUserUniqueId(loginInfo.getRealUid());

                }
            }, 3000);
        } else {
            JPushUtils.initAuthDialog(activity);

        }
        //隐藏底部导航栏
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever the system clears the fullscreen flag, for example when the user
                // reveals the bars, the immersive flags are applied again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideBottomMenu(activity);
                }
            }
        });
        return LoginDiagFragmentWin.getInstance();

    }


    /**
     * Reads server switches into open_float and OtherConstants. jo.getString("list") throws when
     * "list" is missing, which skips every field after it and leaves emulator_stat at 0.
     */
    private static void initLoginList() {
        HttpUtil.url("https://www.sdk-api.example/mobile/?ct=Login&ac=initLoginList").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                if ("".equals(data)) {
                    return;
                }
                JSONObject jo;
                int emulator_stat = 0;
                try {
                    jo = new JSONObject(data);
                    jo.getString("list");
                    if (jo.has("emulator_stat")) {
                        emulator_stat = jo.getInt("emulator_stat");
                    }
                    if (jo.has("open_float")) {
                        open_float = jo.getInt("open_float");
                    }
                    if (jo.has("real_mode")) {
                        OtherConstants.WAN_REAL_MODE = jo.getInt("real_mode");
                    }
                    if (jo.has("community_url")) {
                        OtherConstants.COMMUNITY_URL = jo.getString("community_url");
                    }
                    if (jo.has("community_off")){
                        OtherConstants.COMMUNITY_OFF = jo.getInt("community_off");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The app exits only when the server sets emulator_stat to 1 and the device looks
                // like an emulator. The 2000 ms delay lets the toast show first.
                if (emulator_stat == 1 && EmulatorUtil.isSimulator(getApplicationContext())) {
                    ToastUtils.showShort("系统检测到使用模拟器，即将退出游戏!");

                    HandleUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyUtil.exitApplication();
                        }
                    }, 2000);

                }
            }

            @Override
            public void onFailed(String code, String message, String data) {
                LogUtils.d("code = " + code + "data = " + data + ",message = " + message);
            }
        });
    }


    /**
     * Requires a login and drops calls within 800 ms of the last accepted one: a call at 1000 ms
     * followed by one at 1500 ms returns early. Then the real-name pay check runs, the payment
     * methods for the amount are fetched, and the pay fragment opens.
     */
    public static void pay(final Context context, final String uid, final String serverId, final String amount, final String sign, final String extinfo, final String order_name) {
        if (!HSUserInfo.isLogin()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请先登录");
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // activity must be set here. The list request sits inside the callback, so it is made only
        // if payRealCheck calls excute.
        RealNameUtil.payRealCheck(activity.getFragmentManager(), amount + "", new VoidCallBack() {
            @Override
            public void excute() {
                HttpUtil.url("https://www.sdk-api.example/mobile/appGame/getPaymentList").add("money", amount + "").add("appId", HSSDK.getAppid()).post(new HttpCallBack() {

                    @Override
                    public void onSuccess(String data, String message) {
                        Payment payment = new Gson().fromJson(data, Payment.class);
                        showPayDialogtest(context, payment, amount, serverId, String.valueOf(uid), sign, extinfo, order_name);
                    }
                });
            }
        });


    }

    /**
     * Replaces servers with the parsed list on success. A failure keeps the previous value.
     */
    public static void getServerList() {
        HttpUtil.url("https://www.sdk-api.example/?ct=azgame&ac=getCustomerService").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                List<Server> servera = new Gson().fromJson(data, new TypeToken<List<Server>>() {
                }.getType());
                servers = servera;
            }
        });
    }

    /**
     * 通用上报接口
     *
     * @param param      统计名称
     * @param param_type 统计类型
     * @param extra      参数值
     */
    public static void commonReport(final String param, final String param_type, final String extra) {
        commonReport(param, param_type);
    }

    /**
     * The response is ignored; nothing waits on this report.
     */
    public static void commonReport(final String param, final String param_type) {
        HttpUtil.url("https://www.sdk-api.example/mobile/?ct=Common&ac=commonReportData").add("param", param).add("param_type", param_type).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
            }
        });
    }

    /**
     * Overload without a guild, which sends an empty roleCircle.
     */
    public static void reportUserInfo(String serverId, String uid, String roleid,
                                      String rolename, String level, String money,
                                      String time, String cp, String type, String sign) {
        reportUserInfo(serverId, uid, roleid, rolename, level, "", money, time, cp, type, sign);
    }

    /**
     * Saves the role as the current server info, then reports it. A type "0" report may schedule a
     * real-name check and, on success, refreshes activities, retries stored purchase reports and
     * reloads the red-packet icon. A type "1" report may open forced dialogs and handles the
     * first-report icon and role creation. level has to parse as an int on the type "1" paths.
     */
    public static void reportUserInfo(String serverId, String uid, String roleid,
                                      String rolename, String level, String gong_hui, String money,
                                      String time, String cp, String type, String sign) {

        final UserServerInfo currentServerInfo = new UserServerInfo();
        currentServerInfo.setRoleId(roleid);
        currentServerInfo.setRoleLevel(level);
        currentServerInfo.setRoleName(rolename);
        currentServerInfo.setServerId(serverId);
        currentServerInfo.setUserid(HSLoginInfo.getCurrentLoginInfo().getRealUid());
        currentServerInfo.setRoleCircle(gong_hui);
        // Saved first, because getMoreActivityNew, triggered from the response, reads the server
        // id from this saved info.
        currentServerInfo.save();

        if (type.equals("0")) { //角色登录更新
            // Runs when CHECK_REAL_NAME is 0 and IS_REAL_NAME is false. After
            // REAL_NAME_CHECK_TIME, result codes 2 and 3 let play continue, and any other code
            // opens BlackAct.
            if (OtherConstants.CHECK_REAL_NAME == 0&&!OtherConstants.IS_REAL_NAME) {
                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAuthenticateState(new RealNameUtil.HSVerifiedCallBack() {
                            @Override
                            public void onResult(int code, String realName) {
                                switch (code){
                                    case 3:
                                    case 2:
                                        break;
                                    default:
                                        BlackAct.open(HSSDK.getActivity());
                                }
                            }
                        });

                    }
                }, OtherConstants.REAL_NAME_CHECK_TIME);

            }
        }


        Log.d("loginsdk", "CP 上报UID--->" + uid);
        Log.d("loginsdk", "CP upType" + type);
        HttpUtil.url("https://www.sdk-api.example/mobile/role/reportUserRoleInfo").add("userId", HSLoginInfo.getCurrentLoginInfo().getRealUid()).add("appid", getAppid()).add("appId", getAppid()).add("moneyNum", money).add("roleId", roleid).add("roleLevel", level).add("roleCircle", gong_hui).add("roleName", rolename).add("serverId", serverId).add("sign", sign).add("updateTime", time).add("format", "0").add("cpId", cp).add("upType", type).post(new HttpCallBack() {

            @Override
            public void onSuccess(String data, String message) {

                if ("0".equals(type)) {
                    MyUtil.getNewRegActPrizeList();

                    getMoreActivityNew();
                    // From here on, onResume also refreshes the activity list.
                    isIntoGame = true;

                    // Stored purchase reports are retried here, once the user and the server are
                    // known: TT_TEMP through dealTTReport when isJRTT is set, and PAY_TEMP through
                    // dealNewReport when isKS is set.
                    if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
                        LogA.d("上报角色信息登录时候，今日头条上报相关");
                        dealTTReport();
                    }
                    if (SPUtils.getInstance().getBoolean("isKS", false)) {
                        HSLog.i("kuaishou sdk HSSDK TurboAgent.onAppActive start...");
                        TurboAgent.onAppActive();
                        HSLog.i("kuaishou sdk HSSDK TurboAgent.onAppActive end...");
                        dealNewReport();
                        LogA.d("上报角色信息登录时候，通用数据上报相关");
                    }
                    // ICON_VERSION "1", the missing-key default, skips the icon refresh.
                    if (!Constant.ICON_VERSION.equals("1")) {
                        GameDialogFragment.getIcon(2);
                    }
                    //获取角色信息后，刷新信箱
                    LogicWin.getInmailHandle(true);
                }

                if (type.equals("1")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("reg_type", "wx");
                    // Every entry whose enforce level has been reached opens its dialog and
                    // records the open time under uid_activityId_openTimeMore. A report with level
                    // "30" opens an entry with enforce_open_level 25 but not one with 40. isForce
                    // blocks later reports, but the loop goes on, so several entries reached by
                    // the same report each open.
                    if (dialogMapForce.size() > 0 && !isForce) {
                        for (final String key : dialogMapForce.keySet()) {
                            if (dialogMapForce.get(key).getEnforce_open_level() > 0) {
                                if (Integer.parseInt(level) >= dialogMapForce.get(key).getEnforce_open_level()) {
                                    long startTime = System.currentTimeMillis(); //获取开始时间
                                    Log.e("open_startTime", "打开时间：" + startTime);
                                    SPUtils.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + key + "_openTimeMore", startTime);
                                    SPUtils.getInstance().put(key + "_openTypeMore", true);
                                    showActDialogMore(dialogMapForce.get(key));//此处弹窗逻辑
                                    isForce = true;
                                }
                            }
                        }
                    }
                    // Every entry with a positive alert_time gets its own thread, which sleeps
                    // alert_time seconds (5 gives 5000 ms), then shows the picture dialog and
                    // posts the alert status.
                    if (dialogMapForceLX.size() > 0 && !isForceLX) {
                        for (final String key : dialogMapForceLX.keySet()) {
                            if (dialogMapForceLX.get(key).getAlert_time() > 0) {
                                isForceLX = true;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            // The sleeping thread reads the map entry again after
                                            // it wakes, so the URL shown is whatever the map holds
                                            // at that moment.
                                            Thread.sleep(dialogMapForceLX.get(key).getAlert_time() * 1000);
                                            PictureDiaFra.log(getActivity().getFragmentManager(), dialogMapForceLX.get(key).getUrl(), 0);
                                            HttpUtil.url("https://www.sdk-api.example/mobile/r/setAlertStatus").post(new HttpCallBack() {
                                                @Override
                                                public void onSuccess(String data, String message) {
                                                    LogUtils.e(data);
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }


                    // isreportone defaults to true, so the red-packet icon loads here only on the
                    // first type "1" report on this install.
                    if (SPUtils.getInstance().getBoolean("isreportone", true)) {
                        LogA.d("当前第一次角色上报，设置为IS_REG_ONE false");
                        SPUtils.getInstance().put("isreportone", false);
                        getRedPack();

                    } else {
                        LogA.d("当前不是第一次上报，不改变红包图标");
                    }
                }


                // Type "0" reports reload the red-packet state every time.
                if (type.equals("0")) {
                    getRedPack();

                }
                if (type.equals("1")) {


                    if (SPUtils.getInstance().getBoolean("isKS", false)) {
                        // The role level is passed to TurboAgent as an int, so it must be numeric
                        // here too.
                        TurboAgent.onGameUpgradeRole(Integer.parseInt(level));
                    }

                    isCreateRole(level, rolename);
                }

            }

            // Sets SuspendedWin.isRed and stores the icon URL: activityStatus "0" clears the red
            // mark and any other value sets it. A 404 or 401 failure still carries these fields in
            // data and is handled the same way. The announcement request runs whichever way the
            // red-packet call ends.
            private void getRedPack() {
                //获取红包图标显示
                LogicWin.requestRedPacketListInfo(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {

                        RedPacketEntry redPacketEntry = new Gson().fromJson(data, new TypeToken<RedPacketEntry>() {
                        }.getType());


                        if (redPacketEntry.getActivityStatus().equals("0")) {
                            SuspendedWin.isRed = false;
                        } else {
                            SuspendedWin.isRed = true;
                        }
                        SPUtils.getInstance().put("rediconurl", redPacketEntry.getIconUrl());
                        TestDialogFra.getInstance().changeData(redPacketEntry.getIconUrl());

                    }

                    @Override
                    public void onFailed(String code, String message, String data) {
                        super.onFailed(code, message, data);
                        if ("404".equals(code) || "401".equals(code)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String iconUrl = jsonObject.getString("iconUrl");
                                String activityStatus = jsonObject.getString("activityStatus");
                                if (activityStatus.equals("0")) {
                                    SuspendedWin.isRed = false;
                                } else {
                                    SuspendedWin.isRed = true;
                                }
                                SPUtils.getInstance().put("rediconurl", iconUrl);
                                TestDialogFra.getInstance().changeData(iconUrl);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                HsClient.getRedPackGameAnnouncement();
            }


            @Override
            public void onFailed(String code, String message, String data) {
                // Codes "202" and "201" open the ban dialog with the server message. Other
                // failures are ignored.
                if (code.equals("202") || code.equals("201")) {
                    DialogUtils.banDialog(message);
                }
            }
        });


    }

    public static void setLoginWindowClose(boolean isLoginWindowClose) {
        HSSDK.isLoginWindowClose = isLoginWindowClose;
    }

    public static void setH5Game(boolean isH5) {
        HSSDK.isH5 = isH5;

    }

    /**
     * Reports role creation when level is exactly "1". Because the comparison is on strings, "01"
     * does not count. This call is not wrapped in the isKS check used elsewhere.
     */
    private static void isCreateRole(String level, String role) {
        String zero = "1";
        if (level.equals(zero)) {
            //快手，创建角色上报
            TurboAgent.onGameCreateRole(role);
        }
    }


    /**
     * Retries pay orders stored under PAY_TEMP. Each check request is posted to the handler 1000
     * ms after the previous one. The map is written back right away, before the async
     * checks finish; each check then removes its own order from storage once it resolves.
     */
    private static void dealNewReport() {
        LogA.d("当前的uid：" + HSUserInfo.getCurrentUser().getUid());
        final String tempP = SPUtils.getInstance().getString(Constant.PAY_TEMP, "");
        LogA.d("登录时处理通用订单保存的未上报信息 PAY_TEMP:" + Constant.PAY_TEMP + "信息：" + tempP);
        LogUtils.e(tempP);
        // With an empty store, the current in-memory payNewMap is logged and then written back
        // unchanged.
        if (tempP.equals("")) {
            LogA.d("通用订单信息为空：" + payNewMap.toString());
        } else {
            LogA.d("保存的信息不为空" + tempP);
            // The stored map replaces payNewMap as a whole.
            payNewMap = new Gson().fromJson(tempP, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());

            long delay = 0;
            for (Map.Entry<String, TTEntry> entry : payNewMap.entrySet()) {
                delay += 1000;
                final String key = entry.getKey();
                final TTEntry value = entry.getValue();
                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogA.d("登录时处理通用订单未上报信息延迟 1秒上报：" + key);
                        Log.e("PayOrder Rep", "上报：" + key);
                        orderPayNew(value);
                    }
                }, delay);
            }
        }
        SPUtils.getInstance().put(Constant.PAY_TEMP, new Gson().toJson(payNewMap));
        LogA.d("处理完成后的订单信息：" + payNewMap.toString());
        LogUtils.e(payNewMap);
    }

    /**
     * Sends the check response back with type "pay" and activity_type 0. orderPayNew removes the
     * order from storage right after calling this, whatever the response.
     */
    private static void callBackDataNew(String s, TTEntry ttt) {
        HttpUtil.url("https://www.sdk-api.example/mobile/toutiao/activate").add("uid", HSUserInfo.getCurrentUser().getUid()).add("info", s).add("type", "pay").add("activity_type", 0).add("pay_type", ttt.getPayType()).add("order_id", ttt.getOrderNum()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                LogUtils.d("checkOrder: success");
            }

            @Override
            public void onFailed(String code, String message, String data) {
            }
        });
    }

    /**
     * Reloads the map from PAY_TEMP instead of using payNewMap, so earlier removals are kept. An
     * empty store makes Gson return null and the method leaves without writing. Any exception is
     * logged and dropped.
     */
    private static void removeNewMapOrder(String orderCp) {
        try {
            String temp = SPUtils.getInstance().getString(Constant.PAY_TEMP, "");
            Map<String, TTEntry> map = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());

            if (map == null) {
                return;
            }
            Log.e("removeMap", orderCp);
            Log.e("removeMap1", map.size() + "");
            if (map.size() > 0) {
                if (map.containsKey(orderCp)) {
                    map.remove(orderCp);
                }
            }
            Log.e("removeList2", map.size() + "");
            Log.e("remove", orderCp);
            SPUtils.getInstance().put(Constant.PAY_TEMP, new Gson().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pay status "1" reports the money, sends the callback and removes the order. Status "0"
     * removes it without reporting. Any other status, or a failed request, leaves the order stored
     * for the next type "0" report.
     */
    private static void orderPayNew(final TTEntry tt) {
        SPUtils.getInstance().getBoolean("isKS");

        HttpUtil.url("https://www.sdk-api.example/mobile/toutiao/checkOrder").add("cid", getMid()).add("activity_type", 0).add("oid", tt.getOrderNum()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {

                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    PhoneDataUtil.mobileData();

                    Log.e("TeaLog", data);


                    if (SPUtils.getInstance().getBoolean("isKS")) {
                        HSLog.i("kuaishou sdk CHECK_ORDER status:1");
                        // The money text must parse as a double; "6.00" becomes 6.0.
                        TurboAgent.onPay(Double.parseDouble(orderInfo.getMoney()));
                        HSLog.i("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew" + tt.getOrderNum());
                    }


                    callBackDataNew(data, tt);

                    removeNewMapOrder(tt.getOrderNum());

                } else if ("0".equals(orderInfo.getPay_status())) {
                    removeNewMapOrder(tt.getOrderNum());

                }

            }

            @Override
            public void onFailed(String code, String message, String data) {
                Log.e("TeaLog", code + "---" + data + "--" + message);

            }
        });

    }


    /**
     * Same retry scheme as dealNewReport, but for TT_TEMP and touTiaoPayNew. payMap is created
     * when null, which is its state when init returned early in a secondary process.
     */
    private static void dealTTReport() {
        LogA.d("当前的uid：" + HSUserInfo.getCurrentUser().getUid());
        if (payMap == null) {
            payMap = new HashMap<>();
        }
        final String tempP = SPUtils.getInstance().getString(Constant.TT_TEMP, "");
        LogA.d("登录时处理头条保存的未上报信息 TT_TEMP:" + Constant.TT_TEMP + "信息：" + tempP);
        LogUtils.e(tempP);
        if (tempP.equals("")) {
            LogA.d("订单信息为空：" + payMap.toString());
        } else {
            LogA.d("保存的信息不为空" + tempP);
            payMap = new Gson().fromJson(tempP, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());
            // Entries are spaced 1000 ms apart: the n-th order is checked after n seconds, for
            // example the third after 3000 ms.
            long delay = 0;
            for (Map.Entry<String, TTEntry> entry : payMap.entrySet()) {
                delay += 1000;
                final String key = entry.getKey();
                final TTEntry value = entry.getValue();
                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogA.d("登录时处理头条未上报信息延迟 1秒上报：" + key);
                        Log.e("TT Rep", "上报：" + key);
                        touTiaoPayNew(value);
                    }
                }, delay);
            }
        }
        // Written back at once. touTiaoPayNew later removes each order it resolves from storage.
        SPUtils.getInstance().put(Constant.TT_TEMP, new Gson().toJson(payMap));
        LogA.d("处理完成后的订单信息：" + payMap.toString());
        LogUtils.e(payMap);
    }

    /**
     * Sends the check response with type "reload_upload_pay". The response is ignored.
     */
    private static void callBackDataTT(String s, TTEntry ttt) {
        HttpUtil.url("https://www.sdk-api.example/mobile/toutiao/activate").add("uid", HSUserInfo.getCurrentUser().getUid()).add("info", s).add("type", "reload_upload_pay").add("pay_type", ttt.getPayType()).add("order_id", ttt.getOrderNum()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                LogUtils.d("checkOrder: success");

            }

            @Override
            public void onFailed(String code, String message, String data) {
            }
        });
    }

    /**
     * Same as removeNewMapOrder, but for TT_TEMP: it reloads from storage, returns when the store
     * is empty, and logs and drops exceptions.
     */
    private static void removeMapOrder(String orderCp) {
        try {
            String temp = SPUtils.getInstance().getString(Constant.TT_TEMP, "");
            Map<String, TTEntry> map = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());

            if (map == null) {
                return;
            }
            Log.e("removeMap", orderCp);
            Log.e("removeMap1", map.size() + "");
            if (map.size() > 0) {
                if (map.containsKey(orderCp)) {
                    map.remove(orderCp);
                }
            }
            Log.e("removeList2", map.size() + "");
            Log.e("remove", orderCp);
            SPUtils.getInstance().put(Constant.TT_TEMP, new Gson().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Purchase events go out only when callback_status is 1. onFailed and the end of onSuccess
     * both remove the order from TT_TEMP, whatever the status.
     */
    private static void touTiaoPayNew(final TTEntry tt) {
        HttpUtil.url(Constant.PAY_CHECKORDERCALLBACK).add("cid", getMid()).add("oid", tt.getOrderNum()).add("token", HSUserInfo.getCurrentUser().getToken()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                OrderResult result = new Gson().fromJson(data, OrderResult.class);
                if (result.getCallback_status() == 1) {
                    PhoneDataUtil.mobileData();
                    Log.e("TeaLog", data);
                    try {
                        HSLog.i("toutiao sdk pay start... TT_CHECK_ORDER touTiaoPayNew");

                        List<OrderResult.MoneyListBean> moneyLists = result.getMoney_list();
                        // A null money list returns from onSuccess, so neither callBackDataTT nor
                        // the removal below runs, and the order stays in TT_TEMP.
                        if (moneyLists == null) {
                            return;
                        }

                        // Each purchase event is posted after a delay of getS milliseconds and is
                        // reported as a whole number of money; a value that is not a whole number
                        // throws, and that is caught in the posted event.
                        for (final OrderResult.MoneyListBean orderBean : moneyLists) {
                            HandleUtil.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        TouTiaoReport.onEventPurchase("money", "yuanbao", orderBean.getOid(), 1, tt.getPayType(), "¥", true, Integer.parseInt(orderBean.getMoney()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, Long.parseLong(orderBean.getS()));
                        }
                        HSLog.i("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew" + tt.getOrderNum());
                        callBackDataTT(data, tt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                result.getCallback_status();
                removeMapOrder(tt.getOrderNum());
            }

            @Override
            public void onFailed(String code, String message, String data) {
                LogA.e("订单没有支付的移除本地订单：" + code + "---" + data + "--" + message);
                removeMapOrder(tt.getOrderNum());

            }
        });
    }

    /**
     * Same flow as pay, sharing lastClickTime, so a pay followed by paytwo within 800 ms is
     * dropped as well.
     */
    public static void paytwo(final Context context, final String uid, final String serverId, final String amount, final String sign, final String extinfo, final String order_name) {
        if (!HSUserInfo.isLogin()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请先登录");
            return;
        }

        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        RealNameUtil.payRealCheck(activity.getFragmentManager(), amount + "", new VoidCallBack() {
            @Override
            public void excute() {

                HttpUtil.url("https://www.sdk-api.example/mobile/appGame/getPaymentList").add("money", amount + "").add("appId", HSSDK.getAppid()).post(new HttpCallBack() {

                    @Override
                    public void onSuccess(String data, String message) {
                        Payment payment = new Gson().fromJson(data, Payment.class);
                        showPayDialogtest(context, payment, amount, serverId, String.valueOf(uid), sign, extinfo, order_name);
                    }

                });

            }
        });


    }


    /**
     * While the static isShowPayDiagFragment flag is set, a second open is dropped. The fragment
     * is shown on the stored Activity's FragmentManager.
     */
    private static void showPayDialogtest(final Context context, Payment payment, final String amount, final String serverId, final String uid, final String sign, final String money_desc, final String item_name) {
        LogA.e("showPayDialogtest");
        if (PayDiagFragmen.isShowPayDiagFragment) {
            LogA.e("当前支付点击过快");
            return;
        }
        LogA.e("当前正常支付");
        PayDiagFragmen.isShowPayDiagFragment = true;
        PayDiagFragmen.getInstance()
                .setPayment(payment, amount, serverId, uid, sign, money_desc, item_name)
                .show(getActivity().getFragmentManager(), "PayDiagFragmen");

    }

    /**
     * Builds a 360 dp dialog that lists payment methods, plus a second list of vouchers and
     * welfare stamps under ll_more. Selections live in the checked flags of the Payment beans, and
     * the pay button reads those flags to choose alipayWapPay, wxWapPay or coinPay.
     */
    private static void showPayDialog(final Context context, Payment payment, String amount, final String serverId, final String uid, final String sign, final String money_desc, final String item_name) {

        payDialog = new CustomWidthDialog(context, HSUtil.dp2px(context, 360));
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "doalog_pay"), null);
        TextView tv_price = view.findViewById(ResourceUtil.getId(context, "tv_price"));
        tv_price.setText("¥:" + amount);
        final ListView listView = view.findViewById(ResourceUtil.getId(context, "list_view"));
        final ListView listViewMore = view.findViewById(ResourceUtil.getId(context, "list_view_more"));
        final LinearLayout ll_more = view.findViewById(ResourceUtil.getId(context, "ll_more"));
        ImageView iv_close = view.findViewById(ResourceUtil.getId(context, "iv_close"));
        TextView extinfo = view.findViewById(ResourceUtil.getId(context, "extinfo"));


        // The extra section shows when vouchers plus stamps number at least one, for example 0
        // vouchers and 2 stamps.
        if (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 0) {
            ll_more.setVisibility(View.VISIBLE);
        } else {
            ll_more.setVisibility(View.GONE);
        }
        view.findViewById(ResourceUtil.getId(context, "iv_arrow")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewMore.setVisibility(listViewMore.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payDialog != null) {
                    payDialog.cancel();
                }
            }
        });
        // With more than five extra entries the list is capped at 150 dp, for example 3 vouchers
        // plus 3 stamps.
        if (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 5) {
            listViewMore.getLayoutParams().height = HSUtil.dp2px(context, 150);
        }

        extinfo.setText(item_name);
        listView.setAdapter(new BaseAdapter() {
            int ii = 0;
            boolean isFirstRender = true;

            @Override
            public int getCount() {
                return payment.getList().getPaymentMethodList().size();
            }

            @Override
            public Payment.ListBean.PaymentMethodListBean getItem(int position) {
                return payment.getList().getPaymentMethodList().get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(HSSDK.getApplicationContext(), "list_item_payment_dialog"), null);
                }
                final Payment.ListBean.PaymentMethodListBean payMethod = getItem(position);
                final ImageView iv_logo = convertView.findViewById(ResourceUtil.getId(context, "iv_logo"));
                // The logo URL is kept as a tag, so an image load that finishes after the row was
                // reused for another method is not applied.
                iv_logo.setTag(payMethod.getLogo());
                TextView tv_name = convertView.findViewById(ResourceUtil.getId(context, "tv_name"));
                final CheckBox checkBox = convertView.findViewById(ResourceUtil.getId(context, "check_box"));
                FreeText tv_recommend = convertView.findViewById(ResourceUtil.getId(context, "tv_recommend"));
                final FreeText tv_total = convertView.findViewById(ResourceUtil.getId(context, "tv_total"));

                // The listener is removed before setChecked, so binding a row does not call
                // select.
                checkBox.setOnCheckedChangeListener(null);

                SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        String s = iv_logo.getTag().toString();
                        if (payMethod.getLogo().equals(s)) {
                            iv_logo.setImageDrawable(resource);
                        }
                    }
                };
                Glide.with(context).load(payMethod.getLogo()).into(simpleTarget);
                tv_name.setText(payMethod.getName());
                checkBox.setChecked(payMethod.isChecked());

                convertView.findViewById(ResourceUtil.getId(context, "container")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(payMethod);
                    }
                });

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        select(payMethod);
                    }
                });
                tv_recommend.setVisibility(payMethod.getRec() == 1 ? View.VISIBLE : View.GONE);
                // The first recommended row is checked once, posted to run after binding. The
                // listener set above then calls select for it.
                if (isFirstRender && payMethod.getRec() == 1) {
                    HandleUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            checkBox.setChecked(true);
                        }
                    });
                    isFirstRender = false;
                }
                if (payMethod.getTotal() != null) {

                    tv_total.setVisibility(View.VISIBLE);
                    tv_total.setText("余额:" + payMethod.getTotal());
                } else {
                    tv_total.setVisibility(View.GONE);
                }

                return convertView;
            }

            // Checks this method and unchecks the others by id, so one method stays checked. A
            // name containing 平台币 hides the extras; otherwise the extras list is built again when
            // any voucher or stamp exists. The method list refreshes at the end.
            private void select(Payment.ListBean.PaymentMethodListBean payMethod) {
                payMethod.setChecked(true);
                for (Payment.ListBean.PaymentMethodListBean payMethod2 : payment.getList().getPaymentMethodList()) {
                    if (payMethod2.getId() != payMethod.getId()) {
                        payMethod2.setChecked(false);
                    }
                }
                if (payMethod.getName().contains("平台币")) {
                    ll_more.setVisibility(View.GONE);
                } else {

                    Log.e("getPaymentList1:", "getVoucherList" + payment.getList().getVoucherList().size());
                    Log.e("getPaymentList2:", "getWelfareStampsList" + payment.getList().getWelfareStampsList().size());
                    Log.e("getPaymentList3:", "getVoucherList" + (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size()));
                    Log.e("getPaymentList4:", "getVoucherList" + (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 0));
                    if (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 0) {
                        ll_more.setVisibility(View.VISIBLE);
                        listViewMore.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size();
                            }

                            // -1 means nothing is selected yet.
                            private int selectPosition = -1;

                            @Override
                            public Object getItem(int position) {
                                return null;
                            }

                            @Override
                            public long getItemId(int position) {
                                return 0;
                            }

                            @Override
                            public View getView(final int position, View convertView, ViewGroup parent) {
                                if (convertView == null) {
                                    convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_payment_dialog"), null);
                                }
                                final ImageView iv_logo = convertView.findViewById(ResourceUtil.getId(context, "iv_logo"));
                                final TextView tv_name = convertView.findViewById(ResourceUtil.getId(context, "tv_name"));
                                final CheckBox checkBox = convertView.findViewById(ResourceUtil.getId(context, "check_box"));
                                checkBox.setOnCheckedChangeListener(null);
                                checkBox.setChecked(position == selectPosition);
                                // Vouchers come first, then stamps. With 2 vouchers, position 3 is
                                // stamp index 1.
                                if (position < payment.getList().getVoucherList().size()) {
                                    final Payment.ListBean.VoucherListBean voucherListBean = payment.getList().getVoucherList().get(position);
                                    Glide.with(context).load(voucherListBean.getLogo()).into(iv_logo);
                                    tv_name.setText(voucherListBean.getName());
                                    convertView.findViewById(ResourceUtil.getId(context, "container")).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            selectVocher(voucherListBean, position);
                                        }
                                    });
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            selectVocher(voucherListBean, position);
                                        }
                                    });
                                } else {
                                    final Payment.ListBean.WelfareStampsListBean welfareStampsListBean = payment.getList().getWelfareStampsList().get(position - payment.getList().getVoucherList().size());
                                    Glide.with(context).load(welfareStampsListBean.getLogo()).into(iv_logo);
                                    tv_name.setText(welfareStampsListBean.getName());
                                    convertView.findViewById(ResourceUtil.getId(context, "container")).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            selectWalfare(welfareStampsListBean, position);

                                        }
                                    });
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            selectWalfare(welfareStampsListBean, position);

                                        }
                                    });
                                }
                                return convertView;
                            }

                            // Changes the checked flags only when the previous selection was
                            // nothing or a voucher, that is, selectPosition below the voucher
                            // count. If no method is checked, the recommended ones are checked,
                            // because a stamp goes with a method. Then only the chosen stamp stays
                            // checked among vouchers and stamps.
                            private void selectWalfare(Payment.ListBean.WelfareStampsListBean welfareStampsListBean, int position) {
                                if (selectPosition < payment.getList().getVoucherList().size()) {
                                    boolean check = false;
                                    for (Payment.ListBean.PaymentMethodListBean methodListBean : payment.getList().getPaymentMethodList()) {
                                        if (methodListBean.isChecked()) {
                                            check = true;
                                        }
                                    }
                                    if (!check) {
                                        for (Payment.ListBean.PaymentMethodListBean methodListBean : payment.getList().getPaymentMethodList()) {
                                            if (methodListBean.getRec() == 1) {
                                                methodListBean.setChecked(true);
                                            }
                                        }

                                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                    }
                                    for (Payment.ListBean.VoucherListBean v : payment.getList().getVoucherList()) {
                                        v.setChecked(false);
                                    }
                                    for (Payment.ListBean.WelfareStampsListBean m : payment.getList().getWelfareStampsList()) {
                                        m.setChecked(m == welfareStampsListBean ? true : false);
                                    }
                                }
                                selectPosition = position;
                                notifyDataSetChanged();
                            }

                            // A voucher unchecks all methods and stamps, so it is paid on its own.
                            // Both lists refresh.
                            private void selectVocher(Payment.ListBean.VoucherListBean voucherListBean, int position) {
                                selectPosition = position;

                                for (Payment.ListBean.PaymentMethodListBean methodListBean : payment.getList().getPaymentMethodList()) {
                                    methodListBean.setChecked(false);
                                }
                                for (Payment.ListBean.VoucherListBean v : payment.getList().getVoucherList()) {
                                    v.setChecked(v == voucherListBean ? true : false);
                                }
                                for (Payment.ListBean.WelfareStampsListBean m : payment.getList().getWelfareStampsList()) {
                                    m.setChecked(false);
                                }
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
                notifyDataSetChanged();
            }
        });
        payDialog.setView(view);
        // Reads the checked method. With none, a checked voucher gives payType 4 and its id; with
        // neither, a toast asks for a method. For methods 2 and 3, a checked stamp's id goes along
        // as the ticket. Types 3, 2 and 888 map to the three pay requests, and the dialog is
        // cancelled afterwards.
        view.findViewById(ResourceUtil.getId(context, "tv_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int payType = -1;
                int vouchorId = -1;
                for (Payment.ListBean.PaymentMethodListBean bean : payment.getList().getPaymentMethodList()) {
                    if (bean.isChecked()) {
                        payType = bean.getId();
                    }
                }
                if (payType == -1) {
                    boolean IsIf = true;
                    for (Payment.ListBean.VoucherListBean bean : payment.getList().getVoucherList()) {
                        if (bean.isChecked()) {
                            payType = 4;
                            vouchorId = bean.getId();
                            IsIf = false;
                        }
                    }
                    if (IsIf) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("请选择支付方式");
                        return;
                    }
                } else if (payType == 3 || payType == 2) {
                    for (Payment.ListBean.WelfareStampsListBean bean : payment.getList().getWelfareStampsList()) {
                        if (bean.isChecked()) {
                            vouchorId = bean.getId();
                        }
                    }
                }
                if (payType == 3) {
                    alipayWapPay(uid, serverId, String.valueOf(amount), sign, vouchorId, money_desc, item_name);
                }
                if (payType == 2) {

                    wxWapPay(uid, serverId, String.valueOf(amount), sign, vouchorId, money_desc, item_name);
                }
                if (payType == 888) {
                    coinPay(uid, serverId, String.valueOf(amount), sign, money_desc, item_name);
                }
                if (payDialog != null) {
                    payDialog.cancel();
                }
            }
        });
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideBottomMenu(activity);
            }
        });
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.show();
        // Cancelling sets payDialog to null, which the close and pay handlers check before
        // cancelling.
        payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                payDialog = null;
            }
        });

    }

    /**
     * Uses the static context, hence FLAG_ACTIVITY_NEW_TASK when starting PayActivity from a
     * non-Activity Context. ticket_id is sent only for a voucher id other than -1. roleid carries
     * the server id and is sent as serverId.
     */
    private static void alipayWapPay(final String uid, final String roleid, final String cost, final String sign, final int vouchor_id, final String money_decs, final String cost_desc) {
        HttpUtil ht = HttpUtil.url("https://www.sdk-api.example/mobile/appGame/alipayWapPay");
        if (vouchor_id != -1) {
            ht.add("ticket_id", vouchor_id + "");
        }
        ht.add("uid", uid).add("appId", getAppid()).add("serverId", roleid).add("money", cost).add("sign", sign).add("order_name", cost_desc)
                .add("extinfo", money_decs).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {

                Alipay pay = new Gson().fromJson(data, Alipay.class);
                context.startActivity(new Intent(context, PayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("pay_type", "AliPay")
                        .putExtra("url", pay.getPayUrl()));
            }

        });
    }

    /**
     * The parameter order differs from alipayWapPay: remark goes to extinfo and money_decs to
     * order_name. showPayDialog passes money_desc and then item_name, so order_name still gets the
     * item name. The oid from the response also goes to PayActivity.
     */
    private static void wxWapPay(final String uid, final String roleid, final String cost, final String sign, final int vouchor_id, final String remark, final String money_decs) {
        HttpUtil ht = HttpUtil.url("https://www.sdk-api.example/mobile/appGame/wxWapPay");
        if (vouchor_id != -1) {
            ht.add("ticket_id", vouchor_id + "");
        }
        ht.add("uid", uid).add("appId", getAppid()).add("serverId", roleid).add("money", cost).add("sign", sign)
                .add("order_name", money_decs).add("extinfo", remark).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                Alipay pay = new Gson().fromJson(data, Alipay.class);
                context.startActivity(new Intent(context, PayActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("oid", pay.getOid())
                        .putExtra("pay_type", "wxPay")
                        .putExtra("url", pay.getPayUrl()));
            }
        });
    }

    /**
     * No ticket is sent. On success the server message is shown as a toast.
     */
    private static void coinPay(final String uid, final String roleid, final String cost, final String sign, final String money_decs, final String cost_desc) {
        HttpUtil.url("https://www.sdk-api.example/mobile/appGame/coinPay").add("uid", uid).add("appId", getAppid()).add("serverId", roleid).add("money", cost)
                .add("order_name", cost_desc).add("extinfo", money_decs).add("sign", sign).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort(message);
            }
        });

    }

    /**
     * Feedback form over a background dimmed to 0.7, restored on dismiss. Logged-in users pick a
     * game and role from a list loaded from the server, and the typed role field is hidden;
     * logged-out users type a role name instead.
     */
    private static void showLiuYanPopWindow(final Context context) {

        setBackgroundAlpha(context, 0.7f);
        final List<GameData> gameDataList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(getApplicationContext(), "liuyan"), null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(ResourceUtil.getId(context, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        final EditText content = view.findViewById(ResourceUtil.getId(context, "content"));
        final EditText name = view.findViewById(ResourceUtil.getId(context, "name"));
        final EditText phone = view.findViewById(ResourceUtil.getId(context, "phone"));
        final EditText role_name = view.findViewById(ResourceUtil.getId(context, "role_name"));
        final TextView tv_game_data_tip = view.findViewById(ResourceUtil.getId(context, "tv_game_data_tip"));
        final RelativeLayout rl_game_data = view.findViewById(ResourceUtil.getId(context, "rl_game_data"));

        final TextView tv_game_data = view.findViewById(ResourceUtil.getId(context, "tv_game_data"));
        if (!HSUserInfo.isLogin()) {
            tv_game_data_tip.setText("角色名(选填)");
            rl_game_data.setVisibility(View.GONE);
        } else {
            role_name.setVisibility(View.GONE);
        }
        window.setAnimationStyle(ResourceUtil.getStyleId(getApplicationContext(), "anim_simple_popup_window"));
        view.findViewById(ResourceUtil.getId(context, "rl_game_data")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once the game-data list has loaded.
                if (gameDataList.size() > 0) {
                    showPicker(context, tv_game_data, gameDataList);
                }
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        if (HSUserInfo.isLogin()) {
            HttpUtil.url("https://www.sdk-api.example?ct=azmember&ac=getGameAllByUid").post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    List<GameData> gameDataSet = new Gson().fromJson(data, new TypeToken<List<GameData>>() {
                    }.getType());
                    gameDataList.addAll(gameDataSet);
                    if (gameDataList.size() > 0) {
                        GameData gameData = gameDataList.get(0);
                        tv_game_data.setText(gameData.getGame_name() + "-" + gameData.getRole_name());
                        tv_game_data.setTag(gameData);
                        tv_game_data.setSelected(true);
                    }

                }
            });
        }
        view.findViewById(ResourceUtil.getId(context, "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Content, name and phone are required, checked in that order; the first empty
                // field stops the submit with a toast.
                if (content.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入留言内容");
                    return;
                }
                if (name.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (phone.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }
                HttpUtil ht = HttpUtil.url("https://www.sdk-api.example/mobile/feedback/add").add("mobile", phone.getText().toString()).add("nickName", name.getText().toString()).add("title", content.getText().toString());
                // A game and role chosen from the server list take precedence. Without one, the
                // typed role name is sent.
                if (tv_game_data.getTag() != null) {
                    GameData gameData = (GameData) tv_game_data.getTag();
                    ht.add("gameId", String.valueOf(gameData.getId())).add("gameName", String.valueOf(gameData.getGame_name())).add("serverId", gameData.getServerid()).add("roleName", gameData.getRole_name());
                } else {
                    ht.add("roleName", role_name.getText().toString());
                }
                ht.post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(message);
                        window.dismiss();
                    }
                });
            }
        });
        window.showAtLocation((View) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Requires an Activity context. Alpha 1 removes FLAG_DIM_BEHIND, values such as 0.7 add it,
     * and the new attributes are applied at the end.
     */
    private static void setBackgroundAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;

        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Labels have the form "game-role". Choosing one stores its GameData as the text view's tag,
     * which the submit handlers read, and marks only that entry selected.
     */
    private static void showPicker(final Context context, final TextView textView, final List<GameData> gameDataList) {
        String[] datas = new String[gameDataList.size()];
        for (int i = 0; i < gameDataList.size(); i++) {
            datas[i] = gameDataList.get(i).getGame_name() + "-" + gameDataList.get(i).getRole_name();
            gameDataList.get(i).isSelect();
        }
        new AlertDialog.Builder(context).setItems(datas, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(datas[which]);
                textView.setTag(gameDataList.get(which));
                for (int i = 0; i < gameDataList.size(); i++) {
                    gameDataList.get(i).setSelect(false);
                }
                gameDataList.get(which).setSelect(true);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Recharge-report form over a dimmed background. It loads the game list at once for the
     * logged-out path, and the role data for logged-in users. Submitting requires name, phone and
     * money, plus a role name when logged out.
     */
    private static void popRechargePop(final Context context) {
        final List<GameData> gameDataList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(getApplicationContext(), "rechage_pop"), null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(ResourceUtil.getId(context, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        setBackgroundAlpha(context, 0.7f);
        final EditText name = view.findViewById(ResourceUtil.getId(context, "name"));
        final EditText phone = view.findViewById(ResourceUtil.getId(context, "phone"));
        final EditText money = view.findViewById(ResourceUtil.getId(context, "money"));
        final TextView tv_time = view.findViewById(ResourceUtil.getId(context, "tv_time"));
        RelativeLayout rl_time = view.findViewById(ResourceUtil.getId(context, "rl_time"));
        ImageView img = view.findViewById(ResourceUtil.getId(context, "img"));
        final StringBuilder imgs = new StringBuilder();
        final EditText role_name = view.findViewById(ResourceUtil.getId(context, "role_name"));
        final TextView tv_game = view.findViewById(ResourceUtil.getId(context, "tv_game"));
        RelativeLayout rl_game = view.findViewById(ResourceUtil.getId(context, "rl_game"));
        RelativeLayout rl_game_data = view.findViewById(ResourceUtil.getId(context, "rl_game_data"));
        final TextView tv_game_data = view.findViewById(ResourceUtil.getId(context, "tv_game_data"));
        LinearLayout ll_login_form = view.findViewById(ResourceUtil.getId(context, "ll_login_form"));
        LinearLayout ll_nologin_form = view.findViewById(ResourceUtil.getId(context, "ll_nologin_form"));
        final List<Game> gameList = new ArrayList<>();
        getGames(context, gameList, tv_game);
        rl_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameList.size() == 0) {
                    getGames(context, gameList, tv_game);
                } else {
                    showGamePicker(context, tv_game, gameList);
                }
            }
        });
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(context, tv_time);
            }
        });
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The date picker writes the same 年月日 format.
        tv_time.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        if (HSUserInfo.isLogin()) {
            ll_nologin_form.setVisibility(View.GONE);
            window.setAnimationStyle(ResourceUtil.getStyleId(getApplicationContext(), "anim_simple_popup_window"));
            rl_game_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameDataList.size() > 0) {
                        showPicker(context, tv_game_data, gameDataList);
                    }
                }
            });
            HttpUtil.url("https://www.sdk-api.example?ct=azmember&ac=getGameAllByUid").post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    List<GameData> gameDataSet = new Gson().fromJson(data, new TypeToken<List<GameData>>() {
                    }.getType());
                    gameDataList.addAll(gameDataSet);
                    if (gameDataList.size() > 0) {
                        GameData gameData = gameDataList.get(0);
                        tv_game_data.setText(gameData.getGame_name() + "-" + gameData.getRole_name());
                        tv_game_data.setTag(gameData);
                        tv_game_data.setSelected(true);
                    }
                }
            });
        } else {
            img.setVisibility(View.GONE);
            ll_login_form.setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getId(context, "tvp")).setVisibility(View.GONE);
        }
        view.findViewById(ResourceUtil.getId(context, "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before validation; it is used only on the logged-out path.
                Game game = (Game) tv_game.getTag();
                if (name.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (phone.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }
                if (money.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入充值金额");
                    return;
                }
                if (!HSUserInfo.isLogin() && role_name.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入角色名");
                    return;
                }
                HttpUtil ht = HttpUtil.url("https://www.sdk-api.example/mobile/feedback/doAddPay").add("nickName", name.getText().toString()).add("mobile", phone.getText().toString()).add("payTime", tv_time.getText().toString()).add("imgUrls", imgs.toString()).add("money", money.getText().toString());
                // Logged-in submissions take the game and role from the chosen GameData tag.
                if (HSUserInfo.isLogin()) {
                    GameData gameData = (GameData) tv_game_data.getTag();
                    ht.add("gameId", String.valueOf(gameData.getId())).add("gameName", gameData.getGame_name()).add("roleName", gameData.getRole_name());
                } else {
                    ht.add("gameId", game.getId()).add("gameName", game.getGame_name()).add("roleName", role_name.getText().toString());
                }
                ht.post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(message);
                        window.dismiss();
                    }
                });
            }
        });
        window.setAnimationStyle(ResourceUtil.getStyleId(context, "anim_simple_popup_window"));
        window.showAtLocation((View) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Appends to the caller's list and preselects the first game as both the text and the tag.
     */
    private static void getGames(final Context context, final List<Game> gameList, final TextView tv_game) {
        HttpUtil.url("https://www.sdk-api.example/?ct=azservice&ac=getGameAll").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                List<Game> games = new Gson().fromJson(data, new TypeToken<List<Game>>() {
                }.getType());
                gameList.addAll(games);
                tv_game.setText(gameList.get(0).getGame_name());
                tv_game.setTag(gameList.get(0));
            }
        });
    }

    /**
     * Labels are the game names. Choosing one sets the text and the tag and marks that game
     * selected.
     */
    private static void showGamePicker(final Context context, final TextView textView, final List<Game> gameList) {
        final String[] datas = new String[gameList.size()];
        for (int i = 0; i < gameList.size(); i++) {
            datas[i] = gameList.get(i).getGame_name();
        }
        new AlertDialog.Builder(context).setItems(datas, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(datas[which]);
                textView.setTag(gameList.get(which));
                gameList.get(which).setSelect(true);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Rejects dates after the moment the picker opened. The calendar keeps the current time of
     * day, so picking today compares equal and is accepted.
     */
    private static void showDatePicker(Context context, final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        final Date now = calendar.getTime();
        new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (calendar.getTime().getTime() > now.getTime()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("不可选择大于今天的日期");
                    return;
                }
                textView.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
            }
        }, year, month, day).show();
    }

    // 读取文件的全部字节
    public static byte[] fileToBase64(File file) throws Exception {
        FileInputStream inputStream = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        inputStream.read(bytes);
        inputStream.close();
        return bytes;
    }

    /**
     * Media documents have ids such as "image:42", which gives the selection "_id=42" on the
     * external images table. Download documents have a numeric id appended to the public downloads
     * URI. Plain content URIs are queried directly, file URIs return their path, and anything else
     * gives null.
     */
    private static String handImageOnKitKat(Context context, Intent data) {
        Uri uri = data.getData();
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String selection = "_id=" + docId.split(":")[1];
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                imagePath = getImagePath(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Queries through the static context and returns the "_data" column of the first row. It
     * returns null when the cursor is null or empty, and closes the cursor when there is one.
     */
    private static String getImagePath(Uri uri, String selection) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("_data"));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Account-recovery form over a dimmed background. The game list loads at once, and the picker
     * fetches it again if it is still empty when tapped.
     */
    private static void popFindAccount(final Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "zhanghao_pop"), null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(ResourceUtil.getId(context, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        setBackgroundAlpha(context, 0.7f);
        final EditText name = view.findViewById(ResourceUtil.getId(context, "name"));
        final EditText phone = view.findViewById(ResourceUtil.getId(context, "phone"));
        final EditText role_name = view.findViewById(ResourceUtil.getId(context, "role_name"));
        final TextView tv_game = view.findViewById(ResourceUtil.getId(context, "tv_game"));
        RelativeLayout rl_game = view.findViewById(ResourceUtil.getId(context, "rl_game"));
        final List<Game> gameList = new ArrayList<>();
        getGames(context, gameList, tv_game);
        rl_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameList.size() == 0) {
                    getGames(context, gameList, tv_game);
                } else {
                    showGamePicker(context, tv_game, gameList);
                }
            }
        });
        view.findViewById(ResourceUtil.getId(context, "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, phone and the server-plus-role text are all required before the request is
                // sent.
                if (name.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (phone.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }
                if (role_name.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入服区+角色名");
                    return;
                }
                // The game comes from getGames' preselection or from the picker.
                Game game = (Game) tv_game.getTag();
                HttpUtil.url("https://www.sdk-api.example/mobile/feedback/doAddAccount").add("nickName", name.getText().toString()).add("mobile", phone.getText().toString()).add("gameId", game.getId()).add("gameName", game.getGame_name()).add("roleName", role_name.getText().toString()).post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(message);
                        window.dismiss();
                    }
                });
            }
        });
        window.setAnimationStyle(ResourceUtil.getStyleId(getApplicationContext(), "anim_simple_popup_window"));
        window.showAtLocation((View) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static void setActivity(Activity activit) {
        activity = activit;
    }

    /**
     * Also replaces the stored Activity. The float shows only when open_float is 1, and exceptions
     * are logged.
     */
    public static void addDragFloatButtin(Activity activity) {
        try {
            HSSDK.activity = activity;

            if (open_float == 1) {
                TestDialogFra.getInstance().showFragment(activity.getFragmentManager(), "testDialogFra");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the consultant-float request, then fetches the login info. A non-zero
     * bind_mobile_time opens the phone-binding check, loginType 1 saves the password, open_float
     * is refreshed and the real uid goes to the attribution libraries. The same response is parsed
     * as HSLoginInfo, saved, and passed to the host's onSuccess when a login callback is set.
     */
    private static void getLoginInfo(final HSLoginInfo loginInfo) {
        getCustomerFloat();
        HttpUtil.url("https://www.sdk-api.example/mobile/appGame/getGameLoginInfo").add("uid", loginInfo.getRealUid()).add("token", loginInfo.getU_token()).add("appId", appid).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                HSUserInfo hSUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                int bindPhoneState = hSUserInfo.getBind_mobile_time();
                if (bindPhoneState != 0) {
                    LoginDialogFra.checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(), bindPhoneState, 0);
                } else {
                    LogA.d("不开启手机绑定验证");
                }
                if (SPUtils.getInstance().getInt("loginType", -1) == 1) {
                    //记住密码
                    MyUtil.setPassword();
                }

                open_float = hSUserInfo.getOpen_float();
                if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
                    LogA.d("toutiao 设置UID-->:" + loginInfo.getRealUid());
                    AppLog.setUserUniqueID(loginInfo.getRealUid());
                }
                GDTReport.setUserUniqueId(loginInfo.getRealUid());
                TouTiaoReport.onEventRegister("auto_login");
                TrackingUtils.setRegisterWithAccountID(loginInfo.getRealUid());
                if (hsLoginCallBack != null) {
                    HsClient.getGameAnnouncementList();
                    HSLoginInfo loginInfoo = new Gson().fromJson(data, HSLoginInfo.class);
                    Log.d("cpuid","CP UID----->:"+loginInfoo.getUid());

                    loginInfoo.save();

                    hsLoginCallBack.onSuccess(loginInfoo);
                }
                if (isIsH5()) {
                    QlNotificationUtil.showNotification(HSSDK.getActivity());
                }


            }

            @Override
            public void time(int i) {
            }

        });


    }


    public interface RealListener {

        void success();
    }


    /**
     * Immersive fullscreen: the status and navigation bars are hidden while the layout keeps its
     * full-screen size. login applies it again whenever the system shows the bars.
     */
    public static void hideBottomMenu(Activity activity) {

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * The local version meta-data must be an integer; a missing key gives 1. The update dialog
     * shows only when the server version is numeric and higher, for example local 3 against server
     * "5". is_mandatory_update 0 stores isUpdate 0 and any other value stores 1, together with the
     * download URL.
     */
    public static void getVersion() {
        Log.e("version:", "version：" + getVer());
        final Integer version = Integer.parseInt(getVer());
        if (activity != null) {
            HttpUtil.url("https://www.sdk-api.example/mobile/appGame/getLatestVersion").add("mid", mid).add("appId", appid).post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    if ("".equals(data)) {
                        return;
                    }
                    UpdateEntry entry = new Gson().fromJson(data, UpdateEntry.class);
                    if (GameDialogFragment.isNumeric(entry.getVersion()) && version < Integer.parseInt(entry.getVersion())) {
                        if (entry.getIs_mandatory_update() == 0) {
                            SPUtils.getInstance().put(Constant.isUpdate, 0);
                        } else {
                            SPUtils.getInstance().put(Constant.isUpdate, 1);
                        }
                        SPUtils.getInstance().put(Constant.APPDOWNLOADPATH, entry.getUrl());

                        show(activity.getFragmentManager(), entry.getSummary(), entry.getUrl());
                    }
                }

                @Override
                public void onFailed(String code, String message, String data) {
                }
            });
        }
    }

    /**
     * The update dialog cannot be cancelled and uses a Holo dialog theme without an action bar.
     */
    public static void show(FragmentManager manager, String summary, String url) {
        ShowDialogUpdate showDialogUpdate = new ShowDialogUpdate();
        showDialogUpdate.setCancelable(false);
        showDialogUpdate.setMessage("版本更新", summary);
        showDialogUpdate.setStyle(android.R.style.Theme_Holo_Dialog_NoActionBar, 0);
        showDialogUpdate.shows(manager, "");
    }

    /**
     * Registers callBack as the static receiver, then asks RealNameUtil to load the configuration.
     * login clears this receiver at its start.
     */
    public static void getAuthenticateState(RealNameUtil.HSVerifiedCallBack callBack){
        RealNameUtil.authenticateCallBack = callBack;
        RealNameUtil.getIdCardConfigByApp(false,false);
    }

    /**
     * 废弃
     */
    @Deprecated
    public static void queryAuthenticateState(RealNameUtil.HSVerifiedCallBack callBack){


    }
}
