/*
 * Shows a dialog fragment holding a WebView that loads a given URL with the current user's uid and
 * token stored as cookies for that URL. All cookies are cleared again when the fragment is
 * destroyed or when the page calls finish. Callers must set the URL through showAllowingStateLoss
 * before the view is created, because onCreateView syncs cookies for weburl and then loads it;
 * after the fragment is recreated, the URL comes back from the saved state. Page scripts reach the
 * app through the hsWanAndroid bridge. Each in-page navigation is first offered to the parent's
 * openOtherSiteInBrowser and otherwise loaded in the same view.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

public class MyDialogWebView extends MyDiagFragment {
    WebView dialog_webview;
    /**
     * Page to show. showAllowingStateLoss sets it before the transaction commits, and onCreateView
     * restores it from the "weburl" key, so it stays null if neither happened.
     */
    private String weburl;

    /**
     * Created on the thread that builds the fragment. outWeb posts through it because WebView
     * bridge methods run on a background thread, not the main one.
     */
    Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why this comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // On recreation this takes the URL written by onSaveInstanceState. A fresh instance keeps
        // whatever showAllowingStateLoss stored.
        if (savedInstanceState != null) {
            weburl = savedInstanceState.getString("weburl");
        }
        // Layout and view ids are looked up by name at run time through ResourceUtil, not through
        // generated R constants.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "my_dialog_activity"), container, false);
        dialog_webview = (WebView) view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "dialog_webview"));
        dialog_webview.setBackgroundColor(0);// 设置背景色
        dialog_webview.setHorizontalScrollBarEnabled(false); // 设置水平不显示滚动条
        dialog_webview.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
        dialog_webview.setScrollContainer(false);
        dialog_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置排序为相内容绑定
        dialog_webview.getSettings().setSupportZoom(true);// 设置是否支持缩放
        dialog_webview.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
        dialog_webview.getSettings().setUseWideViewPort(true);      //设置此属性，可任意比例缩放。大视图模式
        dialog_webview.getSettings().setSupportMultipleWindows(false);
        dialog_webview.getSettings().setAppCacheEnabled(true);
        dialog_webview.getSettings().setDomStorageEnabled(true);
        dialog_webview.getSettings().setJavaScriptEnabled(true);// 设置是否支持JS
        dialog_webview.getSettings().setAllowContentAccess(true);
        dialog_webview.getSettings().setAllowFileAccess(true);   //设置可以访问文件
        // 定位支持
        dialog_webview.getSettings().setGeolocationEnabled(true);
        dialog_webview.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        dialog_webview.getSettings().setAppCachePath(HSSDK.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());// 设置缓存路径
        dialog_webview.getSettings().setDatabasePath(HSSDK.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());// 设置数据库路径
        dialog_webview.getSettings().setGeolocationDatabasePath(HSSDK.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径
        // Exposes JsInterface to page scripts as window.hsWanAndroid. With JavaScript enabled
        // above, any page loaded in this view can call finish, appId and outWeb.
        dialog_webview.addJavascriptInterface(new JsInterface(), "hsWanAndroid");
        dialog_webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        dialog_webview.setWebChromeClient(new WebChromeClient() {
        });

        // Cookies are written for weburl before the first load, so the initial request already
        // carries uid and token.
        synCookies(weburl);

        dialog_webview.loadUrl(weburl);

        // The client is set after loadUrl. Callbacks still arrive, because loading proceeds only
        // after this method returns to the main thread.
        dialog_webview.setWebViewClient(new WebViewClient() {
            // Set to true when shouldOverrideUrlLoading loads a URL itself and reset to false at
            // each onPageStarted.
            boolean isLoadUrl = false;

            // Every branch returns true, so the WebView never navigates on its own. Either the
            // parent's openOtherSiteInBrowser takes the URL, or a link click inside the page is
            // reloaded into this same view via view.loadUrl(url).
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openOtherSiteInBrowser(url, weburl)) {
                    return true;
                }
                isLoadUrl = true;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoadUrl = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isLoadUrl) {
                }
            }
        });

        return view;
    }

    /**
     * Sets two cookies under the given URL, uid and token from HSUserInfo.getCurrentUser, and then
     * flushes them. Each setCookie call stores one name=value pair, so the two are set separately.
     */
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the URL so onCreateView can reload the same page after the fragment is recreated.
        outState.putString("weburl", weburl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every cookie in the app-wide CookieManager, not only the two set by synCookies.
        clearCookies();
    }

    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies with a callback exists from Lollipop on; older releases fall back to
        // the synchronous removeAllCookie.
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
            // Cookies are cleared here before dismissing, and onDestroy clears them again later.
            clearCookies();
            dismiss();
        }

        @JavascriptInterface
        public String appId() {
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public void outWeb(final String url) {
            // Null or empty URLs are ignored. Any other URL becomes an ACTION_VIEW intent, posted
            // to the handler's thread so that startActivity runs there.
            if (!TextUtils.isEmpty(url)) {
                handler.post(new Runnable() {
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

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        Log.e("ScreenUtils:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
        // Width is three quarters of the screen width minus 140 px, and height is three quarters
        // of the height plus 120 px. For example, a 1920 x 1080 screen gives 1300 x 930; the
        // multiply comes before the integer divide.
        params.width = (ScreenUtils.getScreenWidth()) * 3 / 4 - 140;
        params.height = (ScreenUtils.getScreenHeight()) * 3 / 4 + 120;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);        //这句设置立即生效
    }

    /**
     * Stores the URL and adds the fragment with commitAllowingStateLoss, which still succeeds
     * after the host has saved its state. The commit runs later, so onCreateView sees the URL set
     * here.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag, String url) {
        this.weburl = url;
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        localFragmentTransaction.add(this, tag);
        localFragmentTransaction.commitAllowingStateLoss();

    }

}
