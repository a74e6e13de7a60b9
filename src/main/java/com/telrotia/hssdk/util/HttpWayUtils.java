/*
 * Posts a request to create a quick-login account, sending the app package name and HSSDK's mid;
 * the caller's HttpCallBack receives and handles the whole response.
 */
package com.telrotia.hssdk.util;

import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;

public class HttpWayUtils {

    /**
     * 创建账号
     */
    public static void createAccount(HttpCallBack callBack) {
        HttpUtil.url("https://api.sdk-host.example/mobile/AppGame/quickLoginAccount")
                .add("package", AppUtils.getAppPackageName())
                .add("mid", HSSDK.getMid())
                .post(callBack);
    }
}
