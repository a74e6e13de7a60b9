/*
 * A LinearLayout that inflates the "empty_win" layout by name and consumes every touch, so touches
 * on it never reach the views beneath.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telrotia.hssdk.util.ResourceUtil;

/**
 * 空窗口
 */

public class EmptyWin extends LinearLayout {

    public EmptyWin(Context context) {
        super(context);
        View view = inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "empty_win"), null);
        init(view);
        addView(view);
    }

    private void init(View view) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
