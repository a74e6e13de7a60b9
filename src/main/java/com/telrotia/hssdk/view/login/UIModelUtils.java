/*
 * Static entry points that open each screen of the login flow, and one that tears that flow's UI
 * down. Each opener creates the screen's fragment and hands it to MyFragmentUtils with a Bundle of
 * arguments. Phone or account values that are null or empty are replaced with "", so the target
 * fragment always receives a string.
 */
package com.telrotia.hssdk.view.login;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.DialogFragmentManager;
import com.telrotia.hssdk.util.MyFragmentUtils;

public class UIModelUtils {

    //显示账号mobile和密码登录页
    public static void showAccountLogin(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString("account", mobile);
        MyFragmentUtils.startFragment(new LoginAccountFragment(), bundle);
    }

    //显示手机号验证码登录页
    public static void showPhoneLogin() {
        MyFragmentUtils.startFragment(new LoginPhoneFragment(), null);
    }


    /**
     * isStar is stored under IS_TIME_STAR, so the verification fragment can read whether to start
     * its timer.
     */
    public static void showVerficationLogin(String phone, boolean isStar) {
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString(VerificationCodeFragment.PHONE_DATA, phone);
        bundle.putBoolean(VerificationCodeFragment.IS_TIME_STAR, isStar);
        MyFragmentUtils.startFragment(new VerificationCodeFragment(), bundle);
    }

    //显示手机号密码登录
    public static void showPasswordLogin(String phone) {
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString(PasswordFragment.PHONE_DATA, phone);
        MyFragmentUtils.startFragment(new PasswordFragment(), bundle);
    }

    //手机号找回密码
    public static void showForgetLogin(String phone, boolean isShowTitleBar) {
        // Continues only when CommonUtils.isFastClick() returns true, so a rejected tap opens
        // nothing. showBangdingCode uses the same check.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString(ForgetFragment.PHONE_DATA, phone);
        bundle.putBoolean(ForgetFragment.SHOW_TITLE_BAR, isShowTitleBar);
        MyFragmentUtils.startFragment(new ForgetFragment(), bundle);
    }

    //手机号绑定
    public static void showBangdingCode(boolean isShowTitleBar, int isClose) {
        if (!CommonUtils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(BangdingFragment.SHOW_TITLE_BAR, isShowTitleBar);
        // isClose is passed through as an int under SHOW_CLOSE.
        bundle.putInt(BangdingFragment.SHOW_CLOSE, isClose);
        MyFragmentUtils.startFragment(new BangdingFragment(), bundle);
    }

    //关闭sdk登录界面
    public static void closeLoginUI() {
        // Both calls share one try block. If closing the authorization page throws, the dialog
        // fragments stay open and the error is only printed.
        try {
            JVerificationInterface.dismissLoginAuthActivity(); //关闭一键登录授权页面
            DialogFragmentManager.getInstance().dismissAllBaseDialogFragment(); //关闭所有相关弹窗
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
