/*
 * Moves request results onto the thread whose Looper this Handler was created on. Each send method
 * wraps two strings in a Pair and posts a Message whose what selects success (0), failure (1) or
 * login info (2), and handleMessage unpacks it into one HttpCallBack. That callback is a single
 * shared field that each success or failure send replaces, and it is read only when the message is
 * handled.
 */
package com.telrotia.hssdk.http;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

public class HttpHandler extends Handler {
    /**
     * sendloginInfo does not set this field, so a login-info message goes to the callback set by
     * an earlier send; with none set, handling it throws NullPointerException.
     */
    private HttpCallBack httpCallBack;

    /**
     * 消息处理
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Pair<String, String> pair = (Pair<String, String>) msg.obj;
        LogUtils.d("handleMessage" + msg.what);
        // A message with what 1, from sendFailedMessage, is passed to onFailed.
        switch (msg.what) {
            case 0:
                httpCallBack.onSuccess(pair.first, pair.second);   //回调处理
                break;
            case 1:
                // Failures pass an empty data string, so onFailed's uid and cusMobile parsing
                // finds no JSON.
                httpCallBack.onFailed(pair.first, pair.second, "");   //回调处理
                break;
            case 2:  //记录用户登录信息
                Gson gson = new Gson();
                HSLoginInfo hsLoginInfo = gson.fromJson(pair.first, HSLoginInfo.class);
                httpCallBack.getSdkLoginInfo(hsLoginInfo);   //回调处理
                break;
        }
    }


    /**
     * 得到请求成功返回数据
     */
    void sendSuccessMessage(HttpCallBack httpCallBack, String data, String msg) {
        this.httpCallBack = httpCallBack;
        Pair<String, String> pair = new Pair<>(data, msg);
        Message message = new Message();
        message.what = 0;
        message.obj = pair;
        sendMessage(message);
    }

    void sendloginInfo(String data) {
        Pair<String, String> pair = new Pair<>(data, "");
        Message message = new Message();
        message.what = 2;
        message.obj = pair;
        sendMessage(message);
    }


    void sendFailedMessage(HttpCallBack httpCallBack, String code, String msg) {
        Pair<String, String> pair = new Pair<>(code, msg);
        this.httpCallBack = httpCallBack;
        Message message = new Message();
        message.what = 1;
        message.obj = pair;
        sendMessage(message);
    }


}
