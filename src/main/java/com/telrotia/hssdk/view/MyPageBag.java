/*
 * Shows a three-tab list screen in which one ListView is shared by all tabs, and a tab click swaps
 * in that tab's adapter. Each tab has its own adapter, page counter and HTTP loader.
 * Pull-to-refresh resets the active tab's page to 1 and reloads it, while load-more increments the
 * page and loads again. Each loader's callback replaces the adapter's rows when its page is 1 and
 * appends them otherwise, then clears the swipe indicators and toggles the empty-state label. The
 * field tabStatus ties the swipe listeners to the visible tab: tab 1 uses baseAdapter2/pageNum2,
 * tab 2 uses baseAdapter1/pageNum, and tab 3 uses cdkAdapter/pageNum3. The score adapter calls
 * back into getData2 after its exchange and address requests so that tab 1 reloads.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Bag;
import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.entity.CdkBean;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be constructed with an Activity context, because the adapter field initializers and the
 * constructor both cast getContext() or context to Activity. Those initializers run right after
 * super(context), so getContext() is already set when they execute.
 */
public class MyPageBag extends RelativeLayout {

    /**
     * The single list shown for every tab; only its adapter changes when the user switches tabs.
     */
    ListView bagListView;
    ListFragment listFragment1;
    ListFragment listFragment2;
    /**
     * Shared by all three loaders, so its visibility reflects whichever response was handled last,
     * whatever tab is showing.
     */
    TextView no_data_text;
    private SwipeFlushView swipeFlushView;
    /**
     * Holds Bag rows and backs tab 2 (btn2). It starts empty and is filled by getData1.
     */
    final BagPageAdapter baseAdapter1 = new BagPageAdapter(new ArrayList<Bag.ListBean>(), (Activity) getContext());
    /**
     * Holds BagScore rows and backs tab 1 (btn1), which is the tab shown first. It receives this
     * view so its row actions can call getData2 to refresh the list.
     */
    final BagBagScoreAdp baseAdapter2 = new BagBagScoreAdp((Activity) getContext(), new ArrayList<BagScore.ListBean>(), MyPageBag.this);
    /**
     * Holds CdkBean rows for tab 3 (tv_cdk). It is filled only by getData3.
     */
    final CdkAdapter cdkAdapter = new CdkAdapter((Activity) getContext(), new ArrayList<CdkBean.ListBean>());
    /**
     * Page requested by getData2 for tab 1; 1 means replace the rows and anything higher means
     * append.
     */
    private int pageNum2 = 1;
    /**
     * Selects which loader and page counter the swipe listeners drive: 1, 2 or 3. It starts at 1
     * to match the adapter set on bagListView in init.
     */
    private int tabStatus = 1;
    /**
     * Page requested by getData1 for tab 2.
     */
    private int pageNum = 1;
    /**
     * Page requested by getData3 for tab 3.
     */
    private int pageNum3 = 1;
    private Activity activity;

    /**
     * Inflates the layout by its resource name through ResourceUtil, wires everything in init
     * (which already starts the first requests), and only then attaches the inflated tree to this
     * layout.
     */
    public MyPageBag(Context context, int type) {
        super(context);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "my_page_bag"), null);
        activity = (Activity) context;
        init(view, type);
        this.addView(view);
    }

    /**
     * Looks up the child views by resource name, attaches the tab, refresh and load-more
     * listeners, and then fires the first loads for tabs 1 and 2.
     */
    private void init(View view, int type) {
        swipeFlushView = view.findViewById(ResourceUtil.getId(getContext(), "swipeFlushView"));
        bagListView = view.findViewById(ResourceUtil.getId(getContext(), "bagListView"));
        TextView title = view.findViewById(ResourceUtil.getId(getContext(), "title"));
        View iv_back = view.findViewById(ResourceUtil.getId(getContext(), "iv_back"));
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listFragment1 = new ListFragment();
        listFragment2 = new ListFragment();
        listFragment1.setListAdapter(baseAdapter1);
        listFragment2.setListAdapter(baseAdapter2);
        // Tab 1 content is shown first, consistent with tabStatus starting at 1.
        bagListView.setAdapter(baseAdapter2);
        title.setText("我的背包");
        TextView btn1 = view.findViewById(ResourceUtil.getId(getContext(), "btn1"));
        TextView btn2 = view.findViewById(ResourceUtil.getId(getContext(), "btn2"));
        TextView tv_cdk = view.findViewById(ResourceUtil.getId(getContext(), "tv_cdk"));
        no_data_text = view.findViewById(ResourceUtil.getId(getContext(), "no_data_text"));
        // Tabs 1 and 2 only recolor the labels and swap adapters without fetching, since their
        // data was requested at the end of init and is kept by the swipe listeners.
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabStatus = 1;
                btn2.setTextColor(Color.BLACK);
                btn1.setTextColor(Color.parseColor("#FFAC37"));
                tv_cdk.setTextColor(Color.BLACK);

                bagListView.setAdapter(baseAdapter2);
            }
        });
        // Selecting tab 2 shows baseAdapter1, the Bag list loaded by getData1.
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabStatus = 2;
                btn2.setTextColor(Color.parseColor("#FFAC37"));
                btn1.setTextColor(Color.BLACK);
                tv_cdk.setTextColor(Color.BLACK);
                bagListView.setAdapter(baseAdapter1);
            }
        });
        // Unlike the other tabs, tab 3 fetches on every click, using whatever value pageNum3
        // currently holds.
        tv_cdk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabStatus = 3;
                getData3();
                btn2.setTextColor(Color.BLACK);
                btn1.setTextColor(Color.BLACK);
                tv_cdk.setTextColor(Color.parseColor("#FFAC37"));
                bagListView.setAdapter(cdkAdapter);
            }
        });
        // Refresh resets the visible tab's page to 1 so that its callback replaces the rows
        // instead of appending. For example, on tab 2 after two load-mores (pageNum 3), a refresh
        // sets pageNum to 1 and getData1 swaps in the first page.
        swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
            @Override
            public void onFlush() {
                // Any tabStatus outside 1 to 3 leaves the refresh unanswered, so the refresh
                // indicator would not be cleared.
                if (tabStatus == 1) {
                    pageNum2 = 1;
                    getData2();
                } else if (tabStatus == 2) {
                    pageNum = 1;
                    getData1();
                } else if (tabStatus == 3) {
                    pageNum3 = 1;
                    getData3();
                }
            }
        });
        // Load-more advances the visible tab's page before the request is sent. For example, on
        // tab 1 with pageNum2 at 1, a load-more sets it to 2 and getData2 appends page 2 to the
        // existing rows.
        swipeFlushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (tabStatus == 1) {
                    pageNum2++;
                    getData2();
                } else if (tabStatus == 2) {
                    pageNum++;
                    getData1();
                } else if (tabStatus == 3) {
                    pageNum3++;
                    getData3();
                }
            }
        });
        // Tabs 1 and 2 load eagerly here; tab 3 loads only when tv_cdk is clicked or a swipe fires
        // while it is selected.
        getData1();
        getData2();
    }

    /**
     * Posts pageNum2 as "page" and parses the reply into BagScore. pageNum2 is read when the
     * callback runs, not when the request is sent, so it decides at that moment whether the rows
     * are replaced or appended.
     */
    public void getData2() {
        HttpUtil.url("https://www.sdk-portal.example/?ct=azmember&ac=myIntegralGoodsList").add("page", pageNum2).post(new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                BagScore bag = new Gson().fromJson(json, BagScore.class);
                if (pageNum2 == 1) {
                    // A null list from the parsed body is turned into an empty list by setData, so
                    // the rows are cleared.
                    baseAdapter2.setData(bag.getList());
                } else {
                    baseAdapter2.addData(bag.getList());
                }
                // Both indicators are cleared because this loader serves both refresh and
                // load-more, and the callback cannot tell which one started it.
                swipeFlushView.setFlushing(false);
                swipeFlushView.setLoading(false);
                // The empty label depends on the merged row count, so a load-more page that
                // returns no rows keeps the label hidden while earlier rows remain.
                if (baseAdapter2.getDatas().size() > 0) {
                    no_data_text.setVisibility(GONE);
                } else {
                    no_data_text.setVisibility(VISIBLE);
                }
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo info) {
            }
        });
    }

    /**
     * Loads tab 3 codes for pageNum3. The swipe indicators are cleared right after parsing so that
     * the early returns below still stop them.
     */
    public void getData3() {
        HttpUtil.url("https://www.sdk-portal.example/mobile/Member/getUserCdkList").add("page", pageNum3).post(new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                try {
                    CdkBean bag = new Gson().fromJson(json, CdkBean.class);
                    swipeFlushView.setFlushing(false);
                    swipeFlushView.setLoading(false);
                    // A null body or null list returns early, after the swipe indicators are
                    // cleared. Any exception from parsing or binding is caught here and only printed.
                    if (bag == null) {
                        return;
                    }
                    if (bag.getList() == null) {
                        return;
                    }
                    // Page 1 replaces the adapter's rows; any later page appends to them.
                    if (pageNum3 == 1) {
                        cdkAdapter.setData(bag.getList());
                    } else {
                        cdkAdapter.addData(bag.getList());
                    }
                    if (cdkAdapter.getDatas().size() > 0) {
                        no_data_text.setVisibility(GONE);
                    } else {
                        no_data_text.setVisibility(VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo info) {
            }
        });
    }

    /**
     * Posts pageNum as "page" and parses the reply into Bag for tab 2, replacing the rows on page
     * 1 and appending otherwise. It then clears both indicators and sets the shared empty label
     * from baseAdapter1's count.
     */
    public void getData1() {
        HttpUtil.url("https://www.sdk-portal.example/?ct=azmember&ac=myActivityTicketList").add("page", pageNum).post(new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                Bag bag = new Gson().fromJson(json, Bag.class);
                if (pageNum == 1) {
                    baseAdapter1.setData(bag.getList());
                } else {
                    baseAdapter1.addData(bag.getList());
                }

                swipeFlushView.setFlushing(false);
                swipeFlushView.setLoading(false);
                if (baseAdapter1.getDatas().size() > 0) {
                    no_data_text.setVisibility(GONE);
                } else {
                    no_data_text.setVisibility(VISIBLE);
                }
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo info) {
            }
        });
    }

    /**
     * Adapter over Bag rows. It keeps the list it was given and changes that list in place, so
     * getDatas, getCount and getView all read the same instance.
     */
    public class BagPageAdapter extends BaseAdapter {
        private List<Bag.ListBean> data;
        private Activity activity;

        public BagPageAdapter(List<Bag.ListBean> data, Activity activity) {
            this.data = data;
            this.activity = activity;
        }

        /**
         * Copies the elements into the internal list rather than keeping the argument, and treats
         * null as empty, so setData(null) clears every row.
         */
        public void setData(List<Bag.ListBean> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Appends in place; null adds nothing but still notifies the list.
         */
        public void addData(List<Bag.ListBean> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Returns the live internal list, so callers see later setData and addData changes.
         */
        public List<Bag.ListBean> getDatas() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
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

        /**
         * Recycles convertView when one is given but looks up its children by resource name on
         * every bind. The dates get fixed text prefixes, and Glide loads the row's icon into the
         * image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity.getApplicationContext(), "li_bag"), parent, false);
            }
            TextView name = convertView.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "name"));
            TextView de = convertView.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "de"));
            TextView play_num = convertView.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "play_num"));
            TextView status = convertView.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "status"));
            ImageView image = convertView.findViewById(ResourceUtil.getId(activity.getApplicationContext(), "image"));
            Bag.ListBean item = data.get(position);
            name.setText(item.getTitle());
            de.setText("获得时间:" + item.getAdd_time());
            play_num.setText("有效时间:" + item.getEnd_time());
            status.setText(item.getStatus());
            Glide.with(activity).load(item.getIcon()).into(image);
            return convertView;
        }
    }

    /**
     * Adapter over BagScore rows whose row actions (claim a physical item, exchange for platform
     * coins, view the address, copy a code) depend on goods_type and order_status. It keeps the
     * outer view so it can reload tab 1 after a successful action request.
     */
    public class BagBagScoreAdp extends BaseAdapter {
        private Activity activity;
        private List<BagScore.ListBean> data;
        private MyPageBag myPageBag;

        public BagBagScoreAdp(Activity activity, List<BagScore.ListBean> data, MyPageBag myPageBag) {
            this.activity = activity;
            this.data = data;
            this.myPageBag = myPageBag;
        }

        /**
         * Same replace and null rules as BagPageAdapter.setData, applied to BagScore rows.
         */
        public void setData(List<BagScore.ListBean> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void addData(List<BagScore.ListBean> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public List<BagScore.ListBean> getDatas() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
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


        /**
         * Because rows are recycled, every state a branch may change is first reset below: the
         * texts are cleared, the fields re-enabled, the listeners dropped and the buttons hidden.
         * Without this, a reused row would keep the previous item's buttons or locked fields.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "li_bag_score"), parent, false);
            }

            BagScore.ListBean item = data.get(position);


            EditText addrname = convertView.findViewById(ResourceUtil.getId(activity, "addr_name"));
            EditText addr_phone = convertView.findViewById(ResourceUtil.getId(activity, "addr_phone"));
            EditText addr_addr = convertView.findViewById(ResourceUtil.getId(activity, "addr_addr"));
            FreeText toptb = convertView.findViewById(ResourceUtil.getId(activity, "toptb"));
            ImageView image = convertView.findViewById(ResourceUtil.getId(activity, "image"));
            FreeText status = convertView.findViewById(ResourceUtil.getId(activity, "status"));
            FreeText start_game_2 = convertView.findViewById(ResourceUtil.getId(activity, "start_game_2"));
            TextView play_num = convertView.findViewById(ResourceUtil.getId(activity, "play_num"));
            TextView name = convertView.findViewById(ResourceUtil.getId(activity, "name"));
            TextView timeageref = convertView.findViewById(ResourceUtil.getId(activity, "time"));
            FreeText type_name = convertView.findViewById(ResourceUtil.getId(activity, "type_name"));
            View addrInfo = convertView.findViewById(ResourceUtil.getId(activity, "addrInfo"));
            View view_line_mid = convertView.findViewById(ResourceUtil.getId(activity, "view_line_mid"));
            final TextView de = convertView.findViewById(ResourceUtil.getId(activity, "de"));
            // The "de" label appears only for goods_type 2.
            de.setVisibility(item.getGoods_type() == 2 ? VISIBLE : GONE);
            addrInfo.setVisibility(GONE);
            view_line_mid.setVisibility(GONE);
            timeageref.setText(item.getAdd_time());
            name.setText(item.getGoods_name());
            // toptb is hidden by default and shown again only by xxdhotban.
            toptb.setVisibility(GONE);
            addrname.setText("");
            addr_phone.setText("");
            addr_addr.setText("");
            addrname.setEnabled(true);
            addr_phone.setEnabled(true);
            addr_addr.setEnabled(true);
            start_game_2.setOnClickListener(null);
            start_game_2.setVisibility(GONE);
            TextView modify = convertView.findViewById(ResourceUtil.getId(activity, "modify"));
            modify.setOnClickListener(null);
            modify.setVisibility(GONE);
            // Loads the goods icon with 6 px rounded corners.
            loadCornerImage(activity, item.getGoods_icon(), 6, image);
            type_name.setText(item.getGoods_type_name());
            type_name.setSolid(0);
            status.setText(item.getOrder_type_name());
            // The order-status badge appears only for goods_type 1.
            status.setVisibility(item.getGoods_type() == 1 ? VISIBLE : GONE);
            if (item.getGoods_type() == 1) {
                // Shows the mark after a fixed prefix, or a fixed fallback word when the mark is
                // null or only whitespace.
                play_num.setText("备注: " + (item.getMark() == null || item.getMark().trim().isEmpty() ? "无" : item.getMark()));
                // Statuses 1 and 2 offer the claim and exchange actions when is_exchange_coin is
                // 0. Statuses 3 and 4 show the stored address read-only, while 5 and 6 hide the
                // action button. Any other value keeps the reset state set above.
                switch (item.getOrder_status()) {
                    case 1:
                        status.setStrokeColor(Color.parseColor("#FF3737"));
                        status.setTextColor(Color.parseColor("#FF3737"));
                        if (item.getIs_exchange_coin() == 0) {
                            xsczan(convertView, item, addrname, addr_phone, addr_addr, start_game_2);
                            xxdhotban(item, toptb);
                        }
                        // xxdhotban shows toptb, and this hides it again unless is_exchange_goods
                        // is 1. For example, with is_exchange_coin 0 and is_exchange_goods 0, only
                        // the claim button remains visible.
                        if (item.getIs_exchange_goods() != 1) {
                            toptb.setVisibility(GONE);
                        }
                        break;
                    case 2:
                        status.setStrokeSHBGColor(Color.parseColor("#FFFFFF"));
                        status.setTextColor(Color.parseColor("#FF3737"));
                        if (item.getIs_exchange_coin() == 0) {
                            xsczan(convertView, item, addrname, addr_phone, addr_addr, start_game_2);
                            xxdhotban(item, toptb);
                        }
                        if (item.getIs_exchange_goods() != 1) {
                            toptb.setVisibility(GONE);
                        }
                        break;
                    case 3:
                        status.setStrokeColor(Color.parseColor("#FFAC37"));
                        status.setTextColor(Color.parseColor("#FFAC37"));
                        lookAddr(convertView, item, start_game_2);
                        break;
                    case 4:
                        status.setStrokeColor(Color.parseColor("#2DDD50"));
                        status.setTextColor(Color.parseColor("#2DDD50"));
                        lookAddr(convertView, item, start_game_2);
                        break;
                    case 5:
                        status.setStrokeColor(Color.parseColor("#2DDD50"));
                        status.setTextColor(Color.parseColor("#2DDD50"));
                        start_game_2.setVisibility(GONE);
                        break;
                    case 6:
                        status.setStrokeColor(Color.parseColor("#666666"));
                        status.setTextColor(Color.parseColor("#666666"));
                        // Status 6 also passes 0 to setSolid on the badge, which the other
                        // statuses leave as it is.
                        status.setSolid(0);
                        start_game_2.setVisibility(GONE);
                        break;
                }
            } else {
                start_game_2.setVisibility(VISIBLE);
                play_num.setText("礼包码:" + item.getMark());
                start_game_2.setText("点击复制");
                start_game_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Puts the mark of the item bound at this time onto the clipboard as plain
                        // text; each rebind installs a new listener for the new item.
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", item.getMark());
                        cmb.setPrimaryClip(clip);
                        CommonUtils.showToast("复制成功");

                    }
                });
            }
            return convertView;
        }

        /**
         * 兑换成平台币
         */
        private void xxdhotban(final BagScore.ListBean item, FreeText toptb) {
            // Shows the exchange button, and on click opens a confirmation dialog whose
            // HTML-styled message includes goods_coin. Confirming dismisses the dialog and then
            // posts the item id as order_id.
            toptb.setVisibility(VISIBLE);
            toptb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String goodsName = "您确定要兑换成 <font color='#FFAC37'>" + item.getGoods_coin() + "</font> 平台币吗?";
                    MessageDialogFragment.show(activity.getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                        @Override
                        public void onConfirm(final MessageDialogFragment dialog) {
                            dialog.dismiss();
                            HttpUtil.url("https://www.sdk-portal.example/?ct=shop&ac=exchangeGoods").add("order_id", String.valueOf(item.getId())).post(new HttpCallBack() {
                                @Override
                                public void onSuccess(String json, String msg) {
                                    // On success, tab 1 is reloaded with the current pageNum2,
                                    // followed by a toast.
                                    myPageBag.getData2();
                                    CommonUtils.showToast("申请兑换平台币成功");
                                }
                            });
                        }
                    }, goodsName);
                }
            });
        }

        /**
         * Sets up the claim flow. The action button toggles the address panel open and closed, the
         * fields are pre-filled with the stored consignee, contact and address, and the confirm
         * button sends the edited values.
         */
        private void xsczan(View helper, final BagScore.ListBean item, final EditText addrname, final EditText addr_phone, final EditText addr_addr, final FreeText start_game_2) {
            TextView modify = helper.findViewById(ResourceUtil.getId(activity, "modify"));
            modify.setVisibility(VISIBLE);
            modify.setText("确定");
            start_game_2.setVisibility(VISIBLE);
            start_game_2.setText("领实物");
            start_game_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's label text is the only toggle state, so changing either label
                    // literal here without changing the matching setText calls would break the
                    // open/close switch.
                    if (start_game_2.getText().toString().equals("领实物")) {
                        helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(VISIBLE);
                        helper.findViewById(ResourceUtil.getId(activity, "view_line_mid")).setVisibility(VISIBLE);
                        start_game_2.setText("关闭");
                    } else {

                        helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(GONE);
                        helper.findViewById(ResourceUtil.getId(activity, "view_line_mid")).setVisibility(GONE);
                        start_game_2.setText("领实物");
                    }
                }
            });
            // Pre-filling is done after the reset in getView, so the stored values replace the
            // cleared fields.
            addrname.setText(item.getConsignee());
            addr_phone.setText(item.getContact());
            addr_addr.setText(item.getAddress());
            modify.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks name, then phone, then address; the first empty field shows a toast
                    // and stops the request. A field holding only spaces counts as filled.
                    if (addrname.getText().toString().isEmpty()) {
                        CommonUtils.showToast("请填写收货人姓名");
                        return;
                    }
                    if (addr_phone.getText().toString().isEmpty()) {
                        CommonUtils.showToast("请填写联系方式");
                        return;
                    }
                    if (addr_addr.getText().toString().isEmpty()) {
                        CommonUtils.showToast("请填写详细地址");
                        return;
                    }
                    // Sends address_id and id, turned into text with string concatenation,
                    // together with the three field values. On success the tab 1 list is reloaded.
                    HttpUtil.url("https://www.sdk-portal.example/?ct=azmember&ac=operaOrder").add("address_id", item.getAddress_id() + "").add("consignee", addrname.getText().toString()).add("address", addr_addr.getText().toString()).add("contact", addr_phone.getText().toString()).add("id", item.getId() + "").post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String json, String msg) {
                            myPageBag.getData2();
                            CommonUtils.showToast("申请实物成功");
                        }
                    });
                }
            });
        }

        /**
         * For orders already sent: fills the fields with the stored address and disables them,
         * then toggles the panel with its own label pair. The fields are re-enabled by the reset
         * in getView when the row is reused.
         */
        private void lookAddr(View helper, BagScore.ListBean item, final FreeText start_game_2) {

            start_game_2.setText("查看");
            start_game_2.setVisibility(VISIBLE);
            EditText addrname = helper.findViewById(ResourceUtil.getId(activity, "addr_name"));
            EditText addr_phone = helper.findViewById(ResourceUtil.getId(activity, "addr_phone"));
            EditText addr_addr = helper.findViewById(ResourceUtil.getId(activity, "addr_addr"));
            addrname.setText(item.getConsignee());
            addrname.setEnabled(false);
            addr_phone.setText(item.getContact());
            addr_phone.setEnabled(false);
            addr_addr.setText(item.getAddress());
            addr_addr.setEnabled(false);
            start_game_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in xsczan, the current label decides whether this click opens or closes
                    // the panel.
                    if (start_game_2.getText().toString().equals("查看")) {
                        helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(VISIBLE);
                        helper.findViewById(ResourceUtil.getId(activity, "view_line_mid")).setVisibility(VISIBLE);
                        start_game_2.setText("关闭");
                    } else {
                        helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(GONE);
                        helper.findViewById(ResourceUtil.getId(activity, "view_line_mid")).setVisibility(GONE);
                        start_game_2.setText("查看");
                    }
                }
            });
        }

        /**
         * Builds a rounded-corner transform whose radius is in pixels, sets it as the default
         * options on the Glide request manager for this context, and loads the model into the
         * image view.
         */
        private void loadCornerImage(Context context, Object model, int radius, ImageView imageView) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).applyDefaultRequestOptions(options).load(model);
            drawableRequestBuilder.into(imageView);
        }
    }

    /**
     * Adapter over CdkBean rows for tab 3, with the same in-place list handling as the other two
     * adapters.
     */
    public class CdkAdapter extends BaseAdapter {

        private Activity activity;
        private List<CdkBean.ListBean> data;

        public CdkAdapter(Activity activity, List<CdkBean.ListBean> data) {
            this.activity = activity;
            this.data = data;
        }

        /**
         * Copies into the internal list and treats null as empty, so getData3's page-1 replace
         * empties the list when the page has no rows.
         */
        public void setData(List<CdkBean.ListBean> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void addData(List<CdkBean.ListBean> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public List<CdkBean.ListBean> getDatas() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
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

        /**
         * Binds name, date and code on every call and replaces the copy listener so that it copies
         * the code of the row currently shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "li_bag_cdk"), parent, false);
            }
            CdkBean.ListBean bean = data.get(position);
            FreeText copy = convertView.findViewById(ResourceUtil.getId(activity, "tv_copy"));
            TextView tv_name = convertView.findViewById(ResourceUtil.getId(activity, "tv_name"));
            TextView tv_time = convertView.findViewById(ResourceUtil.getId(activity, "tv_time"));
            TextView tv_cdk = convertView.findViewById(ResourceUtil.getId(activity, "tv_cdk"));
            tv_name.setText(bean.getName());
            tv_time.setText(bean.getAddDate());
            // String.format inserts the code text; a null info prints as the word "null".
            tv_cdk.setText(String.format("CDK码：%s", bean.getInfo()));
            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copying goes through CommonUtils.copy with this activity, followed by a
                    // fixed toast.
                    CommonUtils.copy(bean.getInfo(), activity);
                    CommonUtils.showToast("复制成功");
                }
            });
            return convertView;
        }
    }
}
