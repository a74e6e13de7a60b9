/*
 * A DialogFragment base that adds itself with commitAllowingStateLoss and, on start, makes its
 * dialog window transparent and full screen. Subclasses such as MyCwdMoneyPage inherit these
 * window settings and a helper that hands http links to other hosts to the browser.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.telrotia.hssdk.blankj.LogUtils;

import java.util.Objects;

/**
 * 我的自定义弹窗页面
 */

public class MyDiagFragment extends DialogFragment {
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window settings are applied in onStart, once the dialog exists; a fragment running
        // without a dialog skips them.
        if (getDialog() != null) {
            Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            stransluteDiliver();
            getDialog().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void stransluteDiliver() {
        // The platform's title divider is looked up by name; where no such view exists the null
        // check below leaves everything unchanged.
        int titleDividerId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = getDialog().findViewById(titleDividerId);
        if (titleDivider != null) {
            LogUtils.d("divider");
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Opens a link to another site than the page's in the browser, so only the page's own site
     * can call hsWanAndroid; answers whether it did.
     */
    protected boolean openOtherSiteInBrowser(String url, String pageUrl) {
        // Returns false for a url not starting with "http" or with the same host as the page; two
        // urls without a host count as equal under TextUtils.equals, so they also stay in place.
        if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

}
