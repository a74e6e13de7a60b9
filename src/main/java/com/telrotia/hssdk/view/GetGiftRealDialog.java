package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.text.TextUtils;

import com.telrotia.hssdk.entity.GiftError;
import com.telrotia.hssdk.util.LogicWin;

/** A gift that needs a real-name account: shows the server's reasons and opens the ID card binding. */
public class GetGiftRealDialog extends HsTipDialog {

    public GetGiftRealDialog() {
        title = "实名认证";
        confirmText = "去实名";
        cancelText = "取消";
    }

    public void showDia(FragmentManager manager, String tag, GiftError giftError) {
        // Each alert line from the server becomes one line of the message. A missing error or list
        // leaves the message empty.
        message = giftError == null || giftError.getAlertMsg() == null ? "" : TextUtils.join("\n", giftError.getAlertMsg());
        show(manager, tag);
    }

    @Override
    protected void onConfirm() {
        // Closes the prompt first, then opens the binding page.
        super.onConfirm();
        bind();
    }

    /** Opens the binding the gift asks for. */
    protected void bind() {
        LogicWin.showBindIdCarePage();
    }
}
