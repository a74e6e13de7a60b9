package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.os.Bundle;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.SPUtils;

/** The update prompt of the version check: UpdateDialog with the summary and the stored download address. */
public class ShowDialogUpdate extends UpdateDialog {

    public void setMessage(String title, String summary) {
        Bundle args = new Bundle();
        args.putString("str", summary);
        // The download address is read from SPUtils when this is called, so it must be stored
        // before setMessage runs.
        args.putString("url", SPUtils.getInstance().getString(Constant.APPDOWNLOADPATH));
        setArguments(args);
    }

    public void shows(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
