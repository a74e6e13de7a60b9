/*
 * Shows a full-screen, non-cancellable login dialog whose ViewPager holds a registration page at
 * index 0 and an account login page at index 1. The two tab text views and swiping both go through
 * setBtnStatus, which restyles the tabs. One instance is shared through getInstance; the static
 * isShowLogin flag is cleared in onDismiss and checked by noShow before dismissing. onCreateView
 * inflates the views, closes the game announcement and creates a progress dialog. It then
 * schedules loginAccountBag.oneLogin(false) 1800 ms later, directly or after a phone permission
 * request. Activity results reach LoginAccountBag through result(), and showLoading and
 * cancelLoading drive the loading indicators.
 */
package com.telrotia.hssdk.view.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.PermissionUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.GameAnnouncementFrg;
import com.telrotia.hssdk.view.MyDiagFragment;
import com.telrotia.hssdk.view.SuspendedWin;
import com.telrotia.hssdk.view.custom.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoginDiagFragmentWin extends MyDiagFragment implements View.OnClickListener, OnTencentResult {
    /**
     * Returned by getInstance; nothing in this class resets it, so the same fragment object is
     * reused across shows.
     */
    private static LoginDiagFragmentWin loginDiagFragmentWin;

    public LoginAccountBag getLoginAccountBag() {
        return loginAccountBag;
    }

    /**
     * Set in onCreate; initView uses it for resource lookups and to construct both pages.
     */
    private Activity mContext;
    private TextView regist_bottom_line_game, login_bottom_line_game,
            game_regist, game_account_login;

    private View view;
    private ProgressDialog progressDialog;
    private LoadingDialog loadingDialog;
    private ViewPager mPager;// 页卡内容
    private List<View> listViews; // Tab页面列表


    /**
     * Stays null until initView builds it; the getter and result() hand out or check this
     * reference.
     */
    LoginAccountBag loginAccountBag;//LoginAccountBag （账号登录）界面
    RegistPage registPage;//RegistPage （用户注册）界面

    /**
     * This class only clears the flag, in onDismiss; noShow reads it to decide whether a dismiss
     * is needed.
     */
    public static boolean isShowLogin = false; //表明当前登录界面是否展示


    public static LoginDiagFragmentWin getInstance() {
        if (loginDiagFragmentWin == null) {
            loginDiagFragmentWin = new LoginDiagFragmentWin();
        }

        return loginDiagFragmentWin;
    }

    /**
     * The argument is used only in the log message. Dismissing while allowing state loss works
     * even after the activity has saved its state, and any exception is only logged.
     */
    public void noShow(String fileName) {
        try {
            if (!LoginDiagFragmentWin.isShowLogin) { //没有展示，因此不需要关闭，直接退出
                return;
            } else {
                LogA.e("LoginDiagFragmentWin当前登录已经展示可以关闭" + fileName);
                if (loginDiagFragmentWin != null) {
                    loginDiagFragmentWin.dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            LogA.d(e.getMessage());
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Once cleared, noShow does nothing until something sets the flag to true again.
        isShowLogin = false;
    }

    @Override
    public void result(int requestCode, int responseCode, Intent data) {
        LogUtils.d("qq  result");
        if (loginAccountBag != null) {
            loginAccountBag.result(requestCode, responseCode, data);
        }
    }

    //<editor-fold defaultstate="collapsed" desc="生命周期方法">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setDimAmount(0f);
        mContext = getActivity();
        this.setCancelable(false);
    }

    /**
     * The page order must match the tags: registPage is page 0 with tag 0, and loginAccountBag is
     * page 1 with tag 1, because onClick passes the parsed tag to setBtnStatus. The final
     * setBtnStatus(1) opens the dialog on the login page.
     */
    private void initView(View view) {
        game_regist = (TextView) view.findViewById(ResourceUtil.getId(mContext, "game_regist"));
        game_account_login = (TextView) view.findViewById(ResourceUtil.getId(mContext, "game_account_login"));
        regist_bottom_line_game = (TextView) view.findViewById(ResourceUtil.getId(mContext, "regist_bottom_line_game"));
        login_bottom_line_game = (TextView) view.findViewById(ResourceUtil.getId(mContext, "login_bottom_line_game"));
        mPager = (ViewPager) view.findViewById(ResourceUtil.getId(mContext, "game_view_page_login"));

        listViews = new ArrayList<>();
        registPage = new RegistPage(mContext);
        listViews.add(registPage);
        loginAccountBag = new LoginAccountBag(mContext,0);
        listViews.add(loginAccountBag);
        mPager.setAdapter(new SuspendedWin.MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        game_regist.setOnClickListener(this);
        game_account_login.setOnClickListener(this);
        game_regist.setTag(0);
        game_account_login.setTag(1);
        // The listener is added after setCurrentItem(0), so that call does not restyle the tabs.
        mPager.addOnPageChangeListener(new MyPageChangeListener());
        setBtnStatus(1);
    }

    public void showLoading() {
        // A new LoadingDialog replaces any earlier one on every call, separately from progressDialog.
        // progressDialog is shown only if onCreateView created it.
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnTouchOutside(true).show(getFragmentManager(), "loadingDialog");
        try {
            if (progressDialog == null) {
                return;
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting loadingDialog to null stops a later showLoading from dismissing an already-closed
     * dialog. progressDialog is only hidden, so the same instance is reused.
     */
    public void cancelLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }
            if (progressDialog == null) {
                return;
            }
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes swipe-driven page changes to setBtnStatus so the tab styling follows the visible
     * page.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            setBtnStatus(arg0);
        }

    }

    public void setBtnStatus(int arg0) {
        // setBtnStatus and onPageSelected call each other, but the loop ends because ViewPager
        // fires no selection callback when the page is already current. Values other than 0 and 1
        // move the pager without restyling.
        mPager.setCurrentItem(arg0);
        if (arg0 == 0) {
            game_regist.setTextColor(0xFF000000);
            game_regist.setTextSize(17);
            game_regist.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            game_account_login.setTextSize(15);
            game_account_login.setTextColor(0xFF888888);
            regist_bottom_line_game.setBackgroundColor(Color.parseColor("#FE6B01"));
            login_bottom_line_game.setBackgroundColor(0xFFFFFFFF);
            // Each page's notfionUi is called whenever its tab becomes selected.
            if (registPage != null) {
                registPage.notfionUi();
            }
        }
        if (arg0 == 1) {
            game_account_login.setTextColor(0xFF000000);
            game_account_login.setTextSize(17);
            game_account_login.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            game_regist.setTextColor(0xFF888888);
            game_regist.setTextSize(15);

            login_bottom_line_game.setBackgroundColor(Color.parseColor("#FE6B01"));
            regist_bottom_line_game.setBackgroundColor(0xFFFFFFFF);
            if (loginAccountBag != null) {
                loginAccountBag.notfionUi();
            }
        }
    }

    //</editor-fold>

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is stretched to fill the screen and given a transparent background, so
        // only the inflated layout is visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the full-screen flags are set again when the dialog returns
        // to the foreground.
        setDialogAndroidP(getDialog());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also applied at creation, before the first resume.
        setDialogAndroidP(getDialog());
    }

    /**
     * 适配刘海屏
     *
     * @param dialog
     */
    public static void setDialogAndroidP(Dialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog.getWindow().setAttributes(params);
            }
        }
        Window window = dialog.getWindow();
        //全屏显示，隐藏虚拟按键
        Objects.requireNonNull(window).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            Objects.requireNonNull(window).requestFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            // The game announcement is closed before the login layout is inflated.
            GameAnnouncementFrg.close(getActivity());
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity()
                    .getApplicationContext(), "login_dia_pagwin"), container, false);
            // The progress dialog is bound to HSSDK.getActivity() rather than this fragment's
            // activity. Only this line makes progressDialog non-null for showLoading.
            progressDialog = new ProgressDialog(HSSDK.getActivity());
            progressDialog.setMessage("加载中.....");
            progressDialog.setCancelable(false);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Every branch below ends the same way: loginAccountBag.oneLogin(false) posted 1800 ms
            // later on HandleUtil's handler. Each runnable checks for null because initView may
            // have failed. Android 10 and up skips the permission step entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LogA.d("当前版本为安卓10或以上不申请权限");
                HandleUtil.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (loginAccountBag != null) {
                            LogA.d("当前版本为安卓10或以上不申请权限oneLogin");
                            loginAccountBag.oneLogin(false);
                        }
                    }
                }, 1800);
            } else {
                LogA.d("当前版本为安卓10以下申请权限");
                // Only READ_PHONE_STATE is checked, while the request below asks for the whole
                // phone group. Granting and denying both lead to the same delayed call, so the
                // answer only changes what oneLogin can read.
                if (PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
                    HandleUtil.getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (loginAccountBag != null) {
                                LogA.d("当前版本为安卓10以下申请权限,已有权限oneLogin");
                                loginAccountBag.oneLogin(false);
                            }
                        }
                    }, 1800);
                } else {//申请
                    PermissionUtils.permission("android.permission-group.PHONE")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    HandleUtil.getHandler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (loginAccountBag != null) {
                                                LogA.d("当前版本为安卓10以下申请权限,同意权限oneLogin");
                                                loginAccountBag.oneLogin(false);
                                            }
                                        }
                                    }, 1800);
                                }

                                @Override
                                public void onDenied() {
                                    HandleUtil.getHandler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (loginAccountBag != null) {
                                                LogA.d("当前版本为安卓10以下申请权限,拒绝权限oneLogin");
                                                loginAccountBag.oneLogin(false);
                                            }
                                        }
                                    }, 1800);
                                }
                            })
                            .request();
                    // Logged as soon as the request has been issued.
                    HSLog.i("mobileData PermissionUtils end...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View arg0) {
        // Relies on the integer tags 0 and 1 set in initView; a view without a numeric tag would
        // make parseInt or toString throw.
        setBtnStatus(Integer.parseInt(arg0.getTag().toString()));
    }


}
