/*
 * A dialog that lists money records page by page from requestGetChangWanList, with pull-to-refresh
 * and load-more through a SwipeFlushView. pageNum is the shared cursor: refresh sets it to 1,
 * load-more adds one and a failed later page steps it back. Each reply clears list1 for page 1 or
 * appends to it, then posts a code to MyHandler, which redraws the adapter and stops the matching
 * indicator. The static recordMoneyPage points at the newest instance, and dismissing resets
 * LogicWin.isShowMyTotalJFPage.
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
import com.telrotia.hssdk.entity.ChangWanEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCwdMoneyPage extends MyDiagFragment {

    private myAdapter adapter;
    private List<ChangWanEntry.ChanWanList> list1;
    /**
     * 1-based page index sent with each request; MyHandler's case 3 also reads it.
     */
    private int pageNum;
    private SwipeFlushView swipeFlushView;
    private TextView no_data;
    private MyHandler mHandler;
    /**
     * Static handle set in onCreate to the most recently created instance.
     */
    public static MyCwdMoneyPage recordMoneyPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordMoneyPage = this;
        // With cancelable off, back presses and outside touches do not close the dialog; close_btn
        // calls dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it happens here before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_my_cwd_money"), container, false);
        init(root);
        return root;
    }

    private TextView getNo_data() {
        TextView view = new TextView(getActivity());
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setText("无记录");
        view.setGravity(Gravity.CENTER);
        return view;
    }


    /**
     * pageNum is read when the reply arrives, not when the request is sent, so a refresh or load
     * started before an earlier reply returns changes how that reply is treated.
     */
    private void initData() {
        LogicWin.requestGetChangWanList(pageNum, new HttpCallBack() {
            @Override
            public void onSuccess(String content, String timeStamp) {
                Gson gson = new Gson();
                ChangWanEntry changWanEntry = gson.fromJson(content, new TypeToken<ChangWanEntry>() {
                }.getType());
                // A null handler means onDestroy has run, so the reply is dropped without touching
                // any view.
                if (mHandler != null) {
                    // An empty first page shows the no-data view and sends code 3, which stops the
                    // refresh indicator because pageNum is 1.
                    if (pageNum == 1) {
                        if (changWanEntry.getList().size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    // Page 1 replaces the rows and later pages append: 10 rows followed by a page
                    // of 5 gives 15. Code 1 ends refreshing and code 2 ends loading.
                    if (changWanEntry.getList().size() > 0) {
                        if (pageNum == 1) {
                            list1.clear();
                        }
                        list1.addAll(changWanEntry.getList());
                        if (pageNum == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                        // Redraws at once; the handler redraws again when it processes the
                        // message.
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page sends code 0 to stop both indicators; pageNum keeps
                        // that page's number, so after an empty page 3 the next load-more asks for
                        // page 4.
                        if (pageNum > 1) {
                            mHandler.sendEmptyMessage(0);
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("没有更多了");
                        }
                    }
                }

            }

            // A failure gives the requested page back and sends message -1, which stops an active
            // refresh or load indicator.
            @Override
            public void onFailed(String codeString, String msg, String code) {
                super.onFailed(codeString, msg, code);
                // Only pages above 1 are rolled back: a failed page 3 sets pageNum to 2, so the
                // next load-more asks for page 3 again, while page 1 stays 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(-1);
                }
            }

        });
    }

    private void init(View root) {
        ImageView close_btn = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        no_data = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "no_data"));
        // The handler exists before the first initData so replies have somewhere to post.
        mHandler = new MyHandler(this);
        swipeFlushView = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "swipeFlushView"));
        swipeFlushView.setVisibility(View.VISIBLE);
        ListView listView = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "listView"));
        // The adapter holds this same list object, so changes to list1 show after
        // notifyDataSetChanged without passing the data again.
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
        // The first load asks for page 1 without setting the flushing state; code 1 later calls
        // setFlushing(false) anyway.
        pageNum = 1;
        initData();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogicWin.isShowMyTotalJFPage = false;
    }

    /**
     * Static and holding the fragment weakly, so queued messages do not keep the fragment itself
     * alive; the no-argument Handler constructor binds it to the Looper of the thread running
     * init.
     */
    static class MyHandler extends Handler {
        private WeakReference<MyCwdMoneyPage> weakReference;

        MyHandler(MyCwdMoneyPage MyCwdMoneyPage) {
            weakReference = new WeakReference<>(MyCwdMoneyPage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: -1 stops both indicators and toasts a network hint, 0 stops both, 1 redraws
            // and ends refreshing, 2 redraws and ends loading, 3 ends whichever indicator matches
            // pageNum.
            switch (msg.what) {
                case -1:
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    Toast.makeText(weakReference.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                case 1:
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setFlushing(false);
                    break;
                case 2:
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                case 3:
                    // Code 3 is sent only for an empty page 1, so the pageNum > 1 branch applies
                    // only if pageNum changed before the message ran.
                    if (weakReference.get().pageNum == 1) {
                        weakReference.get().swipeFlushView.setFlushing(false);
                    } else {
                        if (weakReference.get().pageNum > 1) {
                            weakReference.get().swipeFlushView.setLoading(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the list passed in directly without copying it, and reports every row disabled, so
     * rows react to no clicks.
     */
    public static class myAdapter extends BaseAdapter {
        private Context context;
        private List<ChangWanEntry.ChanWanList> mData1;

        public myAdapter(Context context, List<ChangWanEntry.ChanWanList> mData1) {
            this.context = context;
            this.mData1 = mData1;
        }


        @Override
        public int getCount() {
            return mData1.size();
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
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_record_cwdd"), parent, false);
            }
            TextView title_cwd = (TextView) convertView.findViewById(ResourceUtil.getId(context, "title_cwd"));
            TextView money_cwd = (TextView) convertView.findViewById(ResourceUtil.getId(context, "money_cwd"));
            TextView time_cwd = (TextView) convertView.findViewById(ResourceUtil.getId(context, "time_cwd"));
            // Adding "" turns each value into text, so a null field shows as the word null.
            title_cwd.setText(mData1.get(position).getSource_name() + "");
            money_cwd.setText(mData1.get(position).getMoney() + "");
            time_cwd.setText(mData1.get(position).getAdd_date() + "");
            return convertView;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clearing queued messages and nulling the field makes later replies in initData skip
            // all their work through the null check.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
