package com.telrotia.hssdk.view;

import com.telrotia.hssdk.util.LogicWin;

/** A gift that needs a bound phone: shows the server's reasons and opens the phone binding. */
public class GetGiftPhoneDialog extends GetGiftRealDialog {

    public GetGiftPhoneDialog() {
        title = "绑定手机";
        confirmText = "去绑定";
    }

    /**
     * The message and cancel button are the same as in the real-name prompt. Only the confirm
     * target differs.
     */
    @Override
    protected void bind() {
        LogicWin.showBindPhonePage();
    }
}
