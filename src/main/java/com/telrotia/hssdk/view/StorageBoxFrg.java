/*
 * Shows a cancelable dialog that lists goods records for the current game server, fetched over
 * HTTP, with pull-to-refresh and an empty-state label. The static open method creates and shows
 * the fragment. onCreateView inflates the layout and calls init, which wires the close button, the
 * list adapter and the refresh listener, then sends the first request. Each reply stops the
 * refresh indicator, replaces the adapter's rows wholesale and toggles the empty-state text, so
 * no_data, swipeFlushView and adapter must all be bound before any request goes out.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.StorageEntry;
import com.telrotia.hssdk.entity.StorageEntry.ListHS;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StorageBoxFrg extends MyDiagFragment {

    private TextView no_data;
    private SwipeFlushView swipeFlushView;
    private StorageAdapter adapter;
    private int pageNum;

    public static void open(Activity context) {
        StorageBoxFrg dialogFragment = new StorageBoxFrg();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        dialogFragment.show(context.getFragmentManager(), "StorageBoxFrg");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so it
        // happens here before the view is returned; requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name at runtime through ResourceUtil, so a missing
        // "page_storage" resource surfaces here rather than at build time.
        final View rootView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_storage"), container, false);
        init(rootView);
        return rootView;
    }

    /**
     * Sends the current server's id as server_id; every call replaces the list rather than
     * appending, and both callbacks clear the refresh indicator.
     */
    private void initData() {
        HttpUtil.url("https://api.example/mobile/?ct=ActivityLevelHongbaoNew&ac=getGoodsLogList")
                .add("server_id", UserServerInfo.getCurrentServerInfo().getServerId())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The indicator is stopped before parsing so it also ends on the
                        // early-return paths below.
                        swipeFlushView.setFlushing(false);
                        StorageEntry storageEntry = new Gson().fromJson(data, new TypeToken<StorageEntry>() {
                        }.getType());
                        // If parsing yields null, the empty-state text is shown but the adapter is
                        // left untouched, so rows from an earlier load stay listed.
                        if (storageEntry == null) {
                            no_data.setVisibility(View.VISIBLE);
                            return;
                        }
                        List<ListHS> mList = storageEntry.getList();
                        // Old rows are cleared from the adapter when the list is empty, and the
                        // empty-state text is shown.
                        if (mList.size() == 0) {
                            adapter.setNewData(mList);
                            no_data.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Non-empty case: hide the empty text and swap in the new rows; the
                        // adapter holds this list directly.
                        no_data.setVisibility(View.GONE);
                        adapter.setNewData(mList);
                    }

                    @Override
                    public void onFailed(String data, String errCode, String msg) {
                        super.onFailed(data, errCode, msg);
                        swipeFlushView.setFlushing(false);
                        // A failed refresh keeps rows already loaded; the empty-state text appears
                        // only when nothing has been shown yet.
                        if (adapter.getCount() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void init(View rootView) {
        ImageView btnClose = rootView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // These fields must be set before initData runs, since its callbacks read swipeFlushView,
        // no_data and adapter.
        no_data = rootView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "no_data"));
        swipeFlushView = rootView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "swipeFlushView"));
        swipeFlushView.setVisibility(View.VISIBLE);
        ListView listView = rootView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "listView"));
        adapter = new StorageAdapter(getActivity());
        listView.setAdapter(adapter);
        // A pull refresh reruns the same request, replacing the whole list.
        swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
            @Override
            public void onFlush() {
                pageNum = 1;
                initData();
            }
        });
        pageNum = 1;
        initData();
    }

    /**
     * Only getCount and getView drive display; getItem and getItemId return fixed placeholders.
     */
    public static class StorageAdapter extends BaseAdapter {
        private List<ListHS> mList = new ArrayList<>();
        private Context context;

        public StorageAdapter(Context context) {
            this.context = context;
        }

        /**
         * A null argument becomes an empty list so getCount never throws; otherwise the given list
         * is kept by reference, not copied.
         */
        public void setNewData(List<ListHS> mList) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            this.mList = mList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // Recycled rows are reused without a holder, so views are looked up again and both
            // texts rewritten each time, leaving no stale values.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_storage"), parent, false);
            }
            TextView tv_name = convertView.findViewById(ResourceUtil.getId(context, "tv_name"));
            TextView tv_num = convertView.findViewById(ResourceUtil.getId(context, "tv_num"));
            ListHS listHS = mList.get(position);
            tv_name.setText(listHS.getGoods_name());
            // The count is prefixed with "X", so a goods_num of 3 displays as "X3".
            tv_num.setText(String.format("X%s", listHS.getGoods_num()));
            return convertView;
        }
    }

}
