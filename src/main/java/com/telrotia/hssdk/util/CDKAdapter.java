/*
 * Shows each CDKEntry as one text row holding its name; rows, padding and data swapping come from
 * TextRowAdapter.
 */
package com.telrotia.hssdk.util;

import android.content.Context;

import com.telrotia.hssdk.entity.CDKEntry;

import java.util.List;

/** The CDK choices, by name. */
public class CDKAdapter extends TextRowAdapter<CDKEntry> {

    public CDKAdapter(List<CDKEntry> data, Context context) {
        super(data, context);
    }

    @Override
    protected String rowText(CDKEntry entry) {
        return entry.getName();
    }
}
