/*
 * List adapter for notice entries fetched from a server. The constructor posts a request for page
 * 1 with up to 20 items of the given type and begins with an empty list. When the reply arrives,
 * Gson parses it into NoticeEntry, its list replaces the data, and the view is refreshed. Each row
 * shows the release time and title, and tapping the row opens the entry's url in HSWebActivity.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.HSWebActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdp extends BaseAdapter {

    private Context context;
    private List<NoticeEntry.ListBean> data;

    public ActivityAdp(Context context, int type) {
        this.context = context;
        // Starts empty so getCount returns 0 until the request succeeds.
        data = new ArrayList<>();
        HttpUtil.url("https://www.gamecenter.example/mobile/appGame/getNewsPageList")
                .add("appId", HSSDK.getAppid())
                .add("page", "1")
                .add("type", type)
                .add("limit", "20")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        NoticeEntry entity = new Gson().fromJson(data, NoticeEntry.class);
                        // Replaces the whole list. notifyDataSetChanged then makes the ListView
                        // call getCount and getView again.
                        ActivityAdp.this.data = entity.getList();
                        ActivityAdp.this.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read their entry straight from data in getView, so getItem and getItemId are not
        // used for binding.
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
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_notice"), parent, false);
        }
        NoticeEntry.ListBean entity = data.get(position);
        TextView tv_time = convertView.findViewById(ResourceUtil.getId(context, "tv_time"));
        TextView ti_name = convertView.findViewById(ResourceUtil.getId(context, "ti_name"));
        FreeText tv_notice = convertView.findViewById(ResourceUtil.getId(context, "tv_notice"));
        tv_notice.setSolid(0);
        tv_time.setText(entity.getReleaseTime());
        ti_name.setText(entity.getTitle());

        View parent_view = convertView.findViewById(ResourceUtil.getId(context, "parent"));
        // The listener is set again on every bind, so a recycled row opens the url of the entry it
        // shows now.
        parent_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSWebActivity.start(ActivityAdp.this.context, "", entity.getUrl());
            }
        });
        return convertView;
    }
}
