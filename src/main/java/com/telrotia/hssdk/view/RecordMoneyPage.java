/*
 * Shows a non-cancelable dialog of money or coin records in one of two layouts, chosen by type
 * when the view is built. With type 1 it shows one pull-to-refresh, load-more list of CoinRecord
 * pages. Each response fills the shared list1, and MyHandler messages end the refresh or load
 * state. In the other layout a ViewPager holds two pages, each a ListView inside a LinearLayout,
 * filled by two separate requests and switched by the tab titles or by swiping. The static
 * recordMoneyPage field exposes the last created instance, so notifyRecordMoeyDataSetChanged can
 * reload it from elsewhere.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RecordMoneyPage extends MyDiagFragment implements View.OnClickListener {
    private TextView tixian_log;
    private TextView duihuan_log;
    private TextView tx_bottom_line;
    private TextView dh_bottom_line;
    private ViewPager mPager;
    private ArrayList<View> listViews;
    private LinearLayout layout;
    private ListView tx_list;
    private ListView dh_list;
    private List<CoinRecord> list1;
    private ListView list_view;
    private myAdapter adapter;
    private MyHandler mHandler;
    /**
     * The page number sent with the coin list request. A value of 1 marks a refresh that replaces
     * list1, and higher values mark appended pages.
     */
    private int pageNum;
    /**
     * Set through setType before the view is created. init reads it once to build the layout, and
     * initData reads it on every load to pick the requests.
     */
    private int type;
    private SwipeFlushView swipeFlushView;
    private TextView no_data;
    private LinearLayout layout1;

    /**
     * Points at the most recently created page. It is assigned in onCreate and not cleared in this
     * class.
     */
    public static RecordMoneyPage recordMoneyPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordMoneyPage = this;
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置 自定义的布局
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);//设置无标题
        View layout = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "record_money_win"), container, false);
        init(layout);
        return layout;
    }

    /**
     * Builds a new "无记录" view for each call. It returns null when the fragment has no activity,
     * and callers then add nothing.
     */
    private TextView getNo_data() {
        if (getActivity() != null) {
            TextView noDataTv = new TextView(getActivity());
            noDataTv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            noDataTv.setText("无记录");
            noDataTv.setGravity(Gravity.CENTER);
            return noDataTv;
        }
        return null;
    }


    /**
     * Runs initData again for the current type and moves the pager to its first page.
     */
    public void notifyRecordMoeyDataSetChanged(){
        initData();
        mPager.setCurrentItem(0);
    }

    private void initData() {
        if (type == 0) {
            LogicWin.requestWithdrawLog(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    List<RecordEntry> list = new Gson().fromJson(data, new TypeToken<List<RecordEntry>>() {
                    }.getType());
                    // Keeps child 0, the ListView, and removes anything added after it. Example:
                    // with only the list present the count is 1, so zero views are removed. After
                    // an earlier empty result the count is 2, so the old "无记录" view goes.
                    layout.removeViews(1, layout.getChildCount() - 1);
                    tx_list.setVisibility(View.VISIBLE);
                    // An empty result hides the list and adds a "无记录" view. A later reload removes
                    // that view and makes the list visible again.
                    if (list.size() == 0) {
                        tx_list.setVisibility(View.GONE);
                        TextView ob = getNo_data();
                        if (ob != null) {
                            layout.addView(ob);
                        }
                        return;
                    }
                    tx_list.setAdapter(new myAdapter(getActivity(), list));
                }
            });
            // This request runs alongside the first. Each callback touches only its own page
            // layout, so the order of the responses does not matter.
            LogicWin.requestGetExchangeCoinLog(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    List<RecordEntry> list = new Gson().fromJson(data, new TypeToken<List<RecordEntry>>() {
                    }.getType());
                    layout1.removeViews(1, layout1.getChildCount() - 1);
                    dh_list.setVisibility(View.VISIBLE);
                    if (list.size() == 0) {
                        dh_list.setVisibility(View.GONE);
                        TextView ob = getNo_data();
                        if (ob != null) {
                            layout1.addView(ob);
                        }
                        return;
                    }
                    dh_list.setAdapter(new myAdapter(getActivity(), list));
                }
            });
        } else {
            LogicWin.requestGetMyCoinList(pageNum, new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    RecordEntry entry = new Gson().fromJson(data, new TypeToken<RecordEntry>() {
                    }.getType());
                    // onDestroy sets mHandler to null, so a response that arrives after
                    // destruction is dropped before it touches any views.
                    if (mHandler == null) {
                        return;
                    }
                    // An empty first page shows no_data and sends message 3, which ends the
                    // pull-to-refresh state.
                    if (pageNum == 1 && entry.getList().size() == 0) {
                        no_data.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(3);
                        return;
                    }
                    if (entry.getList().size() > 0) {
                        // Example: page 1 returns 10 items, so list1 holds 10. Page 2 adds 10
                        // more, making 20. A new pull-to-refresh clears list1 back to page 1's
                        // items.
                        if (pageNum == 1) {
                            list1.clear();
                        }
                        list1.addAll(entry.getList());
                        if (pageNum == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                        // list1 is the same list instance the adapter was built with, so this call
                        // redraws the appended rows.
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page after the first sends message 0 to end both spinner states
                        // and shows a "没有更多了" toast. pageNum is not changed here.
                        if (pageNum > 1) {
                            mHandler.sendEmptyMessage(0);
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("没有更多了");
                        }
                    }
                }

                @Override
                public void onFailed(String origin, String code, String message) {
                    super.onFailed(origin, code, message);
                    if (mHandler == null) {
                        return;
                    }
                    // A failed refresh keeps pageNum at 1. Message -1 then ends both spinner
                    // states and shows the network toast.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    mHandler.sendEmptyMessage(-1);
                }
            });
        }
    }

    /**
     * Moves the end of a load onto the thread this handler was created on. A weak reference lets
     * the page be collected while messages are still queued.
     */
    static class MyHandler extends Handler {
        private WeakReference<RecordMoneyPage> weakReference;

        MyHandler(RecordMoneyPage recordMoneyPage) {
            this.weakReference = new WeakReference<>(recordMoneyPage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 2 ends load-more, 1 ends refresh, both after redrawing; 0 ends both
            // states when no more data exists; 3 ends the state for an empty page; -1 ends both
            // and reports failure.
            switch (msg.what) {
                case 2:
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                case 1:
                    weakReference.get().adapter.notifyDataSetChanged();
                    weakReference.get().swipeFlushView.setFlushing(false);
                    break;
                case 0:    //没有更多
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    break;
                case 3:    //首页无数据
                    // Message 3 is sent only when pageNum is 1, so in practice the refresh branch
                    // runs.
                    if (weakReference.get().pageNum == 1) {
                        weakReference.get().swipeFlushView.setFlushing(false);
                    } else {
                        if (weakReference.get().pageNum > 1) {
                            weakReference.get().swipeFlushView.setLoading(false);
                        }
                    }
                    break;
                case -1:
                    weakReference.get().swipeFlushView.setFlushing(false);
                    weakReference.get().swipeFlushView.setLoading(false);
                    Toast.makeText(weakReference.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    private void init(View layout) {
        ImageView close_btn = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The type 1 layout hides the tab container and shows the swipe list instead.
        if (type == 1) {
            LinearLayout container = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "container"));
            no_data = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "no_data"));
            container.setVisibility(View.GONE);
            // The handler is created only in this branch, so in the tab layout mHandler stays null
            // and no messages are sent.
            mHandler = new MyHandler(this);
            swipeFlushView = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "swipeFlushView"));
            swipeFlushView.setVisibility(View.VISIBLE);
            ListView listView = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "listView"));
            list1 = new ArrayList<>();
            // The adapter is bound to the list1 instance itself, and mType 1 makes it render
            // CoinRecord rows.
            adapter = new myAdapter(getActivity(), list1, 1);
            listView.setAdapter(adapter);
            //刷新事件
            swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
                @Override
                public void onFlush() {
                    // Pull-to-refresh always asks for page 1 again, which clears and replaces
                    // list1 when the response arrives.
                    pageNum = 1;
                    initData();
                }
            });

            //加载更多
            swipeFlushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {
                @Override
                public void onLoad() {
                    // pageNum is incremented before the request. A failed load-more rolls it
                    // back, so the next load asks for the same page again.
                    pageNum++;
                    initData();
                }
            });
            // Loads the first page as soon as the view is built.
            pageNum = 1;
            initData();
        } else {
            tixian_log = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tixian_log"));
            duihuan_log = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "duihuan_log"));
            tx_bottom_line = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tx_bottom_line"));
            dh_bottom_line = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "dh_bottom_line"));
            tixian_log.setOnClickListener(this);
            // The tags 0 and 1 are the pager positions that onClick reads back to switch tabs.
            tixian_log.setTag(0);
            duihuan_log.setOnClickListener(this);
            duihuan_log.setTag(1);
            // Viewpager
            mPager = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "View_Pager"));
            listViews = new ArrayList<>();
            // The init parameter is also called layout and hides the field here, so this.layout is
            // needed to reach page 0's container, whose children initData later replaces.
            this.layout = new LinearLayout(getActivity());
            this.layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.layout.setOrientation(LinearLayout.VERTICAL);
            tx_list = new ListView(getActivity());
            tx_list.setVerticalScrollBarEnabled(false);
            // The ListView must stay child 0 of its container, because the removeViews(1, ...)
            // calls in initData keep only that child.
            this.layout.addView(tx_list);
            listViews.add(this.layout);
            // layout1
            layout1 = new LinearLayout(getActivity());
            layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout1.setOrientation(LinearLayout.VERTICAL);
            dh_list = new ListView(getActivity());
            dh_list.setVerticalScrollBarEnabled(false);
            layout1.addView(dh_list);
            listViews.add(layout1);


            mPager.setAdapter(new SuspendedWin.MyPagerAdapter(listViews));
            mPager.addOnPageChangeListener(new MyPageChangeListener());
            // Styles tab 0 as active, then starts both record requests.
            setBtnStatus(0);
            initData();
        }
    }

    /**
     * Returns the page itself so the call can be chained before the dialog is shown.
     */
    public RecordMoneyPage setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void onClick(View v) {
        setBtnStatus(Integer.parseInt(v.getTag().toString()));
    }

    /**
     * Moves the pager and restyles the tabs. The active tab gets black 15 sp text and an orange
     * underline; the other gets gray 13 sp text and a white underline. Any other value only moves
     * the pager.
     */
    public void setBtnStatus(int currentItem) {
        mPager.setCurrentItem(currentItem);
        if (currentItem == 0) {
            tixian_log.setTextColor(Color.BLACK);
            tixian_log.setTextSize(15);
            duihuan_log.setTextSize(13);
            duihuan_log.setTextColor(Color.GRAY);
            tx_bottom_line.setBackgroundColor(Color.parseColor("#FE6B01"));
            dh_bottom_line.setBackgroundColor(Color.WHITE);
        }
        if (currentItem == 1) {
            duihuan_log.setTextColor(Color.BLACK);
            duihuan_log.setTextSize(15);
            tixian_log.setTextSize(13);
            tixian_log.setTextColor(Color.GRAY);
            dh_bottom_line.setBackgroundColor(Color.parseColor("#FE6B01"));
            tx_bottom_line.setBackgroundColor(Color.WHITE);
        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // A swipe runs the same restyling as a tab tap. setCurrentItem is then called again
            // with the page already shown.
            setBtnStatus(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag LogicWin keeps for this page whenever the dialog is dismissed.
        LogicWin.isShowRecordMoneyPage = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued messages and nulls the handler, so any later response callback returns
            // early.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Serves one of two data sets, chosen by the constructor. mType 0 renders RecordEntry rows
     * from mData, and mType 1 renders CoinRecord rows from mData1.
     */
    public static class myAdapter extends BaseAdapter {
        private Context context;
        private List<RecordEntry> mData;
        private List<CoinRecord> mData1;

        private int mType = 0;

        public myAdapter(Context context, List<RecordEntry> data) {
            this.context = context;
            this.mData = data;
        }

        public myAdapter(Context context, List<CoinRecord> list1, int mType) {
            this.context = context;
            mData1 = list1;
            this.mType = mType;
        }


        @Override
        public int getCount() {
            if (mType == 0) {
                return mData.size();
            } else {
                return mData1.size();
            }

        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false disables list item clicks and selection for every row. Taps are
            // handled only by the row container listener set in getView.
            return false;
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
            View view = null;
            // Reuses a recycled row when one is given, but looks up its child views again on every
            // bind.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_record"), parent, false);
            } else {
                view = convertView;
            }
            TextView title = view.findViewById(ResourceUtil.getId(context, "title"));
            TextView money = view.findViewById(ResourceUtil.getId(context, "money"));
            TextView time = view.findViewById(ResourceUtil.getId(context, "time"));
            RelativeLayout rl_container_record = view.findViewById(ResourceUtil.getId(context, "rl_container_record"));
            if (mType == 0) {
                TextView status = view.findViewById(ResourceUtil.getId(context, "status"));
                int sts = mData.get(position).getStatus();
                final String remark = mData.get(position).getRemark();
                final int num = mData.get(position).getNum();
                String statusMsg = "";
                // Maps status codes 1 to 5 to labels. Code 0 and any unlisted code leave the
                // status text empty.
                switch (sts) {
                    case 0:
                        break;
                    case 1:
                        statusMsg = "待审核";
                        break;
                    case 2:
                        statusMsg = "已通过";
                        break;
                    case 3:
                        statusMsg = "已拒绝";
                        break;
                    case 4:
                        statusMsg = "已转账";
                        break;
                    case 5:
                        statusMsg = "转账失败";
                        break;
                }

                status.setText(statusMsg);
                title.setText(mData.get(position).getTitle());
                money.setText(mData.get(position).getMoney());
                time.setText(mData.get(position).getAdd_time());

                // The listener is set again on every bind, so the captured remark and num always
                // match the row's current position. It reads the status text back from the row and
                // opens the detail dialog only for "转账失败" or "已拒绝".
                rl_container_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = v.findViewById(ResourceUtil.getId(context, "status"));
                        if ("转账失败".equals(textView.getText())) {
                            LogicWin.showDialogSucFailWinPage("说明", remark, num);
                        }
                        if ("已拒绝".equals(textView.getText())) {
                            LogicWin.showDialogSucFailWinPage("说明", remark, num);
                        }
                    }
                });
            } else {
                // Coin rows show type name, amount and creation time, and get no click listener.
                title.setText(mData1.get(position).getType_name());
                money.setText(mData1.get(position).getCoin());
                time.setText(mData1.get(position).getCreate_time());
            }
            return view;
        }
    }

}
