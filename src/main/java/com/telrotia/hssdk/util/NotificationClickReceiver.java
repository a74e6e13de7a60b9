/*
 * Receives notification clicks and, when a "path" extra is present, installs the file it names
 * through InstallUtil.
 */
package com.telrotia.hssdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telrotia.hssdk.notproguard.HSSDK;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String downloadUrl = intent.getStringExtra("path");
        // A click with an empty or absent path does nothing.
        if (!TextUtils.isEmpty(downloadUrl)) {
            new InstallUtil(HSSDK.getActivity(), downloadUrl).install();
        }
    }
}
