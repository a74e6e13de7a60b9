/*
 * Shows a web page in a dialog fragment and sends the current user's uid and token to the page as
 * cookies. A caller passes the url to showAllowingStateLoss, which stores it in weburl before the
 * fragment is added. onCreateView then configures the WebView, sets the cookies for that url and
 * loads it, so weburl must be set before the view is created. The page can call back into the app
 * through a JavaScript object named hsWanAndroid. onStart sizes the window to a share of the
 * screen, and every cookie is removed from the WebView cookie store when the fragment is
 * destroyed.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

public class AgreementDialog extends MyDiagFragment {
    private static long lastClickTime;
    View view;
    /**
     * Set to this in onCreateView so the close button's anonymous listener can dismiss the dialog.
     */
    AgreementDialog myDialogWebView;
    private String weburl;
    private Handler handler;
    WebView dialog_webview;
    ImageView closeView;
    /**
     * Destroyed in onActivityResult when request code 446 arrives, but only if it has been set.
     */
    WebView payWebView;
    /**
     * Bound to the looper of the thread that constructs the fragment. outWeb uses it to leave the
     * JavaScript thread before touching the WebView.
     */
    private Handler handler2 = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog window receives content, so it comes first
        // here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Codes 11, 22, 33 and 44 each reload weburl. Returning false also lets the Handler's own
        // handleMessage run, which is empty for a plain Handler.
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
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow the back key so the dialog can only be closed by its close button
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "my_dialog_activity"), container, false);
        myDialogWebView = this;
        dialog_webview = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "dialog_webview"));
        closeView = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "close_web"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogWebView.dismiss();
            }
        });
        // The setBackgroundColor call that follows replaces this drawable, so the WebView ends up
        // with a fully transparent background.
        dialog_webview.setBackgroundResource(ResourceUtil.getDrawableId(HSSDK.getApplicationContext(), "circle_win_bg"));
        dialog_webview.setBackgroundColor(0x00000000);
        WebSettings setting = dialog_webview.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Wide viewport plus overview mode scales the page to fit the WebView's width, and the
        // user can still zoom.
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);
        setting.setSupportMultipleWindows(false);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setAllowContentAccess(true);
        setting.setAllowFileAccess(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        // The cache, database and geolocation stores each live in a private directory that getDir
        // creates if it is missing.
        setting.setAppCachePath(HSSDK.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        setting.setDatabasePath(HSSDK.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        setting.setGeolocationDatabasePath(HSSDK.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // Registered before the first loadUrl, so scripts on the first page can already see
        // hsWanAndroid.
        dialog_webview.addJavascriptInterface(new JsInterface(), "hsWanAndroid");
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content mode setting only exists from API 21.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        dialog_webview.setWebChromeClient(new WebChromeClient() {
        });


        // Cookies are written before loadUrl so the first request already carries uid and token.
        synCookies(weburl);
        dialog_webview.loadUrl(weburl);
        dialog_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Logs each navigation url and defers to the default, which returns false, so the
            // WebView loads links itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                LogUtils.dTag("ssssssssss", url);
                return super.shouldOverrideUrlLoading(v, url);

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
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        Log.e("ScreenUtils:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
        if (HSSDK.orientation == 0) {
            // Multiplying before dividing keeps integer precision. For example, a 1920x1080 screen
            // with orientation 0 gives 1920*8/10 = 1536 by 1080*8/10 = 864. Any other orientation
            // gets 90% of the width and 60% of the height.
            lp.width = ScreenUtils.getScreenWidth() * 8 / 10;
            lp.height = ScreenUtils.getScreenHeight() * 8 / 10;

        } else {
            lp.width = ScreenUtils.getScreenWidth() * 9 / 10;
            lp.height = ScreenUtils.getScreenHeight() * 6 / 10;

        }
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);

        super.onStart();

    }

    /**
     * Use this instead of show so that weburl is set before onCreateView runs.
     * commitAllowingStateLoss does not throw if the activity has already saved its state, but the
     * transaction can then be lost on restore.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag, String weburl) {
        this.weburl = weburl;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets the current user's uid and token as cookies for the given url.
     */
    public void synCookies(String url) {
        // createInstance must come before CookieSyncManager.getInstance, which throws otherwise.
        // Each setCookie call takes a single cookie string, so uid and token are set separately.
        CookieSyncManager.createInstance(HSSDK.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HSUserInfo currentUser = HSUserInfo.getCurrentUser();
        String cookie = "uid=" + currentUser.getUid();
        cookieManager.setCookie(url, cookie);
        String token = "token=" + currentUser.getToken();
        cookieManager.setCookie(url, token);
        // Flushes the cookies to persistent storage on older platforms.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every cookie in the app's WebView cookie store, not just the two set by
        // synCookies.
        clearCookies();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only scheme and host are compared; port and path are ignored. A page on the same host
     * reached over http when weburl uses https returns false. Returns false when there is no view,
     * no start url or no current url.
     */
    private boolean isOnStartPageOrigin() {
        if (dialog_webview == null || weburl == null) {
            return false;
        }
        String current = dialog_webview.getUrl();
        if (current == null) {
            return false;
        }
        Uri start = Uri.parse(weburl);
        Uri page = Uri.parse(current);
        return TextUtils.equals(start.getScheme(), page.getScheme())
                && TextUtils.equals(start.getHost(), page.getHost());
    }

    private void clearCookies() {
        CookieManager cm = CookieManager.getInstance();
        // On API 21 and later the removal is asynchronous and its result is ignored. Older
        // versions use the synchronous call.
        if (Build.VERSION.SDK_INT >= 21) {
            cm.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
        } else {
            cm.removeAllCookie();
        }
    }

    class JsInterface {
        @JavascriptInterface
        public void finish() {
            Log.e("finish", "startAnimation");
        }

        @JavascriptInterface
        public String appId() {
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public void goWallet() {
            Log.e("goWallet", "goWallet");
            // Launched through the fragment's startActivity, with the HSSDK activity as the
            // intent's context.
            startActivity(new Intent(HSSDK.getActivity(), WalletAct.class));
        }

        @JavascriptInterface
        public void updateIcon() {
            Log.e("updateDialog", "updateDialog");
            GameDialogFragment.getIcon(2);
        }

        @JavascriptInterface
        public void outWeb(final String url) {
            if(TextUtils.isEmpty(url)){
                return;
            }
            // WebView.getUrl must be called on the UI thread. So the origin check and the launch
            // are posted to handler2's looper instead of running on the JavaScript thread.
            handler2.post(new Runnable() {
                @Override
                public void run() {
                    // A request is silently dropped unless the dialog is still on the start page's
                    // scheme and host.
                    if (!isOnStartPageOrigin()) {
                        return;
                    }
                    Intent intent = new Intent();
                    // A VIEW intent with the url as data lets the system choose which app opens
                    // the link.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });

        }
    }
}
