/*
 * Receives the Activity with each lifecycle, back-press, key-down and permission-result event;
 * only onKeyDown returns a value, a boolean.
 */
package com.telrotia.hssdk.notproguard;

import android.app.Activity;
import android.view.KeyEvent;

public interface HSLifeSycleCallBack {

    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStart(Activity activity);
    void onBackPressed(Activity activity);
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
