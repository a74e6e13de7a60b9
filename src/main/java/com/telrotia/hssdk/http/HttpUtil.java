/*
 * Sends SDK requests to the game server with OkHttp and delivers the results to an HttpCallBack on
 * the UI thread. A caller gets an instance from url(), fills the parameter map with add(), then
 * finishes with one of post(), get(), getImg() or uploadFile(). Before sending, post() and
 * uploadFile() merge login, device, channel and app fields into that map. Every path builds a
 * Request and passes it to request(), which logs the parameters, sends the call asynchronously and
 * sorts the reply by HTTP status, then by the JSON "status" field. The isGet and isGetImg flags
 * set by the sender decide whether request() returns the raw body or parses it.
 */
package com.telrotia.hssdk.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.IMEIUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.blankj.ViewUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.TimeUtils;
import com.telrotia.hssdk.util.TouTiaoReport;
import com.telrotia.hssdk.view.ShowDialogDia;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private String url;
    /**
     * Parameters shared by the builder calls and the senders; they start with format=0 and
     * shouyou=1, and a later add() with the same key replaces the value. post() and uploadFile()
     * write their extra fields into this same map, and log() prints it.
     */
    private Map<String, String> map = new HashMap<>();
    private String jsonBody;
    /**
     * Set by get() and getImg() before the call is sent; request() reads them when the reply
     * arrives, skips JSON parsing and passes the raw body to onSuccess.
     */
    private boolean isGet = false;
    private boolean isGetImg = false;

    /**
     * Private, so instances come only from url().
     */
    private HttpUtil(String url) {
        this.url = url;

        map.put("format", "0");
        map.put("shouyou", "1");
    }

    public static HttpUtil url(String url) {
        return new HttpUtil(url);
    }

    /**
     * A null value is stored as an empty string, so the null check in the senders only drops
     * fields whose values come from the SDK getters.
     */
    public HttpUtil add(String key, String value) {
        map.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * Example: add("page", 3) stores "3".
     */
    public HttpUtil add(String key, int value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public HttpUtil json(String json) {
        this.jsonBody = json;
        return this;
    }

    public void post(final HttpCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        // The session token and uid come from the "HSSDK" shared preferences and are attached only
        // when a user is logged in; the thirdLogin endpoint is sent without them.
        if (HSUserInfo.isLogin() && !url.endsWith("/mobile/appGame/thirdLogin")) {
            builder.add("token", HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("token", ""));
            map.put("token", HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("token", ""));
            // An empty stored token opens a non-cancelable dialog asking the user to log in again,
            // but the request below is still sent.
            if (HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("token", "").length() <= 0) {
                ShowDialogDia showDialogDia = new ShowDialogDia();
                showDialogDia.setCancelable(false);
                showDialogDia.setMessage("账号异常", "账号信息异常，请重新登录", 2);
                showDialogDia.setStyle(1, 0);
                showDialogDia.shows(HSSDK.getActivity().getFragmentManager(), "");
            }
            // A uid added by the caller is kept; the stored uid is used only when none was given.
            if (!map.containsKey("uid")) {
                builder.add("uid", HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("uid", ""));
                map.put("uid", HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("uid", ""));
            }

        }
        // These fields are put after the caller's add() calls, so they overwrite any caller value
        // with the same key.
        map.put("account_id", HSLoginInfo.getCurrentLoginInfo().getAccount_id());
        map.put("real_uid", HSUserInfo.getCurrentUser().getUid());
        map.put("role_id", UserServerInfo.getCurrentServerInfo().getRoleId());
        map.put("package", HSSDK.getMyPackageName());
        map.put("app_name", AppUtils.getAppName());
        map.put("ext_add", HSSDK.getExtAdd());
        map.put("meid", IMEIUtils.getDeviceId());
        map.put("imei2", IMEIUtils.getImei2());
        map.put("imei", IMEIUtils.getImei1());
        map.put("oaid", SPUtils.getInstance().getString("oaid"));
        map.put("android_id", DeviceUtils.getAndroidID());
        map.put("androidid", DeviceUtils.getAndroidID());
        map.put("mac", DeviceUtils.getMacAddress());
        map.put("oaid_ad", SPUtils.getInstance().getString("oaid_toutiao"));
        map.put("pid", Constant.PID);
        map.put("mtid", Constant.MTID);
        map.put("mttid", Constant.MTTID);
        map.put("mid", HSSDK.getMid());
        map.put("appid", HSSDK.getAppid());
        map.put("gameid", HSSDK.getGame_id());
        map.put("gid", HSSDK.getGame_id());
        map.put("tt_channel_id", Constant.TTMID);
        map.put("gu_channel_type", Constant.GU_CHANNEL_TYPE);
        map.put("gu_channel_id", Constant.GU_CHANNEL_ID);
        // Example: a 1080 by 2340 screen is sent as "1080*2340".
        map.put("screen", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        map.put("sdk_game_version", HSSDK.getVer());
        map.put("sdk_version", "4.9.0-0301");
        map.put("device_name", DeviceUtils.getManufacturer());
        map.put("device_type",SPUtils.getInstance().getString("device_type",""));
        map.put("android_version", DeviceUtils.getSDKVersionName());
        map.put("network_type", CommonUtils.getConnectedType());
        map.put("READ_PHONE_STATE", Constant.READ_PHONE_STATE + "");
        map.put("WRITE_EXTERNAL_STORAGE", Constant.WRITE_EXTERNAL_STORAGE + "");
        map.put("ad_oaid_time", OtherConstants.AD_OAID_TIME);
        map.put("oaid_time", OtherConstants.OAID_TIME);
        // oaid_error_msg is sent only when an error text exists, so the field is absent when there
        // is none.
        if (!TextUtils.isEmpty(OtherConstants.OAID_ERROR_MSG)) {
            map.put("oaid_error_msg",OtherConstants.OAID_ERROR_MSG);
        }
        // Entries with a null value are logged and left out of the form. HashMap gives no fixed
        // order, so the field order in the body can change between requests.
        Set<String> keys = map.keySet();
        //循环map
        for (String key : keys) {
            if (map.get(key) != null) {
                builder.add(key, map.get(key));
            } else {
                Log.e(TAG, key + "----------------------------》:null");
            }
        }
        // FormBody sends the fields URL-encoded in the request body to the stored URL.
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        request(request, callBack);
    }

    /**
     * The URL is sent as given and the map fields are not attached, so any query must already be
     * in the URL string.
     */
    public void get(final HttpCallBack callBack) {
        isGet = true;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        request(request, callBack);
    }

    /**
     * Sends the same GET as get(). The flag also makes request() return the body as a String, not
     * as a decoded image.
     */
    public void getImg(final HttpCallBack callBack) {
        isGetImg = true;

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        request(request, callBack);
    }

    /**
     * Downloads the URL, decodes the body with BitmapFactory, and passes the bitmap to onSuccess
     * on the UI thread with an empty message. A network failure is only logged and callBack is not
     * called. A body that cannot be decoded gives a null bitmap.
     */
    private void getLoadImg(String url, final HttpImageCallBack callBack) {
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Mainactivity", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(bitmap, "");
                    }
                });
            }
        });
    }

    /**
     * Prints the URL, every map entry and the stored JSON text to the debug log, with the token
     * value replaced by "***".
     */
    private void log() {
        // log调试
        Log.d(TAG, "---------------------------------------------");
        Log.d(TAG, "| " + url);
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                String val = map.get(key);
                // the session token is not written to the log
                if ("token".equals(key)) {
                    val = "***";
                }
                Log.d(TAG, "|" + key + ":" + val);
            }
        }
        if (jsonBody != null) {
            Log.d(TAG, "|" + jsonBody);
        }
    }

    /**
     * Builds a new OkHttpClient for each call and enqueues it. The callbacks below therefore run
     * on an OkHttp worker thread, and every HttpCallBack method is posted to the UI thread through
     * ViewUtils.
     */
    private void request(final Request request, final HttpCallBack callBack) {
        log();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        callBack.onFailed("0", e.getMessage(), "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // An OkHttp body can be read only once, so it is read here as a String and every
                // branch below uses the same text.
                final String respStr = response.body().string();
                Log.d("HttpUtil", request.url().toString());
                LogInterceptor.printJson("HttpUtil", respStr);
                final Headers headers = response.headers();
                final int statusCode = response.code();
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These status codes get their own onFailed codes. Any other status that is
                        // not 200 calls onFailed with code "1".
                        if (statusCode == 404) {
                            callBack.onFailed("2001", "404 " + response.message(), "");
                        } else if (statusCode == 500) {
                            callBack.onFailed("2002", "500 " + response.message(), "");
                        } else if (statusCode == 302) {
                            callBack.onFailed("1", "302 " + response.message(), "");
                        } else if (statusCode == 400) {
                            callBack.onFailed("1", "400 " + response.message(), "");
                        } else if (statusCode == 403) {
                            callBack.onFailed("1", "403 " + response.message(), "");
                        } else if (statusCode != 200) {
                            callBack.onFailed("1", statusCode + " " + response.message(), "");
                        }

                    }
                });

                // Non-200 replies have already been reported above, so processing stops here. Only
                // a 200 reply goes on to the Date header and body handling.
                if (statusCode != 200) return;
                // The server's Date header is kept as epoch milliseconds in Constant.SERVER_DATE,
                // taken from every 200 reply whatever its path.
                Constant.SERVER_DATE = headers.getDate("Date").getTime();
                // GET and image requests skip the JSON envelope: the whole body goes to onSuccess
                // with an empty message.
                if (isGet) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(respStr, "");
                        }
                    });
                    return;
                }
                if (isGetImg) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(respStr, "");
                        }
                    });
                    return;
                }
                // POST and upload replies are read as a JSON envelope. Example:
                // {"status":200,"msg":"ok","data":{"a":1}} gives code "200", msg "ok" and data
                // "{\"a\":1}", so onSuccess receives the data object as JSON text. A missing msg
                // or data becomes "", and a missing time becomes 0.
                try {
                    JSONObject object = new JSONObject(respStr);
                    // status is converted to text, so both the number 200 and the string "200"
                    // pass the check below. A reply without status throws JSONException and ends
                    // in the catch.
                    final String code = object.get("status").toString();
                    final String msg = object.has("msg") ? object.getString("msg") : "";
                    final String data = object.has("data") ? String.valueOf(object.get("data")) : "";
                    // time must be a number or a numeric string; otherwise getInt throws and the
                    // reply is reported as a parse error.
                    final int time = object.has("time") ? object.getInt("time") : 0;

                    if ("200".equals(code)) {
                        // For the getGameLoginInfo endpoint, a nonzero time is posted to
                        // callBack.time before onSuccess is posted.
                        if (time != 0 && url.endsWith("/mobile/appGame/getGameLoginInfo")) {
                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.time(time);
                                }
                            });
                        }
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(data, msg);
                            }
                        });
                        // Only these login and registration endpoints hand back an HSLoginInfo.
                        // When the envelope has sdkLoginInfo, Gson maps it to that class and
                        // getSdkLoginInfo is posted after onSuccess.
                        if (url.endsWith("/mobile/appGame/oneClickLogin") || url.endsWith("/mobile/appGame/thirdLogin") || url.endsWith("/mobile/appGame/mobileReg") || url.endsWith("/mobile/appGame/mobileLogin") || url.endsWith("/mobile/login/anyLogin") || url.endsWith("/mobile/appGame/sdkMobileLogin") || url.endsWith("/mobile/appGame/mobileLogin") || url.endsWith("/mobile/AppUser/regByName") || url.endsWith("/mobile/AppGame/quickLogin") || url.endsWith("/mobile/AppGame/device_user_login")) {
                            if (object.has("sdkLoginInfo")) {
                                final HSLoginInfo info = new Gson().fromJson(object.get("sdkLoginInfo").toString(), HSLoginInfo.class);
                                ViewUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.getSdkLoginInfo(info);
                                    }
                                });
                            }
                        }
                    } else {
                        // Any status other than "200" goes to onFailed with the server's own code,
                        // message and data text.
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailed(code, msg, data);
                            }
                        });
                    }
                } catch (final JSONException e) {
                    // Malformed JSON, a missing status or a non-numeric time all end here and are
                    // reported as code "1" with a fixed message.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "报错接口:" + request.url().toString() + "错误信息：" + e.getMessage());
                            callBack.onFailed("1", "Json解析错误", "");
                        }
                    });
                    e.printStackTrace();
                }

                Log.d(TAG, "---------------------------------------------");
            }
        });

    }
    /**
     * Sends the file as a multipart form, together with the same app, device and channel fields
     * that post() adds. The token, uid, permission and OAID timing fields are not included. The
     * reply goes through request() and, since neither flag is set, is read as a JSON envelope.
     */
    public void uploadFile(File file, HttpCallBack detailsCallBack) {
        // The file part is given the form-urlencoded media type with a UTF-8 charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), file);

        // Keeps only the part after the last "/" and URL-encodes it as UTF-8; for "crash log.txt"
        // the part name becomes "crash+log.txt". If encoding throws, the plain name is sent.
        String filename = file.getName();
        int begin = filename.lastIndexOf("/");
        int end = filename.length();
        if (begin != -1) {
            filename = filename.substring(begin + 1, end);
        }

        try {
            filename = URLEncoder.encode(filename, "UTF-8");
        } catch (Throwable ignored) {
        }

        MultipartBody.Builder MultiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM); //表单类型;
        // As in post(), these SDK values overwrite any caller value with the same key.
        map.put("account_id", HSLoginInfo.getCurrentLoginInfo().getAccount_id());
        map.put("real_uid", HSUserInfo.getCurrentUser().getUid());
        map.put("role_id", UserServerInfo.getCurrentServerInfo().getRoleId());
        map.put("package", HSSDK.getMyPackageName());
        map.put("app_name", AppUtils.getAppName());
        map.put("ext_add", HSSDK.getExtAdd());
        map.put("meid", IMEIUtils.getDeviceId());
        map.put("imei2", IMEIUtils.getImei2());
        map.put("imei", IMEIUtils.getImei1());
        map.put("oaid", SPUtils.getInstance().getString("oaid"));
        map.put("android_id", DeviceUtils.getAndroidID());
        map.put("androidid", DeviceUtils.getAndroidID());
        map.put("mac", DeviceUtils.getMacAddress());
        map.put("oaid_ad", SPUtils.getInstance().getString("oaid_toutiao"));
        map.put("pid", Constant.PID);
        map.put("mtid", Constant.MTID);
        map.put("mttid", Constant.MTTID);
        map.put("mid", HSSDK.getMid());
        map.put("appid", HSSDK.getAppid());
        map.put("gameid", HSSDK.getGame_id());
        map.put("gid", HSSDK.getGame_id());
        map.put("tt_channel_id", Constant.TTMID);
        map.put("gu_channel_type", Constant.GU_CHANNEL_TYPE);
        map.put("gu_channel_id", Constant.GU_CHANNEL_ID);
        map.put("screen", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        map.put("sdk_game_version", HSSDK.getVer());
        map.put("sdk_version", "4.9.0-0301");
        map.put("device_name", DeviceUtils.getManufacturer());
        map.put("device_type",SPUtils.getInstance().getString("device_type",""));
        map.put("android_version", DeviceUtils.getSDKVersionName());
        map.put("network_type", CommonUtils.getConnectedType());
        // As in post(), entries with null values are logged and left out.
        Set<String> keys = map.keySet();
        //循环map
        for (String key : keys) {
            if (map.get(key) != null) {
                MultiBuilder.addFormDataPart(key, map.get(key));
            } else {
                Log.e(TAG, key + "----------------------------》:null");
            }
        }

        // After the map fields come the file size in bytes, the current time from TimeUtils, the
        // file part and the head info.
        RequestBody requestBody = MultiBuilder
                .addFormDataPart("fileSize", file.length() + "") //文件大小
                .addFormDataPart("time", TimeUtils.getCurrentTime())
                .addFormDataPart("file", filename, body)
                .addFormDataPart("tt_head_info", TouTiaoReport.getToutiaoHeadInfo())
                .build();


        Request request = new Request.Builder()
                .url(url).post(requestBody).build();

        request(request, detailsCallBack);

    }

}
