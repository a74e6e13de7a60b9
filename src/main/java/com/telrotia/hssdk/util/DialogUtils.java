/*
 * Shows a non-cancelable "account abnormal" dialog with the given reason over HSSDK's current
 * activity and records isShowDia in preferences. The static ShowDialogDia.isShow flag ensures that
 * repeated calls show only one dialog.
 */
package com.telrotia.hssdk.util;

import android.app.DialogFragment;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.ShowDialogDia;

public class DialogUtils {


    /**
     * 封号
     */
    public static void banDialog(String reason) {
        // The flag is set before showing, so later calls do nothing until ShowDialogDia.isShow is
        // false again.
        if (!ShowDialogDia.isShow) {
            ShowDialogDia.isShow = true;
            ShowDialogDia instance = new ShowDialogDia();
            instance.setCancelable(false);
            instance.setMessage("账号异常", reason, 1);
            instance.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            instance.shows(HSSDK.getActivity().getFragmentManager(), "");
            SPUtils.getInstance().put("isShowDia", true);
        }
    }


}
