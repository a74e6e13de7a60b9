/*
 * Builds a two-tab welfare view: a cash-rebate page and a gift page held in a NoScrollViewPager,
 * with two header TextViews acting as tabs and two underline views marking the selected one. Tab
 * taps and swipes both go through setBtnStatus, which moves the pager and restyles the headers so
 * tab and page stay in step. On construction the cash tab is hidden and swiping is locked on the
 * gift page. A switch request then reveals the cash tab, fills CashPage and stores the package
 * name in OtherConstants only when the server reports status 1.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.entity.WealfareSwitch;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.usercenter.MyGifPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利页面
 */
public class WelfarePage extends LinearLayout implements View.OnClickListener {

    /**
     * Order fixes the pager positions: index 0 is CashPage and index 1 is the gift page, matching
     * the tab tags set in init.
     */
    private List<View> listViews; // Tab页面列表
    private TextView tv_cash;// 充值返利按钮
    private CashPage cashPage;
    private TextView my_gif_bag;//礼包优惠券
    private NoScrollViewPager mPager;//页卡内容

    private TextView acc_bottom_line;//充值返利下面的指示线
    private TextView money_bottom_line;//礼包优惠券下面的指示线

    private RelativeLayout rl_container;

    /**
     * Inflates the "welfare_page" layout, looked up by name through ResourceUtil, wires its
     * children in init, then adds it as this LinearLayout's only child.
     */
    public WelfarePage(Context context) {
        super(context);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(),
                "welfare_page"), null);
        init(view);
        addView(view);
    }

    private void init(View view) {

        tv_cash = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(),
                "tv_cash"));// 充值返利

        my_gif_bag = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(),
                "my_gif_bag"));

        rl_container = (RelativeLayout) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(),
                "rl_container"));

        acc_bottom_line = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(),
                "acc_bottom_line"));

        money_bottom_line = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(),
                "money_bottom_line"));


        mPager = (NoScrollViewPager) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(),
                "View_Pager"));
        listViews = new ArrayList<View>();

        cashPage = new CashPage(getContext());
        MyGifPage giftPage = new MyGifPage(getContext(), 0);


        listViews.add(cashPage);
        listViews.add(giftPage);
        mPager.setAdapter(new SuspendedWin.MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);

        tv_cash.setOnClickListener(this);
        my_gif_bag.setOnClickListener(this);

        // Tags carry the page index that onClick parses back, so they must stay equal to each
        // page's position in listViews.
        tv_cash.setTag(0);
        my_gif_bag.setTag(1);
        mPager.addOnPageChangeListener(new MyPageChangeListener());

        // Runs last because setHideCash touches rl_container and mPager, which must already be
        // assigned.
        getData();
    }


    /*隐藏充值返利*/
    public void setHideCash(boolean isHideCash) {
        // Hiding collapses the tab bar container, blocks swiping so the cash page can't be reached
        // by gesture, and jumps to the gift page at index 1.
        if (isHideCash) {
            rl_container.setVisibility(GONE);
            mPager.setNoScroll(true);
            setBtnStatus(1);
        } else {
            rl_container.setVisibility(VISIBLE);
            mPager.setNoScroll(false);
            setBtnStatus(0);
        }
    }


    /**
     * Moves the pager and styles the chosen tab, e.g. index 1 shows the gift page, makes
     * my_gif_bag black, 14sp and bold, turns tv_cash gray at 12sp and gives the accent color to
     * the gift underline. Any index other than 0 or 1 only moves the pager and leaves the styling
     * unchanged.
     */
    public void setBtnStatus(int index) {
        mPager.setCurrentItem(index);
        if (index == 0) {
            tv_cash.setTextColor(Color.BLACK);
            tv_cash.setTextSize(14);
            tv_cash.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            my_gif_bag.setTextSize(12);
            my_gif_bag.setTextColor(Color.GRAY);
            acc_bottom_line.setBackgroundColor(Color.parseColor("#FE6B01"));
            money_bottom_line.setBackgroundColor(Color.WHITE);
        }
        if (index == 1) {
            my_gif_bag.setTextColor(Color.BLACK);
            my_gif_bag.setTextSize(14);
            my_gif_bag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_cash.setTextSize(12);
            tv_cash.setTextColor(Color.GRAY);
            money_bottom_line.setBackgroundColor(Color.parseColor("#FE6B01"));
            acc_bottom_line.setBackgroundColor(Color.WHITE);
        }

    }

    /**
     * 滑动切换的监听
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Keeps the header styling in sync when the user changes pages by swiping.
            setBtnStatus(index);
        }
    }


    @Override
    public void onClick(View v) {
        // Tags were set as Integers in init, so toString then parseInt yields 0 or 1.
        int index = Integer.parseInt(v.getTag().toString());
        setBtnStatus(index);
    }

    private void getData() {
        // Starts hidden so the cash tab appears only after the server enables it.
        setHideCash(true);   //得到开关 为1显示这个页面 0不显示
        LogicWin.welfareSwitch(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                WealfareSwitch wealfareSwitch = new Gson().fromJson(data, WealfareSwitch.class);
                // Any status other than 1 leaves the cash tab hidden, and a failed request does
                // the same because onFailed does nothing.
                if (wealfareSwitch.getStatus() == 1) {
                    setHideCash(false);
                    if(null != cashPage){
                        cashPage.setCashData(wealfareSwitch.getImg_url(),wealfareSwitch.getDown_url(),wealfareSwitch.getPackage_name());
                        // Shared through a static field so code outside this view can read the
                        // package name.
                        OtherConstants.INSTALL_PACKAGE_NAME = wealfareSwitch.getPackage_name();
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg, String data) {

            }
        });
    }

}
