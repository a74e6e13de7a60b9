package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.DialogInterface;

import com.telrotia.hssdk.util.MyUtil;

/**
 * An account notice. Type 1 is a ban: its button leaves the game. Any other type only informs,
 * and its button closes it.
 */
public class ShowDialogDia extends HsTipDialog {

    /**
     * Shared by all notices and cleared whenever one is dismissed, however it closed.
     */
    public static boolean isShow;

    private int type;

    public void setMessage(String title, String msg, int type) {
        this.title = title;
        this.message = msg;
        this.type = type;
        this.confirmText = type == 1 ? "退出游戏" : "确定";
    }

    public void shows(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        // Only a ban (type 1) exits, and only after the base confirm handling has run.
        if (type == 1) {
            MyUtil.exitApplication();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
    }
}
