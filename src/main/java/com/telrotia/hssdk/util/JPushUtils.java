/*
 * Sets up the push and phone-verification services and drives one-tap phone-number login. init
 * starts both services and clears the pre-login cache. initAuthDialog checks that verification is
 * ready and usable on the current network, then calls oneLogin; if either check fails it falls
 * back to the phone login screen. oneLogin installs a dialog-style authorization page from
 * getDialogPortraitConfig, gets a login token, posts it with device and app identifiers to the
 * server, and on reply stores the user, sets login flags in preferences and reports registration
 * through uploadData. The static isLoginSuc flag is cleared by initAuthDialog and set by the page
 * event listener.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;

import com.bytedance.applog.AppLog;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.google.gson.Gson;
import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.BaseDialogFragment;
import com.telrotia.hssdk.view.SaveFra;
import com.telrotia.hssdk.view.custom.LoadingDialog;
import com.telrotia.hssdk.view.login.UIModelUtils;
import com.kwai.monitor.log.TurboAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so isLoginSuc and the preference flags it writes are shared by every
 * caller in the process.
 */
public class JPushUtils {

    /**
     * Debug output is turned off before push starts; init calls this first, so push is initialized
     * before verification.
     */
    public static void initPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

    }

    public static void deleteAlias(Context context, int sequence) {
        JPushInterface.deleteAlias(context, sequence);
    }

    /**
     * The alias is set on the application context held by HSSDK, not on the context argument.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.setAlias(HSSDK.getApplicationContext(), sequence, alias);
    }

    /**
     * Verification init gets a 5000 ms timeout and its callback only logs the result; initLogin
     * later asks isInitSuccess directly instead of relying on this callback.
     */
    public static void init(Context context) {
        initPush(context);
        JVerificationInterface.init(context, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                HSLog.d("极光初始化结果: code" + code + "   msg:" + msg);
            }
        });

        // Clearing the pre-login cache here means a later loginAuth cannot reuse a pre-login
        // result cached before this init.
        JVerificationInterface.clearPreLoginCache();

    }

    /**
     * 一键登录授权页是否已唤起
     */
    public static boolean isLoginSuc;


    /**
     * Resets isLoginSuc for each attempt, so it reads true only after the page event with cmd 2
     * for this attempt.
     */
    public static void initAuthDialog(Context context) {
        isLoginSuc = false;
        initLogin(context);
    }

    /**
     * The page is requested only when verification initialized and the current network supports
     * it; otherwise the phone login screen is shown instead.
     */
    private static void initLogin(Context context) {
        if (!JVerificationInterface.isInitSuccess()) {
            LogUtils.e("JVerificationInterface isInitSuccess false");
            UIModelUtils.showPhoneLogin();
            return;
        }
        if (!JVerificationInterface.checkVerifyEnable(context)) {
            LogUtils.e("当前网络环境不支持认证");
            UIModelUtils.showPhoneLogin();
            return;
        }
        LogUtils.d("一键登录加载....");
        // An exception while oneLogin sets up the page, such as the Activity cast failing for a
        // non-Activity context, only dismisses the loading dialog; no fallback screen is shown in
        // that case.
        try {
            oneLogin(context, false);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissLoading();
        }
    }

    /**
     * mContext must be an Activity because it is cast for the UI config. isToast only affects the
     * toast shown when the result code is neither 6000 nor 6002.
     */
    public static void oneLogin(Context mContext, boolean isToast) {
        LoadingDialog.showLoading();
       // The preferences object is held final so the HTTP callback below can set isLogined on it
       // after the server accepts the token.
       final SharedPreferences sharedPreferences = mContext.getSharedPreferences("HSSDK", Context.MODE_PRIVATE);

        // The same portrait dialog config is built twice and passed as both configurations that
        // setCustomUIWithConfig takes, so the page is laid out the same way in either orientation.
        JVerifyUIConfig jVerifyUIConfig = getDialogPortraitConfig((Activity) mContext);
        JVerifyUIConfig jVerifyUIConfig1 = getDialogPortraitConfig((Activity) mContext);
        JVerificationInterface.setCustomUIWithConfig(jVerifyUIConfig, jVerifyUIConfig1);
        LoginSettings settings = new LoginSettings();
        // With auto-finish off, the authorization page stays open after the token arrives;
        // onSuccess closes it only after the server has answered.
        settings.setAutoFinish(false);
        settings.setTimeout(5 * 1000);//5 seconds

        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // The loading dialog is dismissed on every page event, but only cmd 2 sets
                // isLoginSuc and reports the login-page event.
                LoadingDialog.dismissLoading();
                HSLog.e("极光授权页面" + ":" + "cmd:" + cmd + "   msg:" + msg);
                if (cmd == 2) { //授权页面唤起成功
                    isLoginSuc = true;
                    LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_PAGE, "0");
                }
            }
        });


        JVerificationInterface.loginAuth(mContext, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // This first block only logs or falls back: 6000 is logged as success, 6002 and
                // 6004 do nothing, and any other code opens the phone login screen.
                LoadingDialog.dismissLoading();
                if (code == 6000) {
                    HSLog.d("极光授权成功" + " --- code=" + code + " ,operator=" + operator);
                } else if (code != 6002) {
                    if (code != 6004) {
                        UIModelUtils.showPhoneLogin();
                        HSLog.e("极光授权失败" + " -- code=" + code + ", message=" + content);
                    }
                }
                // For 6000 the content argument is the login token. It is posted with a device id
                // requested with the current time in milliseconds as its argument, the mid, the
                // appId and the plain device id as unionid.
                if (code == 6000) {
                    LoadingDialog.showLoading();
                    LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_ACTION, "0");
                    HttpUtil.url("https://api.sdk.example/mobile/appGame/oneClickLogin")
                            .add("loginToken", content)
                            .add("exID", DeviceUtils.getUniqueDeviceId(String.valueOf(System.currentTimeMillis())))
                            .add("mid", HSSDK.getMid())
                            .add("appId", HSSDK.getAppid())
                            .add("unionid", DeviceUtils.getUniqueDeviceId())
                            .post(new HttpCallBack() {
                                @Override
                                public void onSuccess(String msg, String code) {
                                    // The authorization page must be closed here by hand because
                                    // auto-finish is off.
                                    JVerificationInterface.dismissLoginAuthActivity();

                                    LoadingDialog.dismissLoading();

                                    // The reply is parsed into HSUserInfo, saved with "2", and
                                    // passed to uploadData before the server list is fetched and
                                    // login flags are written.
                                    HSUserInfo userInfo = new Gson().fromJson(msg, HSUserInfo.class);
                                    userInfo.save("2");
                                    uploadData(userInfo, "oneLogin", "1");

                                    HSSDK.getServerList();

                                    SPUtils.getInstance().put("loginType", 1, true);
                                    SPUtils.getInstance().put(OtherConstants.JPUSH_LOGIN, true);
                                    sharedPreferences.edit().putBoolean("isLogined",true).apply();

                                    // Only for new users, the server-returned mobile and password
                                    // are saved through SaveFra and cached twice in the login
                                    // database: as a cached credential and as the last-used one.
                                    if (userInfo.getIs_new_user() == 1) {
                                        SaveFra.saveAccInfo(userInfo.getMobile(), userInfo.getPassword());
                                        CachPassword cachPassword = new CachPassword();
                                        cachPassword.setPassword(userInfo.getPassword());
                                        cachPassword.setPhone(userInfo.getMobile());
                                        cachPassword.setUid(userInfo.getUid());
                                        UserLoginDao.getInstance(HSSDK.getActivity()).saveCachpassword(cachPassword);
                                        UserLoginDao.getInstance(mContext).saveCachLastpwd(cachPassword);
                                    }

                                    // The user id goes to AppLog only when the isJRTT preference
                                    // is true, while GDTReport always receives it.
                                    if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
                                        LogA.d("toutiao 设置UID-->:" + userInfo.getUid());
                                        AppLog.setUserUniqueID(userInfo.getUid());
                                    }
                                    GDTReport.setUserUniqueId(userInfo.getUid());
                                    // 标志位设为非匿名用户
                                    SPUtils.getInstance().put("isAnonymity", false, true);

                                    LogUtils.d("一键登录成功");
                                    UIModelUtils.closeLoginUI();
                                }

                                @Override
                                public void getSdkLoginInfo(HSLoginInfo data) {
                                    super.getSdkLoginInfo(data);
                                    data.save();
                                    if (HSSDK.hsLoginCallBack != null) {
                                        HSSDK.hsLoginCallBack.onSuccess(data);
                                    }
                                    LoadingDialog.dismissLoading();
                                }

                                @Override
                                public void onFailed(String code, String msg, String e) {
                                    super.onFailed(code, msg, e);
                                    LoadingDialog.dismissLoading();
                                }
                            });
                } else if (code != 6002) {
                    // For codes other than 6000 and 6002 the centered toast appears only when
                    // isToast is true; initLogin passes false, so the automatic attempt stays
                    // silent.
                    if (isToast) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("您暂不支持一键登录");
                    }
                }
            }
        });
    }

    /**
     * Builds a dialog-style authorization page: a header view on top, then number, slogan, login
     * button, privacy line and an "other login methods" text, placed at offsets below the header
     * height.
     */
    private static JVerifyUIConfig getDialogPortraitConfig(Activity context) {

        Display display = context.getWindowManager().getDefaultDisplay();

        String appName = AppUtils.getAppName();

        Point point = new Point();
        display.getSize(point);

        DisplayMetrics dm = new DisplayMetrics();
        // Sizing uses the metrics of HSSDK.getActivity(), not of the context argument.
        HSSDK.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int dialogWidth;
        int dialogHeight;
        int dialogOffsetX = 0;
        int dialogOffsetY = 0;
        /**
         * 按屏幕方向计算弹框尺寸
         */
        if (HSSDK.orientation == 0) {
            // When HSSDK.orientation is 0 the dialog is 45% of the longer side wide and 85% of the
            // height tall; a 2400 by 1080 px screen gives 1080 px by 918 px before px2dp converts
            // them.
            dialogWidth = ConvertUtils.px2dp((float) ((screenWidth < screenHeight ? screenHeight : screenWidth) * 0.45));
            dialogHeight = ConvertUtils.px2dp((float) (screenHeight * 0.85));
        } else {
            // Any other orientation uses 90% of the width and 45% of the longer side; a 1080 by
            // 2400 px screen gives 972 px by 1080 px before conversion.
            int longSide = screenWidth > screenHeight ? screenWidth : screenHeight;
            dialogWidth = ConvertUtils.px2dp((float) (screenWidth * 0.9));
            dialogHeight = ConvertUtils.px2dp((float) (longSide * 0.45));
        }

        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme(dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY, false);
        // The layout jpush_head and its child ids are looked up by name through ResourceUtil, so
        // they must exist in the host package under exactly these names.
        View viewHead = View.inflate(context, ResourceUtil.getLayoutId(context.getApplicationContext(), "jpush_head"), null);

        TextView tv = viewHead.findViewById(ResourceUtil.getId(context, "tv_jpush_app_name"));
        ImageView logoImg = viewHead.findViewById(ResourceUtil.getId(context, "iv_jpush_logo"));
        ImageView img = viewHead.findViewById(ResourceUtil.getId(context, "iv_image"));
        img.setVisibility(View.VISIBLE);

        FrameLayout flCancel = viewHead.findViewById(ResourceUtil.getId(context, "fl_back_login"));
        // The back frame is shown only when the SDK allows closing the login window; tapping it
        // dismisses the page and shows a centered cancel toast.
        if (HSSDK.isIsLoginWindowClose()) {
            flCancel.setVisibility(View.VISIBLE);
        } else {
            flCancel.setVisibility(View.GONE);
        }

        // headHeight is the value returned by setHeadImage, converted from px to dp, plus 10.
        // Later vertical offsets are measured from it: number at headHeight, slogan +30, button
        // +60, alternative text +115. A header converting to 150 dp puts the button at 220 dp.
        int headHeight = ConvertUtils.px2dp(BaseDialogFragment.setHeadImage(img)) + 10;

        flCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String content) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("您已取消登录验证");
                    }
                });
            }
        });

        logoImg.setImageDrawable(AppUtils.getAppIcon());

        tv.setText(appName);

        List<PrivacyBean> privacyList = new ArrayList<>();
        privacyList.add(new PrivacyBean("《用户协议》", "https://www.jiguang.cn/about", ""));
        privacyList.add(new PrivacyBean("《隐私政策》", "https://www.jiguang.cn/about", ""));
        // The agreement checkbox starts unchecked through setPrivacyState(false), and the given
        // toast is the hint passed to enableHintToast.
        configBuilder
                .setLogoHidden(true)
                .setNumFieldOffsetY(headHeight)
                .setNumberTextBold(true)
                .setNumberSize(22)
                .setSloganOffsetY(headHeight + 30)
                .setSloganTextColor(0xFF8E8E8E)
                .setSloganTextSize(10)
                .setLogBtnOffsetY(headHeight + 60)
                .setNumberColor(0xFF1B1E2F)
                .setLogBtnImgPath("button_color_bg_black")
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(15)
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnHeight(40)
                .setLogBtnWidth(220)
                .setAppPrivacyColor(0xFF929292, 0xFF000000)
                .setPrivacyText("登录即同意", "并授权" + AppUtils.getAppName() + "获取本机号码")
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyCheckboxHidden(false)
                .enableHintToast(true, Toast.makeText(context, "请勾选同意协议", Toast.LENGTH_SHORT))
                .setPrivacyCheckboxSize(15)
                .setCheckedImgPath("ic_black_choose")
                .setUncheckedImgPath("ic_black_not_choose")
                .setPrivacyTextCenterGravity(true)
                .setPrivacyState(false)
                .setPrivacyOffsetY(15)
                .setPrivacyOffsetX(8)
                .setPrivacyTextSize(11)
        ;

        // The text view is created on the SDK activity and its top margin is converted back to px
        // with dp2px, because layout margins take pixels.
        TextView textView = new TextView(HSSDK.getActivity());
        textView.setText("其它登录方式");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParamsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setPadding(0, 0, 0, 0);
        layoutParamsTv.setMargins(0, ConvertUtils.dp2px(headHeight + 115), 0, 0);
        textView.setLayoutParams(layoutParamsTv);

        // Tapping the text closes the page first; the action event "5" and the phone login screen
        // follow inside the dismissal callback, so that screen appears only after the page is
        // gone.
        configBuilder.addCustomView(textView, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(final int code, final String content) {
                        LogUtils.d("[dismissLoginAuthActivity] code = " + code + " desc = " + content);

                        LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_ACTION, "5");

                        UIModelUtils.showPhoneLogin();
                    }

                });
            }
        });


        configBuilder.addCustomView(viewHead, false, null);

        JVerifyUIConfig uiConfig = configBuilder.build();
        return uiConfig;
    }



    /**
     * 新注册用户时向各渠道上报注册事件
     */
    private static void uploadData(HSUserInfo userInfo, String key, String gatewayCode) {
        // getReg() is called with equals, so it must not return null. Registration is reported
        // only when it equals "1"; the gatewayCode argument is not read here.
        LogA.d("uploadData reg" + userInfo.getReg());
        if (SPUtils.getInstance().getBoolean("isGism", false)) {
            // 只有首次才需要上报
            if (userInfo.getReg().equals("1")) {
                // 已激活则直接上报注册
                if (SPUtils.getInstance().getBoolean("isACT", false)) {
                    LogA.d("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                    SPUtils.getInstance().put("isregistone", false);

                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                            .isRegisterSuccess(true)
                            .registerType(key)
                            .build());
                } else {
                    // 激活
                    GismSDK.onLaunchApp();

                    SPUtils.getInstance().put("isACT", true);

                    HandleUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                    .isRegisterSuccess(true)
                                    .registerType(key)
                                    .build());
                        }
                    }, 1000);
                }
            }
        }

        // These three reports do not depend on any preference flag, only on the user being newly
        // registered.
        if (userInfo.getReg().equals("1")) {
            TouTiaoReport.onEventRegister("oneLogin");

            GDTReport.onEventRegister("oneLogin");
            TrackingUtils.setRegisterWithAccountID(userInfo.getUid());
        }

        // The TurboAgent register event is sent only when the isKS preference is true; this branch
        // also sets isregistone to false, like the activated branch above.
        if (SPUtils.getInstance().getBoolean("isKS", false)) {
            if (userInfo.getReg().equals("1")) {
                LogA.d("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                SPUtils.getInstance().put("isregistone", false);

                //快手注册事件
                HSLog.i("kuaishou sdk LoginAccounBag reg start...");
                TurboAgent.onRegister();
                HSLog.i("kuaishou sdk LoginAccounBag reg end...");
            }
        }
    }
}
