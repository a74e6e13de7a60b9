/*
 * Base activity that fixes text scaling: the base context and getResources both pass through
 * DisplayUtil with a shared font scale.
 */
package com.telrotia.hssdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.telrotia.hssdk.util.DisplayUtil;

public class WanActivity extends Activity {
    /**
     * Static, so every subclass instance uses the same scale, 1.0 by default.
     */
    static float fontScale = 1.0f;

    @Override
    public Resources getResources() {
        return DisplayUtil.getResources(this, super.getResources(), fontScale);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(DisplayUtil.attachBaseContext(newBase, fontScale));
    }
}
