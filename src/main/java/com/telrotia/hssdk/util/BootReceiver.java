/*
 * Reacts to package-install broadcasts. When the installed package matches
 * OtherConstants.INSTALL_PACKAGE_NAME, it deletes the cached box.apk under the app-named cache
 * folder and reports event 3 through LogicWin.eventBoxEvent.
 */
package com.telrotia.hssdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.entity.OtherConstants;

import java.io.File;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            try {
                String dataString = intent.getDataString();
                // The data string has the form "package:<name>", so index 1 after splitting on ":"
                // is the installed package name.
                if (dataString.split(":")[1].equals(OtherConstants.INSTALL_PACKAGE_NAME)) {
                    File BoxApk = new File(InstallUtil.getMyCacheDir() + "/" + AppUtils.getAppName() + "/box.apk");
                    // The event is reported only if the file existed, so repeated broadcasts after
                    // deletion do nothing.
                    if (BoxApk.exists() && BoxApk.isFile()) {
                        BoxApk.delete();
                        LogicWin.eventBoxEvent(3);
                    }
                }
            } catch (Throwable e) {
                LogUtils.d("删除安装包失败---》" + e.getMessage());
            }
        }
    }
}
