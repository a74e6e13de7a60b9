package com.telrotia.hssdk.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telrotia.hssdk.entity.OtherConstants;

/** The community page of the float hub: the server's community address in a web view. */
public class ShenQuPage extends FrameLayout {

    public ShenQuPage(Context context) {
        super(context);
        WebView webView = new WebView(context);
        // The community page needs scripts and DOM storage. The plain WebViewClient keeps link
        // taps inside this view instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadUrl(OtherConstants.COMMUNITY_URL);
    }
}
