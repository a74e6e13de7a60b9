/*
 * Keeps one reminder dialog per process in a lazily built static instance. A caller fills it
 * through setMinorInfo, which returns the same dialog for chaining, and a dismiss resets
 * isShowHealth and drops the instance.
 */
package com.telrotia.hssdk.view.realname;

import android.content.DialogInterface;

import com.telrotia.hssdk.view.HsTipDialog;

/** The healthy-play reminder of an adult, real-name account; id names the server's reminder. */
public class HealthDiagFragmentWin extends HsTipDialog {

    public static boolean isShowHealth;

    private static HealthDiagFragmentWin instance;
    private int id;

    public static HealthDiagFragmentWin getInstance() {
        if (instance == null) {
            instance = new HealthDiagFragmentWin();
        }
        return instance;
    }

    public HealthDiagFragmentWin setMinorInfo(String msg, int id) {
        this.title = "健康游戏提示";
        this.message = msg;
        this.id = id;
        this.confirmText = "我知道了";
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowHealth = false;
        // With the instance cleared, the next getInstance builds a new dialog rather than reusing
        // the dismissed one.
        instance = null;
    }
}
