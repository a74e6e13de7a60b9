/*
 * Hosts the SDK login dialog as one shared static instance and swaps child login screens into its
 * "frag_contain" container. When the view is created it closes the game announcement, inflates the
 * layout and runs initData. initData first starts an asynchronous request for login settings,
 * which may update global flags or exit the app on an emulator. It then shows the auto-login
 * screen if setAutoFragment supplied accounts, or otherwise reads the cached last password on a
 * real device. onStart and onResume size and centre the dialog window, and onDestroy clears the
 * shared instance so getInstance builds a fresh one.
 */
package com.telrotia.hssdk.view.login;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.KeyboardUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.AutoAccountBean;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.event.MainEvent;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.EmulatorUtil;
import com.telrotia.hssdk.util.FragmentUtils;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.JPushUtils;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.GameAnnouncementFrg;
import com.telrotia.hssdk.view.MyDiagFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接登录
 */
public class LoginMainFragment extends MyDiagFragment implements View.OnClickListener {
    /**
     * The instance handed out by getInstance; onDestroy sets it back to null, and isClose reports
     * exactly that.
     */
    private static LoginMainFragment mainFragment;
    private View view;
    /**
     * Set through setAutoFragment and read only in initData during view creation, so a list stored
     * after the view exists does not change the child screen.
     */
    private List<AutoAccountBean> mAutoAccountBean;
    /**
     * Cached once in onCreate so initData reuses the same emulator result without detecting again.
     */
    private boolean isEmulator;
    public void showFragmentEvent(MainEvent mainEvent) {
        String event = mainEvent.getTag();
        if (event.equals(Constant.OTHER_WAY_AUTO_LOGIN)) {
            // The event object must be a List<AutoAccountBean>, and the cast is unchecked; if a
            // LoginAutoFragment is already tagged, showFragment just shows it and this new
            // instance is dropped.
            showFragment(LoginAutoFragment.getInstance((List<AutoAccountBean>) mainEvent.getObject()), LoginAutoFragment.class.getName());
        } else if (event.equals(Constant.OTHER_WAY_PHONE_LOGIN)) {
        } else if (event.equals(Constant.OTHER_WAY_ACCOUNT_LOGIN)) {
            String account = (String) mainEvent.getObject();
            TextUtils.isEmpty(account);
        } else if (event.equals(Constant.VERIFICATION_CODE)) {
            // A null payload is replaced by defaults with an empty phone, so the phone lookup
            // below never dereferences null.
            HashMap map=( HashMap)mainEvent.getObject();
            if(map==null){
                map=new HashMap();
                map.put("phone","");
                map.put("time",false);
            }
            String phone = map.get("phone").toString();
        } else if (event.equals(Constant.PASSWORD_LOGIN)) {
            String account = (String) mainEvent.getObject();
        }else if(event.equals(Constant.FORGET_PSW)){
            String account = (String) mainEvent.getObject();
        }else if(event.equals(Constant.FORGET_PSW_NOT_PHONE)){
        }
    }

    public void showMainFragment() {
        // Looks up by class-name tag in the host activity's manager, so repeated calls show the
        // existing dialog instead of adding a second one.
        Fragment fragment = FragmentUtils.findFragment(HSSDK.getActivity().getFragmentManager(), LoginMainFragment.class.getName());
        if (fragment != null) {
            FragmentUtils.show(fragment);
        } else {
            // The container id is resolved from its resource name at runtime through ResourceUtil.
            FragmentUtils.add(HSSDK.getActivity().getFragmentManager(), getInstance(),ResourceUtil.getId(HSSDK.getActivity(), "login_main_fragment"),LoginMainFragment.class.getName());
        }
    }
    public void setAutoFragment(List<AutoAccountBean> accountList){
        // Shows the dialog before storing the list; a null list keeps any earlier value.
        showMainFragment();
        if(accountList!=null){
            mAutoAccountBean=accountList;
        }
    }
    public void showFragment(Fragment fragment, String name) {
        // Child screens are keyed by the given tag: an existing one is shown, otherwise the new
        // fragment replaces whatever the container holds.
        Fragment frag = FragmentUtils.findFragment(getChildFragmentManager(), name);
        if (frag != null) {
            FragmentUtils.show(frag);
        } else {
            FragmentUtils.replace(getChildFragmentManager(), fragment, ResourceUtil.getId(getActivity(), "frag_contain"), name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the dim behind dialogs on the host activity window and enables hardware
        // acceleration there.
        getActivity().getWindow().setDimAmount(0f);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The dialog ignores back presses and outside touches, so only close() or destruction
        // removes it.
        setCancelable(false);
        isEmulator=EmulatorUtil.isSimulator(HSSDK.getApplicationContext());
        if(!isEmulator){
            // The JPush auth dialog is prepared only on devices not detected as emulators.
            JPushUtils.initAuthDialog(HSSDK.getActivity());
        }
    }
    private void initLoginList() {
        // Runs asynchronously; initData carries on without waiting, so the flags set here may
        // arrive after the child screen is shown.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=Login&ac=initLoginList")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // An empty response leaves the global flags untouched and skips the
                        // emulator check.
                        if("".equals(data)){
                            return;
                        }
                        // Defaults to 0, so a missing field or a parse failure never triggers the
                        // emulator exit.
                        int emulator_stat=0;
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            // getString throws when "list" is absent, which jumps to the catch and
                            // also skips reading open_float and real_mode.
                            String list=jsonObject.getString("list");
                            if(jsonObject.has("emulator_stat")){
                                emulator_stat=jsonObject.getInt("emulator_stat");
                            }
                            if(jsonObject.has("open_float")){
                                HSSDK.open_float=jsonObject.getInt("open_float");
                            }
                            if(jsonObject.has("real_mode")){
                                OtherConstants.WAN_REAL_MODE=jsonObject.getInt("real_mode");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Exits only when the server sends 1 and the device is detected as an
                        // emulator; the 2000 ms delay lets the toast appear before the app quits.
                        if(emulator_stat==1) {
                            if (EmulatorUtil.isSimulator(HSSDK.getApplicationContext())) {
                                ToastUtils.showShort("系统检测到使用模拟器，即将退出游戏!");
                                HandleUtil.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyUtil.exitApplication();
                                    }
                                }, 2000);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        // Failures are only logged; nothing is retried, and the globals keep their
                        // previous values.
                        LogUtils.d("code = "+code+"data = " + data + ",message = " + msg);
                    }
                });
    }
    /**
     * Called from onCreateView after the layout is inflated, so showFragment has its container.
     */
    void initData() {
        initLoginList();
        if(mAutoAccountBean!=null){
            showFragment(LoginAutoFragment.getInstance(mAutoAccountBean),LoginAutoFragment.class.getName());
        }else{
            // With no account list, the cached password read runs only on real devices.
            if (!isEmulator) {
                    UserLoginDao.getInstance(getActivity()).getCachLastpwd();
            }
        }
    }
    private void initView(View view) {
    }
    public static LoginMainFragment getInstance() {
        // Lazily creates the shared instance; after onDestroy the next call builds a new one.
        if (mainFragment == null) {
            mainFragment = new LoginMainFragment();
        }
        return mainFragment;
    }


    @Override
    public void onClick(View v) {
    }

    public void close() {
        try {
            // Returns quietly when the fragment is not attached; exceptions such as committing
            // after the state is saved are printed, not thrown.
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null)
                return;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isClose() {
        return mainFragment == null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, with height 80% of the screen when orientation is 0 and 60% otherwise, e.g.
        // a 1080 px screen gives 864 or 648.
        if (HSSDK.orientation == 0) {
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.8);
        } else {
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.6);
        }
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart and sets width and height to MATCH_PARENT, so the height chosen in
        // onStart is overridden once resumed.
        setCenterPos();
        KeyboardUtils.hideSoftInput(getActivity());
    }

    private void setCenterPos() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist only from this callback, so the immersive flags are
        // applied here.
        setDialogAndroidP(getDialog());
    }

    /**
     * Static so any dialog can reuse it; the dialog must already have a window.
     */
    public static void setDialogAndroidP(Dialog dialog) {
        // 沉浸式全屏：隐藏状态栏和导航栏
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        );
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature has to run before content is attached, hence before the layout is
            // inflated below.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            GameAnnouncementFrg.close(getActivity());
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "login_main_fragment"), container, false);
            initView(view);
            // The second setSoftInputMode call replaces the first, so the window ends up with pan
            // only.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//输入法打开时平移内容
            initData();

        } catch (Exception e) {
            // Any setup failure is printed, and the view is returned as far as it got, which may
            // be null.
            e.printStackTrace();
        }
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static instance lets getInstance create a fresh dialog; cleanFragment is
        // also called on three other login fragment classes.
        mainFragment = null;
        ForgetPwdDiagFragmen.cleanFragment();
        PhoneBangDingDiagFragmet.cleanFragment();
        LoginAutoFragment.cleanFragment();
    }
}
