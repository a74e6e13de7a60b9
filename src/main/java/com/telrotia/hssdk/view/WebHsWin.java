/*
 * Shows a web page in a title-less dialog. The chainable setters store the title and address;
 * onCreateView shows the title, wires the close button and loads the address in a WebView with
 * JavaScript and DOM storage enabled. Dismissal clears LogicWin's flag.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

/** A news item or notice page in a dialog over the game, with its title and a close button. */
public class WebHsWin extends MyDiagFragment {

    private String titleText;
    private String url;

    /**
     * Values live only in fields that onCreateView reads, so both setters must run before the
     * dialog is shown.
     */
    public WebHsWin setTitle_text(String title_text) {
        this.titleText = title_text;
        return this;
    }

    public WebHsWin setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "web_hs_win"), container, false);
        ((TextView) view.findViewById(ResourceUtil.getId(getActivity(), "title"))).setText(titleText);
        view.findViewById(ResourceUtil.getId(getActivity(), "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        WebView webView = view.findViewById(ResourceUtil.getId(getActivity(), "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag on every dismissal, whether by the close button or otherwise.
        LogicWin.isIsShowWebHsWin = false;
    }
}
