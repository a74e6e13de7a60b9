/*
 * Shows a non-cancelable dialog that lists paged records (title, amount, time) fetched through
 * LogicWin.requestGetTotalJFList. init wires the views, builds one shared list that the adapter
 * reads directly, and loads page 1. Pull-to-refresh on SwipeFlushView resets pageNum to 1, and its
 * load-more raises pageNum by one; both then call initData. Each response is parsed with Gson into
 * JF: page 1 replaces the list and later pages append to it. The result is posted to MyHandler as
 * a message code that stops the matching refresh or load indicator, and onDestroy clears the
 * handler so that late responses return early.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.JF;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyTotalJFPage extends MyDiagFragment {
    /**
     * Page to request next; starts at 1 and is shared by the refresh, load-more and failure paths.
     */
    private int pageNum;
    private myAdapter adapter;
    private MyHandler mHandler;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static MyTotalJFPage recordMoneyPage;
    private TextView no_data;
    /**
     * The same list object is handed to myAdapter, so clearing it or adding to it changes what the
     * list shows after notifyDataSetChanged.
     */
    private List<JF.JFXQ> list1;

    private SwipeFlushView swipeFlushView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordMoneyPage = this;
        // Back press and outside taps do not close the dialog; only the close button does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, which is why
        // this runs first in onCreateView.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        @SuppressLint("ResourceType") View view = mLayoutInflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_my_total_jf"), container, false);
        init(view);
        return view;
    }

    /**
     * Builds a centered placeholder text view filling a RelativeLayout parent.
     */
    private TextView getNo_data() {
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText("无记录");
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void initData() {
        LogicWin.requestGetTotalJFList(pageNum, new HttpCallBack() {
            @Override
            public void onSuccess(String jsonObject, String msg) {
                JF jf = new Gson().fromJson(jsonObject, new TypeToken<JF>() {
                }.getType());

                // onDestroy sets mHandler to null, so a response that arrives after the fragment
                // is destroyed stops here.
                if (mHandler == null) {
                    return;
                }
                // An empty first page shows the no-data view, and message 3 stops the refresh
                // indicator because pageNum is 1.
                if (pageNum == 1 && jf.getList().size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(3);
                } else {
                    no_data.setVisibility(View.GONE);
                    if (jf.getList().size() > 0) {
                        // A refresh replaces the old rows, while a later page is appended; for
                        // example, page 2 with 10 items grows a 10-row list to 20.
                        if (pageNum == 1) {
                            list1.clear();
                        }
                        list1.addAll(jf.getList());
                        if (pageNum == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (pageNum > 1) {
                        mHandler.sendEmptyMessage(0);
                        //没有数据了
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("没有更多了");
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg, String errMsg) {
                super.onFailed(code, msg, errMsg);
                // A failed load-more gives its page back so the next load asks for it again.
                if (pageNum > 1) {
                    // On a failed load-more, for example page 3, pageNum drops back to 2, so the
                    // next onLoad increment asks for page 3 again.
                    pageNum--;
                }
                // If onDestroy has already cleared mHandler, the resulting exception is caught and
                // printed here instead of escaping the callback.
                try {
                    no_data.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void init(View view) {
        ((ImageView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        no_data = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "no_data"));
        // The handler must exist before the first initData call at the end of this method, because
        // the callbacks post to it.
        mHandler = new MyHandler(this);
        swipeFlushView = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "swipeFlushView"));
        swipeFlushView.setVisibility(View.VISIBLE);
        ListView listView = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "listView"));
        list1 = new ArrayList<>();
        adapter = new myAdapter(getActivity(), list1);
        listView.setAdapter(adapter);
        swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {

            @Override
            public void onFlush() {
                pageNum = 1;
                initData();
            }
        });
        swipeFlushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {

            @Override
            public void onLoad() {
                pageNum++;
                initData();
            }
        });
        // The first load always asks for page 1, so its result replaces the list.
        pageNum = 1;
        initData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the LogicWin flag when the dialog closes.
        LogicWin.isShowMyCwdMoneyPage = false;
    }

    /**
     * Adapter over the fragment's shared list; it holds no copy, so its row count follows that
     * list.
     */
    public static class myAdapter extends BaseAdapter {

        private Context context;
        private List<JF.JFXQ> mData1;

        public myAdapter(Context context, List<JF.JFXQ> list1) {
            this.context = context;
            mData1 = list1;
        }

        @Override
        public int getCount() {
            return mData1.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; rows are built only from mData1 in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position makes the rows non-clickable.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            @SuppressLint("ResourceType") View view = convertView;
            // A recycled row is reused without inflating again; its text views are looked up again
            // and refilled.
            if (convertView == null) {
                view = LayoutInflater.from(context)
                        .inflate(ResourceUtil.getLayoutId(context, "item_record_jf"), parent, false);
            }

            TextView title_cwd = view.findViewById(ResourceUtil.getId(context, "title_cwd"));
            TextView money_cwd = view.findViewById(ResourceUtil.getId(context, "money_cwd"));
            TextView time_cwd = view.findViewById(ResourceUtil.getId(context, "time_cwd"));
            // String concatenation turns each value into text, and a null field shows as "null".
            title_cwd.setText("" + mData1.get(position).getTitle());
            money_cwd.setText("" + mData1.get(position).getIntegral_amount());
            time_cwd.setText("" + mData1.get(position).getTime());
            return view;
        }

    }

    /**
     * Holds the fragment through a WeakReference so that queued messages do not keep it strongly
     * reachable.
     */
    static class MyHandler extends Handler {
        private WeakReference<MyTotalJFPage> weakReference;

        MyHandler(final MyTotalJFPage myActivity) {
            weakReference = new WeakReference<MyTotalJFPage>(myActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes in use: 1 after a refresh, 2 after a load-more, 0 to stop both indicators, and
            // 3 for an empty first page. The -1 branch also stops both indicators and shows a
            // toast.
            switch (msg.what) {
                case 1://刷新
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setFlushing(false);
                    break;
                case 2://加载
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                case 0://刷新和加载都关闭
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                case -1://错误
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    Toast.makeText(weakReference.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // The pageNum that was requested decides which indicator to stop; initData
                    // sends code 3 only when it is 1.
                    if (weakReference.get().pageNum == 1) {
                        weakReference.get().swipeFlushView.setFlushing(false);
                    } else if (weakReference.get().pageNum > 1) {
                        weakReference.get().swipeFlushView.setLoading(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending messages are dropped before mHandler is set to null, so none runs against
            // destroyed views.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
