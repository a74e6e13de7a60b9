/*
 * Shows a non-cancelable "logging in" dialog with a masked account name and a logout button, kept
 * as one static instance. getInstance creates that instance once and stores the account in its
 * arguments. showFragment(TimeCall,long) posts a delayed close, then adds the fragment through
 * showAllowingStateLoss, which sets DialogFragment's private shown flags by reflection before
 * committing. onActivityCreated fills the text and applies immersive window flags, and onResume
 * sizes the window by HSSDK.orientation. onDismiss clears the static instance so the next
 * getInstance call builds a fresh one, and onDestroy resets isShow so showFragment can run again.
 */
package com.telrotia.hssdk.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.lang.reflect.Field;

/**
 * 正在登录 窗口
 */
public class LoginTipWin extends MyDiagFragment {

    /**
     * Callback run by the delayed timer just before the dialog is dismissed.
     */
    public interface TimeCall{
        void close();
    }
    /**
     * Shared instance returned by getInstance; set to null on dismiss, or when dismiss throws, so
     * a later call creates a new dialog carrying the new account.
     */
    private static LoginTipWin loginTipWin;
    /**
     * Holds the delayed close posted by showFragment; the logout button clears it.
     */
    private Handler mHandle = new Handler();
    private String account;
    private TextView account_name;
    private TextView logout_account;
    private LinearLayout ll_content;
    /**
     * Stops showFragment from starting a second timer and a second add while this instance is up;
     * reset only in onDestroy.
     */
    private boolean isShow;

    private View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close the dialog; it closes only through the timer or
        // the logout button.
        setCancelable(false);
        setStyle( DialogFragment.STYLE_NORMAL,
                ResourceUtil.getStyleId(getActivity(), "Dialog.FullScreen"));
    }

    /**
     * Changes margins only when the view's layout params are MarginLayoutParams; other params are
     * left untouched and no layout is requested.
     */
    public static void setMargins(View v,int l,int t,int r, int b){
        if(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
            p.setMargins(l,t,r,b);
            v.requestLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getDialog() != null && getDialog().getWindow() != null){
            // Runs before the content view is returned, as Window.requestFeature must be called
            // before content is added.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "login_tip_win"), container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        account_name = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"account_name"));
        logout_account = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"logout_account"));
        ll_content = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_content"));
    }

    public static LoginTipWin getInstance(String account){
        // The account argument is stored only when the instance is first created; while an earlier
        // instance is still alive, a new account passed here is ignored.
        if(loginTipWin == null) {
            loginTipWin = new LoginTipWin();
            Bundle bundle = new Bundle();
            bundle.putString("account",account);
            loginTipWin.setArguments(bundle);
        }
        return loginTipWin;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shared reference so getInstance stops returning a dismissed fragment.
        loginTipWin = null;
    }

    /**
     * Dismisses the shared instance rather than this one, and does nothing when none exists; if
     * dismiss throws, the error is printed and the reference is still cleared.
     */
    public void dismissC(){
        try{
            if(loginTipWin==null){
                return;
            }
            loginTipWin.dismiss();
        }catch (Exception e){
            e.printStackTrace();
            loginTipWin = null;
        }
    }

    public void showFragment(){
        // Adds this fragment to the SDK activity's manager without the isShow guard or the timer;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        final FragmentTransaction ft = HSSDK.getActivity().getFragmentManager().beginTransaction();
        ft.add(this, LoginTipWin.class.getName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager,tag);
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets the same private flags that the base show() sets, so a later dismiss behaves as
            // for a normally shown dialog; if a field is missing or inaccessible the error is
            // printed and the add still goes ahead.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    /**
     * Starts the timer before adding the dialog; when the time elapses and the shared instance
     * still exists, call.close() runs first and then the dialog is dismissed.
     */
    public void showFragment(final TimeCall call,long time){
        if (isShow) {
            return;
        }
        isShow = true;

        /// 延时后关闭弹窗
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After logout or an earlier dismiss the shared reference is null, so call.close()
                // is skipped.
                if (loginTipWin != null){
                    call.close();
                    dismissC();
                }
            }
        },time);

        showAllowingStateLoss(HSSDK.getActivity().getFragmentManager(), "LoginTipWin");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here because the dialog and its window exist only after onCreateView.
        setDialogAndroidP(getDialog());
        iniData();
    }

    private void iniData() {
        Bundle bundle = getArguments();
        // Falls back to an empty string when the argument is absent, so the text then shows only
        // the label.
        account = bundle.getString("account", "");
        if (!TextUtils.isEmpty(account)){
            // Accounts of 11 or more characters keep the first 3 and last 4: "13812345678" becomes
            // "138****5678"; shorter accounts are shown whole.
            if (account.length()>=11){
                String head = account.substring(0, 3);
                String subAir = account.substring(account.length() - 4);
                account = head+"****"+subAir;
            }
        }
        account_name.setText(String.format("正在登录：%s",account));

        logout_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All pending callbacks and messages are removed, so the Runnable posted by
                // postDelayed does not run after logout.
                mHandle.removeCallbacksAndMessages(null);
                dismissC();
                HSSDK.logout();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        if(getDialog()!=null && getDialog().getWindow()!=null){
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (HSSDK.orientation==LinearLayout.HORIZONTAL){
                // Divides before multiplying, so integer division drops the remainder: a
                // 1920-px-wide screen gives 1920/3*2 = 1280, and in the other branch a 1080-px
                // screen gives 1080/10*9 = 972.
                layoutParams.width = ScreenUtils.getScreenWidth()/3*2;
            }else {
                layoutParams.width = ScreenUtils.getScreenWidth()/10*9;
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_content.getLayoutParams();;
                // Outside horizontal orientation the content gets a 30dp top margin and a bottom
                // margin of 10 raw pixels.
                layoutParams1.setMargins(0,ConvertUtils.dp2px(30), 0,10);
                ll_content.setLayoutParams(layoutParams1);
            }
            layoutParams.gravity = Gravity.TOP;

            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            // Color 0 is fully transparent, so only the layout's own background shows around the
            // content.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static void setDialogAndroidP(Dialog dialog){
        // Cutout mode exists only from API 28, so the no-limits flag and short-edges mode are
        // applied only there.
        if(Build.VERSION.SDK_INT >= 28  && dialog!=null && dialog.getWindow()!=null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }
        // The immersive, hide-navigation flags are applied on every API level, outside the version
        // check.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

}
