/*
 * Drives the first-run permission flow and starts the reporting SDKs once it settles.
 * checkInitPermission registers the callback with TranslucentActivity and launches that activity
 * over the top activity. getPermission works through TranslucentActivity.getActivity(), so it runs
 * while that activity exists. It initialises HSSDK and then, depending on the WAN_GAME_PERMISSION
 * setting and the OS version, skips prompting, asks for phone state and then storage, asks only
 * for storage, or initialises the reporters directly. On the storage path both answers run the
 * same initialisation and call the stored callback, and they differ only in the event code and the
 * WRITE_EXTERNAL_STORAGE marker.
 */
package com.telrotia.hssdk.util;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.ui.AppManager;
import com.telrotia.hssdk.ui.TranslucentActivity;

public class GetPermission {

    public interface CallQuest{
        void next();
    }
    /**
     * Static so that the asynchronous permission results in getPermissionAndInit can still reach
     * it after getPermission has returned.
     */
    private static CallQuest mCallQuest;
    public static void checkInitPermission(CallQuest callQuest){

        // The callback is handed over before the activity starts, so it is already set when the
        // activity comes up.
        TranslucentActivity.setCallBack(callQuest);
        Intent intent = new Intent(AppManager.getInstance().getTopActivity(), TranslucentActivity.class);
        AppManager.getInstance().getTopActivity().startActivity(intent);
    }

    public static void getPermission(CallQuest callQuest){
        mCallQuest = callQuest;
        HSSDK.initSdk(HSSDK.getApplicationContext(),HSSDK.appid);

        // With the setting "2" no dialog appears: the permission flag is stored as true and the
        // translucent activity is closed without starting the reporters.
        if (Constant.WAN_GAME_PERMISSION.equals("2")){
            SPUtils.getInstance().put(Constant.USER_PERMISSION,true);
            TranslucentActivity.getActivity().finish();
            LogA.d("不申请权限弹窗");
            return;
        }

        LogA.d("申请权限弹窗");
        // On API 23 to 28, phone state is requested first; either answer logs event 1 or 0 and
        // then goes on to the storage request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            PermissionsUtils.getInstance().requestPermissions(TranslucentActivity.getActivity(), Manifest.permission.READ_PHONE_STATE, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    Constant.READ_PHONE_STATE = 1;
                    LogicWin.eventAppLog(EventConstants.EVENT_PERMISSION,"1");
                    getPermissionAndInit();
                }
                @Override
                public void forbitPermissons() {
                    LogicWin.eventAppLog(EventConstants.EVENT_PERMISSION,"0");
                    getPermissionAndInit();
                }
            });
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
          // API 29 and up skip the phone state request and go straight to storage.
          getPermissionAndInit();
        }else {
            // Below API 23 permissions are granted at install, so the reporters start at once,
            // event 2 is logged and the activity is closed; mCallQuest is not called on this path.
            SPUtils.getInstance().put(Constant.USER_PERMISSION,true);
            TouTiaoReport.init(HSSDK.getApplicationContext(),Constant.JRTTAPPID,HSSDK.getMid(),HSSDK.getActivity());
            //初始化广点通上报
            GDTReport.init(HSSDK.getApplicationContext());
            TrackingUtils.initWithKeyAndChannelId((Application) HSSDK.getApplicationContext());
            LogicWin.eventAppLog(EventConstants.EVENT_PERMISSION,"2");
            TranslucentActivity.getActivity().finish();
        }
    }

    private static void getPermissionAndInit() {

        PermissionsUtils.getInstance().requestPermissions(TranslucentActivity.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {

                Constant.WRITE_EXTERNAL_STORAGE = 1;
                TouTiaoReport.init(HSSDK.getApplicationContext(),Constant.JRTTAPPID,HSSDK.getMid(), HSSDK.getActivity());
                //初始化广点通上报
                GDTReport.init(HSSDK.getApplicationContext());
                TrackingUtils.initWithKeyAndChannelId((Application) HSSDK.getApplicationContext());

                LogicWin.eventAppLog(EventConstants.EVENT_PERMISSION,"3");
                SPUtils.getInstance().put(Constant.USER_PERMISSION,true);
                // Runs only after the reporters are initialised and USER_PERMISSION is stored, so
                // the callback sees both.
                if (mCallQuest!=null)
                mCallQuest.next();
            }

            @Override
            public void forbitPermissons() {
                TouTiaoReport.init(HSSDK.getApplicationContext(),
                        Constant.JRTTAPPID,HSSDK.getMid(), HSSDK.getActivity());
                //初始化广点通上报
                GDTReport.init(HSSDK.getApplicationContext());
                TrackingUtils.initWithKeyAndChannelId((Application) HSSDK.getApplicationContext());
                LogicWin.eventAppLog(EventConstants.EVENT_PERMISSION,"4");
                SPUtils.getInstance().put(Constant.USER_PERMISSION,true);
                if (mCallQuest!=null)
                mCallQuest.next();
            }
        });
    }


}
