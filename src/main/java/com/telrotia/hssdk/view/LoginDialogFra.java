/*
 * Drives the SDK's login dialog, which offers WeChat, QQ, phone and anonymous sign-in and turns
 * each choice into a POST to the SDK server. A QQ login runs through iUiListener and two
 * graph.qq.com lookups, then thirdPartPlatformLogin. Phone login goes through the static oneLogin
 * carrier flow and falls back to PhoneRegisterFragmentNew. A successful response is saved as
 * HSUserInfo, reported to the ad SDKs through uploadData, and passed to HSSDK.hsLoginCallBack. The
 * static fields loginDialogFra, phoneRegisterFragment and mContext let the static and asynchronous
 * callbacks reach the dialog, so show() and onCreate must run before those callbacks fire.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.EncryptUtils;
import com.telrotia.hssdk.blankj.IMEIUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.LoginIcon;
import com.telrotia.hssdk.entity.QQEntry;
import com.telrotia.hssdk.entity.QQUserInfo;
import com.telrotia.hssdk.entity.UnionId;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.login.UIModelUtils;
import com.kwai.monitor.log.TurboAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Implements OnTencentResult so the host can hand QQ activity results back through result().
 */
public class LoginDialogFra extends MyDiagFragment implements OnTencentResult {
    /**
     * Set by show() to the first instance shown and never cleared here; every static path
     * dismisses the dialog through this reference.
     */
    public static LoginDialogFra loginDialogFra;
    /**
     * Shared phone-login dialog, created lazily in phoneClick and reused by oneLogin and by the
     * click callbacks in getDialogPortraitConfig, which all assume it is non-null.
     */
    private static PhoneRegisterFragmentNew phoneRegisterFragment;
    private Tencent mTencent;
    private IWXAPI api;
    /**
     * Activity captured in onCreate; oneLogin passes it to JVerificationInterface.init and
     * preLogin, so oneLogin needs a dialog to have been created first.
     */
    private static Context mContext;

    /**
     * Handles QQ login results: a completed login is chained into two graph.qq.com requests, and
     * errors and cancels do nothing.
     */
    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The login result's string form is parsed as JSON to get the access token and openid
            // used in both follow-up requests.
            final QQEntry qqEntry = new Gson().fromJson(o.toString(), QQEntry.class);
            String url_getUserInfo = "https://graph.qq.com/user/get_user_info?";
            String access_token = "access_token=" + qqEntry.getAccess_token();
            String oauth_consumer_key = "&oauth_consumer_key=" + Constant.QQ_APP_ID;
            String openid = "&openid=" + qqEntry.getOpenid();
            // The first request fetches the QQ profile; its failures are left to HttpCallBack's
            // default handling, so the chain just stops.
            HttpUtil.url(url_getUserInfo + access_token + oauth_consumer_key + openid).get(new HttpCallBack() {
                @Override
                public void onSuccess(String res, String msg) {
                    // The profile response has no openid, so it is copied from the login result
                    // before the object is sent to the server.
                    final QQUserInfo qqUserInfo = new Gson().fromJson(res, QQUserInfo.class);
                    qqUserInfo.setOpenid(qqEntry.getOpenid());
                    // The second request asks for the unionid, enabled by the unionid=1 parameter.
                    String url_getUnionId = "https://graph.qq.com/oauth2.0/me?";
                    String access_token = "access_token=" + qqEntry.getAccess_token();
                    String unionid = "&unionid=1";
                    HttpUtil.url(url_getUnionId + access_token + unionid).get(new HttpCallBack() {
                        @Override
                        public void onSuccess(String res, String msg) {
                            // The reply comes wrapped as callback( ... ); and the wrapper is
                            // stripped so Gson can parse the bare JSON.
                            String json = res.replace("callback(", "").replace(");", "");
                            UnionId unionId = new Gson().fromJson(json, UnionId.class);
                            qqUserInfo.setUnionid(unionId.getUnionid());
                            // Register type "4" marks QQ, which thirdPartPlatformLogin and
                            // touTiaoRegType both key on.
                            thirdPartPlatformLogin(new Gson().toJson(qqUserInfo), "4");
                        }
                    });
                }
            });
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Passes the forwarded activity result to Tencent, which then calls iUiListener; without this
     * a QQ login would never finish.
     */
    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Tencent instance is made once per dialog creation and is used by the QQ button in
        // initView.
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getActivity());
        mContext = getActivity();
        // The dialog cannot be closed by back or by an outside tap; it goes away only through
        // dismiss calls on a login path.
        setCancelable(false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, so it comes
        // before inflation.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // The layout and the view ids in initView are found by name through ResourceUtil, not
        // through generated R constants.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "pop_login"), container, false);

        initView(view);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // With CENTER gravity, y moves the window 16dp down from the screen centre.
        params.y = HSUtil.dp2px(getActivity(), 16);
        window.setAttributes(params);

        return view;
    }

    /**
     * Wires the four login buttons and hides each one the server config turns off. The config is
     * the "loginBut" JSON in SPUtils and must already be stored, because loginIcon is dereferenced
     * without a null check. A flag of 0 hides its button with GONE; any other value keeps it
     * shown.
     */
    private void initView(View view) {

        String loginBtn = SPUtils.getInstance().getString("loginBut");
        LoginIcon loginIcon = new Gson().fromJson(loginBtn, new TypeToken<LoginIcon>() {
        }.getType());

        int wx = ResourceUtil.getId(getActivity().getApplicationContext(), "wx");
        view.findViewById(wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWechat();
            }
        });
        int qq = ResourceUtil.getId(getActivity().getApplicationContext(), "qq");
        view.findViewById(qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the stored QQ session is still valid the click does nothing, because login
                // is only started for an invalid session.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(getActivity(), "all", iUiListener);
                }
            }
        });
        int phone = ResourceUtil.getId(getActivity().getApplicationContext(), "phone");
        view.findViewById(phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneClick();
            }
        });
        int anyLogin = ResourceUtil.getId(getActivity().getApplicationContext(), "any_login");
        view.findViewById(anyLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anonymityClick();
            }
        });
        if (loginIcon.getBtns().getWx() == 0) {
            view.findViewById(wx).setVisibility(View.GONE);
        }
        if (loginIcon.getBtns().getQq() == 0) {
            view.findViewById(qq).setVisibility(View.GONE);

        }
        if (loginIcon.getBtns().getMobile() == 0) {
            view.findViewById(phone).setVisibility(View.GONE);

        }
        if (loginIcon.getBtns().getAny() == 0) {
            view.findViewById(anyLogin).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a device-bound anonymous account and logs in with it. The first non-empty id in the
     * order MAC address, stored oaid, IMEI1, Android ID is joined with the game id and MD5-hashed
     * to lowercase hex, giving the account name. The password is the first 7 characters of that
     * name. If every id is empty, both stay empty. Example: a hash starting "3f9a0c2b" gives pwd
     * "3f9a0c2".
     */
    private void anonymityClick() {
        String imei1;
        String pwd = "";
        String androidId;
        String s;
        if (DeviceUtils.getMacAddress().equals("")){
            if (SPUtils.getInstance().getString("oaid").equals("")){
                if (IMEIUtils.getImei1().equals("")){
                    if (DeviceUtils.getAndroidID().equals("")){
                        s ="";
                    } else {
                        androidId = DeviceUtils.getAndroidID() + HSSDK.getGame_id();
                        imei1 = androidId;
                        s = EncryptUtils.encryptMD5ToString(imei1).toLowerCase();
                    }
                } else {
                    imei1 = IMEIUtils.getImei1() + HSSDK.getGame_id();
                    s = EncryptUtils.encryptMD5ToString(imei1).toLowerCase();
                }
            } else {
                imei1 = SPUtils.getInstance().getString("oaid") + HSSDK.getGame_id();
                s = EncryptUtils.encryptMD5ToString(imei1).toLowerCase();
            }
        } else {
            imei1 = DeviceUtils.getMacAddress() + HSSDK.getGame_id();
            s = EncryptUtils.encryptMD5ToString(imei1).toLowerCase();
        }
        String name = s;
        // An MD5 hex string is 32 characters, so this holds whenever an id was found; with no id
        // the name is empty and pwd stays empty.
        if (name.length() > 7) {
            pwd = name.substring(0, 7);
        }
        // The same ts goes into the signature and the ts field; a different value in either place
        // would make the sign mismatch.
        long ts = System.currentTimeMillis();
        // The signed string joins account, mid, password, game id, timestamp and the app secret in
        // this exact order, and is hashed the same way as the account.
        String source = name + HSSDK.getMid() + pwd + HSSDK.getGame_id() + ts + "APP_SECRET_PLACEHOLDER";
        String sign = EncryptUtils.encryptMD5ToString(source).toLowerCase();

        HttpUtil.
                url("https://www.sdk-host.example/mobile/login/anyLogin")
                .add("device", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel())
                .add("account", name)
                .add("regType", "0")
                .add("gid", HSSDK.getGame_id())
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid())
                .add("ts", String.valueOf(ts))
                .add("password", pwd)
                .add("sign", sign)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        CommonUtils.showToast("登录成功");
                        final HSUserInfo userInfo = new Gson().fromJson(res, HSUserInfo.class);
                        // Marking the session anonymous lets other flows tell it apart; oneLogin
                        // and thirdPartPlatformLogin reset this flag to false.
                        SPUtils.getInstance().put("isAnonymity", true, true);
                        userInfo.save("any");
                        // Register type "0" is the anonymous case in touTiaoRegType.
                        uploadData(userInfo, "any", "0");
                        LogUtils.e("---BindPhone" + HSUserInfo.getCurrentUser().getShowName().replaceAll("\\*", ""));
                        HSSDK.getServerList();
                        if (null != loginDialogFra) {
                            loginDialogFra.dismiss();
                        }
                        // The server's time value is kept as seconds and also sets the delay
                        // before the bind-phone check. Example: "30" runs the member check 30 s
                        // after login. Integer.parseInt throws if the value is not numeric.
                        SPUtils.getInstance().put("isAnonymityTime", userInfo.getTime(), true);
                        checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(), Integer.parseInt(userInfo.getTime()), 0);
                    }

                    @Override
                    public void onFailed(String code, String res, String msg) {
                        super.onFailed(code, res, msg);
                    }

                    // Saves the HSLoginInfo that HttpCallBack hands over and reports it to the
                    // game's login callback, if one is set.
                    @Override
                    public void getSdkLoginInfo(HSLoginInfo userInfo) {
                        super.getSdkLoginInfo(userInfo);
                        userInfo.save();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(userInfo);
                        }

                    }
                });
    }

    /**
     * Reports a new registration to each ad SDK whose SPUtils flag is on. Only responses with reg
     * "1" count, so returning users send no events. The gism argument is the Gism register type
     * and regType is the code used by touTiaoRegType.
     */
    private static void uploadData(HSUserInfo hsUserInfo, String gism, String regType) {

        if (SPUtils.getInstance().getBoolean("isGDT")) {
            String reg = hsUserInfo.getReg();
            if (reg.equals("1")) {
            }
        }

        //gism 注册
        if (SPUtils.getInstance().getBoolean("isGism",false)){
            String reg = hsUserInfo.getReg();
            if (reg.equals("1")){
                // isACT records that Gism has had a launch event. On the first registration the
                // launch is sent, the flag is stored, and the register event is posted 1000 ms
                // later so it follows the launch report; after that, register events go out at
                // once.
                if (SPUtils.getInstance().getBoolean("isACT",false)){
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType(gism)
                        .build());
                }else {
                    GismSDK.onLaunchApp();
                    SPUtils.getInstance().put("isACT",true);

                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里执行需要延迟的任务
                        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                .isRegisterSuccess(true)
                                .registerType(gism)
                                .build());
                    }
                },1000);
                }
            }
        }
        // Both SDK flags default to false, so nothing is reported to them unless the host stored
        // true.
        boolean isJRTT = SPUtils.getInstance().getBoolean("isJRTT", false);
        if (isJRTT && hsUserInfo.getReg().equals("1")) {
            touTiaoRegType(regType);
        }
        boolean isKS = SPUtils.getInstance().getBoolean("isKS", false);
        if (isKS&&hsUserInfo.getReg().equals("1")){
            HSLog.i("kuaishou sdk LoginDiaLogFra reg start... ");
            TurboAgent.onRegister();
            HSLog.i("kuaishou sdk LoginDiaLogFra reg end... ");
        }

    }
    /**
     * Reports a registration to GameReportHelper when Constant.JRTTAPPIDREG is the string "true".
     * Codes map to event names: "0" anyReg, "1" oneLoginReg, "2" phoneReg, "3" wechat, "4" QQReg.
     * Example: a QQ login passes "4" and sends QQReg. Any other code sends no event, but
     * callBackDataTT still runs.
     */
    public static void touTiaoRegType(String regType) {
        if (Constant.JRTTAPPIDREG.equals("true")) {
            Log.e("TeaLog", "今日 open jrtt reg");
            switch (regType) {
                case "3":
                    HSLog.i("toutiao sdk reg start... wechat");
                    GameReportHelper.onEventRegister("wechat", true);
                    HSLog.i("toutiao sdk reg end... wechat");
                    break;
                case "4":
                    HSLog.i("toutiao sdk reg start... QQReg");
                    GameReportHelper.onEventRegister("QQReg", true);
                    HSLog.i("toutiao sdk reg end... QQReg");
                    break;
                case "1":
                    HSLog.i("toutiao sdk reg start... oneLoginReg");
                    GameReportHelper.onEventRegister("oneLoginReg", true);
                    HSLog.i("toutiao sdk reg end... oneLoginReg");
                    break;
                case "0":
                    HSLog.i("toutiao sdk reg start... anyReg");
                    GameReportHelper.onEventRegister("anyReg", true);
                    HSLog.i("toutiao sdk reg end... anyReg");
                    break;
                case "2":
                    HSLog.i("toutiao sdk reg start... phoneReg");
                    GameReportHelper.onEventRegister("phoneReg", true);
                    HSLog.i("toutiao sdk reg end... phoneReg");
                    break;
            }
            callBackDataTT(regType);
        }else {
            Log.e("TeaLog", "今日 close jrtt reg");

        }
    }
    /**
     * Tells the SDK server about the registration, using the uid of the user just saved by
     * HSUserInfo.save. Only success is logged.
     */
    private static void callBackDataTT(String regType) {
        HttpUtil.url("https://www.sdk-host.example/mobile/toutiao/activate")
                .add("uid", HSUserInfo.getCurrentUser().getUid())
                .add("mid", HSSDK.getMid())
                .add("gid", HSSDK.getAppid())
                .add("type", "reg")
                .add("reg_type", regType)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        LogUtils.d("TeaLog:reg_type success");
                    }
                });
    }

    /**
     * After a delay of time seconds (time * 1000 ms, so 0 runs on the next handler turn), fetches
     * member info. The bind-phone dialog is shown only when bindPhone is not 1. The bind-phone and
     * ID-card states are cached as SPUtils flags.
     */
    public static void checkBindPhones(Context context, FragmentManager fragmentManager, int time, int status) {
        HSLog.d("弹出绑定窗口的时间：" + time);
        LogA.d("弹出绑定窗口的时间：" + time);
        HandleUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=getMemberInfo")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String res, String msg) {
                                UserData userData = new Gson().fromJson(res, UserData.class);

                                if (userData.getBindPhone() != 1) {
                                    // The second argument carries the server's setting for the
                                    // close button on the bind dialog.
                                    UIModelUtils.showBangdingCode(true, userData.getCloseBindMobileBtb());
                                }


                                if (userData.getBindPhone() == 1) {
                                    SPUtils.getInstance().put("checkBindPhone", true, true);
                                } else {
                                    SPUtils.getInstance().put("checkBindPhone", false, true);
                                }
                                // An fcm value of 1 is stored as bindIdCard true; any other value
                                // is stored as false.
                                if (userData.getFcm() == 1) {
                                    SPUtils.getInstance().put("bindIdCard", true, true);
                                } else {
                                    SPUtils.getInstance().put("bindIdCard", false, true);
                                }

                            }
                        });

            }
        }, time * 1000);

    }

    /**
     * Sends the user to the one-click carrier login until one has succeeded, and to the
     * phone-login dialog after that, then closes this dialog in both cases.
     */
    private void phoneClick() {
        // isLogined lives in the "HSSDK" preferences file and is only set true by a successful
        // oneLogin.
        SharedPreferences sh = HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);

        // The fragment is created before oneLogin runs, because oneLogin's fallback and the
        // auth-page buttons use it.
        if (phoneRegisterFragment== null){
            phoneRegisterFragment =new PhoneRegisterFragmentNew();
        }
        Bundle bundle = new Bundle();
        bundle.putString("loginText","手机登录");
        phoneRegisterFragment.setArguments(bundle);

        // Passing false means a failed one-click login falls back to the phone dialog without the
        // "not supported" toast.
        if (!sh.getBoolean("isLogined", false)) {
            //一键登录
            oneLogin(false);
        } else {
            //弹出手机登录框
            if (!phoneRegisterFragment.isAdded() && !phoneRegisterFragment.isVisible() && !phoneRegisterFragment.isRemoving()) {
                phoneRegisterFragment.show(HSSDK.getActivity().getFragmentManager(), "phoneLogin");
            }
        }
        if (null != loginDialogFra) {
            loginDialogFra.dismiss();
        }
    }

    /**
     * Runs the carrier one-click login through JVerificationInterface. isRe only decides whether a
     * failure shows a toast. The init and preLogin callbacks only log, and loginAuth is called
     * right after them without waiting for either. mContext and phoneRegisterFragment must already
     * be set.
     */
    public static void oneLogin(boolean isRe) {
        JVerificationInterface.init(mContext, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                LogUtils.d("onResultssssssssss11", "code = " + i + " msg = " + s);
            }
        });
        JVerificationInterface.preLogin(mContext, 5000, new PreLoginListener() {
            @Override
            public void onResult(int i, String s) {
                LogUtils.eTag("onResultssssssssss22", i, s);
            }
        });
        SharedPreferences sh = HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
        // The same builder runs twice, so the two orientation arguments get separate but identical
        // configs, each with its own custom views.
        JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(), getDialogPortraitConfig());//设置自定义登录页样式
        JVerificationInterface.loginAuth(HSSDK.getApplicationContext(), true, new VerifyListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                // Code 6000 is treated as success, and the token in s is exchanged with the
                // server; 6002 returns with nothing shown; any other code falls back to the phone
                // dialog.
                if (i == 6000) {

                    HttpUtil.url("https://www.sdk-host.example/mobile/appGame/oneClickLogin")
                            .add("loginToken", s)
                            .add("exID", DeviceUtils.getUniqueDeviceId(String.valueOf(System.currentTimeMillis())))
                            .add("mid", HSSDK.getMid())
                            .add("appId", HSSDK.getAppid())
                            .add("unionid", DeviceUtils.getUniqueDeviceId())
                            .post(new HttpCallBack() {
                                @Override
                                public void onSuccess(String res, String msg) {
                                    HSUserInfo userInfo = new Gson().fromJson(res, HSUserInfo.class);
                                    userInfo.save("oneLogin");
                                    uploadData(userInfo, "oneLogin", "1");
                                    HSSDK.getServerList();
                                    // Recording the one-click success makes later phone clicks in
                                    // phoneClick skip straight to the phone dialog.
                                    sh.edit().putBoolean("isLogined", true).apply();//保存一键登录状态
                                    // SaveFra is shown only when the server sent back a non-empty
                                    // password, so the user can keep the new credentials.
                                    if (userInfo.getPassword() != null && !userInfo.getPassword().isEmpty()) {
                                        SaveFra.show(HSSDK.getActivity().getFragmentManager(), userInfo.getShowName(), userInfo.getPassword());
                                    }
                                    if (null != loginDialogFra) {
                                        loginDialogFra.dismiss();
                                    }
                                    SPUtils.getInstance().put("isAnonymity", false, true);

                                }

                                @Override
                                public void getSdkLoginInfo(HSLoginInfo userInfo) {
                                    super.getSdkLoginInfo(userInfo);
                                    userInfo.save();
                                    if (HSSDK.hsLoginCallBack != null) {
                                        HSSDK.hsLoginCallBack.onSuccess(userInfo);
                                    }
                                    if (null != loginDialogFra) {
                                        loginDialogFra.dismiss();
                                    }
                                }

                                // Failures still close the login dialog after the default
                                // handling.
                                @Override
                                public void onFailed(String code, String res, String msg) {
                                    super.onFailed(code, res, msg);
                                    if (null != loginDialogFra) {
                                        loginDialogFra.dismiss();
                                    }
                                }

                            });
                } else if (i == 6002) {
                    return;
                } else {
                    if (isRe == true) {
                        CommonUtils.showToast("您暂不支持一键登录");
                    }
                    //弹出手机登录框
                    if (!phoneRegisterFragment.isAdded() && !phoneRegisterFragment.isVisible() && !phoneRegisterFragment.isRemoving()) {
                        phoneRegisterFragment.show(HSSDK.getActivity().getFragmentManager(), "phoneLogin");
                    }
                    if (null != loginDialogFra) {
                        loginDialogFra.dismiss();
                    }
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int i, String s) {

            }
        });
    }

    /**
     * The game's callback hears about every dismissal, whether from a successful login or from a
     * fallback path.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (HSSDK.hsLoginCallBack != null) {
            HSSDK.hsLoginCallBack.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends a WeChat or QQ profile, as JSON, to the server's third-party login. regType "3" is
     * saved as "weixin" and reported as "weChat"; any other value, such as "4" from iUiListener,
     * is treated as QQ.
     */
    public void thirdPartPlatformLogin(String json, String regType) {
        LogUtils.d("thirdPartPlatformLogin:" + json);
        HttpUtil.url("https://www.sdk-host.example/mobile/appGame/thirdLogin")
                .add("account", json)
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid())
                .add("appId", HSSDK.getAppid())
                .add("wechat_appid", Constant.APP_ID)
                .add("device", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel())
                .add("regType", regType)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        if (loginDialogFra != null) {
                            // This runs in an asynchronous network callback, possibly after the
                            // activity saved its state, so dismissAllowingStateLoss is used to
                            // avoid the state-loss exception that dismiss would throw.
                            loginDialogFra.dismissAllowingStateLoss();
                        }
                        final HSUserInfo userInfo = new Gson().fromJson(res, HSUserInfo.class);
                        userInfo.save("3".equals(regType) ? "weixin" : "qq");
                        uploadData(userInfo, "3".equals(regType) ? "weChat" : "QQ", regType);
                        HSSDK.getServerList();
                        SPUtils.getInstance().put("isAnonymity", false, true);

                    }


                    // The dialog is closed before the login info is saved and handed to the game's
                    // callback.
                    @Override
                    public void getSdkLoginInfo(HSLoginInfo userInfo) {
                        if (null != loginDialogFra) {
                            loginDialogFra.dismiss();
                        }
                        super.getSdkLoginInfo(userInfo);
                        userInfo.save();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(userInfo);
                        }
                    }

                });
    }

    /**
     * Starts WeChat authorization with the userinfo scope. A new IWXAPI is created and registered
     * with Constant.APP_ID on every click. A toast appears instead when WeChat is not installed.
     */
    private void toWechat() {
        api = WXAPIFactory.createWXAPI(getActivity(), Constant.APP_ID, false);
        api.registerApp(Constant.APP_ID);
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            CommonUtils.showToast("您的设备未安装微信客户端");
        } else {
            // 发送授权登录信息
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login_game";
            api.sendReq(req);
        }
    }


    /**
     * Records the first shown instance in the static field; a later instance's show() leaves the
     * existing reference in place.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
        if (loginDialogFra == null) {
            loginDialogFra = this;
        }
    }

    /**
     * Builds the dialog-style one-click auth page, 300 high, with app icon and name, a close
     * button and a phone-login link added as custom views.
     */
    private static JVerifyUIConfig getDialogPortraitConfig() {

        int widthPx;
        //竖屏
        Display defaultDisplay = HSSDK.getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The shorter side is used so the width is the same in portrait and landscape.
        int screenWidthPx = point.x > point.y ? point.y : point.x;

        // Example: if 1080 px converts to 360 dp, the dialog is 360 - 60 = 300 dp wide.
        widthPx = HSUtil.px2dp(screenWidthPx);
        int widthPx1 = widthPx - 60;
        JVerifyUIConfig.Builder dialogPortraitBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme(widthPx1, 300, 0, 0, false);
        dialogPortraitBuilder.setLogoHidden(true);
        dialogPortraitBuilder.setNumFieldOffsetY(104).setNumberColor(0xFF000000);
        dialogPortraitBuilder.setSloganOffsetY(135).setSloganTextColor(0xFFD0D0D9);
        dialogPortraitBuilder.setLogBtnOffsetY(161);
        dialogPortraitBuilder.setPrivacyOffsetY(15);
        dialogPortraitBuilder
                .setCheckedImgPath("cb_chosen")
                .setUncheckedImgPath("cb_unchosen");
        dialogPortraitBuilder.setNumberColor(0xFF222328);
        dialogPortraitBuilder.setLogBtnImgPath("shape_btn_normal");
        dialogPortraitBuilder.setPrivacyState(true);
        dialogPortraitBuilder.setLogBtnText("一键登录");
        dialogPortraitBuilder.setLogBtnHeight(40);
        dialogPortraitBuilder.setLogBtnWidth(220);
        dialogPortraitBuilder.setAppPrivacyColor(0xFFBBBCC5, 0xFF8998FF);
        dialogPortraitBuilder.setPrivacyCheckboxHidden(true);
        dialogPortraitBuilder.setPrivacyTextCenterGravity(true);
        dialogPortraitBuilder.setPrivacyTextSize(10);

        RelativeLayout.LayoutParams layoutParamWidget = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamWidget.setMargins(0, ConvertUtils.dp2px(20), 0, 0);
        layoutParamWidget.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParamWidget.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamWidget.setLayoutDirection(0);
        LinearLayout widgetLl = new LinearLayout(HSSDK.getActivity());
        widgetLl.setLayoutParams(layoutParamWidget);
        ImageView widgetIv = new ImageView(HSSDK.getActivity());
        widgetIv.setImageDrawable(AppUtils.getAppIcon());
        TextView widgetTv = new TextView(HSSDK.getActivity());
        widgetTv.setText(AppUtils.getAppName());
        widgetTv.setTextSize(19);
        widgetTv.setTextColor(0xff000000);
        widgetTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams iconLayoutParamWidget = new LinearLayout.LayoutParams(ConvertUtils.dp2px(58), ConvertUtils.dp2px(58));
        LinearLayout.LayoutParams titleLayoutParamWidget = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParamWidget.setMargins(8, ConvertUtils.dp2px(14), 0, 0);
        widgetLl.addView(widgetIv, iconLayoutParamWidget);
        widgetLl.addView(widgetTv, titleLayoutParamWidget);
        dialogPortraitBuilder.addCustomView(widgetLl, false, null);

        //关闭按钮
        ImageView imageView = new ImageView(HSSDK.getActivity());
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(20), ConvertUtils.dp2px(20));
        layout.setMargins(0, ConvertUtils.dp2px(4), ConvertUtils.dp2px(4), 0);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        imageView.setLayoutParams(layout);
        imageView.setImageResource(ResourceUtil.getDrawableId(HSSDK.getActivity().getApplicationContext(), "close"));
        // The close button reopens this login dialog if it is not attached, and dismisses the
        // phone dialog.
        dialogPortraitBuilder.addCustomView(imageView, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                // 增加弹框判断是否已经弹出
                if (!loginDialogFra.isAdded() && !loginDialogFra.isVisible() && !loginDialogFra.isRemoving()) {
                    loginDialogFra.show(HSSDK.getActivity().getFragmentManager(), "login");
                }
                if (null != phoneRegisterFragment) {

                    phoneRegisterFragment.dismiss();
                }
            }
        });
        //手机号码登录
        TextView phoneBtn = new TextView(HSSDK.getActivity());
        phoneBtn.setText("手机号码登录");
        phoneBtn.setTextColor(0xFF000000);
        RelativeLayout.LayoutParams layoutfg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutfg.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutfg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutfg.setMargins(0, 0, 0, ConvertUtils.dp2px(72));
        phoneBtn.setLayoutParams(layoutfg);

        // The phone link opens the shared phone dialog if it is not already attached, visible or
        // being removed.
        dialogPortraitBuilder.addCustomView(phoneBtn, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                if (!phoneRegisterFragment.isAdded() && !phoneRegisterFragment.isVisible() && !phoneRegisterFragment.isRemoving()) {
                    phoneRegisterFragment.show(HSSDK.getActivity().getFragmentManager(), "phoneLogin");
                }
            }
        });

        return dialogPortraitBuilder.build();

    }
}
