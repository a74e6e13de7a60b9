/*
 * Wraps Android runtime permission checks behind one shared instance and reports the outcome
 * through an IPermissionsResult callback. A caller starts with requestPermissions for a single
 * permission or chekPermissions for the fixed phone-state and storage pair. Below API 23, or when
 * everything is already granted, the callback fires at once. Otherwise the system request goes out
 * with a fixed request code, and the host Activity must forward its result to
 * onRequestPermissionsResult, which dismisses any tip dialog and reports pass or refusal. The
 * stored callback is shared, so a second request made before the first result arrives replaces the
 * callback that will be told.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.telrotia.hssdk.view.PermissionTipDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

    private static PermissionsUtils permissionsUtils;

    private PermissionsUtils() {

    }

    /**
     * Creates the one instance on the first call and returns that same instance afterwards.
     */
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 0x2 << 9 equals 1024; onRequestPermissionsResult ignores any result carrying a different
     * code.
     */
    private final int mRequestCode = 0x2 << 9; // 权限请求码
    /**
     * Callback of the most recent request; each entry point overwrites it, and both the result
     * handler and the settings dialog's cancel button report to it.
     */
    private IPermissionsResult mPermissionsResult;
    private static String READ_PHONE_STATE_DESC ="权限说明\n" +
            "是否允许游戏读写您设备信息的权限，获取该权限读取Androidld，硬件序列号，imei、oaid、mac地址信息，目的是确保游戏账户安全、能正常使用游戏服务及游戏基础功能。";

    private static String WRITE_EXTERNAL_STORAGE_DESC ="权限说明\n是否允许游戏访问您设备上存储文件的权限，获得该权限目的为了实现账号使用、确保可以下载并保存内容，或者通过缓存来实现内容分享发布服务";
    /**
     * Permissions checked and requested together by chekPermissions.
     */
    private static String[] permissions = new String[]{
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 资源申请
     */
    public void requestPermissions(Activity mContext, String permission, IPermissionsResult permissionsResult) {
        // Stored before any branch so onRequestPermissionsResult can report to this caller later.
        mPermissionsResult = permissionsResult;
        // 6.0 以下
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 permissions are granted at install time, so there is nothing to ask.
            mPermissionsResult.passPermissons();
        } else {
            Log.d("permission", "------ 权限申请开始 ------");
            // 1.权限判断
            Log.d("permission", "------ 检查权限 ------");
            int mPermissionResult = ContextCompat.checkSelfPermission(mContext, permission);
            // 2.不允许权限 --> 申请权限
            if (PackageManager.PERMISSION_GRANTED == mPermissionResult) {
                mPermissionsResult.passPermissons();
            } else {
                Log.d("permission", "------开始请求权限 ------");
                // Only these two permissions get an explanatory tip dialog; any other permission
                // goes straight to the system request. The tip is shown alongside the system
                // prompt and is dismissed when the result arrives.
                if(permission.equals(android.Manifest.permission.READ_PHONE_STATE)){
                    permissionDialog = PermissionTipDialog.start(READ_PHONE_STATE_DESC);
                    permissionDialog.show(mContext.getFragmentManager(), "");
                }
                if(permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    permissionDialog = PermissionTipDialog.start(WRITE_EXTERNAL_STORAGE_DESC);
                    permissionDialog.show(mContext.getFragmentManager(), "");
                }

                // Asks for this one permission only, so the later grantResults holds a single
                // entry.
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, mRequestCode);
            }
        }
    }

    /**
     * Tip dialog from requestPermissions, kept so onRequestPermissionsResult can dismiss it; it is
     * set only for phone-state or storage requests.
     */
    PermissionTipDialog permissionDialog;

    /**
     * 检验权限
     */
    public void chekPermissions(Activity mContext, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        // 6.0 以下
        if (Build.VERSION.SDK_INT < 23) {
            mPermissionsResult.passPermissons();
        } else {
            Log.d("permission", "------ 权限申请开始 ------");
            // 1.权限判断
            List<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                int mPermissionResult = ContextCompat.checkSelfPermission(mContext, permissions[i]);
                // 2.权限过滤
                if (PackageManager.PERMISSION_GRANTED != mPermissionResult) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {
                // Requests the whole array, not just the missing entries. For example, with phone
                // state granted and storage denied, the list has one entry but the request still
                // names both.
                ActivityCompat.requestPermissions(mContext, permissions, mRequestCode);
            } else {
                mPermissionsResult.passPermissons();
            }
        }
    }

    public void onRequestPermissionsResult(Activity mContext, int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying other request codes belong to other callers and are left alone.
        if (mRequestCode != requestCode) {
            return;
        }

        // An empty result array means the request was interrupted, so neither callback method is
        // called.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        if(permissionDialog!=null){
            permissionDialog.dismiss();
        }
        Log.e("permission", "------ 权限申请回调结果 ------");
        // Every result must be granted. For chekPermissions a refused storage permission also
        // counts as refused.
        boolean allGranted = true;
        // One refusal fails the whole request: grantResults {GRANTED, DENIED} leads to
        // forbitPermissons.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            Log.e("permission", "------ 权限申请通过 ------");
            mPermissionsResult.passPermissons();
        } else {
            Log.e("permission", "------ 权限申请拒绝 ------");
            mPermissionsResult.forbitPermissons();
        }
    }


    public static boolean showSystemSetting = true;


    AlertDialog mPermissionDialog;

    /**
     * Builds the dialog once and reuses it until cancelPermissionDialog clears the field.
     */
    private void showSystemPermissionsSettingDialog(final Activity context) {
        final String mPackName = context.getPackageName();
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("电话权限或者存储权限已禁用，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Opens this app's details page in system settings so the user can
                            // grant the permissions by hand, then finishes the current Activity.
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            context.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Declining the settings route is reported as a refusal.
                            mPermissionsResult.forbitPermissons();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    //关闭对话框
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            // Clearing the field makes the next showSystemPermissionsSettingDialog build a fresh
            // dialog for the Activity passed then.
            mPermissionDialog = null;
        }
    }

    /**
     * 公开回调
     */
    public interface IPermissionsResult {

        /**
         * Called when the API level is below 23, when the permissions are already granted, or when
         * every requested permission is granted.
         */
        void passPermissons();

        /**
         * Called when any requested permission is refused, or when the settings dialog is
         * cancelled.
         */
        void forbitPermissons();
    }
}
