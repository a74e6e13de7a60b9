/*
 * Shows a three-tab reward page in a ViewPager: level rewards, recharge rewards, and a wallet view
 * (MyMoneyBag). initData requests the reward entry through LogicWin, parses it with Gson, pushes
 * the activity flag to SuspendedWin and the icon URL to SPUtils and TestDialogFra, then changeData
 * refills the two lists that the adapters share, sets the tab red dots, may switch once to the
 * recharge tab, and starts the page countdown. Tab clicks and pager swipes both go through
 * changeBtnStatus, which restyles the headers and toggles the empty hint. A successful claim in
 * either adapter calls initData again to reload the whole page. Detaching cancels the page timer
 * and the row timers, and the next attach reloads so a new timer is built.
 */
package com.telrotia.hssdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.TimeUtils;
import com.telrotia.hssdk.view.custom.CuntomRedTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的红包页面,包含等级红包,充值红包,红包钱包
 */

public class RedPacketPage extends LinearLayout {
    /**
     * Empty-list hint, shown only when the level or recharge tab is current and its list has no
     * items; the wallet tab always hides it.
     */
    private TextView not_red;
    /**
     * Both adapters hold the same list instances as mData1 and mWxData, so changeData refills
     * those lists in place instead of replacing them.
     */
    private RedPacketAdapter redPacketAdapter;
    private WxPacketAdapter wxPacketAdapter;

    /**
     * Third pager page; it gets the whole entry on each successful load and reloads its own data
     * whenever its tab is selected.
     */
    private MyMoneyBag myMoneyBag;
    private List<RedPacketEntry.ListBean> mData1;//等级红包数据
    private List<RedPacketEntry.ListBean> mWxData;//充值红包数据
    private ViewPager mPager;//页卡内容
    private List<View> listViews; // Tab页面列表
    private TextView wx_bottom_line;
    private TextView dj_bottom_line;
    private TextView wdqb_bottom_line;
    private TextView cz_my_red_page;
    private TextView total_money;
    private CuntomRedTextView wx_cz_red_packet;
    private CuntomRedTextView dj_red_packet;
    private MyCountDownTimer myCountDownTimer;

    /**
     * Exposes the label that the page countdown, the failure codes and onFinish all write to.
     */
    public TextView getCountDown() {
        return countDown;
    }

    private TextView countDown;//总时间
    private String ruleStr;
    /**
     * Set from each successful load; onFinish shows the already-joined text only when it is 1.
     */
    private int joinStatus;
    /**
     * Guards the automatic jump to the recharge tab; changeData clears it after the first jump,
     * and nothing shown sets it back.
     */
    private boolean isOnce=true;
    /**
     * Set on detach so that the next attach knows the timers were cancelled and the data must be
     * fetched again.
     */
    private boolean timersStopped=false;
    /**
     * The request is started before initRedPackPage runs, but its callbacks use myMoneyBag,
     * countDown and the adapters that initRedPackPage creates, so they must not arrive before this
     * constructor returns.
     */
    public RedPacketPage(Context mContext) {
        super(mContext);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "red_packet_page"), null);
        initData();
        initRedPackPage(view);
        this.addView(view);
    }

    /**
     * Fetches the reward entry and spreads it over the page; it is called from the constructor, on
     * reattach, after each successful claim and from notifyMoneyagDataSetChanged.
     */
    public void initData(){
        LogicWin.requestRedPacketListInfo(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                Gson gson = new Gson();
                final RedPacketEntry temp = gson.fromJson(data, new TypeToken<RedPacketEntry>() {
                }.getType());
                // Only the exact string "0" turns the flag off; any other value, such as "1",
                // turns it on.
                if(temp.getActivityStatus().equals("0")){
                    //红包活动状态: 1=进行中, 0 = 无活动 ;
                    SuspendedWin.isRed=false;
                }else{
                    SuspendedWin.isRed=true;
                }
                // The floating window is refreshed only when one exists; the static flag is set
                // either way.
                if(SuspendedWin.getSuspendedWin()!=null){
                      SuspendedWin.getSuspendedWin().changeRedActivity();
                }
                // The wallet and the rule text are updated before changeData, so the rule shown by
                // the rule button always comes from the latest successful load.
                myMoneyBag.setStorage(temp);
                joinStatus = temp.getJoinStatus();
                ruleStr = temp.getRule();
                Log.d("ADM",ruleStr);
                //刷新各个异步数据
                changeData(temp);
                Log.d("ADManager",  "更新红包icon");
                // The icon URL is saved under "rediconurl" and handed to the floating dialog, on
                // success and on the listed failure codes alike.
                SPUtils.getInstance().put("rediconurl",temp.getIconUrl());
                TestDialogFra.getInstance().changeData(temp.getIconUrl());//浮窗红包icon
            }

            @Override
            public void onFailed(String code, String originalFailedMsg, String jsonStr) {
                // Only codes 404, 401 and 403 are handled past the base callback; their jsonStr
                // must be a JSON object with iconUrl and activityStatus, otherwise the
                // JSONException is caught and only printed.
                super.onFailed(code, originalFailedMsg, jsonStr);
                if("404".equals(code)||"401".equals(code)||"403".equals(code)){
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String iconurl =jsonObject.getString("iconUrl");
                        if(jsonObject.getString("activityStatus").equals("0")){
                            //红包活动状态: 1=进行中, 0 = 无活动 ;
                            SuspendedWin.isRed=false;
                        }else{
                            SuspendedWin.isRed=true;
                        }
                        if(SuspendedWin.getSuspendedWin()!=null){
                            SuspendedWin.getSuspendedWin().changeRedActivity();
                        }
                        Log.d("ADManager",  "获取红包活动信息失败"+iconurl);
                        SPUtils.getInstance().put("rediconurl",iconurl);
                        TestDialogFra.getInstance().changeData(iconurl);
                        // Code 403 and 401 each get their own label text; 404 only updates the
                        // activity flag and icon and leaves the label as it was.
                        if("403".equals(code)){
                            countDown.setText("活动已结束");
                        }else if("401".equals(code)){
                            countDown.setText("活动不存在");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Looks up every view by resource name through ResourceUtil, builds the two lists and the
     * wallet, and puts them in the pager in the order 0 = level, 1 = recharge, 2 = wallet, which
     * is the index scheme changeBtnStatus and the page listener rely on.
     */
    private void initRedPackPage(View mContentView) {
        total_money = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "total_money"));
        countDown = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "djs_time"));
        mPager = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "red_view_page"));
        wx_cz_red_packet = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "cz_red_packet"));
        wx_bottom_line = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "cz_bottom_line"));
        dj_red_packet = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "dj_red_packet"));
        dj_bottom_line = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "dj_bottom_line"));
        cz_my_red_page = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "cz_my_red_page"));
        wdqb_bottom_line = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "wdqb_bottom_line"));
        View rule = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "rule"));
        not_red = mContentView.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "not_red"));

        // The level list keeps its scrollbar always visible, since a fade duration of 0 with
        // fading disabled stops it from hiding; the recharge list has no scrollbar.
        final ListView listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(true);
        listView.setScrollBarFadeDuration(0);
        listView.setScrollbarFadingEnabled(false);

        final ListView listView1 = new ListView(getContext());
        listView1.setDivider(null);
        listView1.setVerticalScrollBarEnabled(false);

        // The rule text comes from the last successful load, so before one arrives the tip page is
        // opened with a null rule.
        rule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicWin.showTipWinPage(2, "活动规则", ruleStr);
            }
        });
        dj_red_packet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示等级红包
                changeBtnStatus(0);
            }
        });

        wx_cz_red_packet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnStatus(1);

            }
        });
        cz_my_red_page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnStatus(2);
            }
        });


         // The lists start empty here and are only ever cleared and refilled by changeData, so the
         // adapters keep seeing the same objects.
         mData1 = new ArrayList<RedPacketEntry.ListBean>();
         mWxData = new ArrayList<RedPacketEntry.ListBean>();
        // Type 0 makes this adapter claim through requestGetLeveRedPacket; both adapters are given
        // the page so that a claim can reload it.
        redPacketAdapter = new RedPacketAdapter(HSSDK.getApplicationContext(),mData1,0,RedPacketPage.this,dj_red_packet);
        listView.setAdapter(redPacketAdapter);
        wxPacketAdapter = new WxPacketAdapter(HSSDK.getApplicationContext(),mWxData,0,RedPacketPage.this);
        listView1.setAdapter(wxPacketAdapter);
        listViews = new ArrayList<>();
        listViews.add(listView);
        listViews.add(listView1);
        myMoneyBag = new MyMoneyBag(getContext(), 0,this);
        listViews.add(myMoneyBag);
        SuspendedWin.MyPagerAdapter mpAdapter = new SuspendedWin.MyPagerAdapter(listViews);
        mPager.setAdapter(mpAdapter);
        mPager.setCurrentItem(0);//初始化显示等级红包
        // Swipes are routed into changeBtnStatus so that the header styling and the empty hint
        // follow the page as well as the tab clicks.
        mPager.addOnPageChangeListener(new MyPageChangeListener());
        // At this point mData1 is still empty and the current item is 0, so the hint starts
        // visible until a load fills the level list.
        if (mData1.size() == 0) {
            if (mPager.getCurrentItem() == 1) {
                not_red.setVisibility(View.GONE);
            } else {
                not_red.setVisibility(View.VISIBLE);
            }
        } else {
            not_red.setVisibility(View.GONE);
        }

        // The tap shows a toast only when the label text is exactly "已结束", which onFinish writes
        // when joinStatus is not 1.
        countDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(countDown.getText().equals("已结束")) {
                    CommonUtils.showTopToast("7天后将无法进入活动，请尽快领取奖励");
                }
            }
        });
    }

    public void toWexin(){
    }

    /**
     * Selects page i and restyles the three headers: the chosen one gets 13sp black bold text with
     * an orange underline, and the other two get 11sp grey normal text with a white underline.
     * Values outside 0 to 2 change nothing.
     */
    private void changeBtnStatus(int i) {
        if (i == 0) {
            // 显示等级红包
            mPager.setCurrentItem(i);
            dj_red_packet.setTextColor(Color.parseColor("#000000"));
            dj_red_packet.setTextSize(13);
            wx_cz_red_packet.setTextSize(11);
            cz_my_red_page.setTextSize(11);
            cz_my_red_page.setTextColor(Color.parseColor("#888888"));
            wx_cz_red_packet.setTextColor(Color.parseColor("#888888"));
            dj_red_packet.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            wx_cz_red_packet.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            cz_my_red_page.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dj_bottom_line.setBackgroundColor(Color.parseColor("#FE6B01"));
            wx_bottom_line.setBackgroundColor(Color.parseColor("#ffffff"));
            wdqb_bottom_line.setBackgroundColor(Color.parseColor("#ffffff"));
            // The level tab decides the hint only from mData1, so after a load with level items it
            // stays hidden on this tab.
            if (mData1.size() == 0) {
                not_red.setVisibility(View.VISIBLE);
            } else {
                not_red.setVisibility(View.GONE);
            }
        } else if (i == 1) {
            // 显示充值红包
            mPager.setCurrentItem(i);
            wx_cz_red_packet.setTextSize(13);

            dj_red_packet.setTextSize(11);
            cz_my_red_page.setTextSize(11);
            cz_my_red_page.setTextColor(Color.parseColor("#888888"));
            wx_cz_red_packet.setTextColor(Color.parseColor("#000000"));

            dj_red_packet.setTextColor(Color.parseColor("#888888"));
            wx_cz_red_packet.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            dj_red_packet.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            cz_my_red_page.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            wx_bottom_line.setBackgroundColor(Color.parseColor("#FE6B01"));
            dj_bottom_line.setBackgroundColor(Color.parseColor("#ffffff"));
            wdqb_bottom_line.setBackgroundColor(Color.parseColor("#ffffff"));

            // The recharge tab shows the hint for a null list as well as for an empty one.
            if (mWxData != null && mWxData.size() != 0) {
                not_red.setVisibility(View.GONE);
            } else {
                not_red.setVisibility(View.VISIBLE);
            }
        } else if (i == 2) {
            not_red.setVisibility(View.GONE);
            mPager.setCurrentItem(i);
            wx_cz_red_packet.setTextSize(11);
            dj_red_packet.setTextSize(11);
            cz_my_red_page.setTextSize(13);
            cz_my_red_page.setTextColor(Color.parseColor("#000000"));
            wx_cz_red_packet.setTextColor(Color.parseColor("#888888"));
            dj_red_packet.setTextColor(Color.parseColor("#888888"));

            wx_cz_red_packet.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dj_red_packet.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            cz_my_red_page.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            wx_bottom_line.setBackgroundColor(Color.parseColor("#ffffff"));
            dj_bottom_line.setBackgroundColor(Color.parseColor("#ffffff"));

            wdqb_bottom_line.setBackgroundColor(Color.parseColor("#FE6B01"));
            not_red.setVisibility(View.GONE);
            // The wallet is reloaded on each selection of this tab, whether by a click, a swipe or
            // the automatic jump in changeData.
            myMoneyBag.getData();

        }
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
           changeBtnStatus(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Applies one loaded entry: it renders the total, refills both lists, sets the red dots and
     * the floating indicator, decides the one-time jump to the recharge tab, and starts the page
     * timer if none is running.
     */
    private void changeData( RedPacketEntry temp) {
        String money;
        money = "￥" + temp.getTotal();
        // The orange colour covers the whole string, but the 22dip size starts at index 1, so the
        // currency sign keeps the default size; a total of 12.5 gives "￥12.5", which is 5
        // characters long, with the size span over indices 1 to 5.
        SpannableString spannableString = new SpannableString(money);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE6B01"));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        spannableString.setSpan(absoluteSizeSpan, 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        total_money.setText(spannableString);//总金额
        // clear and addAll keep the list objects the adapters hold; the two notify calls then
        // rebind the rows.
        mData1.clear();
        mData1.addAll(temp.getAwardList());//等级红包
        mWxData.clear();
        mWxData.addAll(temp.getPayAwardList());//充值红包
        redPacketAdapter.notifyDataSetChanged();
        wxPacketAdapter.notifyDataSetChanged();

        // The floating indicator is first reset to the no-activity state and is switched back by
        // either loop below only when a claimable item (status 1) is found.
        TestDialogFra.getInstance().showNoActivity();
        //这里处理未领取的 处理小红点逻辑
        dj_red_packet.setIsShow(false);  //default
        if (temp.getAwardList() != null && temp.getAwardList().size() > 0) {
            // An empty level list does not show the hint here; only a non-empty list hides it, and
            // only while the level tab is current.
            if (mPager.getCurrentItem() == 0) {
                not_red.setVisibility(View.GONE);
            }
            for (RedPacketEntry.ListBean patPk : temp.getAwardList()) {
                if (patPk.getStatus() == 1) {
                    dj_red_packet.setIsShow(true);
                    TestDialogFra.getInstance().showRedActivity();
                    //有一个待领取即可显示小红点
                    LogA.d("dj_red_packet当前设置红点为由");
                    break;
                }
            }
        }

        // Set when any recharge item is claimable or has a non-zero shutdown, and used below for
        // the one-time jump.
        boolean canJump = false;
        wx_cz_red_packet.setIsShow(false);
        if(temp.getPayAwardList() != null && temp.getPayAwardList().size() > 0) {
            for (RedPacketEntry.ListBean patPk : temp.getPayAwardList()) {
                if (patPk.getStatus() == 1) {
                    wx_cz_red_packet.setIsShow(true);
                    TestDialogFra.getInstance().showRedActivity();
                    //有一个待领取即可显示小红点
                    canJump=true;
                    LogA.d("wx_cz_red_packet当前设置红点为由");
                    // The first claimable recharge item switches to the recharge tab at once, but
                    // only while the isOnce guard below has not yet been used.
                    if(isOnce) {
                        changeBtnStatus(1);
                    }
                    break;
                }
            }
        }

        //支付红包是否倒计时
        if(temp.getPayAwardList() != null && temp.getPayAwardList().size() > 0) {
            for (RedPacketEntry.ListBean patPk : temp.getPayAwardList()) {
                if (patPk.getShutdown()!=0) {
                    canJump=true;
                    break;
                }
            }
        }
        // isOnce is cleared only here, so the first load with canJump moves to the recharge tab
        // and later loads leave the tab as it is; a claimable item may cause changeBtnStatus(1)
        // twice in that first load.
        if(canJump){
            if(isOnce) {
                changeBtnStatus(1);
                isOnce=false;
            }
        }
        long countDown=temp.getCountDown();
        if(myCountDownTimer==null){
            // The page timer is created on the first successful load, and again on the first load
            // after the page returns to the window. Other calls of initData with a new countDown
            // do not restart it. The server value is in seconds, so
            // 90 becomes 90,000 ms with a tick every 1000 ms.
            myCountDownTimer = new MyCountDownTimer(countDown * 1000, 1000);
            myCountDownTimer.start();
        }
    }

    /**
     * Reloads the wallet directly, then the whole page, which also passes the new entry to the
     * wallet through setStorage.
     */
    public void notifyMoneyagDataSetChanged() {
        myMoneyBag.getData();
        initData();
    }

    /**
     * The first attach relies on the constructor's request; only an attach that follows a detach
     * fetches again, and since the page timer was nulled, that load starts a new one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timersStopped) {
            timersStopped = false;
            initData();
        }
    }

    /**
     * The page timer is set to null after cancelling so that the next changeData builds a fresh
     * one from the server countdown; the row timers are cancelled through the recharge adapter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        wxPacketAdapter.cancelAllTimers();
        timersStopped = true;
    }

    /**
     * Page-level countdown that writes the remaining time into the countDown label each second and
     * the end text when it finishes.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            countDown.setText("剩余"+TimeUtils.getCountTimeByLong(l));
        }

        /**
         * When the timer ends, joinStatus 1 leaves the already-joined text; any other value writes
         * "已结束", which is the exact text the label's tap checks for.
         */
        @Override
        public void onFinish() {
            //活动已结束,请尽快领取奖励
            if (joinStatus == 1) {
                //已参与活动
                countDown.setText("帐号已参与过活动");
            } else {
                countDown.setText("已结束");
            }
            // Recomputes the hint with the same rule as the constructor: with an empty level list
            // it is hidden only while the recharge tab is current.
            if (mData1.size() == 0) {
                if (mPager.getCurrentItem() == 1) {
                    not_red.setVisibility(View.GONE);
                } else {
                    not_red.setVisibility(View.VISIBLE);
                }
            } else {
                not_red.setVisibility(View.GONE);
            }

        }
        /**
         * Splits a count of seconds into days, hours within the day, minutes and seconds; days are
         * included only when hours > 0. For example, 90061 gives 1, 1, 1, 1 and returns "01天
         * 01:01:01", while 125 gives "02:05".
         */
        public String  secondToTime(long second) {
            long days = second / 3600 / 24;
            long hours = (second % (3600 * 24)) / 3600;
            long minutes = (second % 3600) / 60;
            long seconds = second % 60;
            if (hours > 0) {
                return unitFormat(days)+"天"+" "+unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(seconds);
            }
            return unitFormat(minutes) + ":" + unitFormat(seconds);
        }
        /**
         * Zero-pads values from 0 to 9 to two digits and leaves other values as they are: 7
         * becomes "07", and 123 stays "123".
         */
        private String unitFormat(long i) {
            String retStr;
            if (i >= 0 && i < 10) {
                retStr = "0" + Long.toString(i);
            } else {
                retStr = "" + i;
            }
            return retStr;
        }
    }

    /**
     * Level reward list adapter. Rows are disabled, so only the status button reacts; getItem and
     * getItemId are not used for lookups, and each bind reads mData by position.
     */
    public static class RedPacketAdapter extends BaseAdapter {
        private Context context;
        private List<RedPacketEntry.ListBean> mData;
        private int type;
        /**
         * Time of the last accepted claim tap; together with LIMIT_TIME it ignores repeat taps on
         * any row of this adapter within 1000 ms.
         */
        private long lastClickTime=0;
        public  static final int LIMIT_TIME =1000;
        private final RedPacketPage view;
        private  CuntomRedTextView cuntomRedTextView;
        public RedPacketAdapter(Context context, List<RedPacketEntry.ListBean> mData, int type,RedPacketPage view,CuntomRedTextView cuntomRedTextView) {
            this.context = context;
            this.mData = mData;
            this.type = type;
            this.view = view;
            this.cuntomRedTextView=cuntomRedTextView;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isEnabled(int position) {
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

        /**
         * There is no holder, so every bind looks the child views up again and re-sets the button
         * listener, because convertView may be a recycled row that still carries the previous
         * item's listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_red_packet"), parent,false);
            }
            ImageView icon_red = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "icon_red"));
            TextView add_money = convertView.findViewById(ResourceUtil.getId(context, "add_money"));
            TextView add_content = convertView.findViewById(ResourceUtil.getId(context, "add_content"));
            final TextView status_btn = convertView.findViewById(ResourceUtil.getId(context, "status_btn"));
            TextView get_time_btn = convertView.findViewById(ResourceUtil.getId(context, "get_time_btn"));

            TextView cdk = convertView.findViewById(ResourceUtil.getId(context, "cdk"));

            cdk.setText(mData.get(position).getCdk());
            String s = "";
            String award_type = mData.get(position).getAward_type();
            if (award_type.equals("2")) {
                s = mData.get(position).getRemark();
            } else {
                s = String.valueOf(mData.get(position).getMoney());
            }
            // Award type "3" gets the storage icon; every other type gets the red-packet icon.
            if(award_type.equals("3")){
                //积分
                icon_red.setImageResource(ResourceUtil.getDrawableId(context,"icon_storage"));
            }else{
                icon_red.setImageResource(ResourceUtil.getDrawableId(context,"sdk235_ic_home_hb_tip"));
            }

            // The receive time is blanked when dz_type is "1"; in status 2 the same case hides the
            // field entirely.
            get_time_btn.setText(mData.get(position).getReceive_time());
            if(mData.get(position).getDz_type().equals("1")){
                get_time_btn.setText("");
            }
            add_money.setText(mData.get(position).getAward_name());
            // 红包指ID 储蓄物品名称
            add_content.setText(mData.get(position).getName());
            // The status picks the button look: 0 is unmet with orange text on the outline
            // drawable; 1 is claimable with white text on orange; 2 is grey with a wallet or
            // storage label; 3 is expired with white text on the outline drawable; 4 is handled
            // after the listener below.
            int status = mData.get(position).getStatus();
            int txtColor = Color.parseColor("#FE6B01");
            int drawable = ResourceUtil.getDrawableId(context, "circle_color_stroke");
            get_time_btn.setVisibility(View.VISIBLE);

            String s1 = "未达成";

            if (status == 0) {
                s1 = "未达成";
            } else if (status == 1 ) {


                txtColor = Color.parseColor("#ffffff");
                drawable = ResourceUtil.getDrawableId(context, "circle_fe6b01_shape");
                s1 = "待领取";
            } else if (status == 2) {
                txtColor = Color.parseColor("#ffffff");
                drawable = ResourceUtil.getDrawableId(context, "circle_a0a0a0_shape");
                s1 = award_type.equals("3")?"已存入储物箱":"已存入钱包";
                if(mData.get(position).getDz_type().equals("1")){
                    //等级首次领取,则不显示获得日期
                    get_time_btn.setVisibility(View.GONE);
                    s1="已领取";
                }
                // A non-empty cdk turns a collected row into a copy button that puts the cdk on
                // the system clipboard and shows a centred toast.
                if( mData.get(position).getCdk().length()>0){
                    status_btn.setEnabled(true);
                    //cdk不为空，说明处理复制的逻辑
                     status_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("text", mData.get(position).getCdk());
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            ToastUtils.setGravity(Gravity.CENTER,0,0);
                            ToastUtils.showShort("复制成功");

                        }
                    });
                    s1="复制";
                }
                if("已存入钱包".equals(s1)){
                    status_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

            } else if (status == 3) {
                txtColor = Color.parseColor("#ffffff");
                s1 = "已过期";
            }
            // This listener is set for every row after the branches above, except a copy button,
            // which keeps its copy listener.
            if (!"复制".equals(s1)) status_btn.setOnClickListener(new OnClickListener() {
                @Override
                //只有等待领取时，才会判断点击
                public void onClick(View v) {
                    final RedPacketEntry.ListBean temp=mData.get(position);
                    // The listener reads the item at click time; a collected item with a non-empty
                    // remark only gets a toast saying it was already claimed in another game.
                    if(temp.getStatus()==2&&!TextUtils.isEmpty(temp.getRemark())){
                        ToastUtils.showShort("您已在本平台其他游戏绑定领取过该奖励");
                        return;
                    }
                    if (temp.getStatus() == 1) {
                        // Debounce: with the last accepted tap at 5000 ms, a tap at 5800 ms is
                        // ignored because 800 ≤ 1000, and a tap at 6001 ms is accepted and becomes
                        // the new lastClickTime.
                        long timeInMillis = Calendar.getInstance().getTimeInMillis();
                        if(timeInMillis-lastClickTime<=LIMIT_TIME){
                            LogA.d("当前为快速点击，不触发事件");
                            return;
                        }
                        lastClickTime=timeInMillis;
                        //发请求领取奖励
                        if (type == 0) {
                            //进行等级红包的领取
                            LogicWin.requestGetLeveRedPacket(mData.get(position).getNum(), mData.get(position).getCdk_type(), new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    Gson gson = new Gson();
                                    RedPacketEntry.ListBean temp = gson.fromJson(data, new TypeToken<RedPacketEntry.ListBean>() {
                                    }.getType());
                                    // The parsed item is not used; the whole page is reloaded so
                                    // the lists, dots and totals come from the server.
                                    view.initData();
                                }
                                @Override
                                public void onFailed(String code, String msg, String jsonStr) {
                                    // Code 601 opens the bind-WeChat dialog, 402 opens the
                                    // bind-phone page, and any other code shows the server
                                    // message.
                                    if(code.equals("601")){
                                        BindWechatTipDialog.showDialog();
                                    }else if(code.equals("402")){
                                        //验证手机号错误
                                        LogicWin.showBindPhonePage();
                                    }else{
                                        ToastUtils.showShort(msg);
                                    }
                                }
                            });
                        } else if (type == 1) {
                            //充值红包的领取
                            LogicWin.requestGetPayRedPacket(mData.get(position).getNum(), mData.get(position).getCdk_type(), new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    Gson gson = new Gson();
                                    RedPacketEntry.ListBean temp = gson.fromJson(data, new TypeToken<RedPacketEntry.ListBean>() {
                                    }.getType());
                                    view.initData();
                                }
                            });
                        }
                    }
                }
            });
            // Status 4 is styled after the listener is set, so its label and grey drawable replace
            // the defaults before the final styling below.
            if (status == 4) {
                txtColor = Color.parseColor("#ffffff");
                drawable = ResourceUtil.getDrawableId(context, "circle_a0a0a0_shape");
                s1 = "发放中";
            }
            // The colour, background and text chosen by the branches above are applied in one
            // place for every status.
            status_btn.setTextColor(txtColor);
            status_btn.setBackgroundResource(drawable);
            status_btn.setText(s1);
            return convertView;
        }
    }
    /**
     * Recharge reward list adapter; it is an inner class so that claim callbacks can reload the
     * page through RedPacketPage.this, and it caches child views in a ViewHolder stored as the row
     * tag.
     */
    public class WxPacketAdapter extends BaseAdapter {
        public class ViewHolder {
            public ImageView icon_red;
            public TextView add_money;
            public TextView add_content;
            public TextView status_btn;
            public TextView cdk;

        }
        private Context context;
        private List<RedPacketEntry.ListBean> mData;
        private int type;
        long countDown=86400;//倒计时,单位秒
        private final RedPacketPage view;
        /**
         * Row countdown timers keyed by the status button's hashCode, so a recycled button maps to
         * at most one live timer.
         */
        private SparseArray<CountDownTimer> countDownCounters;
        public WxPacketAdapter(Context context, List<RedPacketEntry.ListBean> mData, int type,RedPacketPage view) {
            this.context = context;
            this.mData = mData;
            this.type = type;
            this.view = view;
            countDownCounters = new SparseArray<CountDownTimer>();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isEnabled(int position) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_wx_packet"), parent,false);
                //holder各个字段的初始化
                viewHolder = new ViewHolder();
                viewHolder.add_money = (TextView) convertView.findViewById(ResourceUtil.getId(context, "add_money"));
                viewHolder.add_content = (TextView) convertView.findViewById(ResourceUtil.getId(context, "add_content"));
                viewHolder.status_btn = (TextView) convertView.findViewById(ResourceUtil.getId(context, "status_btn"));
                viewHolder.cdk= (TextView) convertView.findViewById(ResourceUtil.getId(context, "cdk"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String s = "";
            viewHolder.cdk.setText(mData.get(position).getCdk());
            String award_type = mData.get(position).getAward_type();
            if (award_type.equals("2")) {
                s = mData.get(position).getRemark();
            } else {
                // Non-remark rewards show the money with a plus sign and a yuan suffix, e.g. money
                // 5 gives "+5元".
                s = "+" + mData.get(position).getMoney()+"元";
            }
            viewHolder.add_money.setText(s);
            viewHolder.add_content.setText(mData.get(position).getName());
            final int status = mData.get(position).getStatus();
            // White is the default text colour; status 0 overrides it with orange after its
            // branch.
            viewHolder.status_btn.setTextColor(Color.parseColor("#FFFFFF"));

            // 取出该按钮上已有的倒计时
            CountDownTimer oldTimer = countDownCounters.get(viewHolder.status_btn.hashCode());
            // Any timer left on this button from an earlier bind is cancelled first, so a previous
            // item's countdown does not write into the reused button.
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            if (status == 0) {
                // With shutdown_show_status 1, the row counts down to shutdown, an epoch time in
                // seconds; if shutdown is 3600 seconds past the current epoch second, the timer
                // runs 3,600,000 ms and ticks every 1000 ms.
                if(mData.get(position).getShutdown_show_status()==1) {
                    long shutdown = mData.get(position).getShutdown();
                    long millisUntilFinished = (shutdown - (System.currentTimeMillis() / 1000)) * 1000;
                    //countTime超过0则创建新的countDownTimer
                    if (millisUntilFinished > 0) {
                        // The timer writes straight into the holder's button. Any rebind of that
                        // row cancels it before the new item is shown.
                        CountDownTimer countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                viewHolder.status_btn.setText(TimeUtils.getCountTimeByLong(millisUntilFinished));
                            }
                            @Override
                            public void onFinish() {
                                viewHolder.status_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "circle_a0a0a0_shape"));
                                viewHolder.status_btn.setText("已过期");
                            }
                        }.start();
                        countDownCounters.put(viewHolder.status_btn.hashCode(), countDownTimer);
                    } else {
                        // A shutdown already reached or past shows a zero countdown instead of
                        // starting a timer.
                        viewHolder.status_btn.setText("00:00:00");
                    }
                }else {
                    // 显示未达成
                    viewHolder.status_btn.setText("未达成");
                }
                viewHolder.status_btn.setTextColor(Color.parseColor("#FE6B01"));
            } else if (status == 1) {
                viewHolder.status_btn.setText("待领取");
                viewHolder.status_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "circle_fe6b01_shape"));
            } else if (status == 2) {
                viewHolder.status_btn.setText("已领取");
                viewHolder.status_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "circle_a0a0a0_shape"));

            } else if (status == 3) {
                viewHolder.status_btn.setText("已过期");
                viewHolder.status_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "circle_a0a0a0_shape"));
            } else if (status == 4) {

                viewHolder.status_btn.setText("发放中");
                viewHolder.status_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "circle_a0a0a0_shape"));
            } else if (status==5) {
                viewHolder.status_btn.setText("发放失败");
                viewHolder.status_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "circle_a0a0a0_shape"));
            }
            // The tap goes on only when CommonUtils.isFastClick returns true, and a claim is sent
            // only if the status captured at bind time was 1.
            viewHolder.status_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        return;
                    }
                    final RedPacketEntry.ListBean temp=mData.get(position);
                    if(temp.getStatus()==2&&!TextUtils.isEmpty(temp.getRemark())){
                        ToastUtils.showShort("您已在本平台其他游戏绑定领取过该奖励");
                        return;
                    }
                    if (status == 1) {
                        //充值红包的领取
                        LogicWin.requestGetPayRedPacket(mData.get(position).getNum(), mData.get(position).getCdk_type(), new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                Gson gson = new Gson();
                                RedPacketEntry.ListBean temp = gson.fromJson(data, new TypeToken<RedPacketEntry.ListBean>() {
                                }.getType());
                                // The parsed item is not used; the page reload refreshes both
                                // lists and restarts nothing else.
                                RedPacketPage.this.initData();
                            }

                            @Override
                            public void onFailed(String code,String msg, String jsonStr) {
                                // Code 601 opens the bind-WeChat dialog; any other code shows the
                                // server message, and 402 first opens the bind-phone page as well.
                                if(code.equals("601")){
                                 BindWechatTipDialog.showDialog();
                             }else{
                                    if(code.equals("402")){
                                        //验证手机号错误
                                        LogicWin.showBindPhonePage();
                                    }
                                ToastUtils. showShort(msg);
                             }
                            }
                        });
                    }

                }
            });

            return convertView;
        }
        /**
         * Cancels every stored row timer; the entries stay in the map, and getView cancels and
         * replaces them when their buttons are rebound. It is called from onDetachedFromWindow.
         */
        public void cancelAllTimers() {
            if (countDownCounters == null) {
                return;
            }
            int length = countDownCounters.size();
            for(int i = 0; i < length; i++) {
                CountDownTimer cTimer = countDownCounters.get(countDownCounters.keyAt(i));
                if (cTimer != null) {
                    cTimer.cancel();
                }
            }
        }
    }

    /**
     * Countdown that writes the remaining time into the TextView passed to its constructor, with a
     * "仅剩" prefix on each tick and "已过去" at the end.
     */
    public class MyWxCountDownTimer extends CountDownTimer {
        TextView textView;
        //构造参数手动增加TextView
        public MyWxCountDownTimer(long millisInFuture, long countDownInterval,TextView textView) { //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
            this.textView=textView;
        }
        @Override
        public void onTick(long l) {
            // The remaining milliseconds are turned into whole seconds before formatting, so
            // 3725999 ms shows as 3725 seconds.
            textView.setText("仅剩"+secondToTime(l/1000)); //ms转s
        }
        @Override
        public void onFinish() {
            textView.setText("已过去");
        }
        //秒数转时间
        public  String  secondToTime(long second) {
            long days = second / 3600 / 24;
            long hours = (second % (3600 * 24)) / 3600;
            long minutes = (second % 3600) / 60;
            long seconds = second % 60;
            if (hours > 0) {
                return unitFormat(hours)+":"+unitFormat(minutes)+":"+unitFormat(seconds);
            }
            return unitFormat(minutes)+":"+unitFormat(seconds);
        }
        /**
         * Pads values from 0 to 9 with a leading zero, so 5 becomes "05"; 10 and above, and
         * negatives, are returned unchanged.
         */
        private String unitFormat(long i) {
            String retStr;
            if (i >= 0 && i < 10) {
                retStr = "0" + Long.toString(i);
            } else {
                retStr = "" + i;
            }
            return retStr;
        }
    }

}
