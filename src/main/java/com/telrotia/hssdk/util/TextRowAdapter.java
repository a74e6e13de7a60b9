/*
 * Base adapter that turns each item into a single padded TextView through the subclass's rowText,
 * and reuses recycled rows where it can.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A list of items shown one line of text each; setData swaps the list and redraws it. */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    private List<T> data;
    private final Context context;

    protected TextRowAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /** The line an item shows. */
    protected abstract String rowText(T item);

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay the same across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a TextView; otherwise it builds a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10 dp of padding on every side, converted to pixels for this screen.
        int padding = DimensionUtil.dip2px(context, 10);
        row.setPadding(padding, padding, padding, padding);
        row.setText(rowText(data.get(position)));
        return row;
    }
}
