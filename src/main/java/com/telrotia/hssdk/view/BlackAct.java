/*
 * Full-screen activity that ignores the back key and registers itself with RealNameUtil while it
 * exists. open starts it from any activity. A weak static reference to the latest instance lets
 * finishActivity close it from elsewhere without keeping it alive. Both that method and onDestroy
 * clear RealNameUtil.mActivity.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.RealNameUtil;

import java.lang.ref.WeakReference;

public class BlackAct extends Activity {

    /**
     * Weak, so a destroyed instance can still be collected; get() then returns null and
     * finishActivity does nothing.
     */
    private static WeakReference<BlackAct> sActivityRef;

    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            RealNameUtil.mActivity = null;
            sActivityRef.get().finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RealNameUtil.mActivity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivityRef = new WeakReference<>(this);
        // Orientation 0 locks landscape; any other value locks portrait.
        if (HSSDK.orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        RealNameUtil.setActivity(this);
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, BlackAct.class);
        activity.startActivity(intent);
    }

    /**
     * Returns false without calling super for every key, so the Activity's default key handling,
     * including back, is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        return false;
    }

    /**
     * Left empty so a back press that reaches it does not finish the activity.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time focus returns, because the system can clear
        // them, e.g. after a dialog; sticky mode lets swiped-in bars show briefly and then hide
        // again.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
