/*
 * Entry screen that decides from stored consent flags and manifest metadata whether to show
 * privacy or permission dialogs or to continue straight on. Continuing goes through
 * finishActivity, which asks LogicWin for a start config and opens either an H5 game page or the
 * main game. The static weak reference set in onCreate lets those static calls reach this activity
 * without keeping it alive, so onCreate must run before finishActivity or getActivity.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.StartConfigEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.GDTReport;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.MyFragmentUtils;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.TouTiaoReport;
import com.telrotia.hssdk.util.TrackingUtils;
import com.telrotia.hssdk.view.realname.PermissionTipsFragment;
import com.telrotia.hssdk.view.realname.PrivacyPolicyFragment;

import java.lang.ref.WeakReference;

public class WanSplashActivity extends Activity {
    private static WeakReference<Activity> sActivityRef;

    /**
     * A null config, a failure, a status other than 1 or an empty URL all fall back to
     * MyUtil.startMainGame; only status 1 with a non-empty URL opens H5GameActivity.
     */
    public static void finishActivity() {
        LogicWin.getIsOpenH5Game(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                StartConfigEntry entry = new Gson().fromJson(data, new TypeToken<StartConfigEntry>() {
                }.getType());
                if (entry == null) {
                    MyUtil.startMainGame(sActivityRef);
                    return;
                }
                if (entry.getStatus() == 1 && !TextUtils.isEmpty(entry.getUrl())) {
                    H5GameActivity.open(sActivityRef.get(), entry.getUrl());
                } else {
                    MyUtil.startMainGame(sActivityRef);
                }
            }

            @Override
            public void onFailed(String code, String msg, String data) {
                MyUtil.startMainGame(sActivityRef);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null once the activity has been garbage-collected.
     */
    public static Activity getActivity() {
        return sActivityRef.get();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static void showPrivacyDialog(Activity activity) {
        MyFragmentUtils.startFragment(activity, new PrivacyPolicyFragment(), null);
    }

    public static void showPermissionDialog(Activity activity) {
        MyFragmentUtils.startFragment(activity, new PermissionTipsFragment(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivityRef = new WeakReference<>(this);
        if (HSSDK.orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A stored true permission flag means consent was already given, so the SDK and reporting
        // are initialised before continuing.
        if (SPUtils.getInstance().getBoolean(Constant.USER_PERMISSION, false)) {
            HSSDK.initSdk(HSSDK.getApplicationContext(), HSSDK.appid);
            TouTiaoReport.init(HSSDK.getApplicationContext(), Constant.JRTTAPPID, HSSDK.getMid(), HSSDK.getActivity());
            GDTReport.init(HSSDK.getApplicationContext());
            TrackingUtils.initWithKeyAndChannelId((Application) HSSDK.getApplicationContext());
            finishActivity();
            return;
        }
        // A missing metadata value or one other than "1" skips the privacy dialogs and leaves the
        // splash.
        if ("1".equals(HSSDK.getMetaData(this, "hs_isprivacy"))) {
            boolean userAgreementResult = SPUtils.getInstance().getBoolean("userAgreementResult", false);
            if (userAgreementResult) {
                // Here the flag is either false or absent. Absent defaults to true and goes to
                // finishActivity without the initialisation above, while false shows the
                // permission dialog.
                boolean isOk = SPUtils.getInstance().getBoolean(Constant.USER_PERMISSION, true);
                if (!isOk) {
                    showPermissionDialog(this);
                } else {
                    finishActivity();
                }
            } else {
                showPrivacyDialog(this);
            }
        } else {
            finishActivity();
        }
    }

    /**
     * Passes the orientation to the started activity as the status extra.
     */
    public static void open(Activity act, int orientation) {
        Intent intent = new Intent(act, WanSplashActivity.class);
        intent.putExtra("status", orientation);
        act.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, so the bars are hidden again whenever this screen comes back
        // to the front.
        hideBottomUIMenu();
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            int uiOptions2 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // From SDK 19 on, navigation is hidden in immersive mode, applied through the window's
            // layout params.
            uiOptions2 |= View.SYSTEM_UI_FLAG_IMMERSIVE;

            final Window window = getWindow();
            final WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.systemUiVisibility = uiOptions2;
            window.setAttributes(winParams);
        }
    }

    /**
     * 屏蔽键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means no key here, back included, gets the
        // activity's default handling.
        return false;
    }

    /**
     * The empty body means back never finishes the splash.
     */
    @Override
    public void onBackPressed() {

    }    //屏蔽后退

}
