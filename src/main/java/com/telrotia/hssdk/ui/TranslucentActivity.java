/*
 * Hosts a permission request in a see-through activity. onCreate stores the instance in a static
 * field and starts GetPermission.getPermission. When that finishes, the static callback runs if
 * one is set, and then the activity closes. The system's permission results arrive here and are
 * passed on to the PermissionsUtils singleton.
 */
package com.telrotia.hssdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.telrotia.hssdk.util.GetPermission;
import com.telrotia.hssdk.util.PermissionsUtils;

/**
 * 描述: 透明页面,用于申请权限
 */

public class TranslucentActivity extends Activity {
    public static TranslucentActivity activity;
    /**
     * Static, so it must be set through setCallBack before this activity is launched.
     */
    private static GetPermission.CallQuest callBack;

    public static void setCallBack(GetPermission.CallQuest callBack) {
        TranslucentActivity.callBack = callBack;
    }

    public static GetPermission.CallQuest getCallBack() {
        return callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        GetPermission.getPermission(new GetPermission.CallQuest() {
            @Override
            public void next() {
                if (callBack != null) callBack.next();

                // Finishing after the callback keeps the transparent page from blocking the
                // screen.
                finish();
            }
        });

    }

    public static TranslucentActivity getActivity() {
        return activity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionsUtils can complete the request it made with this
        // activity.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
