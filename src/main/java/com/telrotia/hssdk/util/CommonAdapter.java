/*
 * Generic ListView adapter base. It keeps the data list and a layout id, and each getView asks
 * ListViewViewHolder.get for a holder built from convertView, the parent, the layout and the
 * position. It then calls the subclass's convert with that holder and the item at that position,
 * and returns the holder's view.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * listview简单adapter和数据源联系类
 *
 * @param <T> 数据项类型
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater layoutInflater;
    /**
     * Held by reference; getCount and getItem read it directly, so it must not be null.
     */
    protected List<T> datas;
    protected Context context;
    /**
     * Handed to ListViewViewHolder.get on every getView call as the row layout.
     */
    private int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        LayoutInflater.from(context);
        this.datas = datas;
        this.layoutId = layoutId;

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewViewHolder viewHolder = ListViewViewHolder.get(context, convertView,
                parent, layoutId, position);

        convert(viewHolder, getItem(position));

        return viewHolder.getConvertView();
    }


    /**
     * Called on every getView, including for recycled views, so implementations must set every
     * view they use.
     */
    public abstract void convert(ListViewViewHolder viewHolder, T item);
}
