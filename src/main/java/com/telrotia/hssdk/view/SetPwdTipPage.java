package com.telrotia.hssdk.view;

/** Asks a user who signed in without a password to set one, and opens SetPwdPage for it. */
public class SetPwdTipPage extends HsTipDialog {

    public SetPwdTipPage() {
        title = "设置密码";
        message = "为了您的账号安全，请设置登录密码";
        confirmText = "去设置";
        cancelText = "稍后";
    }

    @Override
    protected void onConfirm() {
        // Shows SetPwdPage first, then lets the base class finish the confirm.
        new SetPwdPage().show(getFragmentManager(), "SetPwdPage");
        super.onConfirm();
    }
}
