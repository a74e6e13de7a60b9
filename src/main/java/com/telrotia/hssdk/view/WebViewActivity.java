package com.telrotia.hssdk.view;

import android.content.Context;

/** A web page opened from the game or the SDK; showTitle says whether the title bar shows. */
public class WebViewActivity extends HSWebActivity {

    public static void load(Context context, String url, boolean showTitle, String title) {
        context.startActivity(intent(context, WebViewActivity.class, title, url).putExtra("showTitle", showTitle));
    }

    @Override
    protected boolean showTitleBar() {
        // Without the extra, as when another caller starts this activity, the title bar shows.
        return getIntent().getBooleanExtra("showTitle", true);
    }
}
