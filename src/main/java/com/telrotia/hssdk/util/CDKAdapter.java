package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrotia.hssdk.entity.CDKEntry;

import java.util.List;

/** A list of CDKEntry rows, one line of text each; setData swaps the list and redraws it. */
public class CDKAdapter extends BaseAdapter {
    private List<CDKEntry> data;
    private final Context context;

    public CDKAdapter(List<CDKEntry> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<CDKEntry> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DimensionUtil.dip2px(context, 10);
        row.setPadding(padding, padding, padding, padding);
        CDKEntry entry = data.get(position);
        row.setText(entry.getName());
        return row;
    }
}
