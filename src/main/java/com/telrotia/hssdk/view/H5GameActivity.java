package com.telrotia.hssdk.view;

import android.app.Activity;

/** The H5 game, full screen, when the start config names one instead of the native game. */
public class H5GameActivity extends HSWebActivity {

    public static void open(Activity activity, String url) {
        activity.startActivity(intent(activity, H5GameActivity.class, "", url));
        // Finishes the caller, so back from the game does not return to it.
        activity.finish();
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }
}
