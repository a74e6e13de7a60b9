/*
 * start and subclasses build their intents through intent, with title and url extras and
 * FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity can start the screen. onCreate
 * fills the title bar, which subclasses can hide through showTitleBar, turns on JavaScript and DOM
 * storage, and loads the url if one was given. Back walks the WebView's history before the screen
 * closes, and onDestroy destroys the WebView.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrotia.hssdk.util.ResourceUtil;

/**
 * A web page in its own screen, with a title bar and a back button. Links that are not web
 * addresses (weixin://, alipays://, tel: and the like) go to the app that handles them.
 */
public class HSWebActivity extends Activity {

    protected WebView webView;

    public static void start(Context context, String title, String url) {
        context.startActivity(intent(context, HSWebActivity.class, title, url));
    }

    static Intent intent(Context context, Class<?> activity, String title, String url) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "hs_web_activity"));
        String title = getIntent().getStringExtra("title");
        View titleBar = findViewById(ResourceUtil.getId(this, "title_bar"));
        // The title bar is hidden, not removed, so the title and back lookups below still find
        // their views.
        titleBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(ResourceUtil.getId(this, "title"))).setText(title == null ? "" : title);
        findViewById(ResourceUtil.getId(this, "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(ResourceUtil.getId(this, "web_view"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lets pages lay out at their declared viewport width and
        // start zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Any other scheme goes to the system; if no app handles it, the exception is
                // printed, and returning true keeps the WebView on its current page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and closes the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView when the screen goes away; the view must not be used after this.
            webView.destroy();
        }
        super.onDestroy();
    }
}
