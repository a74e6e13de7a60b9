package com.telrotia.hssdk.view;

import android.content.DialogInterface;

import com.telrotia.hssdk.util.LogicWin;

/** Explains why a withdrawal record failed or was refused; num is the record's num field. */
public class DialogSucFailWin extends HsTipDialog {

    private int num;

    public DialogSucFailWin setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogSucFailWin setNum(int num) {
        this.num = num;
        return this;
    }

    public DialogSucFailWin setTip_content(String tip_content) {
        // A null content shows as an empty message.
        this.message = tip_content == null ? "" : tip_content;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears LogicWin's showing flag on every dismissal, by button or otherwise.
        super.onDismiss(dialog);
        LogicWin.isShowDialoSucFailWin = false;
    }
}
