/*
 * Shows a dialog with a list of withdrawal records, loaded with LogicWin.requestWithdrawLog and
 * displayed on a one-page ViewPager. onCreate stores the instance in a static field and makes the
 * dialog non-cancelable. onCreateView inflates the layout, then calls init to build the pager and
 * initData to request records. Both init and initData act only when type is 0, so setType must run
 * before the view is created. When the request succeeds, the list gets a myAdapter if there are
 * records; otherwise a "no records" label is shown. Dismissing the dialog clears
 * LogicWin.isShowRecordWradPage.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.CoinRecord;
import com.telrotia.hssdk.entity.RecordEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordWradPage extends MyDiagFragment implements View.OnClickListener {

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static RecordWradPage recordMoneyPage;
    private int mPage = 1;
    private ListView list_view;
    /**
     * ListView of withdrawal entries, placed inside layout, which is the pager's only page.
     */
    private ListView tx_list;
    private List<CoinRecord> list1;
    private ArrayList<View> listViews;
    private ViewPager mPager;
    private TextView tixian_log;
    private TextView no_data;
    private myAdapter adapter;
    /**
     * Vertical page container holding tx_list; when a load returns no records, a no-data label is
     * appended to it.
     */
    private LinearLayout layout;
    /**
     * Selects the content; only 0 builds the pager and requests data, and it defaults to 0 when
     * setType is not called.
     */
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordMoneyPage = this;
        // Back and outside touches do not close the dialog, so close_btn is the way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content, which
        // DialogFragment sets after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved by resource name at runtime through ResourceUtil, not through a
        // generated R id.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "record_wrad_win"), container, false);
        // init must come first, because the callback started by initData writes to tx_list and
        // layout, which init creates.
        init(view);
        initData();
        return view;

    }

    /**
     * Builds a new full-size centred "无记录" label on each call, so every empty result adds its own
     * view.
     */
    private TextView getNo_data() {
        TextView no_data = new TextView(getActivity());
        no_data.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        no_data.setText("无记录");
        no_data.setGravity(Gravity.CENTER);
        return no_data;
    }

    /**
     * Reloads the records and returns the pager to its first page, which is also its only page.
     */
    public void notifyRecordWradDataSetChanged() {
        initData();
        mPager.setCurrentItem(0);
    }

    private void initData() {
        if (type == 0) {
            LogicWin.requestWithdrawLog(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String msg) {
                    // The response data is a JSON array; TypeToken keeps the generic element type
                    // so Gson builds RecordEntry objects.
                    List<RecordEntry> data1 = new Gson().fromJson(data, new TypeToken<List<RecordEntry>>() {
                    }.getType());
                    // An empty array hides the list and shows the label instead; a non-empty one
                    // gets a fresh adapter on each response.
                    if (data1.size() == 0) {
                        tx_list.setVisibility(View.GONE);
                        layout.addView(getNo_data());
                    } else {
                        // The two-argument constructor leaves mType at 0, so rows are drawn from
                        // RecordEntry data.
                        tx_list.setAdapter(new myAdapter(getActivity(), data1));
                    }
                }
            });
        }
    }

    private void init(View view) {
        ImageView close_btn = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The pager, page container and list exist only for type 0; for other types mPager stays
        // null.
        if (type == 0) {
            tixian_log = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tixian_log"));
            tixian_log.setOnClickListener(this);
            // The tag is the page index that onClick parses back into an int.
            tixian_log.setTag(0);
            mPager = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "View_Pager"));
            listViews = new ArrayList<>();
            layout = new LinearLayout(getActivity());
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            tx_list = new ListView(getActivity());
            tx_list.setVerticalScrollBarEnabled(false);
            layout.addView(tx_list);
            listViews.add(layout);
            // The adapter is given the list of page views; here it holds one page, so index 0 is
            // the only valid page.
            mPager.setAdapter(new SuspendedWin.MyPagerAdapter(listViews));
            // Page swipes are forwarded to setBtnStatus, the same method that tab clicks use.
            mPager.addOnPageChangeListener(new MyPageChangeListener());
            setBtnStatus(0);
        }


    }

    /**
     * Returns this so the type can be chained before the dialog is shown.
     */
    public RecordWradPage setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Reads the page index from the clicked view's tag; only tixian_log is registered, and its
        // tag is 0.
        int index = Integer.parseInt(v.getTag().toString());
        setBtnStatus(index);
    }

    /**
     * Moves the pager to the given page; selecting the page that is already current has no effect.
     */
    public void setBtnStatus(int index) {
        mPager.setCurrentItem(index);

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the LogicWin flag for this page on every dismissal, whichever path closed the
        // dialog.
        LogicWin.isShowRecordWradPage = false;
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            setBtnStatus(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Row adapter with two modes chosen by constructor: mType 0 reads mData (RecordEntry), any
     * other value reads mData1 (CoinRecord). The list not used by the mode stays null, and
     * getCount and getView choose between them by mType.
     */
    public static class myAdapter extends BaseAdapter {
        private Context context;
        private List<RecordEntry> mData;
        private List<CoinRecord> mData1;
        private int mType = 0;

        public myAdapter(Context context, List<RecordEntry> mData) {
            this.context = context;
            this.mData = mData;
        }

        public myAdapter(Context context, List<CoinRecord> mData1, int type) {
            this.context = context;
            this.mData1 = mData1;
            this.mType = type;
        }

        @Override
        public int getCount() {
            return mType == 0 ? mData.size() : mData1.size();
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
            // Rows are not selectable as list items; taps are handled by the listener on each
            // row's container instead.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none is recycled, and its children are looked up again
            // on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_record"), parent, false);
            }
            TextView title = convertView.findViewById(ResourceUtil.getId(context, "title"));
            TextView money = convertView.findViewById(ResourceUtil.getId(context, "money"));
            TextView time = convertView.findViewById(ResourceUtil.getId(context, "time"));
            RelativeLayout rl_container_record = convertView.findViewById(ResourceUtil.getId(context, "rl_container_record"));
            if (mType == 0) {
                TextView tv_status = convertView.findViewById(ResourceUtil.getId(context, "status"));
                int status = mData.get(position).getStatus();
                String remark = mData.get(position).getRemark();
                int num = mData.get(position).getNum();
                String statusText = "";
                // Maps status codes 1 to 5 to labels; any other code leaves the label empty.
                switch (status) {
                    case 1:
                        statusText = "待审核";
                        break;
                    case 2:
                        statusText = "已通过";
                        break;
                    case 3:
                        statusText = "已拒绝";
                        break;
                    case 4:
                        statusText = "已转账";
                        break;
                    case 5:
                        statusText = "转账失败";
                        break;
                }
                tv_status.setText(statusText);

                title.setText(mData.get(position).getTitle());
                // Concatenating with an empty string passes setText the text form of the amount.
                money.setText(mData.get(position).getMoney() + "");
                time.setText(mData.get(position).getAdd_time());
                //点击转账失败条目后，查看失败原因
                rl_container_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CharSequence text = ((TextView) v.findViewById(ResourceUtil.getId(context, "status"))).getText();
                        if ("转账失败".equals(text)) {
                            LogicWin.showDialogSucFailWinPage("说明", remark, num);
                        }
                    }
                });
            } else {
                title.setText(mData1.get(position).getType_name());
                money.setText(mData1.get(position).getCoin());
                time.setText(mData1.get(position).getCreate_time());
            }
            return convertView;
        }
    }
}
