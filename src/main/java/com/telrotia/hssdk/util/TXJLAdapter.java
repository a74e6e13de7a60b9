/*
 * Shows each withdrawal record as one text row: amount, status and time, separated by two spaces;
 * the constructor takes the context first.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;

import com.telrotia.hssdk.entity.TXJL;

import java.util.List;

/** The withdrawal records. */
public class TXJLAdapter extends TextRowAdapter<TXJL.Data> {

    public TXJLAdapter(Activity context, List<TXJL.Data> data) {
        super(data, context);
    }

    @Override
    protected String rowText(TXJL.Data entry) {
        return entry.getMoney() + "  " + entry.getStatus() + "  " + entry.getAdd_time();
    }
}
