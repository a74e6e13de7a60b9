/*
 * Bridge object whose public methods are callable from page JavaScript in a WebView. It opens
 * links in the in-app web view or in the system browser, and keeps the amount of the latest order
 * passed to Pay. It forwards role-upgrade and order reports to URLs the page supplies, through the
 * PostUtil builder with the loading indicator off. It also hands the page the stored device
 * identifiers as a JSON string.
 */
package com.telrotia.hsdk.webview;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.telrotia.hsdk.MyApplication;
import com.telrotia.hsdk.model.UserOrderInfo;
import com.telrotia.hsdk.threeChannel.GameSdkApi;
import com.telrotia.hsdk.util.PostUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class CommonJS {
    /**
     * Amount string from the most recent Pay call, starting at "0"; each call replaces it.
     */
    private String money = "0";

    /**
     * 跳转链接，作为参数
     */
    @JavascriptInterface
    public void load(String url) {
        WebViewActivity.load(HSSDK.getActivity(), url, true , "");
    }

    @JavascriptInterface
    public void Pay(String uob) {
        Gson gson = new Gson();
        // Gson maps the page's JSON onto UserOrderInfo, and only its amount is kept.
        UserOrderInfo userOrderInfo = gson.fromJson(uob, UserOrderInfo.class);
        String money = userOrderInfo.getAmount();
        this.money = money;
    }

    /**
     * 跳转系统浏览器
     */
    @JavascriptInterface
    public void jumpBrowser(String url) {
        Intent intent = new Intent();
        // ACTION_VIEW with the parsed URI lets the system choose the app that opens the link,
        // normally a browser for http links.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        HSSDK.getActivity().startActivity(intent);
    }

    /**
     * 角色升级上报
     */
    @JavascriptInterface
    public void roleReport(String roleReportUrl , String clientParams) {

        Log.e("roleReport_1",roleReportUrl);
        Log.e("roleReport_2",clientParams);

        // The raw parameter string reaches GameSdkApi before any parsing, so it gets the text
        // exactly as the page sent it.
        GameSdkApi.getInstance().setUserReport(clientParams);

        //参数为这种类型 {serverId:123123, serverName:456345345, roleId:, ….} 由,分割
        String replace = clientParams.replace("\"", "");//去掉所有引号
        // Fallback for text that is not valid JSON: strip every quote, drop the first and last
        // characters (the braces), then split on commas; {"serverId":1,"roleId":"a"} becomes the
        // pieces serverId:1 and roleId:a.
        String substring = replace.substring(1, replace.length() - 1);
        String[] split = substring.split(",");

        PostUtil postUtil = PostUtil.Builder(HSSDK.getActivity());
        try {
            // Parsing as real JSON comes first, and each key is posted with its optString value;
            // the comma pieces are used only when this throws.
            JSONObject params = new JSONObject(clientParams);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                postUtil.add(key, params.optString(key));
            }
        } catch (JSONException e) {
            for (int j = 0; j < split.length; j++) {
                // A limit of 2 keeps colons inside the value, so time:12:30 gives key time and
                // value 12:30; a piece with no colon is posted with an empty value.
                String[] kv = split[j].split(":", 2);
                postUtil.add(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        postUtil.setShowLoading(false)
                .webUrl(roleReportUrl)
                .post(new PostUtil.PostCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("roleReport",result);
                    }
                });

        postUtil.setFailedCallBack(new PostUtil.FailedCallBack() {
            @Override
            public void onFailed(String code,String msg, String data) {
                if ("301".equals(code) || "202".equals(code) || "登录已过期".equals(msg)) {
                } else if (msg.contains("封禁")) {
                }
            }
        });
    }

    /**
     * 订单上报
     */

    @JavascriptInterface
    public void orderReport(String orderReportUrl , String extinfo) {

        Log.e("extinfo1",orderReportUrl);

        JSONObject json;
        try {
            // getString throws when the object has no "extinfo" key, and the catch then ends the
            // call without posting anything.
            json = new JSONObject(extinfo);

            String oriExtinfo = json.getString("extinfo");
            Log.d("extinfo2",oriExtinfo);

            // A second parse gives a copy without "extinfo", so the other keys are posted flat and
            // extinfo is added once, as its original string.
            JSONObject json2 = new JSONObject(extinfo);
            json2.remove("extinfo");

            // The quote-free string is only logged, never posted.
            String str = json2.toString().replace("\"", "");//去掉所有引号
            Log.d("extinfo3",str);
            PostUtil postUtil = PostUtil.Builder(HSSDK.getActivity());
            Iterator<String> keys = json2.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                postUtil.add(key, json2.optString(key));
            }
            postUtil.add("extinfo", oriExtinfo);
            postUtil.setShowLoading(false)
                    .webUrl(orderReportUrl)
                    .webPost(new PostUtil.PostCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("extinfo4",result);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备号
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        // The JSON is built by concatenation, with no escaping of the values; a null IMEI or OAID
        // comes out as the text "null" inside quotes.
        builder.append("{\"imei\":");
        builder.append("\"" + MyApplication.IMEI + "\",");
        builder.append("\"oaid\":");
        builder.append("\"" + MyApplication.OAID + "\"");
        builder.append("}");
        return builder.toString();
    }

    @JavascriptInterface
    public void thirdPay(String orderJson) {
        Gson gson = new Gson();
        UserOrderInfo userOrderInfo = gson.fromJson(orderJson, UserOrderInfo.class);
    }

    @JavascriptInterface
    public void showRealNameAuth(int ageLimit) {
    }

    public void logOut(String content) {
    }

    @JavascriptInterface
    public String getVersion() {
        // The version the page receives is the fixed string "1".
        return "1";
    }

    @JavascriptInterface
    public void goToBag() {
    }

    @JavascriptInterface
    public void gotowallet() {
    }

    @JavascriptInterface
    public void toUserPage() {
    }

    @JavascriptInterface
    public void appUpdate() {
        getVersion();
    }

    @JavascriptInterface
    public void downloadToast(String text) {
    }

    @JavascriptInterface
    public String getInstallTime() {
        return "";
    }

}
