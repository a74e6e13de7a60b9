package com.telrotia.hssdk.view;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.blankj.ViewUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.TimeFloatMore;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class MyDialogWebViewMore extends MyDiagFragment {

    /**
     * Page loaded in the dialog; always taken from diaTimeFloat.getUrl(). It is also the page
     * handler reloads and the second argument to openOtherSiteInBrowser.
     */
    private String weburl;
    WebView dialog_webview;
    ImageView closeView;
    /**
     * Self reference so the Runnable in closeUpload can call dismiss.
     */
    MyDialogWebViewMore myDialogWebView;
    View view;
    /**
     * Hidden WebView from the latest interceptPay call; each call replaces it, and it is destroyed
     * on a main-frame HTTP error or when request 446 returns.
     */
    WebView payWebView;
    /**
     * Activity settings; onCreateView, onStart, animSetting and exitUpload all dereference it, so
     * it must be set before the dialog is created.
     */
    TimeFloatMore.ActivityData diaTimeFloat;
    private Handler handler;
    private static long lastClickTime;

    /**
     * Requires diaTimeFloat to be already set, either by showAllowingStateLoss or by the restore
     * below, because the log, the open animation and the URL load all read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog的标题，一定要在setContentView之前
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // After recreation the fields set in showAllowingStateLoss are gone, so the settings are
        // rebuilt from the JSON written in onSaveInstanceState and weburl is derived again.
        if (savedInstanceState != null) {
            diaTimeFloat = new Gson().fromJson(savedInstanceState.getString("diaTimeFloat"), TimeFloatMore.ActivityData.class);
            weburl = diaTimeFloat.getUrl();
        }
        // Created on the thread running onCreateView, so handleMessage runs there and may touch
        // the WebView. Codes 11, 22, 33 and 44 all reload weburl; interceptPay sends 11 after a
        // cancelled payment and 33 after a successful one.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 11) {
                    dialog_webview.loadUrl(weburl);
                } else if (msg.what == 22) {
                    dialog_webview.loadUrl(weburl);
                } else if (msg.what == 33) {
                    dialog_webview.loadUrl(weburl);
                } else if (msg.what == 44) {
                    dialog_webview.loadUrl(weburl);
                }
                return false;
            }
        });
        // Back key is consumed by returning true and closes the dialog, which leads to onDismiss
        // and the stats upload; every other key keeps its default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "my_dialog_activity_more"), container, false);
        Log.e("ScreenUtils1:", diaTimeFloat.getPosition_left()+"==="+diaTimeFloat.getPosition_top());
        // Plays the 500 ms scale-in from the centre of the content view.
        view.startAnimation(animSetting(true));
        myDialogWebView = this;
        dialog_webview = (WebView) view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "dialog_webview"));
        closeView = (ImageView) view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "close_web"));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        dialog_webview.setBackgroundColor(0);//设置背景色透明s
        dialog_webview.setHorizontalScrollBarEnabled(false);
        dialog_webview.setVerticalScrollBarEnabled(false);
        dialog_webview.setScrollContainer(false);
        WebSettings settings = dialog_webview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置布局算法
        settings.setSupportZoom(true);// 支持缩放(适配)
        settings.setBuiltInZoomControls(true);// 显示放大缩小的控制器
        settings.setUseWideViewPort(true);// 支持viewport
        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        // 缓存大小
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 应用缓存api
        settings.setAppCachePath(HSSDK.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        // WebView也有自己的数据库
        settings.setDatabasePath(HSSDK.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        // 定位数据库路径
        settings.setGeolocationDatabasePath(HSSDK.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());

        // 添加js交互接口类，并起别名 hsWanAndroid
        dialog_webview.addJavascriptInterface(new JsInterface(), "hsWanAndroid");

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//安卓5.0以上允许混合内容
        }
        dialog_webview.setWebChromeClient(new WebChromeClient() {
        });

        // Cookies are set before loadUrl so the first request for weburl already carries uid and
        // token.
        synCookies(weburl);
        dialog_webview.loadUrl(weburl);
        dialog_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.dTag("ssssssssss", url);
                // Pay links are checked before openOtherSiteInBrowser, so they never reach it;
                // returning true keeps the dialog page where it is while interceptPay handles the
                // link.
                if (url.contains("?ct=alipay&ac=pay") || url.contains("?ct=gamePay&ac=wxWapDoPay")) {
                    interceptPay(url);
                    return true;
                }
                // When openOtherSiteInBrowser(url, weburl) returns true the dialog WebView does
                // not navigate; otherwise the default handling applies.
                if (openOtherSiteInBrowser(url, weburl)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        exitUpload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult:", "onActivityResult");
        // 446 is the request code interceptPay uses for the weixin pay intent. The null check
        // covers results that arrive before any payment was started.
        if (requestCode == 446) {
            if (payWebView != null) {
                payWebView.destroy();
            }
        }
    }

    @Override
    public void onStart() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = Objects.requireNonNull(getDialog().getWindow()).getAttributes();

        Log.e("ScreenUtils:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
        // Integer arithmetic truncates: a 1080 px wide screen with open_width 33 gives 1080 * 33 /
        // 100 = 35640 / 100 = 356 px; height is worked out the same way from open_height.
        params.width = ScreenUtils.getScreenWidth() * diaTimeFloat.getOpen_width() / 100;
        params.height = ScreenUtils.getScreenHeight() * diaTimeFloat.getOpen_height() / 100;
        Log.e("ScreenUtils:", params.width + "===" + params.height);
        Log.e("ScreenUtils:", ConvertUtils.dp2px(params.width) + "===" + ConvertUtils.dp2px(params.height));
        Log.e("ScreenUtils:", ConvertUtils.px2dp(params.width) + "===" + ConvertUtils.px2dp(params.height));
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);

        super.onStart();
    }

    /**
     * Both fields are set before the transaction commits because onCreateView and onStart read
     * them. commitAllowingStateLoss still works after the host has saved its state, but then the
     * add may be lost if that state is restored.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag, TimeFloatMore.ActivityData diaTimeFloat) {
        weburl = diaTimeFloat.getUrl();
        this.diaTimeFloat = diaTimeFloat;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON so onCreateView can rebuild diaTimeFloat, and with it weburl, on
        // recreation.
        outState.putString("diaTimeFloat", new Gson().toJson(diaTimeFloat));
    }

    @SuppressWarnings("deprecation")
	public void synCookies(String url) {
        CookieSyncManager.createInstance(HSSDK.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HSUserInfo mUserInfo = HSUserInfo.getCurrentUser();
        String uid = mUserInfo.getUid();
        cookieManager.setCookie(url, "uid=" + uid);
        cookieManager.setCookie(url, "token=" + mUserInfo.getToken());
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Exposed to page JavaScript as hsWanAndroid. The WebView calls these methods on its own
     * bridge thread, not the UI thread, which is why outWeb posts to handler2.
     */
    class JsInterface {
        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void finish() {
            // The page closes the dialog through the delayed dismiss in closeUpload.
            Log.e("finish", "startAnimation");
            closeUpload();
        }

        @JavascriptInterface
        public String appId() {
            // Gives the page the SDK app id.
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public void goWallet() {
            // Opens WalletAct from HSSDK's activity, then closes this dialog after the same delay
            // as finish.
            Log.e("goWallet", "goWallet");
            startActivity(new Intent(HSSDK.getActivity(), WalletAct.class));
            closeUpload();
        }

        @JavascriptInterface
        public void updateIcon() {
            Log.e("updateDialog", "updateDialog");
            GameDialogFragment.getIcon(2);
        }

        @JavascriptInterface
        public void outWeb(final String url) {
            // TextUtils.isEmpty also covers null, so a null or empty url does nothing.
            if (!TextUtils.isEmpty(url)) {
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        // Opens url in an outside browser as a VIEW intent marked BROWSABLE.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Created when the fragment instance is built and bound to that thread's Looper, so outWeb's
     * intent starts there rather than on the JavaScript bridge thread.
     */
    private Handler handler2 = new Handler();


    /**
     * true gives a 0 to 1 scale-in and false a 1 to 0 scale-out; both pivot at the view's centre
     * (0.5 relative to self) and last 500 ms. The logged ratios do not affect the animation.
     */
    private ScaleAnimation animSetting(boolean isOpenOrClose) {
        Log.e("ScreenUtils1:", "+++" + Math.round((Float.parseFloat(diaTimeFloat.getPosition_top())/(ScreenUtils.getScreenHeight()*(Float.parseFloat(diaTimeFloat.getHeight())/100)-120))*100)/100f +"+++"+Math.round((Float.parseFloat(diaTimeFloat.getPosition_left())/(ScreenUtils.getScreenWidth()*(Float.parseFloat(diaTimeFloat.getWidth())/100)-140))*100)/100f +"+++" + isOpenOrClose);
        ScaleAnimation animation;
        if (isOpenOrClose) {
            animation = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
        } else {
            animation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);

        }
        return animation;
    }

    /**
     * Waits 500 ms on a new thread and then dismisses. If the sleep is interrupted, the stack
     * trace is printed and the dismiss still runs.
     */
    private void closeUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                myDialogWebView.dismiss();
            }
        }).start();
    }

    private void exitUpload() {
        // Plays the scale-out on the content view, then gathers the stats for the upload.
        view.startAnimation(animSetting(false));

        UserServerInfo mServerInfo = UserServerInfo.getCurrentServerInfo();

        long end_time = System.currentTimeMillis();//结束时间
        // The start time is read under the key realUid_activityId_openTimeMore.
        long all_time = SPUtils.getInstance().getLong(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + diaTimeFloat.getActivity_id()+"_openTimeMore");//开始时间
        // Whole seconds open, with 0 raised to 1: a start of 1,000 ms and an end of 1,800 ms gives
        // 800 / 1000 = 0, which is sent as 1.
        long type_time = (end_time - all_time) / 1000;
        if (type_time == 0){
            type_time = 1;
        }
        // Unlike the other two keys, this flag's key uses only the activity id, not the real uid,
        // and it defaults to false.
        boolean type = SPUtils.getInstance().getBoolean(diaTimeFloat.getActivity_id()+"_openTypeMore",false);
        Log.e("open_startTime","all_time："+all_time);
        Log.e("open_startTime","end_time："+type_time);
        Log.e("open_startTime","type："+type);

        int type_NUM = 0;
        // open_type stays 0 when the flag is true; otherwise it is the stored count for this user
        // and activity.
        if (!type) {
            type_NUM = SPUtils.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + diaTimeFloat.getActivity_id() + "_openTypeNumMore");
        }
        Log.e("open_startTime","type_NUM："+type_NUM);


        // Uploads only when is_monitor_click is 1 and the monitor URL is not empty. Role and
        // server fields come from UserServerInfo.getCurrentServerInfo().
        if (diaTimeFloat.getIs_monitor_click() == 1 && !diaTimeFloat.getMonitor_click_url().equals("")) {
            HttpUtil.url(diaTimeFloat.getMonitor_click_url())
                    .add("activity_id", diaTimeFloat.getActivity_id())
                    .add("open_type", type_NUM)
                    .add("open_time", type_time + "")
                    .add("roleLevel", mServerInfo.getRoleLevel())
                    .add("roleId", mServerInfo.getRoleId())
                    .add("roleName", mServerInfo.getRoleName())
                    .add("serverId", mServerInfo.getServerId())
                    .post(new HttpCallBack() {
                        // Only onSuccess is overridden, and it just logs the result.
                        @Override
                        public void onSuccess(String result, String message) {
                            Log.e("diaTimeFloat", result + "--" + message);
                        }

                    });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are cleared when the fragment is destroyed, not on every dismiss.
        clearCookies();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * CookieManager is shared by the whole process, so this removes all WebView cookies in the
     * app, including the uid and token set in synCookies. On API 21 and up the removal is
     * asynchronous and its result is ignored.
     */
    private void clearCookies() {

        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {

                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private void interceptPay(String url) {
        AlertDialog loadingbuilder = new AlertDialog.Builder(HSSDK.getActivity(), ResourceUtil.getStyleId(HSSDK.getApplicationContext(), "LoadingDialog")) //此处指定为编译好的xml布局id
                .setView(ResourceUtil.getLayoutId(HSSDK.getActivity(), "dialog_loading"))
                .create();
        // The loading dialog is cancelled on a main-frame HTTP error before handoff, on a weixin
        // handoff, or when PayTask intercepts the URL.
        loadingbuilder.show();
        // A second WebView with alpha 0 loads the pay page so the dialog page stays as it is. It
        // gets the same settings as the dialog WebView but no JavaScript bridge.
        payWebView = new WebView(HSSDK.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        payWebView.setLayoutParams(layoutParams);
        payWebView.setAlpha(0.0f);

        WebSettings settings = payWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置布局算法
        settings.setSupportZoom(true);// 支持缩放(适配)
        settings.setBuiltInZoomControls(true);// 显示放大缩小的控制器
        settings.setUseWideViewPort(true);// 支持viewport
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        // 缓存大小
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 应用缓存api
        settings.setAppCachePath(HSSDK.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        // WebView也有自己的数据库
        settings.setDatabasePath(HSSDK.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        // 定位数据库路径
        settings.setGeolocationDatabasePath(HSSDK.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//安卓5.0以上允许混合内容
        }
        payWebView.setWebViewClient(new WebViewClient() {
            // Belongs to this client only; it becomes true once the weixin handoff happens, so
            // later HTTP errors are ignored.
            private boolean isLoadUrl = false;
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.dTag("ssssssss", "onReceivedHttpError:" + request.toString());
                // Only main-frame errors before the handoff cancel the payment; failed
                // sub-resources such as images are ignored.
                if (!isLoadUrl && request.isForMainFrame()) {
                    loadingbuilder.cancel();
                    payWebView.destroy();
                    CommonUtils.showToast("支付失败，请重试");
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.d("ssssssss", url);
                // A weixin pay link is handed to the system as a VIEW intent rather than loaded.
                if (url.startsWith("weixin://wap/pay?")) {
                    isLoadUrl = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        // The result comes back to onActivityResult with request code 446, which
                        // destroys payWebView.
                        startActivityForResult(intent, 446);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.showToast("您未安装微信");
                    }
                    // The loading dialog is cancelled whether or not an activity could be started.
                    loadingbuilder.cancel();
                    return true;
                }
                // Any other URL is offered to the Alipay PayTask interceptor, which decides
                // whether it is a pay URL.
                PayTask payTask = new PayTask(HSSDK.getActivity());
                boolean isIntercepted = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final String code = result.getResultCode();
                                // A result code other than 6001 or 9000 shows no toast and does
                                // not reload the page.
                                if ("6001".equals(code)) {
                                    // 当code为6001时，表示支付中途取消。
                                    CommonUtils.showToast("支付取消");
                                    Message msg = new Message();
                                    msg.what = 11;
                                    msg.obj = "支付取消";
                                    handler.sendMessage(msg);
                                } else if ("9000".equals(code)) {
                                    // 当code为9000时，表示支付成功。
                                    CommonUtils.showToast("支付成功");
                                    Message msg = new Message();
                                    msg.what = 33;
                                    msg.obj = "支付成功";
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                });
                // If PayTask took the URL, the loading dialog closes and the hidden WebView does
                // not load it; otherwise default loading continues.
                if (isIntercepted) {
                    loadingbuilder.cancel();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }
        });
        payWebView.setWebChromeClient(new WebChromeClient() {
        });
        // Each redirect from this load goes through the client above, which picks the payment
        // route.
        payWebView.loadUrl(url);
    }
}
