/*
 * Feeds a grid with GameIcon.Icon entries, one inflated cell per entry, each showing the entry's
 * title and an image loaded by Glide. setData swaps the backing list and asks the grid to redraw.
 * Cells are recycled, with a ViewHolder kept in each view's tag.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.entity.GameIcon;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;

    /**
     * Must not be null, because getCount and getView read it directly. The reference is held as
     * passed, so changes made to the list elsewhere show only after setData or
     * notifyDataSetChanged.
     */
    private List<GameIcon.Icon> channel_info;

    public GridViewAdapter(Context context, List<GameIcon.Icon> channel_info) {
        this.context = context;
        this.channel_info = channel_info;
    }

    public void setData(List<GameIcon.Icon> channel_info) {
        this.channel_info = channel_info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channel_info.size();
    }

    @Override
    public Object getItem(int position) {
        return channel_info.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot and not a particular icon once
        // setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in the tag, so the view lookups happen
        // only once per inflated cell.
        if (convertView == null) {
            convertView = View.inflate(context, ResourceUtil.getLayoutId(HSSDK.getApplicationContext(),"fragment_game_dialog_item"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GameIcon.Icon icon = channel_info.get(position);
        viewHolder.tvChannel.setText(icon.getIconTitle());
        // Glide is given the adapter's context, so each load follows that context's lifecycle.
        Glide.with(context).load(icon.getIcon()).into(viewHolder.wallImg);
        return convertView;
    }

    static class ViewHolder {
        TextView tvChannel;
        ImageView wallImg;

        ViewHolder(View view) {
            this.tvChannel = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(),"wallet_text"));
            this.wallImg = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(),"wallet_img"));
        }
    }
}
