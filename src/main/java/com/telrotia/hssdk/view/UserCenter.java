/*
 * Builds a user-center panel with five tab labels, five underline views, and a ViewPager holding
 * five pages in the same order: account info, messages, service, wallet and goods. Each label's
 * tag equals its page index, so a click and a swipe both go through setBtnStatus, which highlights
 * one label and one underline and moves the pager. Public methods let outside code toggle the
 * red-dot markers on the coin, message and service labels from SPUtils and OtherConstants flags,
 * and pass binding-status or wallet refreshes to the page objects created in init. Everything is
 * built in the constructor, so these methods may be called as soon as the object exists.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.custom.CuntomRedTextView;

import java.util.ArrayList;
import java.util.List;

public class UserCenter extends LinearLayout implements View.OnClickListener {
    /**
     * Tab labels, each tagged with the index of the page it selects.
     */
    private TextView my_acc, my_goods;
    private CuntomRedTextView my_game_coin, game_xiaoxi_red, tv_customer_service;
    /**
     * Underline bars; view1 to view5 mark tabs 0 to 4, and only the selected tab's bar is orange.
     */
    private View view1, view2, view3, view4, view5;
    private ViewPager mPager;//页卡内容
    private List<View> listViews;
    /**
     * Kept in fields so the public refresh methods can reach these pages after construction.
     */
    private UserInfoPage userInfoPage;
    MyMoneyNewBag myMoneyNewBag;
    private MessagePage messagePage;

    public UserCenter(Context context) {
        super(context);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "user_center"), null);
        init(view);
        addView(view);
    }

    public void changeBindPhoneStatus() {
        userInfoPage.changeBindPhoneStatus();
    }

    //这是身份证认证状态转换
    public void changeBindIdCardStatus() {
        userInfoPage.changeBindIdCardStatus();
    }

    /**
     * Hides the coin tab's dot and passes the same request to the wallet page.
     */
    public void notifyRedNoShow() {  //隐藏红点
        if (my_game_coin != null) {
            my_game_coin.setIsShow(false);
        }
        if (myMoneyNewBag != null) {
            myMoneyNewBag.notifyRedNoShow();
        }

    }

    public void notifyRedShow() { //显示红点
        if (my_game_coin != null) {
            my_game_coin.setIsShow(true);
        }
        if (myMoneyNewBag != null) {
            myMoneyNewBag.notifyRedShow();
        }

    }

    /**
     * Mirrors the shared IS_INMAIL_RED flag, so callers should update the flag before calling.
     */
    public void showRedToMessage() {
        if (game_xiaoxi_red != null) {
            if (OtherConstants.IS_INMAIL_RED) {
                game_xiaoxi_red.setIsShow(true);
            } else {
                game_xiaoxi_red.setIsShow(false);
            }

        }
    }

    /**
     * Mirrors OtherConstants.isSvipReceive on the service tab's dot.
     */
    public void showRedService() {
        if (tv_customer_service == null) {
            return;
        }
        if (OtherConstants.isSvipReceive) {
            tv_customer_service.setIsShow(true);
        } else {
            tv_customer_service.setIsShow(false);
        }
    }

    public void initData() {
        userInfoPage.initData();
    }

    public void changeBindAliPayStatus() {
        userInfoPage.changeBindAliPayeStatus();
    }

    private void init(View view) {
        my_acc = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "my_acc"));
        my_goods = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "my_goods"));
        my_game_coin = (CuntomRedTextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "my_game_coin"));
        game_xiaoxi_red = (CuntomRedTextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "game_xiaoxi_red"));
        tv_customer_service = (CuntomRedTextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "tv_customer_service"));
        //判断是否展示红点
        boolean redvocershow = SPUtils.getInstance().getBoolean("redvocershow", false);
        // The coin-tab dot starts from the stored "redvocershow" preference and stays hidden when
        // the key is missing.
        if (redvocershow) {
            my_game_coin.setIsShow(true);
        } else {
            my_game_coin.setIsShow(false);
        }

        view1 = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "view1"));
        view2 = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "view2"));
        view3 = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "view3"));
        view4 = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "view4"));
        view5 = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "view5"));

        mPager = (ViewPager) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "View_Pager"));
        // The order in which pages are added fixes the page indices that the tags and setBtnStatus
        // rely on: 0 info, 1 messages, 2 service, 3 wallet, 4 goods.
        listViews = new ArrayList<>();
        userInfoPage = new UserInfoPage(getContext());
        listViews.add(userInfoPage);
        messagePage = new MessagePage(getContext());
        listViews.add(messagePage);
        ServerPage serverPage = new ServerPage(getContext());
        listViews.add(serverPage);
        myMoneyNewBag = new MyMoneyNewBag(getContext());
        listViews.add(myMoneyNewBag);
        MyPageBag myPageBag = new MyPageBag(getContext(), 0);
        listViews.add(myPageBag);
        // The pager adapter is shared with SuspendedWin and takes the same list of views.
        mPager.setAdapter(new SuspendedWin.MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);

        my_acc.setOnClickListener(this);
        my_game_coin.setOnClickListener(this);
        my_goods.setOnClickListener(this);
        game_xiaoxi_red.setOnClickListener(this);
        tv_customer_service.setOnClickListener(this);

        // The tags match the page order, for example my_game_coin is 3 because the wallet page is
        // added fourth.
        my_acc.setTag(0);
        game_xiaoxi_red.setTag(1);
        tv_customer_service.setTag(2);
        my_goods.setTag(4);
        my_game_coin.setTag(3);
        // The listener is registered before the first setBtnStatus, so swipes are followed from
        // the start.
        mPager.addOnPageChangeListener(new MyPageChangeListener());

        // Sets the initial styling for the account tab; the pager is already on page 0.
        setBtnStatus(0);

        showRedToMessage();
        getData();
    }

    public void showServicePage() {
        setBtnStatus(2);
    }

    /**
     * 根据位置设置按钮状态 ，共五个按钮
     *
     * @param position 当前按钮位置
     */
    public void setBtnStatus(int position) {
        // setCurrentItem comes first; when the page actually changes, the pager's listener calls
        // setBtnStatus again with the same position, which repeats the same styling. A position
        // outside 0 to 4 only moves the pager and leaves the labels unchanged.
        mPager.setCurrentItem(position);
        if (position == 0) {
            // The selected label gets 14sp, black and bold, and the other four get 12sp and gray.
            my_acc.setTextColor(Color.BLACK);
            my_acc.setTextSize(14);
            my_acc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            game_xiaoxi_red.setTextSize(12);
            game_xiaoxi_red.setTextColor(Color.GRAY);
            tv_customer_service.setTextSize(12);
            tv_customer_service.setTextColor(Color.GRAY);
            my_game_coin.setTextSize(12);
            my_game_coin.setTextColor(Color.GRAY);
            my_goods.setTextColor(Color.GRAY);
            my_goods.setTextSize(12);

            view1.setBackgroundColor(Color.parseColor("#FE6B01"));
            view3.setBackgroundColor(Color.WHITE);

            // -1 is 0xFFFFFFFF, opaque white, the same color as Color.WHITE used above.
            view2.setBackgroundColor(-1);
            view4.setBackgroundColor(-1);
            view5.setBackgroundColor(-1);

        } else if (position == 1) {
            game_xiaoxi_red.setTextSize(14);
            game_xiaoxi_red.setTextColor(Color.BLACK);
            game_xiaoxi_red.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tv_customer_service.setTextSize(12);
            tv_customer_service.setTextColor(Color.GRAY);
            my_goods.setTextColor(Color.GRAY);
            my_goods.setTextSize(12);
            my_acc.setTextSize(12);
            my_acc.setTextColor(Color.GRAY);
            my_game_coin.setTextSize(12);
            my_game_coin.setTextColor(Color.GRAY);


            view1.setBackgroundColor(-1);
            view3.setBackgroundColor(-1);

            view2.setBackgroundColor(Color.parseColor("#FE6B01"));
            view4.setBackgroundColor(-1);
            view5.setBackgroundColor(-1);
        } else if (position == 2) {
            tv_customer_service.setTextSize(14);
            tv_customer_service.setTextColor(Color.BLACK);
            tv_customer_service.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            game_xiaoxi_red.setTextSize(12);
            game_xiaoxi_red.setTextColor(Color.GRAY);
            my_goods.setTextColor(Color.GRAY);
            my_goods.setTextSize(12);
            my_game_coin.setTextColor(Color.GRAY);
            my_game_coin.setTextSize(12);
            my_acc.setTextSize(12);
            my_acc.setTextColor(Color.GRAY);


            view3.setBackgroundColor(Color.parseColor("#FE6B01"));
            view1.setBackgroundColor(-1);

            view2.setBackgroundColor(-1);
            view4.setBackgroundColor(-1);
            view5.setBackgroundColor(-1);
        } else if (position == 3) {
            my_game_coin.setTextColor(Color.BLACK);
            my_game_coin.setTextSize(14);
            my_game_coin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            game_xiaoxi_red.setTextSize(12);
            game_xiaoxi_red.setTextColor(Color.GRAY);
            tv_customer_service.setTextSize(12);
            tv_customer_service.setTextColor(Color.GRAY);
            my_acc.setTextSize(12);
            my_acc.setTextColor(Color.GRAY);
            my_goods.setTextColor(Color.GRAY);
            my_goods.setTextSize(12);

            view3.setBackgroundColor(-1);
            view1.setBackgroundColor(-1);
            view2.setBackgroundColor(-1);

            view4.setBackgroundColor(Color.parseColor("#FE6B01"));
            view5.setBackgroundColor(-1);

        } else if (position == 4) {
            my_goods.setTextColor(Color.BLACK);
            my_goods.setTextSize(14);
            my_goods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            game_xiaoxi_red.setTextSize(12);
            game_xiaoxi_red.setTextColor(Color.GRAY);
            tv_customer_service.setTextSize(12);
            tv_customer_service.setTextColor(Color.GRAY);
            my_acc.setTextSize(12);
            my_acc.setTextColor(Color.GRAY);
            my_game_coin.setTextColor(Color.GRAY);
            my_game_coin.setTextSize(12);

            view3.setBackgroundColor(-1);
            view1.setBackgroundColor(-1);
            view2.setBackgroundColor(-1);
            view4.setBackgroundColor(-1);

            view5.setBackgroundColor(Color.parseColor("#FE6B01"));
        }
    }

    @Override
    public void onClick(View view) {
        // The tag was set as an Integer in init, so its string form always parses back to a page
        // index from 0 to 4.
        setBtnStatus(Integer.parseInt(view.getTag().toString()));
    }

    private void getData() {

    }

    public void notifyMoneyagDataSetChanged() {
        // Reloads wallet data on outside request; the null check guards the field even though init
        // always sets it.
        if (myMoneyNewBag != null) myMoneyNewBag.initWalletData();
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab styling in step with swipes as well as clicks.
            setBtnStatus(position);
            // The wallet page reloads its data whenever it becomes the selected page, including
            // when its tab is clicked, because setBtnStatus moves the pager, which calls back
            // here.
            if (position == 3) {
                myMoneyNewBag.initWalletData();
            }
        }
    }


}
