package com.telrotia.hssdk.view;

import android.content.Context;

/** The web screen for pages that take payments; type names the kind of page (2: a wallet page). */
public class HSWebActivityPay extends HSWebActivity {

    public static void start(Context context, String title, String url, int type) {
        // type travels as the int extra "type", alongside the title and url.
        context.startActivity(intent(context, HSWebActivityPay.class, title, url).putExtra("type", type));
    }
}
