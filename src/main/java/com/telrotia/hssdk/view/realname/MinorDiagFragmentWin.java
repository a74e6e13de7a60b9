/*
 * Keeps one anti-addiction dialog per process in a lazily built static instance that setMinorInfo
 * fills. It is made non-cancelable in onCreate, so back presses and outside taps do not close it,
 * and confirming exits the application. A dismiss resets isShowMinorDiag and drops the instance.
 */
package com.telrotia.hssdk.view.realname;

import android.content.DialogInterface;
import android.os.Bundle;

import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.view.HsTipDialog;

/** Tells a minor that play time is over or not open now; it cannot be closed, only the game left. */
public class MinorDiagFragmentWin extends HsTipDialog {

    public static boolean isShowMinorDiag;

    private static MinorDiagFragmentWin instance;

    public static MinorDiagFragmentWin getInstance() {
        if (instance == null) {
            instance = new MinorDiagFragmentWin();
        }
        return instance;
    }

    public MinorDiagFragmentWin setMinorInfo(String msg) {
        this.title = "防沉迷提示";
        this.message = msg;
        this.confirmText = "退出游戏";
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        MyUtil.exitApplication();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowMinorDiag = false;
        // Dropping the instance makes the next getInstance build a fresh dialog.
        instance = null;
    }
}
