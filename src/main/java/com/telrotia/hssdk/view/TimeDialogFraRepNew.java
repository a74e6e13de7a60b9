package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * The floating icon of one activity from the activity list (getMoreActivityNew). It sits at the
 * server's top/left share of the screen and opens the activity's page (MyDialogWebViewMore).
 */
public class TimeDialogFraRepNew extends TimeDialogFra {

    private static TimeDialogFraRepNew instance;

    /** The icon shown last. */
    public static TimeDialogFraRepNew getInstance() {
        // While no icon has been created, this returns a fresh, unshown one. instance is set only
        // in onCreate, so that fresh object is not kept.
        return instance == null ? new TimeDialogFraRepNew() : instance;
    }

    public static void noShow() {
        dismissAll(TimeDialogFraRepNew.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public void setNoShowRed() {
        if (red != null) {
            red.setVisibility(View.GONE);
        }
    }

    @Override
    protected void openActivity(Bundle args) {
        HSSDK.showActDialogMore(HSSDK.dialogMap.get(args.getString("activity_id")));
    }

    @Override
    protected void place(WindowManager.LayoutParams params) {
        Bundle args = getArguments();
        // left and top are percentages of the screen, turned into offsets from its centre. On a
        // 1080-wide screen, left 25 gives 270 - 540 = -270.
        params.x = ScreenUtils.getScreenWidth() * args.getInt("left") / 100 - ScreenUtils.getScreenWidth() / 2;
        params.y = ScreenUtils.getScreenHeight() * args.getInt("top") / 100 - ScreenUtils.getScreenHeight() / 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears instance only if no newer icon has replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
