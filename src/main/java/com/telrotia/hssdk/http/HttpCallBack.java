/*
 * Base for request callbacks: subclasses implement onSuccess, while onFailed gives shared handling
 * keyed by the server's status code string. Depending on the code, it ignores the failure, logs
 * the user out and notifies the host, opens the phone binding page, shows a ban dialog or
 * stop-login page and stores the returned uid, or turns low-level network errors into fixed
 * toasts. HttpHandler calls these methods on its Looper thread.
 */
package com.telrotia.hssdk.http;

import android.app.DialogFragment;
import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.JPushUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.PhoneRegisterFragmentNew;
import com.telrotia.hssdk.view.ShowDialogDia;
import com.telrotia.hssdk.view.StopLoginTipPage;
import com.telrotia.hssdk.view.login.UIModelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpCallBack {
    /**
     * 成功回调
     *
     * @param data 数据
     * @param msg  提示信息
     */
    public abstract void onSuccess(String data, String msg);

    /**
     * code:201：登录过期，清空登录状态并提示
     * code:203：清空缓存并提示
     * code:401,403：不处理
     * code:402，手机未绑定，打开绑定手机页面并提示
     *
     * @param code 状态码
     * @param msg  提示信息
     * @param data 数据
     */
    public void onFailed(String code, String msg, String data) {
        // code must not be null, because switching on a null String throws NullPointerException.
        switch (code) {
            // 401 and 403 end here with no toast and no state change.
            case "401":
            case "403":
                break;
            case "201":
                // With no logged-in user, a 201 returns at once, with no toast, clearing or
                // callback.
                if (!HSUserInfo.isLogin()) {
                    return;
                }
                CommonUtils.clearData();
                CommonUtils.showToast("登录已过期，请重新登录");
                // commit() writes the cleared HSSDK preferences synchronously, before the host's
                // logout callback runs below.
                HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                HandleUtil.unInit();
                SPUtils.getInstance().put("isAnonymity", false, true);//修改值为正常账号登录
                // The host is told of the logout only when it has registered a callback.
                if (HSSDK.getHssdkCallBack() != null)
                    HSSDK.getHssdkCallBack().onLogOutBtnClick();
                if (ActivityFloat.getInstance() != null) {
                    ActivityFloat.getInstance().dismiss();
                }
                JPushUtils.deleteAlias(HSSDK.getApplicationContext(), 0);
                break;
            // Unlike 201, this path runs without the login check or the host callback, and the
            // toast shows the server's msg.
            case "203":
                //清空缓存恢复账号状态
                CommonUtils.clearData();
                HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                HandleUtil.unInit();
                CommonUtils.showToast(msg);
                break;
            case "402":
                LogicWin.showBindPhonePage();
                CommonUtils.showTopToast(msg);
                break;
            case "404":
                if (msg != null) {
                    if (msg.contains("封禁")) {
                        userBanned(msg);
                        // tempUid is saved after userBanned has run clearData. An empty data
                        // string, as HttpHandler passes, makes the JSONObject constructor throw,
                        // so tempUid is then left unchanged.
                        if (data != null) {
                            try {
                                JSONObject object = new JSONObject(data);
                                String uid = object.getString("uid");
                                SPUtils.getInstance().put("tempUid", uid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (msg.contains("非付费") || msg.contains("暂无礼包") || msg.contains("参数错误")
                            || msg.contains("UID错误") || msg.contains("info is empty.")) {
                        // These expected messages go only to the log, so the user sees no toast
                        // for them.
                        LogUtils.e(msg);
                    } else {
                        CommonUtils.showToast(msg);
                    }
                }
                break;
            case "501":
                if (msg != null) {
                    if (msg.contains("封禁")) {
                        // The 501 ban path shows the stop-login page instead of the 404 ban
                        // dialog, and passes data so a customer-service phone can be added.
                        accStopLoginPage(msg, data);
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
                        ToastUtils.showShort(msg);
                    }
                }
                break;
            default:
                // Any other code first closes the phone-register loading dialog if one is showing,
                // so a failed request does not leave it spinning.
                if (PhoneRegisterFragmentNew.progressDialog != null) {
                    PhoneRegisterFragmentNew.cancelLoading();
                }
                if (msg != null) {
                    // Checks run in order on substrings, so a msg such as "Failed to connect to
                    // host: timeout" gets the first toast, not the timeout one; an unmatched msg
                    // is shown as is.
                    if (msg.contains("failed to connect to") || msg.contains("Failed to connect to")) {
                        CommonUtils.showToast("网络有异常，请稍后重试");
                    } else if (msg.contains("Unable to resolve host")) {
                        CommonUtils.showToast("网络出现异常，请稍后重试");
                    } else if (msg.contains("timeout")) {
                        CommonUtils.showToast("网络连接超时，请稍后重试");
                    } else {
                        CommonUtils.showToast(msg);
                    }
                }
        }
    }

    public void userBanned(String msg) {
        // The login authorization page and login UI are closed first, so the non-cancelable dialog
        // is not left behind them; showing the dialog needs HSSDK.getActivity() to return an
        // activity.
        JVerificationInterface.dismissLoginAuthActivity();
        UIModelUtils.closeLoginUI();
        ShowDialogDia showDialogDia = new ShowDialogDia();
        showDialogDia.setCancelable(false);
        showDialogDia.setMessage("账号异常", msg, 2);
        showDialogDia.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        showDialogDia.shows(HSSDK.getActivity().getFragmentManager(), "");
        CommonUtils.clearData();
    }

    public void accStopLoginPage(String msg, String data) {
        // Stays null if data is null (parsing is skipped) or has no cusMobile (the JSONException
        // is caught); then only msg is shown.
        String cusMobile = null;
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                cusMobile = object.getString("cusMobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StopLoginTipPage stopLoginTipPage = new StopLoginTipPage();
        stopLoginTipPage.setCancelable(false);
        if (cusMobile != null) {
            // For example, msg "X" and cusMobile "123" give three lines: "X", a prompt to contact
            // customer service, and the customer-service phone label followed by 123.
            stopLoginTipPage.setMsg(msg + "\n如有疑问请联系客服处理！ \n" + "客服电话：" + cusMobile);
        } else {
            stopLoginTipPage.setMsg(msg);
        }
        stopLoginTipPage.show(HSSDK.getActivity().getFragmentManager(), "");
        CommonUtils.clearData();
    }

    /**
     * 倒计时更新UI相关
     *
     * @param time
     */
    public void time(int time) {
    }

    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
        // By default this only logs the real uid; HttpHandler calls it with the object Gson parsed
        // for a message whose what is 2.
        LogUtils.d("getSdkLoginInfo" + hsLoginInfo.getRealUid());
    }


}
