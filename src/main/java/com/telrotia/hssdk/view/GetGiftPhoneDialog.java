package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.text.TextUtils;

import com.telrotia.hssdk.entity.GiftError;
import com.telrotia.hssdk.util.LogicWin;

/** A gift that needs a bound phone: shows the server's reasons and opens the phone binding. */
public class GetGiftPhoneDialog extends HsTipDialog {

    public GetGiftPhoneDialog() {
        title = "绑定手机";
        confirmText = "去绑定";
        cancelText = "取消";
    }

    public void showDia(FragmentManager manager, String tag, GiftError giftError) {
        message = giftError == null || giftError.getAlertMsg() == null ? "" : TextUtils.join("\n", giftError.getAlertMsg());
        show(manager, tag);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        LogicWin.showBindPhonePage();
    }
}
