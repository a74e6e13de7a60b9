/*
 * Wraps the Tracking SDK so every call does nothing unless an app key is configured. isOpen is the
 * single switch and is checked at the start of each public method. initWithKeyAndChannelId must
 * run before the event methods. Registering an account also records a login for it.
 */
package com.telrotia.hssdk.util;

import android.app.Application;
import android.text.TextUtils;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

public class TrackingUtils {
    private static String TAG = "reyun";

    public static boolean isOpen() {
        // The key must be non-null, non-empty and not "1"; a key of "1" turns off all reporting.
        if (Constant.REYUN_APPKEY != null && !TextUtils.isEmpty(Constant.REYUN_APPKEY) && !Constant.REYUN_APPKEY.equals("1")) {
            return true;
        }
        return false;

    }

    // 设置热云日志模式
    public static void setDebugMode(boolean isDebug) {
        if (!isOpen()){
            return;
        }
        Tracking.setDebugMode(isDebug);
    }


    // 热云SDK初始化接口  code ：{@linkplain Constant#REYUN_APPKEY}
    public static void initWithKeyAndChannelId(Application application) {
        if (!isOpen()){
            return;
        }
        // Debug logging is always turned off before init.
        setDebugMode(false);
        InitParameters parameters = new InitParameters();
        parameters.appKey = Constant.REYUN_APPKEY;
        // The channel is the SDK mid. The certificate asset is named after the package, e.g.
        // com.example.game.cert.pem.
        parameters.channelId = HSSDK.getMid();
        parameters.assetFileName = AppUtils.getAppPackageName() + ".cert.pem";
        parameters.oaidLibraryString = "nllvm1623827671";
        HSLog.i(TAG, "热云初始化--->,APPP_KEY:" + parameters.appKey + ",channelId：" + parameters.channelId);
        Tracking.initWithKeyAndChannelId(application, parameters);
    }


    /**
     * 设置注册账号ID
     *
     * @param accountId
     */
    public static void setRegisterWithAccountID(String accountId) {
        if (!isOpen()){
            return;
        }
        HSLog.i(TAG, "热云注册--->" + "ACCOUNT_ID:" + accountId);
        Tracking.setRegisterWithAccountID(accountId);
        // Registration is followed by a login report for the same account, so callers need not
        // call both.
        setLoginSuccessBusiness(accountId);
    }
    /**
     * 设置登录账号，用于保存游戏统计中的账号ID
     *
     * @param accountId
     */
    public static void setLoginSuccessBusiness(String accountId) {
        if (!isOpen()){
            return;
        }
        HSLog.i(TAG, "热云登录--->" + "ACCOUNT_ID:" + accountId);
        Tracking.setLoginSuccessBusiness(accountId);
    }

    /**
     * 订单提交并进入支付模块
     *
     * @param transactionId
     * @param orderType
     * @param currencyAmount
     */
    public static void setOrder(String transactionId, String orderType, float currencyAmount) {
        if (!isOpen()){
            return;
        }
        // orderType is logged as the currency type and passed as the SDK's second argument.
        HSLog.i(TAG, "热云订单上报--->" + "transactionId:" + transactionId + " ,currencyType:" + orderType + " ,currencyAmount:" + currencyAmount);
        Tracking.setOrder(transactionId, orderType, currencyAmount);
    }



    /**
     * 上报app的使用时长
     *
     * @param duration
     */
    public static void setAppDuration(long duration) {
        if (!isOpen()){
            return;
        }
        HSLog.i(TAG, "热云使用时长--->" + "duration:" + duration);
        Tracking.setAppDuration(duration);
    }

    /**
     * 页面时长统计
     *
     * @param pageName 页面的名称
     * @param duration 在同一个页面内逗留的时长
     */
    public static void setPageDuration(String pageName, long duration) {
        if (!isOpen()){
            return;
        }
        // Unlike the other reporters, this one writes no log line.
        Tracking.setPageDuration(pageName, duration);
    }

    /**
     * 退出sdk
     */
    public static void exitSdk() {
        if (!isOpen()){
            return;
        }
        HSLog.i(TAG, "热云退出");
        // Guarded like the others, so exit does nothing when no key is set.
        Tracking.exitSdk();
    }
}
