/*
 * Adapter for the items shown in BagActivity. It holds a list from the caller, and setData swaps
 * that list and redraws the rows. Each row shows the title, the time the item was obtained, its
 * valid-until time, its status and an icon loaded with Glide. Layouts and views are found by name
 * through ResourceUtil, using the application context.
 */
package com.telrotia.hssdk.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.entity.Bag;
import com.telrotia.hssdk.view.BagActivity;

import java.util.List;

public class BagAdapter extends BaseAdapter {
    private List<Bag.ListBean> data;
    private BagActivity activity;

    public BagAdapter(List<Bag.ListBean> data, BagActivity activity) {
        // The list is kept by reference and must be non-null, because getCount reads its size.
        this.data = data;
        this.activity = activity;
    }

    public void setData(List<Bag.ListBean> data) {
        this.data = data;
        // Refreshes the ListView so it asks getCount and getView again for the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId
                    (activity.getApplicationContext(), "li_bag"), parent, false);
        }

        TextView name = convertView.findViewById(ResourceUtil.getId(activity
                .getApplicationContext(), "name"));
        TextView de = convertView.findViewById(ResourceUtil.getId(activity
                .getApplicationContext(), "de"));
        TextView play_num = convertView.findViewById(ResourceUtil.getId(activity
                .getApplicationContext(), "play_num"));
        TextView status = convertView.findViewById(ResourceUtil.getId(activity
                .getApplicationContext(), "status"));
        ImageView image = convertView.findViewById(ResourceUtil.getId(activity
                .getApplicationContext(), "image"));
        // The position comes from the ListView and stays below getCount, so it is within the list.
        Bag.ListBean bag = data.get(position);
        name.setText(bag.getTitle());
        // The obtained time and the valid-until time are shown as raw strings after fixed labels.
        de.setText("获得时间:" + bag.getAdd_time());
        play_num.setText("有效时间:" + bag.getEnd_time());
        status.setText(bag.getStatus());
        // Glide ties the load to the activity's lifecycle and cancels any earlier load on a reused
        // ImageView, so a recycled row never shows an old icon.
        Glide.with(activity)
                .load(bag.getIcon())
                .into(image);
        return convertView;
    }
}
