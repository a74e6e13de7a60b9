package com.telrotia.hssdk.view;

import com.telrotia.hssdk.util.MyUtil;

/** Tells a blocked account why it may not sign in; its button leaves the game. */
public class StopLoginTipPage extends HsTipDialog {

    public StopLoginTipPage() {
        title = "账号已被限制登录";
        confirmText = "退出游戏";
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        // Confirming always leaves the game, after the base confirm handling has run.
        MyUtil.exitApplication();
    }
}
