/*
 * Hosts the game page in a WebView and connects it to the HSSDK account and payment SDK. onCreate
 * shows a one-second splash, then login() opens the SDK login and keeps the serialized login info;
 * the real-name listener then uses that info to fetch the game URL and load it. The page calls
 * into native code through the AppPay object registered as "hsWanAndroid", and native code answers
 * by loading javascript: URLs into the same WebView. Payment results arrive as sticky EventBus
 * events on the main thread. Lifecycle callbacks go to MyApplication.hsLifeSycleCallBack when it
 * is set, and activity results go to the handler returned by HSSDK.login.
 */
package com.telrotia.hsdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.telrotia.hsdk.MyApplication;
import com.telrotia.hsdk.model.Evnet;
import com.telrotia.hsdk.model.LoginGameUrlInfo;
import com.telrotia.hsdk.model.LoginInfo;
import com.telrotia.hsdk.model.ThirdOrderInfo;
import com.telrotia.hsdk.model.ThreeLoginData;
import com.telrotia.hsdk.model.UserOrderInfo;
import com.telrotia.hsdk.model.sdk.JsDeviceInfo;
import com.telrotia.hsdk.model.sdk.JsPayInfo;
import com.telrotia.hsdk.model.sdk.JsReportUserInfo;
import com.telrotia.hsdk.threeChannel.GameSdkApi;
import com.telrotia.hsdk.util.APPUtils;
import com.telrotia.hsdk.util.PostUtil;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.PhoneUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.WXInfoData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSSDKCallBack;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.telrotia.hssdk.notproguard.WXAuthCallback;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.RealNameUtil;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.view.WebViewActivity;
import com.telrotia.qingsc.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MainActivity extends BaseActivity {
    private WebView webView;
    private TextView tv_login;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always count as a first tap, since now minus 0 is far above 2000.
     */
    private long firstTime = 0;
    private ImageView iv_splash;
    private FrameLayout fl_load;
    private ImageView load;

    @Override
    public void finishActivity(int requestCode) {

        super.finishActivity(requestCode);
    }

    @Override
    protected void onPause() {
        // The shared lifecycle callback is optional, so each forward checks for null; here it runs
        // before super.onPause.
        if (MyApplication.hsLifeSycleCallBack != null) {
            MyApplication.hsLifeSycleCallBack.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (MyApplication.hsLifeSycleCallBack != null) {
            MyApplication.hsLifeSycleCallBack.onResume(this);
        }
        // Status bar settings are applied again on every resume, not only once at creation.
        showDec();
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        if (MyApplication.hsLifeSycleCallBack != null) {
            MyApplication.hsLifeSycleCallBack.onRequestPermissionsResult(this, i, strings, ints);
        }
    }

    @Override
    protected void onStart() {
        if (MyApplication.hsLifeSycleCallBack != null) {
            MyApplication.hsLifeSycleCallBack.onStart(this);
        }
        super.onStart();
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and translucent status cleared for
     * setStatusBarColor to take effect; the transparent color lets the layout show through the
     * status bar.
     */
    private void showDec() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }
    /**
     * Static handler created in onCreate; a message with what == 123 makes the page run
     * realWindow["appResetConfig"]().
     */
    static Handler smHandle;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the game runs; the SDK is initialized before super.onCreate
        // and before any HSSDK call below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyApplication.initSdk(MyApplication.getInstance());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LogA.d("MainActiviy================");


        // Registered for the Activity's life and unregistered in onDestroy; because the subscriber
        // is sticky, an event posted before this point is delivered as soon as registration
        // happens.
        EventBus.getDefault().register(this);
        fl_load = findViewById(R.id.fl_load);
        load = findViewById(R.id.load);
        iv_splash = findViewById(R.id.iv_splash);
        tv_login = findViewById(R.id.tv_login);
        webView = findViewById(com.telrotia.hssdk.R.id.web_view);


        // Game URL loading waits on this listener: if a login already succeeded (mLoginInfo set in
        // onSuccess), its info is sent to fetch the game URL; otherwise the login dialog is opened
        // again.
        HSSDK.setRealListener(new HSSDK.RealListener() {
            @Override
            public void success() {
                if (mLoginInfo != null) {
                    getLoginGameUrl(mLoginInfo);
                } else {
                    login();
                }

            }
        });
        smHandle=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what==123){
                    webView.loadUrl("javascript:realWindow[\"appResetConfig\"]()");
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });

        // A stored version that differs from the installed one, including the empty default on
        // first run, loads the launch image with Glide's memory and disk caches bypassed; the
        // drawable depends on orientation. The current version is saved afterwards so later
        // launches use the cache.
        String app_version_name=SPUtils.getInstance().getString("app_version_name","");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if(!app_version_name.equals(AppUtils.getAppVersionName())){
                Glide.with(mContext).load(R.drawable.launch_2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(load);
                LogA.d("覆盖安装================");
            }else{
                Glide.with(mContext).load(R.drawable.launch_2).into(load);
            }
        }else{
            if(!app_version_name.equals(AppUtils.getAppVersionName())){
                Glide.with(mContext).load(R.drawable.load_ok).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(load);
            }else{
                Glide.with(mContext).load(R.drawable.load_ok).into(load);
            }
        }
        SPUtils.getInstance().put("app_version_name",AppUtils.getAppVersionName());

        // Manual retry for when the login dialog was dismissed or fetching the game URL failed.
        tv_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The SDK's logout button clears the stored login and reopens the login flow; the exit
        // button has no action.
        HSSDK.setCallBack(new HSSDKCallBack() {

            @Override
            public void onLogOutBtnClick() {
                HSLoginInfo.logout();
                login();
            }

            @Override
            public void onExistBtnClick() {

            }
        });

        // The bridge and clients must be installed before anything is loaded into the WebView;
        // isShowLogin is cleared again by every login callback.
        initWebSetting();
        isShowLogin = true;
        LogA.d("HSSDK.login=============================");
        // Login starts only after the 1000 ms splash delay.
        showSplash(new SplashCall() {
            @Override
            public void next() {
                login();
            }
        }, 1000);


    }

    /**
     * Gson JSON of the last successful HSLoginInfo; null until the first login succeeds, and sent
     * to the server as sdkLoginInfo.
     */
    private String mLoginInfo;

    @SuppressLint("JavascriptInterface")
    private void initWebSetting() {
        // The page reaches this object as window.hsWanAndroid; only methods marked
        // @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(new AppPay(), "hsWanAndroid");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogA.d("onPageFinished" + url);

                // Hides the loading overlay once a page finishes; login() and showSplash show it
                // again.
                fl_load.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogA.d("shouldOverrideUrlLoading" + url);
                // Returning the default result keeps navigation inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogA.d("onLoadResource   " + url);
                super.onLoadResource(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, int errorCode, String message, String data) {
                super.onReceivedError(view, errorCode, message, data);
                LogA.d("onReceivedError" + errorCode + "message:" + message + "data:" + data);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                LogA.d("onReceivedHttpError webResourceRequest getMethod:" + webResourceRequest.getMethod() + "\n" +
                        "getRequestHeaders:" + webResourceRequest.getRequestHeaders() + "\n"
                        + "getUrl:" + webResourceRequest.getUrl() + "\n"
                        + " webResourceResponse getEncoding:" + webResourceResponse.getEncoding() + "\n"
                        + "getMimeType:" + webResourceResponse.getMimeType() + "\n" + "getReasonPhrase:" + webResourceResponse.getReasonPhrase() + "\n"
                        + "getData:" + webResourceResponse.getData() + "\n" +
                        "getResponseHeaders:" + webResourceResponse.getResponseHeaders() + "\n"
                        + "getStatusCode:" + webResourceResponse.getStatusCode() + "\n"
                );
            }
        });
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        // App cache size is unlimited; cache, database and geolocation data go to private
        // directories of the app.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);



        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        webSettings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // compatibility mode: active mixed content such as scripts is blocked
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output is copied to the app log with its level, source and line so
                // page errors can be traced.
                LogA.i("console[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Hides the game and shows the loader while the SDK login runs; the login button is shown only
     * when no user is logged in. HSSDK.login returns the handler that onActivityResult forwards
     * to.
     */
    private void login() {
        webView.setVisibility(View.GONE);
        fl_load.setVisibility(View.VISIBLE);
        if (HSUserInfo.isLogin()) {
            tv_login.setVisibility(View.GONE);
        } else {
            tv_login.setVisibility(View.VISIBLE);
        }
        this.onTencentResult = HSSDK.login(this, new HSLoginCallBack() {
            @Override
            public void onFailed() {
                super.onFailed();
                isShowLogin = false;
            }

            @Override
            public void onCancel() {
                super.onCancel();
                isShowLogin = false;
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                isShowLogin = false;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                isShowLogin = false;
            }

            @Override
            public void onSuccess(final HSLoginInfo info) {
                // Shows the SDK's floating button, records the uid through LoginInfo and keeps the
                // info as JSON. The game URL is not requested here: getIdCardConfigByApp(false)
                // runs the real-name check, and the real-name listener set in onCreate fetches the
                // URL on success.
                isShowLogin = false;
                LogA.d("ADManager" + "uid:" + info.getUid() + "time:" + info.getTime() + "sign:" + info.getSign());
                HSSDK.addDragFloatButtin(MainActivity.this);
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setUid("" + info.getUid());
                loginInfo.login();
                mLoginInfo= new Gson().toJson(info);
                RealNameUtil.getIdCardConfigByApp(false);
            }
        });

    }

    /**
     * Callback run once the splash delay ends.
     */
    interface SplashCall {
        void next();
    }


    /**
     * Shared static handler used only to delay the end of the splash.
     */
    static Handler mHandle = new Handler();

    /**
     * Shows the splash and hides the loader, then after time milliseconds swaps them back and
     * calls next.
     */
    public void showSplash(SplashCall call, long time) {
        iv_splash.setVisibility(View.VISIBLE);
        fl_load.setVisibility(View.GONE);
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_splash.setVisibility(View.GONE);
                fl_load.setVisibility(View.VISIBLE);
                call.next();

            }
        }, time);
        // The "hsmini" key marks that install_time was already written, so the install time is
        // recorded only once; SplashActivity runs the same check, so whichever runs first records
        // it.
        if (!SPUtils.getInstance().contains("hsmini")) {
            SPUtils.getInstance().put("install_time", System.currentTimeMillis());
            SPUtils.getInstance().put("hsmini", false);
        }

    }


    private static boolean isShowLogin;


    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Posts gid and the login JSON to get the game's login URL. On success the URL from
     * LoginGameUrlInfo is loaded and the WebView shown again.
     */
    public void getLoginGameUrl(String loginInfo) {

        PostUtil.Builder(mContext).setShowLoading(false)
                .url("/mobile/game/getAndroidUrl")
                .add("gid", MyApplication.GID)
                .add("sdkLoginInfo", loginInfo)
                .setFailedCallBack((code, message, extra) -> {
                    // Each failure branch ends by showing the login button, so the user can retry
                    // whatever code or message came back.
                    if ("301".equals(code) || "202".equals(code)) {
                    } else if ("登录已过期".equals(message)) {
                    } else if (message != null && message.contains("封禁")) {
                    } else {
                    }
                    tv_login.setVisibility(View.VISIBLE);
                }).post(responseBody -> {
            loadUrl((new Gson().fromJson(responseBody, LoginGameUrlInfo.class)).getGameLoginUrl());
            webView.setVisibility(View.VISIBLE);
        });




        // Written as soon as the request is set up, not inside a callback, so it applies whatever
        // the result.
        SPUtils.getInstance().put("isAnonymityBind", false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by login() and used by onActivityResult.
     */
    private OnTencentResult onTencentResult;

    /**
     * Creates a third-party order with the current user's uid, the order fields from the page,
     * regType "14" and the stored accountid. On success the returned ThirdOrderInfo is handed to
     * GameSdkApi.pay; code 301 or 202, or the server's fixed login-expired message, clears the
     * stored uid and token.
     */
    private void test(UserOrderInfo info) {

        PostUtil.Builder(mContext)
                .url("/mobile/AppGame/createThirdOrder")
                .add("uid", LoginInfo.getCurrentUser().getUid())
                .add("appId", info.getAppid())
                .add("serverId", info.getServerid())
                .add("money", info.getAmount()).add("extinfo", info.getExtinfo()).add("sign", info.getSign())
                .add("regType", "14")
                .add("nby_uid", SPUtils.getInstance().getString("accountid"))
                .setFailedCallBack(new PostUtil.FailedCallBack() {
                    @Override
                    public void onFailed(String code, String message, String extra) {
                        if ("301".equals(code) || "202".equals(code)) {
                            SPUtils.getInstance().remove("uid");
                            SPUtils.getInstance().remove("token");
                        } else if ("登录已过期".equals(message)) {

                            SPUtils.getInstance().remove("uid");
                            SPUtils.getInstance().remove("token");
                        }
                    }
                })
                .post(new PostUtil.PostCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        ThirdOrderInfo info = new Gson().fromJson(json, ThirdOrderInfo.class);
                        GameSdkApi.getInstance().pay(MainActivity.this,info);
                    }
                });
    }


    private void threeLogin(ThreeLoginData threeLoginData) {

    }

    /**
     * Methods the page calls through window.hsWanAndroid; money keeps the amount of the last Pay
     * call, "0" until one is made.
     */
    public class AppPay
            {
        private String money="0";

        @JavascriptInterface
        public void load(String url) {
            // Opens the URL in the SDK's separate WebViewActivity.
            WebViewActivity.load(MainActivity.this, url, true, "");
        }

        @JavascriptInterface
        public String getVersion() {
            // Constant bridge version reported to the page.
            return "1";
        }

        @JavascriptInterface
        public void showRealNameAuth(int b) {

        }

        public void logOut(String a) {
        }

        @JavascriptInterface
        public void jumpBrowser(String a){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(a);
            intent.setData(content_url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToBag() {

        }


        @JavascriptInterface
        public void gotowallet() {

        }

        /**
         * Parses the page's JSON into JsPayInfo and passes its fields to HSSDK.pay; malformed JSON
         * is caught and shown as a toast. onEvent handles events 0 and 1 by calling the page's
         * CallbackGamePay with "0" or "1".
         */
        @JavascriptInterface
        public void Pay(String data) {

            LogA.d("tetstttpay" + data);
            try {
                JsPayInfo info = new Gson().fromJson(data, JsPayInfo.class);
                money=info.getAmount();
                LogA.d("tetstttpay" + info.getUid());
                HSSDK.pay(MainActivity.this, info.getUid(), info.getServer_id(), info.getAmount(), info.getSign(), info.getExtinfo(), info.getOrder_name());
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showLong("pay info is error");
            }

        }

        @JavascriptInterface
        public void appUpdate() {

           // Page-triggered update check; delegates to the Activity's getVersion.
           MainActivity.this.getVersion();
        }

        @JavascriptInterface
        public void downloadToast(String downUrl) {

        }

        /**
         * type is only logged; data is parsed into JsReportUserInfo and each field is passed to
         * HSSDK.reportUserInfo.
         */
        @JavascriptInterface
        public void roleReport(String type,String data){

            LogA.e("roleReport_1"+type);
            LogA.e("roleReport_2"+data);

            try {
                JsReportUserInfo reportUserInfo = new Gson().fromJson(data, JsReportUserInfo.class);
                HSSDK.reportUserInfo(reportUserInfo.getServerId(), reportUserInfo.getUserId(),
                        reportUserInfo.getRoleId(), reportUserInfo.getRoleName(), reportUserInfo.getRoleLevel(),
                        reportUserInfo.getMoneyNum(), reportUserInfo.getUpdateTime(), reportUserInfo.getCpId(),
                        reportUserInfo.getUpType(), reportUserInfo.getSign());

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLong("roleReport info is error");
            }
        }
        /**
         * Posts the order JSON to the page-given url with extinfo added last, then passes the raw
         * response into gameCommonSDK["androidPay"], so the response must be a valid JS
         * expression. Example: {"a":1,"extinfo":"x"} is posted as a="1", extinfo="x". Without
         * extinfo a JSONException is thrown and nothing is posted.
         */
        @JavascriptInterface
        public void orderReport(String url,String json){
            String extinfo;
            Log.e("extinfo1",url);
            try {
                extinfo=new JSONObject(json).getString("extinfo");
                Log.d("extinfo2",extinfo);
                JSONObject jsonObject=new JSONObject(json);
                jsonObject.remove("extinfo");
                // Quote-stripped copy used only for logging.
                String data=jsonObject.toString().replace("\"", "");
                Log.d("extinfo3",data);
                PostUtil postUtil = PostUtil.Builder(mContext);
                // extinfo was already removed, so this loop copies every other key as a string.
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    if (!key.equals("extinfo")){
                        postUtil.add(key, jsonObject.optString(key));
                    }

                }

                postUtil.add("extinfo",extinfo);
                postUtil.setShowLoading(false).webUrl(url)
                        .webPost(new PostUtil.PostCallBack() {
                            @Override
                            public void onSuccess(String data) {
                                Log.d("extinfo4",data);
                                webView.loadUrl("javascript:gameCommonSDK[\"androidPay\"]("+data+")");
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        @JavascriptInterface
        public void toUserPage() {

        }

        /**
         * callbackName is a page function called with -1 when authorization fails, 0 when binding
         * fails and 1 when binding succeeds. Each call is posted to the WebView so it runs on its
         * thread.
         */
        @JavascriptInterface
        public void toGuideWeChat(final String callbackName){
            Log.d("toGuideWeChat",callbackName);
            CommonUtils.toWechat(new WXAuthCallback() {
                @Override
                public void onError(int i, String s) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(callbackName + "(-1)");
                        }
                    });
                }

                @Override
                public void onSuccess(WXInfoData data) {
                    LogicWin.bindWx(data, new HttpCallBack() {
                        @Override
                        public void onFailed(String s, String s1, String s2) {
                            super.onFailed(s, s1, s2);
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(callbackName + "(0)");
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String s, String s1) {
                            ToastUtils.showShort(s1);
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(callbackName + "(1)");
                                }
                            });

                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public String getInstallTime(){
            // Milliseconds since the epoch as a string, or "0" if no install time was recorded.
            return String.valueOf(SPUtils.getInstance().getLong("install_time",0));
        }
        @JavascriptInterface
        public String getDeviceInfo(){
            // JSON of JsDeviceInfo, with app_version as code_name such as "12_1.2.0"; if
            // collecting any field throws, "" is returned and a toast shown.
            String data="";
            try {
                JsDeviceInfo info=new JsDeviceInfo();
                info.setAndroidId(DeviceUtils.getAndroidID());
                info.setApp_version(AppUtils.getAppVersionCode()+"_"+AppUtils.getAppVersionName());
                info.setGid(MyApplication.GID);
                info.setImei(PhoneUtils.getIMEI());
                info.setMac(DeviceUtils.getMacAddress());
                info.setOaid(MyApplication.OAID);
                info.setPackagename(getPackageName());
                info.setPlatform("android");
                data=new Gson().toJson(info);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showLong("getDeviceInfo is error");
            }
            LogA.d("当前获取到的设备信息："+data);
            return data;
        }

        @JavascriptInterface
        public void thirdPay(String data) {
           // The page's order JSON becomes a UserOrderInfo and is sent through test.
           UserOrderInfo info= new Gson().fromJson(data, UserOrderInfo.class);
           test(info);



        }
    }

    /**
     * Sticky main-thread subscriber. Event 80 starts threeLogin only when APPUtils reports no
     * login. Events 0 and 1 pass the payment result to the page as "0" or "1". Event 20 casts its
     * data to int, so that data must be an Integer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Evnet event) {
        if (event.getEvent() == 80) {
            if (APPUtils.isLogin()) {
                return;
            }
            threeLogin((ThreeLoginData) event.getData());

        }
        // Event 80 also reaches this switch and falls to default.
        switch (event.getEvent()) {
            case 0:
                webView.loadUrl("javascript:gameActSDK[\"CallbackGamePay\"](\"0\")");
                break;
            case 1:
                webView.loadUrl("javascript:gameActSDK[\"CallbackGamePay\"](\"1\")");
                break;
            case 20:
                if ((int) event.getData() == 0) {
                    SPUtils.getInstance().getInt("isAnonymityTime", 0);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Back needs two presses within 2000 ms. Example: a press at t=10000 with firstTime 0 shows
     * the toast and sets firstTime to 10000; a press at 11500 (gap 1500) finishes and calls
     * System.exit(0), while one at 12500 shows the toast again. Other keys go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (secondTime - firstTime >= 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回退出应用", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                System.exit(0);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login flows that return through an activity result need this forward; it does nothing
        // before login() has run.
        if (onTencentResult != null) {
            onTencentResult.result(requestCode, resultCode, data);
        }


    }

    //　获取版本信息
    public void getVersion() {

        // Posts to the version endpoint with no loading indicator; the success callback does
        // nothing with the response.
        PostUtil.Builder(this).url("/?ct=azindex&ac=index")
                .setShowLoading(false).post((response) -> {

        });
    }

}
