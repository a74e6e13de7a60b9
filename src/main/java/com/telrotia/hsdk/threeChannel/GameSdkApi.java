/*
 * Singleton bridge between the game and the HSSDK payment call, holding shared static state. Each
 * public lifecycle call is wrapped in runOnUiThread, so its work runs on the activity's main
 * thread. pay forwards ThirdOrderInfo fields to HSSDK.pay behind the static isOnPay flag.
 * setUserReport turns a JSON role report into a ThreeUserInfo and a map of values.
 */
package com.telrotia.hsdk.threeChannel;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.telrotia.hsdk.model.ThirdOrderInfo;
import com.telrotia.hsdk.model.ThreeUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.HashMap;
import java.util.Map;

public class GameSdkApi {

    private long firstTime;

    private static String TAG = "GameSdkApi";

    public static boolean isOnPay = false;

    private static ProgressDialog progressDialog;

    /**
     * Holder idiom: JVM class initialisation builds the instance once, when getInstance first
     * touches this class, even across threads.
     */
    private static class GameManagerHolder {
        private final static GameSdkApi sInstance = new GameSdkApi();
    }

    public static GameSdkApi getInstance() {
        return GameManagerHolder.sInstance;
    }

    /**
     * 画面方向
     */
    public static int LANDSCAPE = 0;
    /**
     * Public and not final, so any code can reassign these orientation values.
     */
    public static int PORTRAIT = 1;

    /**
     * 显示加载框
     */
    private void showLoading(){
        // Needs progressDialog to exist first. It is static and only created inside pay, so a call
        // before pay throws NullPointerException.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * 取消或关闭弹窗
     */
    private void cancelLoading(){
        if(progressDialog.isShowing()){
            progressDialog.cancel();
        }
    }


    /**
     * 初始化SDK
     */
    public void init(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               //在这里您可以选择调用易接的初始化方法或自己的渠道的初始化方法

            }
        });
    }

    /**
     * 登录
     */
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //在这里您可以选择调用易接的登陆方法或自己的渠道的登陆方法

            }
        });
    }

    /**
     * 支付
     */
    public  void pay(final Activity activity, final ThirdOrderInfo thirdOrderInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Static guard shared by every caller: while it is true, another pay call returns
                // without doing anything.
                if (isOnPay) {
                    return;
                }
                isOnPay = true;
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("加载中.....");
                // getThird_order must not return null, since three of the passed values come from
                // it.
                HSSDK.pay(activity, thirdOrderInfo.getUid(),thirdOrderInfo.getServerid(), thirdOrderInfo.getMoney(), thirdOrderInfo.getThird_order().getCp_order_sign(),thirdOrderInfo.getThird_order().getExtension(),thirdOrderInfo.getThird_order().getProductName());
                isOnPay = false;
            }
        });
    }

    public void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }

        });
    }

    /**
     * 上报用户数据
     */
    public void setUserReport(String data) {
        // Gson maps the JSON fields onto ThreeUserInfo. Malformed JSON throws JsonSyntaxException,
        // and null data yields null, which makes the next line throw.
        ThreeUserInfo threeUserInfo = new Gson().fromJson(data, ThreeUserInfo.class);
        int level = Integer.valueOf(threeUserInfo.getRoleLevel());
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("uptype", threeUserInfo.getUpType());
        String roleID = threeUserInfo.getRoleId();
        String roleName = threeUserInfo.getRoleName();
        String roleServer = threeUserInfo.getServerId();
        String roleUTime = threeUserInfo.getUpdateTime();

        //在这里您可以选择调用易接传递数据的方法或自己的渠道的传递数据的方法

    }

    public void onApplication(Application context,int error_code){

    }
}
