package com.telrotia.hssdk.view.realname;

import android.os.Bundle;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.view.HsTipDialog;
import com.telrotia.hssdk.view.WanSplashActivity;

/**
 * The user agreement and privacy policy on first start. Agreeing is stored as
 * "userAgreementResult" and the splash goes on to the game; refusing leaves it.
 */
public class PrivacyPolicyFragment extends HsTipDialog {

    public PrivacyPolicyFragment() {
        title = "用户协议与隐私政策";
        message = "欢迎进入游戏！请您阅读并同意《用户协议》与《隐私政策》，我们将依据其中的约定收集和使用您的信息，为您提供游戏服务。";
        confirmText = "同意";
        cancelText = "不同意";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A choice is required: the dialog can't be dismissed without agreeing or refusing.
        setCancelable(false);
    }

    @Override
    protected void onConfirm() {
        // Written before the dialog closes and the splash finishes, so a read right after the tap
        // already finds true.
        SPUtils.getInstance().put("userAgreementResult", true, true);
        super.onConfirm();
        WanSplashActivity.finishActivity();
    }

    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        // Refusing leaves the application; there is no way to go on without agreeing.
        MyUtil.exitApplication();
    }
}
