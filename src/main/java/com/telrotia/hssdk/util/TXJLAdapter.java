package com.telrotia.hssdk.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrotia.hssdk.entity.TXJL;

import java.util.List;

/** A list of TXJL.Data rows, one line of text each; setData swaps the list and redraws it. */
public class TXJLAdapter extends BaseAdapter {
    private List<TXJL.Data> data;
    private final Activity context;

    public TXJLAdapter(Activity context, List<TXJL.Data> data) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<TXJL.Data> data) {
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
        TXJL.Data entry = data.get(position);
        row.setText(entry.getMoney() + "  " + entry.getStatus() + "  " + entry.getAdd_time());
        return row;
    }
}
