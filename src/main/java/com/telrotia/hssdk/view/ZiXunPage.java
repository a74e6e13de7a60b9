/*
 * Builds a swipeable news panel from the inflated "zixun_center" layout: two tab labels sit over a
 * ViewPager whose three pages each wrap one ListView. Tab taps and page swipes both go through
 * setBtnStatus, so the selected page and the tab styling stay in step. getData then sends two list
 * requests and, in their callbacks, either binds a myAdapter to the first or second page's list or
 * swaps that list for a "暂无" placeholder. The third page is bound to an empty adapter here.
 * myAdapter renders each row according to its type code and opens the row's URL on tap.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ZiXunPage extends LinearLayout implements View.OnClickListener {

    /**
     * The tab labels carry tags 0 and 1. The two underline views turn orange under the selected
     * tab and white under the other.
     */
    private TextView game_gonglue, game_gonggao, acc_bottom_line_game, money_bottom_line_game;

    /**
     * These are the page containers in pager order. layout and layout1 also receive the
     * placeholder when their request returns no items.
     */
    private LinearLayout layout, layout1, layout2;


    private ViewPager mPager;
    private List<View> listViews;
    /**
     * gl_list (page 0) is filled from request type 2, gg_list (page 1) from request type 5, and
     * xx_list (page 2) only through messageAdapter.
     */
    private ListView gl_list, gg_list, xx_list;

    /**
     * It starts with no rows; only setNewData can give it data.
     */
    private myAdapter messageAdapter;

    public ZiXunPage(Context context) {
        super(context);
        // It is inflated with no parent and then added to this LinearLayout, so the views that
        // init looks up exist before they are attached.
        View v = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "zixun_center"), null);
        init(v);
        this.addView(v);
    }

    private void init(View v) {
        game_gonglue = (TextView) v.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "game_gonglue"));
        game_gonggao = (TextView) v.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "game_gonggao"));

        acc_bottom_line_game = (TextView) v.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "acc_bottom_line_game"));
        money_bottom_line_game = (TextView) v.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "money_bottom_line_game"));
        mPager = (ViewPager) v.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "View_Pager_game"));

        game_gonglue.setOnClickListener(this);
        // The tag holds the page index that onClick parses back out.
        game_gonglue.setTag(0);
        game_gonggao.setOnClickListener(this);
        game_gonggao.setTag(1);

        // The order of the adds sets the page order: index 0 is the type-2 list, index 1 is the
        // type-5 list and index 2 is the message list.
        listViews = new ArrayList<>();
        layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        gl_list = new ListView(getContext());
        gl_list.setVerticalScrollBarEnabled(false);
        layout.addView(gl_list);
        listViews.add(layout);

        layout1 = new LinearLayout(getContext());
        layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout1.setOrientation(LinearLayout.VERTICAL);
        gg_list = new ListView(getContext());
        gg_list.setVerticalScrollBarEnabled(false);
        layout1.addView(gg_list);
        listViews.add(layout1);

        layout2 = new LinearLayout(getContext());
        layout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout2.setOrientation(LinearLayout.VERTICAL);
        xx_list = new ListView(getContext());
        xx_list.setVerticalScrollBarEnabled(false);
        layout2.addView(xx_list);
        listViews.add(layout2);


        // Type 6 makes rows show add_time and the unread dot, and makes taps do nothing.
        messageAdapter = new myAdapter(getContext(), 6);
        xx_list.setAdapter(messageAdapter);

        // The shared pager adapter from SuspendedWin gets the three page layouts in the order they
        // were added.
        mPager.setAdapter(new SuspendedWin.MyPagerAdapter(listViews));
        mPager.addOnPageChangeListener(new MyPageChangeListener());

        // This runs after setAdapter, so the pager already holds its three pages when it is moved
        // to page 0.
        setBtnStatus(0);
        // The requests start last, so every view their callbacks touch already exists.
        getData();
    }


    /**
     * Moves the pager, then restyles the tabs. The selected tab turns black, 16sp and bold with an
     * orange underline, and the other turns grey and 13sp with a white underline. Index 2 greys
     * both tabs and whitens both underlines, and any other index only moves the pager. When the
     * page changes, the pager listener calls back in with the same index.
     */
    public void setBtnStatus(int index) {
        mPager.setCurrentItem(index);

        if (index == 0) {
            game_gonglue.setTextColor(Color.BLACK);
            game_gonglue.setTextSize(16);
            game_gonglue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            game_gonggao.setTextSize(13);
            game_gonggao.setTextColor(Color.GRAY);
            acc_bottom_line_game.setBackgroundColor(Color.parseColor("#FE6B01"));
            money_bottom_line_game.setBackgroundColor(Color.WHITE);
        }
        if (index == 1) {
            game_gonggao.setTextColor(Color.BLACK);
            game_gonggao.setTextSize(16);
            game_gonggao.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            game_gonglue.setTextSize(13);
            game_gonglue.setTextColor(Color.GRAY);

            money_bottom_line_game.setBackgroundColor(Color.parseColor("#FE6B01"));
            acc_bottom_line_game.setBackgroundColor(Color.WHITE);
        }
        if (index == 2) {
            game_gonggao.setTextColor(Color.GRAY);
            game_gonggao.setTextSize(13);
            game_gonglue.setTextSize(13);
            game_gonglue.setTextColor(Color.GRAY);

            money_bottom_line_game.setBackgroundColor(Color.WHITE);
            acc_bottom_line_game.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Returns a new centred "暂无" TextView on each call, so each empty page gets its own instance.
     */
    private TextView getNo_data() {
        TextView nov = new TextView(getContext());
        nov.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        nov.setText("暂无");
        nov.setGravity(Gravity.CENTER);
        return nov;
    }


    /**
     * Only onPageSelected acts; it mirrors a swipe onto the tab styling.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            setBtnStatus(arg0);

        }
    }

    /**
     * Binds NoticeEntry.ListBean items to "list_item_notice_win" rows. mType picks the label, the
     * time field and the tap behaviour.
     */
    public class myAdapter extends BaseAdapter {
        private Context context;
        private List<NoticeEntry.ListBean> mData;
        /**
         * The default of 2 is overwritten by both constructors. The codes used are 2, 5 and 6.
         */
        private int mType = 2;

        public myAdapter(Context context, List<NoticeEntry.ListBean> data, int type) {
            this.context = context;
            // The caller's list is stored as the same reference, so getCount follows later changes
            // made to it.
            this.mData = data;
            this.mType = type;
        }

        public myAdapter(Context context, int type) {
            this.context = context;
            this.mData = new ArrayList<>();
            this.mType = type;
        }

        /**
         * A null list is ignored and the current rows stay. Otherwise the list replaces mData, and
         * the refresh redraws the rows.
         */
        public void setNewData(List<NoticeEntry.ListBean> data) {
            if (data == null) {
                return;
            }
            this.mData = data;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mData.size();  //返回数组的长度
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
         * Returning false makes rows unselectable as ListView items; taps reach only the "parent"
         * view's own listener set in getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old views, so only a missing row is inflated.
            if (convertView == null) {
                LayoutInflater lf = LayoutInflater.from(context);
                convertView = lf.inflate(ResourceUtil.getLayoutId(context, "list_item_notice_win"), parent, false);
            }
            final NoticeEntry.ListBean bean = mData.get(position);
            TextView tv_time = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_time"));
            TextView ti_name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "ti_name"));
            FreeText tv_notice = (FreeText) convertView.findViewById(ResourceUtil.getId(context, "tv_notice"));
            ImageView iv_red_circle = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "iv_red_circle"));
            // The dot and the solid value are reset on each bind, so a recycled row carries
            // nothing over from its previous item.
            iv_red_circle.setVisibility(View.GONE);
            tv_notice.setSolid(0);

            // For example, type 5 labels the row "公告" and shows getReleaseTime, while type 6 hides
            // the label and shows getAdd_time.
            if (mType == 5) {
                tv_notice.setText("公告");
                tv_time.setText(bean.getReleaseTime());
            } else if (mType == 2) {
                tv_notice.setText("攻略");
                tv_time.setText(bean.getReleaseTime());
            } else if (mType == 6) {
                tv_notice.setText("消息");
                tv_notice.setVisibility(View.GONE);
                tv_time.setText(bean.getAdd_time());
                // Status 0 shows the red dot; any other value hides it.
                if (bean.getOperate_show_status() == 0)
                    iv_red_circle.setVisibility(View.VISIBLE);
                else
                    iv_red_circle.setVisibility(View.GONE);

            }
            ti_name.setText(bean.getTitle());

            // A new listener is set on each bind and captures this position's bean, so a recycled
            // row opens the current item's URL.
            convertView.findViewById(ResourceUtil.getId(context, "parent")).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 6 rows ignore taps; the other types open the bean's URL with an empty
                    // title.
                    if (mType != 6) {
                        LogicWin.showWebHsWIN("", bean.getUrl());
                    }
                }
            });

            return convertView;
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer set in init. For example, tapping game_gonggao gives tag 1,
        // toString gives "1", parseInt gives 1, and the pager moves to page 1.
        setBtnStatus(Integer.parseInt(v.getTag().toString()));

    }

    /**
     * Sends two independent POSTs for page 1 with a limit of 20. Type 2 fills page 0 and type 5
     * fills page 1, and each callback touches only its own page. No request is made for page 2.
     */
    private void getData() {
        HttpUtil.url("https://www.sdkvendor.example/mobile/appGame/getNewsPageList").add("appId", HSSDK.getAppid()).add("page", "1").add("type", 2).add("limit", "20")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String currentCode) {
                        // A null parse result is treated the same as an empty list on the next
                        // line.
                        NoticeEntry entry = new Gson().fromJson(data, NoticeEntry.class);
                        List<NoticeEntry.ListBean> list = entry == null ? null : entry.getList();
                        // An empty result hides the list and shows the placeholder on that page; a
                        // missing list is treated as empty.
                        if (list == null || list.size() == 0) {
                            gl_list.setVisibility(GONE);
                            layout.addView(getNo_data());
                            return;
                        }
                        // A response with 3 items gives an adapter whose getCount is 3, each row
                        // labelled "攻略".
                        gl_list.setAdapter(new myAdapter(getContext(), list, 2));

                    }
                });
        HttpUtil.url("https://www.sdkvendor.example/mobile/appGame/getNewsPageList").add("appId", HSSDK.getAppid()).add("page", "1").add("type", 5).add("limit", "20")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String currentCode) {
                        NoticeEntry entry = new Gson().fromJson(data, NoticeEntry.class);
                        List<NoticeEntry.ListBean> list = entry == null ? null : entry.getList();
                        // This applies the same empty rule as the first callback, with the
                        // placeholder going onto page 1's container.
                        if (list == null || list.size() == 0) {
                            gg_list.setVisibility(GONE);
                            layout1.addView(getNo_data());
                            return;
                        }
                        // Rows here are labelled "公告" and show the release time.
                        gg_list.setAdapter(new myAdapter(getContext(), list, 5));

                    }
                });
    }
}
