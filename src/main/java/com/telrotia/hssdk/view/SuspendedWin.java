/*
 * Shows a full-screen floating panel as a dialog fragment. The panel has a header with server,
 * role and level, a row of radio-button tabs and a pager of pages that cannot be swiped.
 * onCreateView picks the landscape or portrait layout from HSSDK.orientation and hands it to init.
 * init builds the tabs, the pages and the pager listener, and checks the first tab. From then on,
 * checking a tab moves the pager, and each page change slides a cursor image. The first shown
 * instance is kept in a static field from show until onDestroy, so outside code can call the
 * public refresh methods, which mostly forward to the UserCenter page.
 */
package com.telrotia.hssdk.view;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.custom.CuntomRadioButton;

import java.util.ArrayList;
import java.util.List;

public class SuspendedWin extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Static flag read by init and changeRedActivity. It decides whether the red_packet tab and
     * its marker home_tag_tab1 appear. When the server id is empty, it also decides whether the
     * header shows a prompt or hides the server row.
     */
    public static boolean isRed = false;
    private RadioButton red_packet;
    private RadioButton share_red_packet;
    private CuntomRadioButton user_center,game_fuli,game_zixun,game_shequ;
    private ImageView home_tag_tab1,home_tag_tab2, home_tag_tab3,home_tag_tab4, home_tag_tab5;
    private ImageView cursor; // 动画图片
    private int offset = 0; // 动画图片偏移量
    private int currIndex = 0; // 当前页卡编号
    private int bmpW; // 动画图片宽度

    /**
     * Swiping is turned off in init, so pages change only through setCurrentItem calls made when a
     * tab is checked.
     */
    private NoScrollViewPager mPager;
    /**
     * Number of pages including the trailing blank page: 5, or 6 when the community page is added.
     * Index view_page_size - 1 is the blank page shown when there is no server id or no login.
     */
    private int view_page_size;

    private RedPacketPage redPacketPage;
    private WelfarePage welfarePage;
    private UserCenter userCenter;

    private View ziXunPage;
    private ShenQuPage sheQuPage;
    private MyPageChangeListener pageChangeListener;

    /**
     * Field initializers run when the fragment object is constructed, so this value is captured
     * once then. A server change made later is not seen by this instance.
     */
    private String SserverId = UserServerInfo.getCurrentServerInfo().getServerId();//区服信息

    /**
     * Set by show and cleared by onDestroy, and returned by getSuspendedWin, so callers must
     * expect null when no panel is alive.
     */
    private static SuspendedWin suspendedWin = null;

    /**
     * Defaults favour landscape. onCreateView reassigns both so that exactly one is true before
     * init runs.
     */
    boolean isLan = true;
    boolean isPro = false;

    /**
     * -1 equals MATCH_PARENT. Portrait returns 0, and landscape and every other orientation return
     * -1.
     */
    @Override
    public int getWidth() {

        if (HSSDK.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return 0; //不设置宽度时，宽度会撑满屏幕，而非包裹内容
        }

        if (HSSDK.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return -1;
        }
        return -1;
    }

    /**
     * Portrait wraps its content (WRAP_CONTENT is -2). Every other orientation returns -1, the
     * MATCH_PARENT value.
     */
    @Override
    public int getHeight() {
        if (HSSDK.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (HSSDK.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return -1;
        }

        return -1;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int ret = HSSDK.orientation;
    }

    /**
     * requestFeature must run before the dialog's content is set, or the framework throws. That is
     * why the no-title request comes first, before any layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value counts as landscape. Sensor or
        // unspecified orientations fall to the portrait branch.
        if (HSSDK.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏走这
            isLan = true;
            isPro = false;
        } else {
            isPro = true;
            isLan = false;
        }
        LogUtils.d("是否是横屏：" + isLan + "是否是竖屏：" + isPro);
        View view = null;//填充界面


        LayoutInflater inflaterLan = LayoutInflater.from(getActivity());
        if (isLan) {

            // Layout ids are looked up by name at runtime through ResourceUtil. The landscape and
            // portrait layouts must both define every view id that init looks up.
            view = inflaterLan.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),
                    "suspended_win_land"), container, false);

        }
        LayoutInflater inflaterPro = LayoutInflater.from(getActivity());
        if (isPro) {

            view = inflaterPro.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),
                    "suspended_win"), container, false);
        }


        // Exactly one flag is true, so view is always inflated by this point. init dereferences it
        // without a check.
        init(view);

        return view;
    }


    /**
     * 设置 RadioButton 图标尺寸.
     **/
    @SuppressWarnings("deprecation")
    private void setSize(RadioButton radioButton) {
        // Not called by any code in this class.
        Rect r = new Rect();
        r.set(100, 0, 20, 20);
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon. The
        // button must have a top drawable, or setBounds throws.
        Drawable[] drables = radioButton.getCompoundDrawables();
        drables[1].setBounds(r);
        radioButton.setCompoundDrawables(null, drables[1], null, null);
    }

    /**
     * Fills the header, looks up the tabs and markers, wires the listeners, and builds the pages
     * in the same order as the tab tags. It then installs the adapter and picks the start page. It
     * ends by checking a tab and refreshing the badges.
     */
    private void init(View view) {
        final TextView server_id = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "server_id"));
        final TextView role_name = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "role_name"));
        final TextView role_leve = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "role_leve"));
        LinearLayout qufu_ll = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "qufu_ll"));

        // The getters are called with isEmpty directly, so this code expects them to return
        // non-null strings.
        UserServerInfo userServerInfo = UserServerInfo.getCurrentServerInfo();

        if (!userServerInfo.getServerId().isEmpty()) {
            String sid = "区服：" + userServerInfo.getServerId();
            server_id.setText(sid);
            server_id.setVisibility(View.VISIBLE);
        } else {
            // With no server, the prompt text is set but server_id's visibility is left as the
            // layout defines it. Without the red packet flag, the whole server row is removed.
            if (isRed) {
                server_id.setText("请进入最新区服后查看活动");
            } else {
                qufu_ll.setVisibility(View.GONE);
            }
        }
        if (!userServerInfo.getRoleName().isEmpty()) {
            String role = "角色：" + userServerInfo.getRoleName();
            role_name.setText(role);
            role_name.setVisibility(View.VISIBLE);
        } else {
            role_name.setVisibility(View.GONE);
        }
        // Plain level text is set first so that it remains if the circle part is absent or fails
        // to parse.
        String level = "等级：" + userServerInfo.getRoleLevel();
        role_leve.setText(level);
        if (!userServerInfo.getRoleLevel().isEmpty()) {
            try {
                // A positive numeric circle switches to the combined form. For example, circle "2"
                // and level "85" give "等级：2转85". A non-numeric circle throws
                // NumberFormatException, which is caught, leaving the plain text.
                if (!TextUtils.isEmpty(userServerInfo.getRoleCircle()) && Integer.parseInt(userServerInfo.getRoleCircle()) > 0)
                    role_leve.setText(String.format("等级：%s转%s",userServerInfo.getRoleCircle(),userServerInfo.getRoleLevel()));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            role_leve.setVisibility(View.VISIBLE);
        } else {
            role_leve.setVisibility(View.GONE);
        }
        mPager = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"view_page"));
        mPager.setNoScroll(true);
        red_packet =  view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"red_packet"));
        user_center =  view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"user_center"));
        game_fuli =  view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"game_fuli"));
        share_red_packet =  view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"share_red_packet"));
        game_zixun =  view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"game_zixun"));
        game_shequ = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"game_shequ"));
        // Hidden by default. It is shown again further down only when OtherConstants.COMMUNITY_OFF
        // is 1.
        game_shequ.setVisibility(View.GONE);

        // Clears the user-center badge, then re-applies it from the persisted "redvocershow"
        // preference.
        user_center.setIsShow(false);
        showUserRed();

        // Only the landscape layout gets tap-to-close handlers here. Tapping close_kongbai or
        // ll_root dismisses the dialog. The portrait layout has no such handlers in this method.
        if(isLan){
            home_tag_tab1 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab1"));
            home_tag_tab2 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab2"));
            home_tag_tab3 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab3"));
            home_tag_tab4 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab4"));
            home_tag_tab5 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab5"));

            TextView icon_text = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"close_kongbai"));
            icon_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            LinearLayout ll_root = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"ll_root"));
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        }

        if(isPro){
            // Both layouts use the same marker ids. The markers are looked up in this portrait
            // branch as well, because later code dereferences all five.
            home_tag_tab1 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab1"));
            home_tag_tab2 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab2"));
            home_tag_tab3 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab3"));
            home_tag_tab4 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab4"));
            home_tag_tab5 = (ImageView)view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"home_tag_tab5"));

        }


        // When the red packet tab is off, its marker becomes GONE. onCheckedChanged tests for GONE
        // and leaves such a marker alone.
        if (isRed) {
            red_packet.setVisibility(View.VISIBLE);
            home_tag_tab1.setVisibility(View.VISIBLE);

        } else {
            red_packet.setVisibility(View.GONE);
            home_tag_tab1.setVisibility(View.GONE);
        }
        cursor = (ImageView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"cursor"));

        // Each tag equals the pager index of that tab's page. onCheckedChanged parses the tag back
        // into an index, so the tags must follow the order in which listViews is filled below.
        red_packet.setOnCheckedChangeListener(SuspendedWin.this);
        red_packet.setTag(0);
        game_fuli.setOnCheckedChangeListener(SuspendedWin.this);
        game_fuli.setTag(1);
        user_center.setOnCheckedChangeListener(SuspendedWin.this);
        user_center.setTag(2);
        game_zixun.setOnCheckedChangeListener(SuspendedWin.this);
        game_zixun.setTag(3);

        // Each of these buttons must have a top drawable, or the resize throws.
        setRadioButtonDrawableSize(red_packet);
        setRadioButtonDrawableSize(game_fuli);
        setRadioButtonDrawableSize(user_center);
        setRadioButtonDrawableSize(game_zixun);
        setRadioButtonDrawableSize(share_red_packet);


        // Page order is fixed: 0 red packet, 1 welfare, 2 user center, 3 news, then the optional
        // community page at 4, then the blank page last.
        List<View> listViews = new ArrayList<>();
        redPacketPage = new RedPacketPage(getActivity());
        listViews.add(redPacketPage);
        welfarePage = new WelfarePage(getActivity());
        listViews.add(welfarePage);
        userCenter = new UserCenter(getActivity());
        listViews.add(userCenter);
        ziXunPage = new ZiXunPage(getActivity());
        listViews.add(ziXunPage);

        // Only the value 1 adds the community page, its listener, tag 4 and its marker. Any other
        // value leaves the tab hidden and marker 5 gone.
        if (OtherConstants.COMMUNITY_OFF==1){
            game_shequ.setVisibility(View.VISIBLE);
            sheQuPage = new ShenQuPage(getActivity());
            listViews.add(sheQuPage);
            setRadioButtonDrawableSize(game_shequ);
            game_shequ.setOnCheckedChangeListener(SuspendedWin.this);
            game_shequ.setTag(4);
            home_tag_tab5.setVisibility(View.VISIBLE);
        }else{
            home_tag_tab5.setVisibility(View.GONE);
        }

        // 最后一页为空白页
        EmptyWin emptyWin = new EmptyWin(getActivity());
        listViews.add(emptyWin);




        view_page_size = listViews.size();
        mPager.setAdapter(new MyPagerAdapter(listViews));
        // Without a server id, the panel opens on the blank page, at index 4 or 5 depending on the
        // community page.
        if (SserverId.isEmpty()) {
            mPager.setCurrentItem(view_page_size - 1);
        } else {
            mPager.setCurrentItem(0);
        }

        // Checking a tab calls onCheckedChanged, which moves the pager again. For example, with
        // the red packet tab visible and a server id set, the pager goes to index 0. If that tab
        // is gone, welfare is checked and the pager goes to index 1 when logged in, or to the
        // blank page otherwise.
        if (red_packet.getVisibility() != View.GONE) {
            red_packet.setChecked(true);
        } else {
            game_fuli.setChecked(true);
        }

        // The page listener is added after the start page is chosen, so those first selections do
        // not animate the cursor. currIndex stays 0 until the first later change.
        mPager.addOnPageChangeListener((pageChangeListener = new MyPageChangeListener()));

        // Applies the in-mail badge state now that userCenter exists.
        showRedToMessage();
    }

    /**
     * May be called from any thread. The work is posted to the UI thread, and nothing happens if
     * the fragment is detached. Checking user_center goes through onCheckedChanged, which shows
     * page 2 only when the user is logged in.
     */
    public void showServicePage() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user_center != null) {
                    user_center.setChecked(true);
                }
                if (userCenter != null)
                    userCenter.showServicePage();
            }
        });
    }

    /**
     * Reads the persisted boolean "redvocershow", which defaults to false, and mirrors it on the
     * user-center tab badge.
     */
    private void showUserRed() {
        if (SPUtils.getInstance().getBoolean("redvocershow", false)) {
            user_center.setIsShow(true);
        } else {
            user_center.setIsShow(false);
        }
    }

    /**
     * The badge is only ever switched on here, when isSvipReceive is set, and never cleared. The
     * page is told to refresh its service badge either way, as long as both views exist.
     */
    public void showServiceRed() {
        if (userCenter != null) {
            if (user_center != null) {
                if (OtherConstants.isSvipReceive) {
                    user_center.setIsShow(true);
                }
                userCenter.showRedService();
            }
        }
    }

    /**
     * Re-applies isRed while the panel is open. In the visible case, the marker is made INVISIBLE
     * rather than VISIBLE. It stays unseen until the red packet tab is checked, but it keeps its
     * space, and the GONE checks in onCheckedChanged then treat it as present.
     */
    public void changeRedActivity() {
        if (isRed){
            red_packet.setVisibility(View.VISIBLE);
            home_tag_tab1.setVisibility(View.INVISIBLE);
        }else{
            red_packet.setVisibility(View.GONE);
            home_tag_tab1.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图标大小.
     **/
    @SuppressWarnings("deprecation")
    private void setRadioButtonDrawableSize(RadioButton radio) {

        // Sizes the top icon to a square of 30dp in landscape or 40dp in portrait, converted by
        // HSUtil.dp2px. It keeps only the top drawable. The left, right and bottom drawables are
        // dropped.
        if(isLan){
            Rect r = new Rect();
            r.set(0, 0, HSUtil.dp2px(getActivity(), 30), HSUtil.dp2px(getActivity(), 30));
            Drawable[] drables = radio.getCompoundDrawables();
            drables[1].setBounds(r);
            radio.setCompoundDrawables(null, drables[1], null, null);
        }

        if(isPro) {
            Rect r = new Rect();
            r.set(0, 0, HSUtil.dp2px(getActivity(), 40), HSUtil.dp2px(getActivity(), 40));
            Drawable[] drables = radio.getCompoundDrawables();
            drables[1].setBounds(r);
            radio.setCompoundDrawables(null, drables[1], null, null);
        }

    }


    /**
     * This method and the next two forward to the user-center page. They rely on init having
     * created it.
     */
    public void changeBindPhoneStatus() {
        userCenter.changeBindPhoneStatus();
    }

    public void changeBindIdCardStatus() {
        userCenter.changeBindIdCardStatus();
    }

    public void changeBindAliPayStatus() {
        userCenter.changeBindAliPayStatus();
    }

    /**
     * Refreshes both the user-center and red-packet pages. It is called whenever the welfare or
     * user-center tab is checked by a logged-in user.
     */
    public void notifyMoneyagDataSetChanged() {
        userCenter.notifyMoneyagDataSetChanged();
        redPacketPage.notifyMoneyagDataSetChanged();
    }

    /**
     * Only userCenter is tested. user_center is assigned in the same init, so once userCenter
     * exists, user_center does too.
     */
    public void notifyRedNoShow() {
        if (userCenter != null) {
            user_center.setIsShow(false);
            userCenter.notifyRedNoShow();
        }
    }

    public void notifyRedShow() {
        if (userCenter != null) {
            user_center.setIsShow(true);
            userCenter.notifyRedShow();
        }
    }


    /**
     * Moves the cursor image when the pager changes page. The offsets below are fixed when this
     * listener is built, during init, from the bmpW and offset values at that moment. For example,
     * bmpW 100 and offset 10 give one 70, two 140, three 210 and four 280.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        final float one = bmpW * 0.5f + offset * 2;// 页卡1 -> 页卡2 偏移量
        final float two = one * 2f;// 页卡1 -> 页卡3 偏移量
        final float three = one * 3f;// 页卡1 -> 页卡4 偏移量
        final float four = one * 4f;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    Log.d("ADManager", "点击了红包0");
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, 0, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }else if (currIndex == 5) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }
                    break;
                case 1:
                    Log.d("ADManager", "点击了个人中心1");
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, 0, offset, one);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, one, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, one, 0, 0);
                    }else if (currIndex == 5) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }
                    break;
                case 2:
                    Log.d("ADManager", "点击了游戏客服2");
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, 0, offset, two);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, two, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, two, 0, 0);
                    }else if (currIndex == 5) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }
                    break;
                case 3:
                    Log.d("ADManager", "点击了3");
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, 0, offset, three);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, three, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, three, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, three, 0, 0);
                    }else if (currIndex == 5) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }
                    break;

                case 4:
                    Log.d("ADManager", "点击了4");
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, 0, offset, four);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, four, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, four, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, four, 0, 0);
                    }else if (currIndex == 5) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }
                    break;
                case 5:
                    Log.d("ADManager", "点击了5");
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, 0, offset, four);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, four, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, four, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, four, 0, 0);
                    }else if (currIndex == 5) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }
                    break;
            }
            // currIndex is updated for every selection, even when no animation was built.
            // Selecting the same index leaves animation null, so the cursor does not move.
            currIndex = position;
            if (animation != null) {
                animation.setFillAfter(true);// true:图片停在动画结束位置
                // A short 100 ms slide. Because fill-after keeps the end position, the next
                // animation's start value must match where this one ended.
                animation.setDuration(100);
                cursor.startAnimation(animation);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * An unread in-mail flag forces the badge on. Otherwise the badge falls back to the persisted
     * "redvocershow" preference.
     */
    public void showRedToMessage() {
        if (userCenter != null) {
            userCenter.showRedToMessage();
            if (user_center != null) {
                if (OtherConstants.IS_INMAIL_RED) {
                    user_center.setIsShow(true);
                } else {
                    showUserRed();
                }

            }
        }
    }

    /**
     * Only events where a button becomes checked are handled; unchecked events are ignored. The
     * chosen tab's marker becomes VISIBLE and the others INVISIBLE, which keeps their layout
     * space. A GONE home_tag_tab1 stays gone, and marker 5 is touched only when the community page
     * exists. Tabs are matched by view id, so each must have a distinct id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (buttonView.getId() == red_packet.getId() && isChecked) {
            home_tag_tab1.setVisibility(View.VISIBLE);
            home_tag_tab2.setVisibility(View.INVISIBLE);

            home_tag_tab3.setVisibility(View.INVISIBLE);
            home_tag_tab4.setVisibility(View.INVISIBLE);
            if (OtherConstants.COMMUNITY_OFF == 1){
                home_tag_tab5.setVisibility(View.INVISIBLE);
            }

            // Without a server id, the red packet tab shows the blank page instead of page 0.
            if (SserverId.isEmpty()) {
                mPager.setCurrentItem(view_page_size - 1);
            } else {
                mPager.setCurrentItem(Integer.parseInt(red_packet.getTag().toString()));
            }
        }
        if (buttonView.getId() == game_fuli.getId() && isChecked) {

            if(isLan){
                if(home_tag_tab1.getVisibility() != View.GONE){
                    home_tag_tab1.setVisibility(View.INVISIBLE);
                }
                home_tag_tab2.setVisibility(View.VISIBLE);
            }else{
                home_tag_tab2.setVisibility(View.VISIBLE);
                if(home_tag_tab1.getVisibility() != View.GONE){
                    home_tag_tab1.setVisibility(View.INVISIBLE);
                }

            }

            home_tag_tab3.setVisibility(View.INVISIBLE);
            home_tag_tab4.setVisibility(View.INVISIBLE);
            if (OtherConstants.COMMUNITY_OFF == 1){
                home_tag_tab5.setVisibility(View.INVISIBLE);
            }

            // Welfare and user center need a login. Without one the blank page is shown. With one
            // the tab's page is shown and the page data is refreshed.
            if (!HSUserInfo.isLogin()) {
                mPager.setCurrentItem(view_page_size - 1);
            } else {
                mPager.setCurrentItem(Integer.parseInt(game_fuli.getTag().toString()));
                notifyMoneyagDataSetChanged();
            }
        }
        if (buttonView.getId() == user_center.getId() && isChecked) {

            if(home_tag_tab1.getVisibility() != View.GONE){
                home_tag_tab1.setVisibility(View.INVISIBLE);
            }

            home_tag_tab2.setVisibility(View.INVISIBLE);
            home_tag_tab3.setVisibility(View.VISIBLE);
            home_tag_tab4.setVisibility(View.INVISIBLE);

            if (OtherConstants.COMMUNITY_OFF == 1){
                home_tag_tab5.setVisibility(View.INVISIBLE);
            }

            if (!HSUserInfo.isLogin()) {
                mPager.setCurrentItem(view_page_size - 1);
            } else {
                mPager.setCurrentItem(Integer.parseInt(user_center.getTag().toString()));
                notifyMoneyagDataSetChanged();
            }
        }

        if (buttonView.getId() == game_zixun.getId() && isChecked) {
            home_tag_tab3.setVisibility(View.INVISIBLE);
            home_tag_tab2.setVisibility(View.INVISIBLE);
            if(home_tag_tab1.getVisibility() != View.GONE){
                home_tag_tab1.setVisibility(View.INVISIBLE);
            }

            home_tag_tab4.setVisibility(View.VISIBLE);
            if (OtherConstants.COMMUNITY_OFF == 1){
                home_tag_tab5.setVisibility(View.INVISIBLE);
            }

            // The news tab switches pages without a login or server check.
            mPager.setCurrentItem(Integer.parseInt(game_zixun.getTag().toString()));
        }

        if (buttonView.getId() == game_shequ.getId() && isChecked) {
            home_tag_tab3.setVisibility(View.INVISIBLE);
            home_tag_tab2.setVisibility(View.INVISIBLE);
            if(home_tag_tab1.getVisibility() != View.GONE){
                home_tag_tab1.setVisibility(View.INVISIBLE);
            }
            home_tag_tab4.setVisibility(View.INVISIBLE);

            if (OtherConstants.COMMUNITY_OFF == 1){
                home_tag_tab5.setVisibility(View.VISIBLE);

            }
            mPager.setCurrentItem(Integer.parseInt(game_shequ.getTag().toString()));
        }
        // The landscape and portrait branches here perform the same steps. The page index comes
        // from share_red_packet's tag.
        if (buttonView.getId() == share_red_packet.getId() && isChecked) {

            if(isLan){
                home_tag_tab3.setVisibility(View.INVISIBLE);
                home_tag_tab2.setVisibility(View.INVISIBLE);
                if(home_tag_tab1.getVisibility() != View.GONE){
                    home_tag_tab1.setVisibility(View.INVISIBLE);
                }
                home_tag_tab4.setVisibility(View.VISIBLE);
            }else{
                home_tag_tab3.setVisibility(View.INVISIBLE);
                home_tag_tab2.setVisibility(View.INVISIBLE);
                if(home_tag_tab1.getVisibility() != View.GONE){
                    home_tag_tab1.setVisibility(View.INVISIBLE);
                }
                home_tag_tab4.setVisibility(View.VISIBLE);

            }
            mPager.setCurrentItem(Integer.parseInt(share_red_packet.getTag().toString()));
        }

    }

    /**
     * Records only the first instance shown. A later instance does not replace it until onDestroy
     * clears the field.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        if (suspendedWin == null) {
            suspendedWin = this;
        }
    }

    public static SuspendedWin getSuspendedWin() {
        return suspendedWin;
    }

    /**
     * Resets the flag on LogicWin that this panel is showing whenever the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogicWin.isShowSuspendedWin = false;
    }

    /**
     * The pages are views built ahead of time and held in the list. Each view is its own key:
     * instantiateItem adds and returns the view, and isViewFromObject compares by identity.
     */
    public static class MyPagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Removes the same list entry that instantiateItem added, so the list itself is never
         * changed and the view can be added again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Requires onCreateView to have run, since mPager is dereferenced. Clearing the static
     * reference makes getSuspendedWin return null after this point.
     */
    @Override
    public void onDestroy() {
        mPager.removeOnPageChangeListener(pageChangeListener);
        suspendedWin = null;
        super.onDestroy();
    }

    /**
     * Window flags are applied here, after the dialog and its window exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        setDialogAndroidP(dialog);
    }

    /**
     * On API 28 and above, the window may extend past screen limits and into short-edge display
     * cutouts. On every version, the system bars are then hidden in immersive mode. The final call
     * dereferences the dialog outside the version check, so callers must pass a dialog that has a
     * window.
     */
    public static void setDialogAndroidP(Dialog mDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && mDialog != null
                && mDialog.getWindow() != null) {
            mDialog
                    .getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            final WindowManager.LayoutParams horizontalAttrs =
                    mDialog.getWindow().getAttributes();
            horizontalAttrs.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mDialog.getWindow().setAttributes(horizontalAttrs);
        }
        mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //隐藏虚拟按键
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Reloads the user-center page on every resume. It relies on init having created that page.
     */
    @Override
    public void onResume() {
        super.onResume();
        userCenter.initData();
    }
}
