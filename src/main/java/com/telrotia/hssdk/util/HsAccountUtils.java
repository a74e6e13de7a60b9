/*
 * Runs three login flows (account and password, device id, and quick login), each posting a
 * request through HttpUtil while a LoadingDialog stays up until one of the callbacks dismisses it.
 * In onSuccess the response JSON is parsed into HSUserInfo and saved, login type 2 is stored in
 * SPUtils, the account, uid and password are cached as the last login through UserLoginDao, and
 * tracking IDs are set. Registration events are reported when reg is "1", and a bind-phone check
 * follows when the response carries a time. getSdkLoginInfo saves the HSLoginInfo, closes the
 * login UI and passes it to HSSDK.hsLoginCallBack when one is set.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;

import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.QuickAccountBean;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HsClient;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.LoginDialogFra;
import com.telrotia.hssdk.view.SaveFra;
import com.telrotia.hssdk.view.custom.LoadingDialog;
import com.telrotia.hssdk.view.login.UIModelUtils;
import com.kwai.monitor.log.TurboAgent;

/**
 * 账号相关
 */
public class HsAccountUtils {

    /**
     * 账号密码登录
     */
    public static void accountLogin(final Context mContext, final String acc, final String pwd, CheckBox page_check_box_pwd) {
        // Both checks run before the dialog is shown, so an empty field returns with only a
        // centered toast and sends no request; TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(acc)) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("密码不能为空");
            return;
        }
        // Every callback below dismisses this dialog, so a finished request never leaves it on
        // screen.
        LoadingDialog.showLoading();
        // The account string is sent twice, under both "name" and "account".
        HttpUtil.url("https://api.sdk-host.example/mobile/appGame/mobileLogin").add("appId", HSSDK.getAppid())
                .add("name", acc)
                .add("account", acc)
                .add("password", pwd)
                .post(new HttpCallBack() {
                    @Override
                    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                        LoadingDialog.dismissLoading();
                        // The base handling runs after the dialog is dismissed and before the info
                        // is saved and the UI closed; the loginQuick copy calls it before
                        // dismissing.
                        super.getSdkLoginInfo(hsLoginInfo);
                        hsLoginInfo.save();
                        UIModelUtils.closeLoginUI();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                        }
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        LoadingDialog.dismissLoading();
                        HsClient.getGameAnnouncementList();
                        // The HSUserInfo built here supplies the uid, reg and time used by every
                        // later step in this method.
                        HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                        // Marks the session as non-anonymous so a later automatic login uses this
                        // account rather than an anonymous one.
                        SPUtils.getInstance().put("isAnonymity", false, true); //设置非匿名自动登录
                        userInfo.setLoginType(2);
                        userInfo.setPassword(pwd);
                        userInfo.save("1");
                        HSSDK.getServerList();
                        SPUtils.getInstance().put("loginType", 2, true);

                        // The typed account is stored as the phone field next to the returned uid
                        // and the password. This entry always goes to the last-login cache, and it
                        // goes to the saved-password store only when the checkbox is ticked.
                        CachPassword cachPassword = new CachPassword();
                        cachPassword.setPassword(pwd);
                        cachPassword.setPhone(acc);
                        cachPassword.setUid(userInfo.getUid());
                        // AppLog receives the uid only when the "isJRTT" flag is set, while
                        // GDTReport below receives it on every successful login.
                        if(SPUtils.getInstance().getBoolean("isJRTT",false))
                        {
                            LogA.d("toutiao 设置UID-->:"+userInfo.getUid());
                            AppLog.setUserUniqueID(userInfo.getUid());
                        }
                        GDTReport.setUserUniqueId(userInfo.getUid());
                        // Using "1".equals means a null reg skips reporting. Otherwise it clears
                        // "isregistone" and reports a registration tagged "mobile" to GDTReport,
                        // TouTiaoReport and TrackingUtils. TurboAgent is called only when "isKS"
                        // is set.
                        if ("1".equals(userInfo.getReg())) {
                            LogA.d("LoginAccountFragment 账号密码登录 reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                            SPUtils.getInstance().put("isregistone",false);
                            GDTReport.onEventRegister("mobile");
                            TouTiaoReport.onEventRegister("mobile"); //头条注册上报
                            TrackingUtils.setRegisterWithAccountID(userInfo.getUid());

                            if(SPUtils.getInstance().getBoolean("isKS",false))
                            {
                                HSLog.i("kuaishou sdk RegistPage reg start... mobileReg");
                                TurboAgent.onRegister();//快手注册上报
                                HSLog.i("kuaishou sdk RegistPage reg end... mobileReg");
                            }
                        }
                        // A null checkbox is treated the same as an unticked one, so the password
                        // is not kept in the saved-password store.
                        if(page_check_box_pwd !=null && page_check_box_pwd.isChecked())
                        {
                            // This store is opened with HSSDK.getActivity() as its context, while
                            // the last-login cache below uses the mContext argument.
                            UserLoginDao.getInstance(HSSDK.getActivity()).saveCachpassword(cachPassword);
                        }
                        //缓存上一次登录的账号uid
                        UserLoginDao.getInstance(mContext).saveCachLastpwd(cachPassword);
                        // The time arrives as a string and is parsed to an int for
                        // checkBindPhones; for example, "30" leads to checkBindPhones(activity,
                        // fragmentManager, 30, 0). An empty string skips the check and only logs.
                        if(!userInfo.getTime().isEmpty())
                        {
                            LogA.d("当前的时间不为空,进行绑定手机检测"+userInfo.getTime());
                            LoginDialogFra.checkBindPhones(HSSDK.getActivity(),HSSDK.getActivity().getFragmentManager(),Integer.parseInt(userInfo.getTime()),0);
                        }
                        else
                        {
                            LogA.d("当前登录的时间为空");
                        }
                    }

                    @Override
                    public void onFailed(String type, String message, String data) {
                        // The base class handles the failure first, and only then is the dialog
                        // hidden.
                        super.onFailed(type, message, data);
                        LoadingDialog.dismissLoading();
                    }
                });
    }


    /**
     * Logs in by device id alone, with no empty-input checks. The account argument is not sent and
     * is used only to fill the last-login cache entry. Unlike accountLogin, this flow leaves
     * "isAnonymity" untouched and sets no password on the user info.
     */
    public static void autoDeviceLogin(final Context mContext, String deviceId,String account) {
        LoadingDialog.showLoading();
        HttpUtil.url("https://api.sdk-host.example/mobile/AppGame/device_user_login")
                .add("id", deviceId)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoadingDialog.dismissLoading();
                        HsClient.getGameAnnouncementList();
                        HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                        userInfo.setLoginType(2);
                        userInfo.save("1");
                        HSSDK.getServerList();
                        SPUtils.getInstance().put("loginType", 2, true);

                        CachPassword cachPassword = new CachPassword();
                        // A device login has no password, so the cached last-login entry stores an
                        // empty one, and no saved-password entry is written.
                        cachPassword.setPassword("");
                        cachPassword.setPhone(account);
                        cachPassword.setUid(userInfo.getUid());
                        //缓存上一次登录的账号
                        UserLoginDao.getInstance(mContext).saveCachLastpwd(cachPassword);
                        if(SPUtils.getInstance().getBoolean("isJRTT",false))
                        {
                            LogA.d("toutiao 设置UID-->:"+userInfo.getUid());
                            AppLog.setUserUniqueID(userInfo.getUid());
                        }
                        GDTReport.setUserUniqueId(userInfo.getUid());
                        // This is the same registration reporting as accountLogin, but the events
                        // are tagged "deviceLogin".
                        if ("1".equals(userInfo.getReg())) {
                            LogA.d("LoginAccountFragment 账号密码登录 reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                            SPUtils.getInstance().put("isregistone",false);
                            GDTReport.onEventRegister("deviceLogin"); //优量汇注册上报
                            TouTiaoReport.onEventRegister("deviceLogin"); //头条注册上报
                            TrackingUtils.setRegisterWithAccountID(userInfo.getUid());
                            if(SPUtils.getInstance().getBoolean("isKS",false))
                            {
                                HSLog.i("kuaishou sdk RegistPage reg start... mobileReg");
                                TurboAgent.onRegister();//快手注册上报
                                HSLog.i("kuaishou sdk RegistPage reg end... mobileReg");
                            }
                        }
                        // As in accountLogin, a non-empty time string is parsed to an int and
                        // starts the bind-phone check.
                        if(!userInfo.getTime().isEmpty())
                        {
                            LogA.d("当前的时间不为空,进行绑定手机检测"+userInfo.getTime());
                            LoginDialogFra.checkBindPhones(HSSDK.getActivity(),HSSDK.getActivity().getFragmentManager(),Integer.parseInt(userInfo.getTime()),0);
                        }
                        else
                        {
                            LogA.d("当前登录的时间为空");
                        }
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                        LoadingDialog.dismissLoading();
                        super.getSdkLoginInfo(hsLoginInfo);
                        hsLoginInfo.save();
                        UIModelUtils.closeLoginUI();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                        }
                    }

                    @Override
                    public void onFailed(String type, String message, String data) {
                        super.onFailed(type, message, data);
                        LoadingDialog.dismissLoading();
                    }
                });

    }

    /**
     * 快速登录
     */
    public static void loginQuick(final Context mContext, final String account, final String password) {
        // Rejects an empty account or password with a toast before any request or dialog, the same
        // way accountLogin does.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("密码不能为空");
            return;
        }
        LoadingDialog.showLoading();
        HttpUtil.url("https://api.sdk-host.example/mobile/AppGame/quickLogin")
                .add("username", account)
                .add("password", password)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoadingDialog.dismissLoading();
                        HsClient.getGameAnnouncementList();
                        HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                        SPUtils.getInstance().put("isAnonymity", false, true); //设置非匿名自动登录
                        userInfo.setLoginType(2);
                        userInfo.setPassword(password);
                        userInfo.save("1");
                        HSSDK.getServerList();
                        SPUtils.getInstance().put("loginType", 2, true);
                        // Records the returned uid in the QuickAccountBean singleton, a step only
                        // this flow takes.
                        QuickAccountBean.getInstance().saveUid(userInfo.getUid());

                        CachPassword cachPassword = new CachPassword();
                        cachPassword.setPassword(password);
                        cachPassword.setPhone(account);
                        cachPassword.setUid(userInfo.getUid());
                        //缓存上一次登录的账号
                        UserLoginDao.getInstance(mContext).saveCachLastpwd(cachPassword);

                        // Only when is_new_user equals 1 are the account and password handed to
                        // SaveFra.saveAccInfo; any other value skips that step.
                        if(userInfo.getIs_new_user() == 1)
                        {
                            SaveFra.saveAccInfo(account,password);
                        }
                        if(SPUtils.getInstance().getBoolean("isJRTT",false))
                        {
                            LogA.d("toutiao 设置UID-->:"+userInfo.getUid());
                            AppLog.setUserUniqueID(userInfo.getUid());
                        }
                        GDTReport.setUserUniqueId(userInfo.getUid());
                        // The registration events here are tagged "quickLogin".
                        if ("1".equals(userInfo.getReg())) {
                            LogA.d("LoginAccountFragment 账号密码登录 reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                            SPUtils.getInstance().put("isregistone",false);
                            GDTReport.onEventRegister("quickLogin"); //优量汇注册上报
                            TouTiaoReport.onEventRegister("quickLogin"); //头条注册上报
                            TrackingUtils.setRegisterWithAccountID(userInfo.getUid());
                            if(SPUtils.getInstance().getBoolean("isKS",false))
                            {
                                HSLog.i("kuaishou sdk RegistPage reg start... loginQuick");
                                TurboAgent.onRegister();//快手注册上报
                                HSLog.i("kuaishou sdk RegistPage reg end... loginQuick");
                            }
                        }
                        // Here the check reads the integer bind_mobile_time instead of parsing a
                        // string: 0 means no check, and any other value, such as 30, is passed
                        // straight to checkBindPhones.
                        if(userInfo.getBind_mobile_time() != 0)
                        { //当前的时间不为空
                            LogA.d("当前的时间不为空,进行绑定手机检测"+userInfo.getBind_mobile_time());
                            LoginDialogFra.checkBindPhones(HSSDK.getActivity(),HSSDK.getActivity().getFragmentManager(),userInfo.getBind_mobile_time(),0);
                        }
                        else
                        {
                            LogA.d("不开启手机绑定验证");
                        }
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                        // Calls the base handling before dismissing the dialog, the reverse of the
                        // other two flows.
                        super.getSdkLoginInfo(hsLoginInfo);
                        LoadingDialog.dismissLoading();
                        hsLoginInfo.save();
                        UIModelUtils.closeLoginUI();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                        }
                    }

                    @Override
                    public void onFailed(String type, String message, String data) {
                        super.onFailed(type, message, data);
                        LoadingDialog.dismissLoading();
                    }
                });
    }

}
