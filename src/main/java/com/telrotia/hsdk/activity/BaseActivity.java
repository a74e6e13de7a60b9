package com.telrotia.hsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** The base of the app's screens; it keeps the screen as mContext. */
public class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses use mContext as the activity itself. It is null until this line runs.
        mContext = this;
    }
}
