/*
 * Builds one HTTP request with OkHttp and hands the reply to callers on the main thread. A caller
 * chains the fluent setters for URL, form fields, loading options and failure callback, then calls
 * post, webPost or get. Before sending, the POST methods add the session token and uid when the
 * user is logged in, plus a set of device and channel fields. The form builder, the logging list
 * and the progress dialog belong to one instance. The dialog is shown before the call is enqueued
 * and closed when the reply or failure is handled.
 */
package com.telrotia.hsdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.telrotia.hsdk.MyApplication;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.PhoneUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.blankj.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostUtil {
    private final String TAG = "PostUtil";
    private String url;
    /**
     * Defaults to showing the progress dialog on every request unless setShowLoading(false) is
     * called.
     */
    private boolean isShowLoading = true;

    /**
     * Collects every form field in call order, and becomes the request body only when post or
     * webPost builds the request.
     */
    private FormBody.Builder body = new FormBody.Builder();

    /**
     * Kept alongside body so that debugPrint can log each field; unlike body, it stores the value
     * as given, including null.
     */
    private List<Pair<String, String>> params = new ArrayList<>();

    private Request.Builder request = new Request.Builder();

    private Context context;

    /**
     * Created in the constructor, so setLoadingText can change its message before any request is
     * sent.
     */
    private ProgressDialog progressDialog;

    public PostUtil(Context context) {
        this.context = context;
        this.progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("加载中.....");
    }

    /**
     * Static factory equal to the constructor, so a caller can start a chain such as
     * Builder(ctx).url(path).add(k, v).post(cb).
     */
    public static PostUtil Builder(Context context) {
        return new PostUtil(context);
    }

    public PostUtil setShowLoading(boolean show) {
        this.isShowLoading = show;
        return this;
    }

    public PostUtil setLoadingText(String text) {
        progressDialog.setMessage(text);
        return this;
    }

    /**
     * Joins the path onto Constants.BASE_URL with no separator added, so "user/info" becomes
     * BASE_URL immediately followed by "user/info".
     */
    public PostUtil url(String url) {
        this.url = Constants.BASE_URL + url;
        return this;
    }

    /**
     * Takes a complete URL unchanged, with no base prefix.
     */
    public PostUtil webUrl(String url) {
        this.url = url;
        return this;
    }

    public PostUtil urlQQ(String url) {
        this.url = url;
        return this;
    }

    /**
     * Fields keep their order, and a key added twice is sent twice.
     */
    public PostUtil add(String key, String value) {
        params.add(new Pair<>(key, value));
        // The form body gets an empty string in place of null, while params above keeps the null
        // for logging.
        if(value==null)value="";
        this.body.add(key, value);
        return this;
    }

    /**
     * 每次的请求都加上这些参数
     */
    public Map<String, String> publicParam() {
        // A new map is built on each call, so the version name and the identifiers from
        // MyApplication are read at send time; the HashMap gives these fields no fixed order in
        // the body.
        Map map = new HashMap();
        map.put("mini", "1");
        map.put("platform", "android");
        map.put("package", context.getPackageName());
        map.put("version", "");
        map.put("versionName", AppUtils.getAppVersionName());
        map.put("MAC", DeviceUtils.getMacAddress());
        map.put("imei", PhoneUtils.getIMEI());
        map.put("oaid", MyApplication.OAID);
        map.put("gid", MyApplication.GID);
        map.put("androidId", DeviceUtils.getAndroidID());
        map.put("mid", MyApplication.MID);
        map.put("pid", MyApplication.PID);
        map.put("mtid", MyApplication.MTID);
        map.put("mttid", MyApplication.MTTID);
        map.put("gu_channel_type", MyApplication.GU_CHANNEL_TYPE);
        map.put("gu_channel_id", MyApplication.GU_CHANNEL_ID);
        map.put("appId", MyApplication.appId);
        return map;
    }

    /**
     * Sends the collected fields as a form POST to url and routes the JSON reply either to
     * callBack or to the failure path.
     */
    public void post(PostCallBack callBack) {
        //显示加载
        showLoading();
        // Login fields are added before the public fields, so they come first in the body.
        if (APPUtils.isLogin()) {
            add("token", SPUtils.getInstance().getString("token"));
            add("uid", SPUtils.getInstance().getString("uid"));
        }
        for (Map.Entry<String, String> entry : publicParam().entrySet()) {
            add(entry.getKey(), entry.getValue());
        }

        OkHttpClient client = new OkHttpClient();
        Request req = this.request
                .url(this.url)
                .post(this.body.build())
                .build();
        // enqueue runs the call on OkHttp worker threads, so both handlers below start off the
        // main thread.
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                debugPrint(e.getMessage());
                // Toasts and dialog changes are made on the main thread, so the failure handling
                // is posted there.
                ViewUtils.runOnUiThread(() -> {
                    cancelLoading();
                    ToastUtils.showShort("网络连接失败，请稍后重试");
                    if(failedCallBack != null){
                        // Every transport failure reaches the failure callback with code "404" and
                        // the exception message, whatever the cause.
                        failedCallBack.onFailed("404" , e.getMessage(),"");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before switching threads, because reading
                // it is blocking I/O.
                String string = response.body().string();
                debugPrint(string);
                //跳转主线程
                ViewUtils.runOnUiThread(() -> {
                    //关闭加载
                    cancelLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // A missing or null status leaves this null, and the check below treats
                        // that the same as success.
                        String status = null;
                        if (!jsonObject.isNull("status")) {
                            status = jsonObject.getString("status");
                        }
                        // msg is required: if it is absent, getString throws, the catch shows a
                        // toast, and no callback runs.
                        String msg = jsonObject.getString("msg");
                        //如果有错误
                        if (status != null && !"200".equals(status)) {
                            // Without a failure callback, the server's msg is shown as a toast;
                            // with one, {"status":"500","msg":"bad"} yields onFailed("500", "bad",
                            // "").
                            if (failedCallBack == null) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                if (!jsonObject.isNull("data")) {
                                    String data = jsonObject.getString("data");
                                    failedCallBack.onFailed(status, msg, data);
                                } else {
                                    failedCallBack.onFailed(status, msg, "");
                                }
                            }
                        } else {
                            //没有错误
                            if (!jsonObject.isNull("data")) {
                                // Nested objects or arrays under data arrive as their JSON text,
                                // so callBack receives a string it must parse itself.
                                String data = jsonObject.getString("data");
                                callBack.onSuccess(data);
                            } else {
                                // When data is absent or null, msg is passed instead;
                                // {"status":"200","msg":"ok"} gives onSuccess("ok").
                                callBack.onSuccess(msg);
                            }
                        }
                    } catch (JSONException e) {
                        // Any reply that is not valid JSON ends here, after the dialog is closed,
                        // with no callback called.
                        ToastUtils.showShort("网络连接失败，请重试");
                    }
                });
            }
        });
    }



    /**
     * Follows the same flow and reply handling as post, except that the request carries a fixed
     * mobile browser User-Agent header; meant for complete URLs set through webUrl.
     */
    public void webPost(PostCallBack callBack) {
        //显示加载
        showLoading();
        if (APPUtils.isLogin()) {
            add("token", SPUtils.getInstance().getString("token"));
            add("uid", SPUtils.getInstance().getString("uid"));
        }
        for (Map.Entry<String, String> entry : publicParam().entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
        OkHttpClient client = new OkHttpClient();
        Request req = this.request
                .url(this.url)
                .addHeader( "User-Agent", "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.111 Mobile Safari/537.36")
                .post(this.body.build())
                .build();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                debugPrint(e.getMessage());
                ViewUtils.runOnUiThread(() -> {
                    cancelLoading();
                    ToastUtils.showShort("网络连接失败，请稍后重试");
                    if(failedCallBack != null){
                        failedCallBack.onFailed("404" , e.getMessage(),"");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                debugPrint(string);
                //跳转主线程
                ViewUtils.runOnUiThread(() -> {
                    //关闭加载
                    cancelLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String status = null;
                        if (!jsonObject.isNull("status")) {
                            status = jsonObject.getString("status");
                        }
                        String msg = jsonObject.getString("msg");
                        //如果有错误
                        if (status != null && !"200".equals(status)) {
                            if (failedCallBack == null) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                if (!jsonObject.isNull("data")) {
                                    String data = jsonObject.getString("data");
                                    failedCallBack.onFailed(status, msg, data);
                                } else {
                                    failedCallBack.onFailed(status, msg, "");
                                }
                            }
                        } else {
                            //没有错误
                            if (!jsonObject.isNull("data")) {
                                String data = jsonObject.getString("data");
                                callBack.onSuccess(data);
                            } else {
                                callBack.onSuccess(msg);
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtils.showShort("网络连接失败，请重试");
                    }
                });
            }
        });
    }

    /**
     * Sends a GET to url with no form body, login fields or public fields, and passes the raw
     * response text to callBack without JSON parsing.
     */
    public void get(PostCallBack callBack) {
        //显示加载
        showLoading();

        OkHttpClient client = new OkHttpClient();
        Request req = this.request
                .url(this.url)
                .get()
                .build();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                debugPrint(e.getMessage());
                // On this path a failure is only logged and the dialog closed; neither
                // failedCallBack nor callBack is called.
                cancelLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                debugPrint(string);
                //跳转主线程
                ViewUtils.runOnUiThread(() -> {
                    //关闭加载
                    cancelLoading();
                    // The full body text is delivered whatever the HTTP status code.
                    callBack.onSuccess(string);
                });
            }
        });
    }

    /**
     * Writes one framed log block per reply: the URL, each field in the order added, then the
     * response text or exception message.
     */
    private void debugPrint(String res) {
        Log.d(TAG, "---------------------------------------------------------------");
        Log.d(TAG, "|  " + url);
        for (Pair<String, String> pair : params) {
            // the session token is not written to the log
            String value = "token".equals(pair.first) ? "***" : pair.second;
            Log.d(TAG, "|  " + pair.first + ":" + value);
        }
        Log.d(TAG, "|  " + res);
        Log.d(TAG, "---------------------------------------------------------------");
    }

    /**
     * Receives the result on the main thread: the data text or msg for the POST methods, or the
     * raw body for get.
     */
    public interface PostCallBack {
        void onSuccess(String result);
    }

    /**
     * Optional; when null, server errors become toasts of msg, and network failures show only the
     * generic toast.
     */
    private FailedCallBack failedCallBack;
    public interface FailedCallBack {
        void onFailed(String code,String msg, String data);
    }

    /**
     * The field is read when the reply is handled, so setting it at any point before then takes
     * effect.
     */
    public PostUtil setFailedCallBack(FailedCallBack failedCallBack) {
        this.failedCallBack = failedCallBack;
        return this;
    }

    /**
     * Skipped when loading is disabled or the dialog is already showing, so repeated calls open
     * only one dialog.
     */
    private void showLoading() {
        if (isShowLoading && !progressDialog.isShowing())
            progressDialog.show();

    }

    /**
     * Does nothing when the dialog was never shown, as happens when loading is disabled.
     */
    private void cancelLoading() {
        if (progressDialog.isShowing())
            progressDialog.cancel();

    }


}
