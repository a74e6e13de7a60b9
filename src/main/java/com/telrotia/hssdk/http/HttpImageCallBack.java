/*
 * Base for callbacks that receive a Bitmap: subclasses implement onSuccess, and onFailed offers
 * shared handling by status code string. It follows the same pattern as HttpCallBack with fewer
 * cases. A 201 logs the user out and notifies the host, a 203 clears the stored preferences, a 404
 * shows a ban dialog or a toast, and any other code shows msg as is.
 */
package com.telrotia.hssdk.http;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;

import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.JPushUtils;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.ShowDialogDia;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpImageCallBack {
    /**
     * 成功回调
     *
     * @param data 数据
     * @param msg 提示信息
     */
    public abstract void onSuccess(Bitmap data, String msg);

    /**
     * code:201：登录过期，清空登录状态并提示
     * code:203：清空缓存并提示
     * code:404：封禁时弹出账号异常提示
     *
     * @param code 状态码
     * @param msg 提示信息
     * @param data 数据
     */
    public void onFailed(String code, String msg,String data) {
        // A null code throws NullPointerException at this String switch.
        switch (code) {
            case "201":
                //清空缓存，需要重新登录
                if (!HSUserInfo.isLogin()) {
                    // Nothing happens for a 201 when no user is logged in.
                    return;
                }
                // Unlike HttpCallBack, this 201 path does not call CommonUtils.clearData; it
                // clears the HSSDK preferences with a synchronous commit() and then calls unInit.
                CommonUtils.showToast("登录已过期，请重新登录");
                HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                HandleUtil.unInit();
                SPUtils.getInstance().put("isAnonymity", false, true);//修改值为正常账号登录
                if (HSSDK.getHssdkCallBack() != null)
                    HSSDK.getHssdkCallBack().onLogOutBtnClick();
                if (ActivityFloat.getInstance() != null) {
                    ActivityFloat.getInstance().dismiss();
                }
                JPushUtils.deleteAlias(HSSDK.getApplicationContext(), 0);
                break;
            case "203":
                //清空缓存，需要重新登录
                HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                // A 203 shows the server's msg after clearing, with no login check.
                HandleUtil.unInit();
                CommonUtils.showToast(msg);
                break;
            case "404":
                if (msg != null) {
                    if (msg.contains("封禁")) {
                        // Only the ban message opens the dialog; if data parses, its uid is then
                        // saved as tempUid.
                        userBanned(msg);
                        if (data != null) {
                            try {
                                JSONObject object = new JSONObject(data);
                                String uid = object.getString("uid");
                                SPUtils.getInstance().put("tempUid", uid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (msg.contains("非付费")) {
                        LogUtils.e(msg);
                    } else {
                        CommonUtils.showToast(msg);
                    }
                }
                break;
            default:
                // Network errors are not mapped to fixed texts here: any non-null msg is shown
                // unchanged, and a null msg shows nothing.
                if (msg!= null){
                    CommonUtils.showToast(msg);
                }
        }
    }

    public void userBanned(String msg) {
        // Unlike the HttpCallBack version, this leaves the login UI open and does not clear data;
        // after showing the dialog, it sets HSSDK.isIntoGame to false.
        ShowDialogDia showDialogDia = new ShowDialogDia();
        showDialogDia.setCancelable(false);
        showDialogDia.setMessage("账号异常", msg, 2);
        showDialogDia.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        showDialogDia.shows(HSSDK.getActivity().getFragmentManager(), "");
        HSSDK.isIntoGame = false;
    }


    /**
     * Does nothing by default; override it to receive login info.
     */
    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo){
    }


}
