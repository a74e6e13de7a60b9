/*
 * Shows each income or expense record as one text row: its title, amount and time, separated by
 * two spaces.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;

import com.telrotia.hssdk.entity.SZMX;

import java.util.List;

/** The wallet's income and expense records. */
public class SZMXAdapter extends TextRowAdapter<SZMX.DataBean> {

    public SZMXAdapter(List<SZMX.DataBean> data, Activity context) {
        super(data, context);
    }

    @Override
    protected String rowText(SZMX.DataBean entry) {
        return entry.getTitle() + "  " + entry.getMoney() + "  " + entry.getAdd_time();
    }
}
