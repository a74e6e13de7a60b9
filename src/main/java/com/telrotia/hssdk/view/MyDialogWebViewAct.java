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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.blankj.ViewUtils;
import com.telrotia.hssdk.entity.GameIcon;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class MyDialogWebViewAct extends MyDiagFragment {
    WebView dialog_webview;
    /**
     * Hidden WebView made anew by each interceptPay call. It is destroyed on a main-frame HTTP
     * error or when request 446 returns.
     */
    WebView payWebView;
    ImageView closeView;
    /**
     * Set to this in onCreateView; closeUpload dismisses through it.
     */
    MyDialogWebViewAct myDialogWebView;

    private String weburl;
    private Handler handler;
    /**
     * Posts outWeb's intents to the thread that created the fragment, since bridge methods run on
     * a background thread.
     */
    private Handler handler2 = new Handler();
    /**
     * Static, so the 600 ms guard on outside touches is shared by every instance of this dialog.
     */
    private static long lastClickTime;    //为了防止短时间内双击两次
    View view;

    /**
     * Holds the percentage width and height that onStart applies; if it is null, the dialog
     * dismisses itself on start.
     */
    GameIcon.Icon diaTimeFloat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        (Objects.requireNonNull(getDialog().getWindow())).requestFeature(Window.FEATURE_NO_TITLE);
        // A touch beyond the decor view's bounds plus the window touch slop closes the dialog. For
        // example, with slop 16 and width 800, x = -20 or x = 820 counts as outside, but x = 810
        // does not.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                final int slop = ViewConfiguration.get(HSSDK.getApplicationContext()).getScaledWindowTouchSlop();
                View decorView = (Objects.requireNonNull(getDialog().getWindow())).getDecorView();
                boolean isOutOfBounds = x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop);
                if (isOutOfBounds) {
                    // Only the first outside touch in any 600 ms span calls closeUpload. Later
                    // events of the same gesture are consumed but do nothing more.
                    if ((System.currentTimeMillis() - lastClickTime) > 600) {
                        lastClickTime = System.currentTimeMillis();
                        Log.e("onTouch", "onTouch");
                        closeUpload();
                    }
                }
                return isOutOfBounds;
            }
        });
        super.onCreate(savedInstanceState);
        // Built on the main thread, so messages are handled there. Codes 11, 22, 33 and 44 each
        // reload weburl in the main WebView; the pay callback sends 11 on cancel and 33 on
        // success. Returning false lets Handler's default handleMessage run too, which does
        // nothing.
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
        // Back is consumed on both its down and up events, and each calls closeUpload. Other keys
        // fall through to the dialog's own handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeUpload();
                    return true;
                }
                return false;
            }
        });
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "my_dialog_activity"), container, false);
        // Scales the content from zero to full size about its centre over 500 ms.
        view.startAnimation(animSetting(true));
        myDialogWebView = this;
        dialog_webview = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "dialog_webview"));
        closeView = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "close_web"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUpload();
            }
        });

        dialog_webview.setBackgroundColor(0);// 设置背景色
        dialog_webview.setHorizontalScrollBarEnabled(false); // 设置水平不显示滚动条
        dialog_webview.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
        dialog_webview.setScrollContainer(false);
        WebSettings webSettings = dialog_webview.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置排序为相内容绑定
        webSettings.setSupportZoom(true);// 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setUseWideViewPort(true);      //设置此属性，可任意比例缩放。大视图模式
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);// 设置是否支持JS
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);   //设置可以访问文件
        // 定位支持
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(HSSDK.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());// 设置缓存路径
        webSettings.setDatabasePath(HSSDK.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());// 设置数据库路径
        webSettings.setGeolocationDatabasePath(HSSDK.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径
        // Page scripts get finish, appId, goWallet, updateIcon and outWeb through
        // window.hsWanAndroid.
        dialog_webview.addJavascriptInterface(new JsInterface(), "hsWanAndroid");
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        dialog_webview.setWebChromeClient(new WebChromeClient() {
        });

        // Cookies are written before the first load, so the initial request already carries uid
        // and token.
        synCookies(weburl);

        dialog_webview.loadUrl(weburl);
        dialog_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Payment links are matched by substring: a URL containing ?ct=alipay&ac=pay or
            // ?ct=gamePay&ac=wxWapDoPay is not loaded here but handed to interceptPay. Other URLs
            // go to openOtherSiteInBrowser; if it returns false, the default false return lets
            // this WebView load them.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("ssssssssss", url);
                if (url.contains("?ct=alipay&ac=pay")) {
                    interceptPay(url);
                    return true;
                } else if (url.contains("?ct=gamePay&ac=wxWapDoPay")) {
                    interceptPay(url);
                    return true;
                }
                if (openOtherSiteInBrowser(url, weburl)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult:", "onActivityResult");
        if (requestCode == 446) {
            if (payWebView != null) {
                payWebView.destroy();
            }
        }
    }


    @Override
    public void onStart() {
        // Without an icon there are no size percentages, so the dialog is dismissed right after
        // the base start.
        if (diaTimeFloat == null) {
            super.onStart();
            dismiss();
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = (Objects.requireNonNull(getDialog().getWindow())).getAttributes();
        Log.e("ScreenUtils:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
        // Width and height are screen percentages rounded down by integer division. For example,
        // open_width 80 on a 1080 px wide screen gives 1080 * 80 / 100 = 864 px.
        params.width = ScreenUtils.getScreenWidth() * diaTimeFloat.getOpen_width() / 100;
        params.height = ScreenUtils.getScreenHeight() * diaTimeFloat.getOpen_height() / 100;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);        //这句设置立即生效
        // The base onStart runs after the attributes are set, whereas the null-icon path calls it
        // before dismissing.
        super.onStart();
    }

    /**
     * Stores the URL and icon before committing; the add runs later, so onCreateView and onStart
     * see both. commitAllowingStateLoss lets the add go through even after the host has saved its
     * state.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag, String url, GameIcon.Icon diaTimeFloat) {
        this.weburl = url;
        this.diaTimeFloat = diaTimeFloat;
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        localFragmentTransaction.add(this, tag);
        localFragmentTransaction.commitAllowingStateLoss();
    }

    //将Token和uid注入cookie中
    public void synCookies(String url) {
        // createInstance must run before CookieSyncManager.getInstance below, which throws if no
        // instance exists.
        CookieSyncManager.createInstance(HSSDK.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        HSUserInfo userInfo = HSUserInfo.getCurrentUser();
        cookieManager.setCookie(url, "uid=" + userInfo.getUid());
        cookieManager.setCookie(url, "token=" + userInfo.getToken());
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Opening scales from 0 to 1 and closing from 1 to 0, both about the view's centre (0.5 of its
     * own width and height) over 500 ms.
     */
    private ScaleAnimation animSetting(boolean isOpen) {
        ScaleAnimation connAnimation;
        if (isOpen) {
            connAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            connAnimation.setDuration(500);
        } else {
            connAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            connAnimation.setDuration(500);
        }
        return connAnimation;
    }

    /**
     * Every close path ends here: the close button, back key, outside touch, page finish and
     * goWallet.
     */
    private void closeUpload() {
        myDialogWebView.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every cookie in the app-wide CookieManager, including ones not set by this
        // dialog.
        clearCookies();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies with a callback exists from Lollipop on; older releases use the
        // synchronous removeAllCookie.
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

    class JsInterface {
        @JavascriptInterface
        public void finish() {
            Log.e("finish", "startAnimation");
            closeUpload();
        }

        @JavascriptInterface
        public String appId() {
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public void goWallet() {
            Log.e("goWallet", "goWallet");
            // Opens the wallet screen from the SDK's activity, then closes this dialog.
            startActivity(new Intent(HSSDK.getActivity(), WalletAct.class));
            closeUpload();
        }

        @JavascriptInterface
        public void updateIcon() {
            Log.e("updateDialog", "updateDialog");
            // Calls GameDialogFragment.getIcon(2) and leaves this dialog open.
            GameDialogFragment.getIcon(2);
        }

        @JavascriptInterface
        public void outWeb(final String url) {
            // Null or empty URLs are ignored. Others become an ACTION_VIEW intent posted to
            // handler2's thread, so that startActivity runs there.
            if (!TextUtils.isEmpty(url)) {
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });

            }

        }
    }


    /**
     * Shows a loading dialog, then loads uri into a new, fully transparent WebView that is not
     * attached to any layout here. Its client decides how the payment proceeds and cancels the
     * loading dialog.
     */
    private void interceptPay(String uri) {
        AlertDialog dialog = new AlertDialog.Builder(HSSDK.getActivity(),
                ResourceUtil.getStyleId(HSSDK.getApplicationContext(), "LoadingDialog"))
                .setView(ResourceUtil.getLayoutId(HSSDK.getActivity(), "dialog_loading"))
                .create();
        dialog.show();

        // Built with the application context and replaced on every call, so payWebView always
        // refers to the latest payment attempt.
        payWebView = new WebView(HSSDK.getApplicationContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        payWebView.setLayoutParams(layoutParams);
        payWebView.setAlpha(0);

        WebSettings websettings = payWebView.getSettings();
        websettings.setAllowFileAccess(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置排序为相内容绑定
        websettings.setSupportZoom(true);// 设置是否支持缩放
        websettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        websettings.setUseWideViewPort(true);      //设置此属性，可任意比例缩放。大视图模式
        websettings.setSupportMultipleWindows(false);
        websettings.setAppCacheEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setJavaScriptEnabled(true);// 设置是否支持JS
        websettings.setAllowContentAccess(true);
        websettings.setAllowFileAccess(true);   //设置可以访问文件
        // 定位支持
        websettings.setGeolocationEnabled(true);
        websettings.setAppCacheMaxSize(Long.MAX_VALUE);
        websettings.setAppCachePath(HSSDK.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());// 设置缓存路径
        websettings.setDatabasePath(HSSDK.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());// 设置数据库路径
        websettings.setGeolocationDatabasePath(HSSDK.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径
        websettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        payWebView.setWebViewClient(new WebViewClient() {
            private boolean isLoadUrl = false;

            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                Log.d("ssssssss", "onReceivedHttpError:" + webResourceRequest.toString());
                // Only main-frame errors before the hand-off end the payment: the loading dialog
                // is cancelled, a toast asks for a retry, and the pay WebView is destroyed. Errors
                // from subresources are only logged.
                if (!isLoadUrl && webResourceRequest.isForMainFrame()) {
                    dialog.cancel();
                    CommonUtils.showToast("支付失败，请重试");
                    payWebView.destroy();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("ssssssss", url);
                if (url.startsWith("weixin://wap/pay?")) {
                    isLoadUrl = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivityForResult(intent, 446);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.showToast("您未安装微信");
                    }
                    dialog.cancel();
                    return true;
                }
                // Any other URL is offered to the Alipay PayTask. If it claims the URL, the
                // payment continues outside this WebView and the result arrives in onPayResult.
                PayTask task = new PayTask(HSSDK.getActivity());
                boolean payIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread. Code 6001 shows a cancel toast and sends
                                // message 11, and 9000 shows a success toast and sends 33; both
                                // reload weburl. Any other code does nothing.
                                if ("6001".equals(result.getResultCode())) {
                                    CommonUtils.showToast("支付取消");
                                    Message message = new Message();
                                    message.what = 11;
                                    message.obj = "支付取消";
                                    handler.sendMessage(message);
                                } else if ("9000".equals(result.getResultCode())) {
                                    CommonUtils.showToast("支付成功");
                                    Message message2 = new Message();
                                    message2.what = 33;
                                    message2.obj = "支付成功";
                                    handler.sendMessage(message2);
                                }
                            }
                        });
                    }
                });
                // A claimed URL is not loaded and the loading dialog closes. An unclaimed one
                // falls through to default handling and loads in the pay WebView.
                if (payIntercepted) {
                    dialog.cancel();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        payWebView.setWebChromeClient(new WebChromeClient());
        // Loading starts only after both clients are set, so redirects from the first page already
        // pass through shouldOverrideUrlLoading above.
        payWebView.loadUrl(uri);
    }

}
