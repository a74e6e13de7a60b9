/*
 * Shows a paged list of coin records in a non-cancelable dialog, with pull-to-refresh and
 * load-more driven by SwipeFlushView. Each gesture sets pageNum and calls initData. Its HTTP
 * callback replaces or extends list1, which myAdapter shares by reference, and then posts a result
 * code to MyHandler. MyHandler turns those codes into stopping the refresh or load indicator and
 * redrawing the list, and it holds the page only weakly. onDestroy clears and nulls the handler,
 * and both callbacks check it first, so a response that arrives after destruction leaves the views
 * untouched.
 */
package com.telrotia.hssdk.view;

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
import com.telrotia.hssdk.entity.CoinRecord;
import com.telrotia.hssdk.entity.RecordEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyRecordMoneyPage extends MyDiagFragment {
    private myAdapter adapter;
    /**
     * 1-based page to request; 1 means a fresh load that replaces the list, and higher values
     * append.
     */
    private int pageNum;
    /**
     * Created in init and nulled in onDestroy; callbacks treat null as a sign that the page is
     * gone.
     */
    private MyHandler mHandler;
    private SwipeFlushView swipeFlushView;
    private TextView no_data;
    /**
     * Backing list shared with adapter; it is changed in place, so the adapter shows the changes
     * after notifyDataSetChanged.
     */
    private List<CoinRecord> list1;
    private TextView text_coin_remark;
    /**
     * Set in onCreate to the most recently created page, so other code can reach it statically.
     */
    public static MyRecordMoneyPage recordMoneyPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordMoneyPage = this;
        // Back presses and taps outside cannot close the dialog; only the close button dismisses
        // it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, and that
        // happens after onCreateView returns.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_my_record_money"), container, false);
        init(v);
        return v;
    }

    /**
     * Builds a full-size label with a fixed no-records text, centred on both axes.
     */
    private TextView getNo_data() {
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText("无记录");
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Public entry point that reloads the current pageNum without changing it.
     */
    public void notifyRecordMoeyDataSetChanged() {
        initData();
    }

    /**
     * Outcomes by response, traced: page 1 with 0 items shows no_data, hides the remark and sends
     * 3; page 1 with 10 items clears list1, adds 10 and sends 1; page 3 with 5 items appends them
     * and sends 2; page 3 with 0 items sends 0 and shows a no-more toast.
     */
    private void initData() {
        LogicWin.requestGetMyCoinList(pageNum, new HttpCallBack() {
            @Override
            public void onSuccess(String re, String msg) {
                Gson gson = new Gson();
                RecordEntry fromJson = gson.fromJson(re, new TypeToken<RecordEntry>() {
                }.getType());
                // Returns before touching any view if onDestroy has already run.
                if (mHandler == null) {
                    return;
                }
                if (pageNum == 1 && fromJson.getList().size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(3);
                    text_coin_remark.setVisibility(View.GONE);
                } else {
                    text_coin_remark.setVisibility(View.VISIBLE);
                if (fromJson.getList().size() > 0) {
                    if (pageNum == 1) {
                        // A refresh replaces the list instead of appending to it, so pulling down
                        // does not duplicate rows.
                        list1.clear();
                    }
                    list1.addAll(fromJson.getList());
                    if (pageNum == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                    adapter.notifyDataSetChanged();
                } else if (pageNum > 1) {
                    mHandler.sendEmptyMessage(0);
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("没有更多了");
                }
            }
            }

            @Override
            public void onFailed(String re, String msg, String data) {
                // On failure the requested page is given back and the running refresh or load
                // indicator is stopped.
                super.onFailed(re, msg, data);
                if (mHandler == null) {
                    return;
                }
                // For example, a failed request for page 3 drops pageNum to 2, so the next
                // load-more asks for page 3 again; a failed page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Code -1 stops both indicators and shows a network toast.
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    private void init(View v) {
        ImageView imageView = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        no_data = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "no_data"));
        text_coin_remark = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "text_coin_remark"));
        // Created here on the thread running onCreateView, so its messages are handled on that
        // thread's Looper.
        mHandler = new MyHandler(this);
        swipeFlushView = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "swipeFlushView"));
        swipeFlushView.setVisibility(View.VISIBLE);
        ListView listView = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "listView"));
        list1 = new ArrayList<>();
        adapter = new myAdapter(getActivity(), list1);
        listView.setAdapter(adapter);

        //刷新
        swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
            @Override
            public void onFlush() {
                // A refresh always restarts from the first page.
                pageNum = 1;
                initData();
            }
        });
        //加载
        swipeFlushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the next page, and onFailed undoes this step if the request
                // fails.
                pageNum++;
                initData();
            }
        });
        // The first load runs as a first-page refresh.
        pageNum = 1;
        initData();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears LogicWin's flag for this page whenever the dialog goes away.
        LogicWin.isShowMyRecordMoneyPage = false;
    }

    /**
     * Read-only row adapter over the page's list1; items carry no object or id, and isEnabled
     * returning false makes rows ignore taps.
     */
    public static class myAdapter extends BaseAdapter {
        private Context context;
        private List<CoinRecord> mData1;

        public myAdapter(Context context, List<CoinRecord> mData1) {
            this.context = context;
            this.mData1 = mData1;
        }

        @Override
        public int getCount() {
            return mData1.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given; the child views are looked up and rebound
            // on every call.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_record"), viewGroup, false);
            }
            TextView textView = view.findViewById(ResourceUtil.getId(context, "title"));
            TextView textView1 = view.findViewById(ResourceUtil.getId(context, "money"));
            TextView textView2 = view.findViewById(ResourceUtil.getId(context, "time"));
            RelativeLayout relativeLayout = view.findViewById(ResourceUtil.getId(context, "rl_container_record"));
            textView.setText(mData1.get(i).getType_name());
            textView1.setText(mData1.get(i).getCoin());
            textView2.setText(mData1.get(i).getCreate_time());
            return view;
        }
    }

    /**
     * Turns initData's result codes into UI updates; the weak reference keeps a queued message
     * from holding a closed dialog in memory.
     */
    static class MyHandler extends Handler {
        private WeakReference<MyRecordMoneyPage> weakReference;

        MyHandler(MyRecordMoneyPage myRecordMoneyPage) {
            weakReference = new WeakReference<>(myRecordMoneyPage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Either gesture may have started the failed request, so both indicators stop.
                case -1: {
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    Toast.makeText(weakReference.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 0: {//上拉到底部
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                }
                case 1://刷新
                {
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setFlushing(false);
                    break;
                }
                case 2://多加载一页数据
                {
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                }
                // initData sends this only while pageNum is 1, and the branch reads pageNum again
                // at handling time to pick the indicator.
                case 3: {//没有数据，显示页面提示
                    if (weakReference.get().pageNum == 1) {
                        weakReference.get().swipeFlushView.setFlushing(false);
                    } else if (weakReference.get().pageNum > 1) {
                        weakReference.get().swipeFlushView.setLoading(false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and nulls the handler, so late HTTP callbacks return early.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
