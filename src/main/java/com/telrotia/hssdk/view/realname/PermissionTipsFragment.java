package com.telrotia.hssdk.view.realname;

import android.os.Bundle;

import com.telrotia.hssdk.view.HsTipDialog;
import com.telrotia.hssdk.view.WanSplashActivity;

/**
 * Says which permissions the game will ask for and why, before the splash goes on to the game,
 * where the login asks for them.
 */
public class PermissionTipsFragment extends HsTipDialog {

    public PermissionTipsFragment() {
        title = "权限说明";
        message = "为了保障账号安全和游戏正常运行，游戏将申请读取设备信息和存储权限。";
        confirmText = "知道了";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash only moves on through the confirm button, never by back or an outside tap.
        setCancelable(false);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        // The splash is finished after the base class has handled the confirm.
        WanSplashActivity.finishActivity();
    }
}
