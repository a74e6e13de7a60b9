/*
 * Builds an in-game login panel that offers password login, one-tap carrier login through
 * JVerificationInterface, and QQ or WeChat login. The constructor inflates the layout and starts
 * an async request for the login options. That request's callback calls init, which looks up every
 * control, restores stored choices and routes all clicks to onClick. Each login path posts to the
 * portal server; on success it stores HSUserInfo, reports registrations to the analytics SDKs the
 * SharedPreferences flags enable, closes LoginDiagFragmentWin and passes HSLoginInfo to
 * HSSDK.hsLoginCallBack. QQ results arrive only when the host activity forwards its activity
 * results to result.
 */
package com.telrotia.hssdk.view.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.LoginListData;
import com.telrotia.hssdk.entity.QQEntry;
import com.telrotia.hssdk.entity.QQUserInfo;
import com.telrotia.hssdk.entity.UnionId;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.notproguard.HsClient;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.EmulatorUtil;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.MResource;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.AgreementDialog;
import com.telrotia.hssdk.view.HSWebActivity;
import com.telrotia.hssdk.view.LoginDialogFra;
import com.telrotia.hssdk.view.SaveFra;
import com.telrotia.hssdk.view.custom.LoadingDialog;
import com.kwai.monitor.log.TurboAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A RelativeLayout that holds the inflated login page and acts as the single click listener for
 * all of the page's controls.
 */
public class LoginAccountBag extends RelativeLayout implements View.OnClickListener {
    /**
     * These view fields are set only in init, which runs from the login-list callback. They stay
     * null until that response, or its failure, arrives.
     */
    private LinearLayout pwd_check_trye, ll_check_ture;
    private EditText page_edit_phone_login, page_edit_login_pwd;
    private ImageButton page_imgbtn_showpwd;
    private TextView page_tv_cach_pwd, page_tv_forget_pwd, page_tv_one_login_acc, page_tv_submit_login,
            page_tv_xieyi_login, page_tv_findkf, page_tv_more_login, tv_argee_xieyi;
    private CheckBox page_check_box, page_check_box_pwd;
    private LinearLayout page_ll_thread_login, page_ll_more_login;
    private ImageView page_iv_qq, page_iv_wx, page_iv_more_login, page_iv_loginUserSelect;
    private RelativeLayout page_rl_more_down;
    /**
     * The constructor casts its context here, so it must be created with an Activity or the cast
     * throws ClassCastException.
     */
    private Activity mContext;
    /**
     * The popup and its adapter are created lazily by userselect and then reused.
     */
    private PopupWindow pw_select_user;
    private RecordUserAdapter pw_adapter;
    /**
     * userselect reloads userInfoList from UserLoginDao each time the popup opens. The adapter
     * reads this list, and its delete button changes it.
     */
    private List<CachPassword> userInfoList;
    /**
     * Root of the inflated layout. It is passed to init and attached by addView at the end of the
     * constructor.
     */
    private View view;
    /**
     * Created once in the constructor. toQQ uses it to start the login, and result uses it to hand
     * back the activity result.
     */
    private Tencent mTencent;
    //上次点击时间
    private long lastClickTime = 0;
    //总时间间隔
    public static final int LIMIT_TIME = 800;
    /**
     * Replaced with a new instance on every toWechat call.
     */
    private IWXAPI api;
    /**
     * Callback for the QQ login chain. The login result is parsed into QQEntry, then two graph
     * requests collect the profile and the union id, and the merged profile goes to
     * thirdPartPlatformLogin. Only the onSuccess callbacks of the two requests are overridden, so
     * thirdPartPlatformLogin is reached only when both succeed.
     */
    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            QQEntry qqEntry = new Gson().fromJson(o.toString(), QQEntry.class);
            // The profile request needs the access token, the app id and the openid, all taken
            // from the login result and Constant.
            String url = "https://graph.qq.com/user/get_user_info?access_token="
                    + qqEntry.getAccess_token()
                    + "&oauth_consumer_key="
                    + Constant.QQ_APP_ID
                    + "&openid="
                    + qqEntry.getOpenid();
            LogUtils.d("qq callback + " + qqEntry.getOpenid());
            HttpUtil.url(url).get(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String resultUrl) {
                    QQUserInfo qqUserInfo = new Gson().fromJson(data,QQUserInfo.class);
                    // The openid from the login result is copied into the profile object, so the
                    // JSON sent to the server carries it with the profile fields.
                    qqUserInfo.setOpenid(qqEntry.getOpenid());
                    LogUtils.d("qq callback onSuccess + " + qqEntry.getOpenid());
                    // This second request passes unionid=1 so that the reply includes the union id
                    // next to the openid.
                    HttpUtil.url("https://graph.qq.com/oauth2.0/me?access_token="+qqEntry.getAccess_token()+"&unionid=1").get(new HttpCallBack() {

                        @Override
                        public void onSuccess(String data, String resultUrl) {
                            // The reply is wrapped as callback( ... ); and both wrapper pieces are
                            // removed so Gson parses only the inner JSON object. For example,
                            // callback( {"unionid":"u"} ); becomes  {"unionid":"u"} .
                            data = data.replace("callback(","").replace(");","");
                            UnionId unionId = new Gson().fromJson(data,UnionId.class);
                            qqUserInfo.setUnionid(unionId.getUnionid());
                            // "4" is the QQ registration code listed in touTiaoRegType's comment.
                            // thirdPartPlatformLogin also treats any code other than "3" as QQ.
                            thirdPartPlatformLogin(new Gson().toJson(qqUserInfo),"4");
                        }
                    });
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            // Errors are only logged and onCancel is empty, so a failed or cancelled QQ login
            // leaves the panel as it was.
            LogUtils.d("ooo" + uiError);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Order of the steps: inflate the layout, create the QQ client, start the async login-list
     * fetch, reset and initialise JVerification, start preLogin, then attach the view. The view is
     * attached before init fills it, because init waits for the network reply.
     */
    public LoginAccountBag(Context context, int gravity) {
        super(context);
        mContext = (Activity) context;
        // The layout is inflated with no parent, so it gets no layout params from a container
        // until addView attaches it below.
        view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "page_login_info"), null);
        mTencent = Tencent.createInstance(com.telrotia.hssdk.Constant.QQ_APP_ID, HSSDK.getApplicationContext());
        initData();
        // The cached pre-login result is cleared so that the preLogin call below asks for a new
        // one instead of reusing an older one.
        JVerificationInterface.clearPreLoginCache();
        JVerificationInterface.init(HSSDK.getApplicationContext(), new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                // The init result is only logged. Nothing waits for it before preLogin is called.
                Log.d("sssssssssssss", "code =    " + code + " msg = " + msg);
            }
        });
        // Timeout in milliseconds, so preLogin waits up to 5 seconds.
        int timeOut = 5000;
        JVerificationInterface.preLogin(HSSDK.getApplicationContext(), timeOut, new PreLoginListener() {
            @Override
            public void onResult(int code, String content) {
                LogUtils.eTag("ssssssssss",code,content);
            }
        });
        addView(view);
    }

    /**
     * Starts the login-list fetch first. The button status on the LoginDiagFragmentWin singleton
     * is then set to 0 right away, without waiting for that fetch.
     */
    private void initData() {
        initLoginList();
        LoginDiagFragmentWin.getInstance().setBtnStatus(0);
    }

    /**
     * POSTs to the portal server for the list of login options. On success the "list" array and
     * the optional "emulator_stat" are parsed. On failure init still runs, with an empty list, so
     * the panel becomes usable either way.
     */
    private void initLoginList() {
        HttpUtil.url("https://www.sdk-portal.example/mobile/?ct=Login&ac=initLoginList")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String resultUrl) {
                        // An empty body returns before init. The controls then get no click
                        // listeners and the stored choices are not restored.
                        if ("".equals(data))
                            return;
                        String list = null;
                        int emulator = 0;
                        // If the body is not JSON or has no "list" key, getString throws, list
                        // stays null and emulator stays 0. Gson then returns null for the null
                        // string, and init's size guard handles that.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            list = jsonObject.getString("list");
                            if (jsonObject.has("emulator_stat")) {
                                emulator = jsonObject.getInt("emulator_stat");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The TypeToken subclass keeps the generic type List<LoginListData>, so
                        // Gson builds LoginListData objects rather than plain maps.
                        List<LoginListData> loginListData = new Gson().fromJson(list, new TypeToken<List<LoginListData>>(){}.getType());
                        // The emulator check runs only when the server sends emulator_stat 1. If
                        // an emulator is detected, a toast shows and the process ends 2000 ms
                        // later. init below still runs during that delay.
                        if (emulator == 1) {
                            if (EmulatorUtil.isSimulator(HSSDK.getApplicationContext())) {
                                ToastUtils.showShort("系统检测到使用模拟器，即将退出游戏!");
                                HandleUtil.getHandler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                System.exit(0);
                                            }
                                        },2000
                                );
                            }
                        }
                        init(view, loginListData);
                    }

                    @Override
                    public void onFailed(String code, String message, String data) {
                        LogUtils.d("code = "+code + "data = "+data+",message = " + message);
                        List<LoginListData> list = new ArrayList<>();
                        init(view,list);
                    }
                });
    }

    /**
     * Resolves every control by its resource name through ResourceUtil, then registers this class
     * as their click listener. It restores the agreement and remember-password boxes from
     * UserLoginDao, decides whether the "more login" controls show, and finally shows the loading
     * dialog.
     */
    private void init(View view, List<LoginListData> loginListData) {
        page_edit_phone_login = (EditText) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_edit_phone_login"));
        page_edit_login_pwd = (EditText) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_edit_login_pwd"));
        page_imgbtn_showpwd = (ImageButton) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_imgbtn_showpwd"));
        page_tv_cach_pwd = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_cach_pwd"));
        page_tv_forget_pwd = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_forget_pwd"));
        page_tv_one_login_acc = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_one_login_acc"));
        page_tv_submit_login = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_submit_login"));
        page_ll_thread_login = (LinearLayout) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_ll_thread_login"));
        page_iv_qq = (ImageView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_iv_qq"));
        page_iv_wx = (ImageView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_iv_wx"));
        page_tv_xieyi_login = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_xieyi_login"));
        page_iv_more_login = (ImageView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_iv_more_login"));
        page_tv_findkf = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_findkf"));
        page_check_box = (CheckBox) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_check_box"));
        page_check_box_pwd = (CheckBox) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_check_box_pwd"));
        page_tv_more_login = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_more_login"));
        page_iv_loginUserSelect = (ImageView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_iv_loginUserSelect"));
        page_ll_more_login = (LinearLayout) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_ll_more_login"));
        tv_argee_xieyi = (TextView) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "tv_argee_xieyi"));
        ll_check_ture = (LinearLayout) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "ll_check_ture"));
        pwd_check_trye = (LinearLayout) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "pwd_check_trye"));
        page_rl_more_down = (RelativeLayout) view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_rl_more_down"));

        // Every control below sends its click to onClick, which compares view ids to decide what
        // to do.
        page_imgbtn_showpwd.setOnClickListener(this);
        page_tv_forget_pwd.setOnClickListener(this);
        page_tv_one_login_acc.setOnClickListener(this);
        page_tv_submit_login.setOnClickListener(this);
        page_iv_qq.setOnClickListener(this);
        page_iv_wx.setOnClickListener(this);
        page_tv_xieyi_login.setOnClickListener(this);
        page_iv_more_login.setOnClickListener(this);
        page_check_box.setOnClickListener(this);
        page_check_box_pwd.setOnClickListener(this);
        page_tv_findkf.setOnClickListener(this);
        page_tv_cach_pwd.setOnClickListener(this);
        page_tv_more_login.setOnClickListener(this);
        page_ll_more_login.setOnClickListener(this);
        tv_argee_xieyi.setOnClickListener(this);
        page_iv_loginUserSelect.setOnClickListener(this);
        page_rl_more_down.setOnClickListener(this);
        ll_check_ture.setOnClickListener(this);
        pwd_check_trye.setOnClickListener(this);

        //是否已同意协议
        boolean isChecked = UserLoginDao.getInstance(getContext()).isArgeexy();
        // Two looks are used for a box throughout this class: checked uses the gouxuan_xieyi
        // drawable at 14 dp square, and unchecked uses circle_gray_stroke_1 at 10 dp. The same
        // pair is repeated in notfionUi and in four branches of onClick, so a change must be made
        // in all of them.
        if (isChecked) {
            page_check_box.setChecked(true);
            page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
            ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(14);
            layoutParams.width = ConvertUtils.dp2px(14);
            page_check_box.setLayoutParams(layoutParams);
        } else {
            page_check_box.setChecked(false);
            page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(10);
            layoutParams.width = ConvertUtils.dp2px(10);
            page_check_box.setLayoutParams(layoutParams);
        }

        //是否记住密码
        boolean isPwdChecked = UserLoginDao.getInstance(getContext()).isCachPwd();
        // Saved credentials fill the fields only when the remember flag is set and a last entry
        // exists. When the flag is set but no entry is found, neither the fields nor the box are
        // changed here.
        if (isPwdChecked) {
            CachPassword lastpwd = UserLoginDao.getInstance(HSSDK.getApplicationContext()).getCachLastpwd();
            if (lastpwd != null) {
                page_edit_phone_login.setText(lastpwd.getPhone());
                page_edit_login_pwd.setText(lastpwd.getPassword());
                page_check_box_pwd.setChecked(true);
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box_pwd.setLayoutParams(layoutParams);
            }
        } else {
            page_check_box_pwd.setChecked(false);
            page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(10);
            layoutParams.width = ConvertUtils.dp2px(10);
            page_check_box_pwd.setLayoutParams(layoutParams);
        }

        // All three third-party controls start hidden. The row itself appears only through
        // showMoreLogin, after a toggle click.
        page_ll_thread_login.setVisibility(GONE);
        page_tv_more_login.setVisibility(GONE);
        page_iv_more_login.setVisibility(GONE);
        // Index 3 is read, so at least four entries are needed. For example, a four-entry list
        // whose fourth item has status 1 shows both "more" toggles; a three-entry list, an empty
        // list or null keeps them hidden.
        if (loginListData != null && loginListData.size() > 3) {
            LogA.d("当前第三方登录已隐藏，是否开启："+loginListData.get(3).getStatus());
            if (loginListData.size() > 0 && loginListData.get(3).getStatus() == 1) {
                page_tv_more_login.setVisibility(VISIBLE);
                page_iv_more_login.setVisibility(VISIBLE);
            }
        }
        // The loading dialog is shown at the end of init. oneLogin is where it gets dismissed in
        // this class.
        LoadingDialog.showLoading();
    }

    /**
     * Brings the agreement box back in line with the value stored in UserLoginDao. The null checks
     * allow this to be called before init has looked up the box.
     */
    public void notfionUi() {
        //是否已同意协议
        boolean isChecked = UserLoginDao.getInstance(getContext()).isArgeexy();
        if (isChecked) {
            if (page_check_box != null) {
                page_check_box.setChecked(true);
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(layoutParams);
            }
        } else {
            if (page_check_box != null) {
                page_check_box.setChecked(false);
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(10);
                layoutParams.width = ConvertUtils.dp2px(10);
                page_check_box.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The ids are tested in separate ifs rather than else-ifs, so every branch whose id
        // matches runs. The return statements inside some branches stop the rest of the checks.
        int id = v.getId();

        // A CheckBox toggles its own state before the click listener runs, so isChecked already
        // gives the new state. Here that state is only saved and its look updated.
        if (id == page_check_box.getId()) {
            if (page_check_box.isChecked()) {
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(true);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(layoutParams);
            } else {
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(false);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(10);
                layoutParams.width = ConvertUtils.dp2px(10);
                page_check_box.setLayoutParams(layoutParams);
            }
        }

        // Same handling as the agreement box, but it saves the remember-password flag that init
        // reads back.
        if (id == page_check_box_pwd.getId()) {
            if (page_check_box_pwd.isChecked()) {
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                UserLoginDao.getInstance(getContext()).setCachPwdBool(true);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box_pwd.setLayoutParams(layoutParams);
            } else {
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
                UserLoginDao.getInstance(getContext()).setCachPwdBool(false);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(10);
                layoutParams.width = ConvertUtils.dp2px(10);
                page_check_box_pwd.setLayoutParams(layoutParams);
            }
        }

        //记住密码
        if (id == page_tv_cach_pwd.getId() || pwd_check_trye.getId() == id) {
            if (!page_check_box_pwd.isChecked()) {
                page_check_box_pwd.setChecked(true);
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                UserLoginDao.getInstance(getContext()).setCachPwdBool(true);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box_pwd.setLayoutParams(layoutParams);
            } else {
                page_check_box_pwd.setChecked(false);
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
                UserLoginDao.getInstance(getContext()).setCachPwdBool(false);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(10);
                layoutParams.width = ConvertUtils.dp2px(10);
                page_check_box_pwd.setLayoutParams(layoutParams);
            }
        }

        // The saved-account dropdown is anchored under the phone field and made the same width.
        if (id == page_iv_loginUserSelect.getId()) {
            userselect(page_edit_phone_login, page_edit_phone_login.getWidth());
        }

        // isMoreLogin true means the third-party row is hidden, so a click shows it and clears the
        // flag. The next click hides it again. The same logic sits in two other branches below, so
        // all three controls share one state.
        if (id == page_tv_more_login.getId()) {
            if (isMoreLogin) {
                isMoreLogin = false;
                showMoreLogin();
            } else {
                isMoreLogin = true;
                noShowMoreLogin();
            }
        }

        if (id == page_rl_more_down.getId()) {
            if (isMoreLogin) {
                isMoreLogin = false;
                showMoreLogin();
            } else {
                isMoreLogin = true;
                noShowMoreLogin();
            }
        }


        // The agreement text and its row flip the agreement box by hand, the same way the
        // remember-password label does.
        if (id == tv_argee_xieyi.getId() || ll_check_ture.getId() == id) {
            if (!page_check_box.isChecked()) {
                page_check_box.setChecked(true);
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(true);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(layoutParams);
            } else {
                page_check_box.setChecked(false);
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(false);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(10);
                layoutParams.width = ConvertUtils.dp2px(10);
                page_check_box.setLayoutParams(layoutParams);
            }
        }

        if (id == page_imgbtn_showpwd.getId()) {
            Drawable drawable = null;
            // Selection on the image button records whether the password is visible. It is flipped
            // first, and then the new state picks the icon and the input type.
            page_imgbtn_showpwd.setSelected(!page_imgbtn_showpwd.isSelected());

            if (page_imgbtn_showpwd.isSelected()) {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "show_pwd"));
                page_edit_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "hide_pwd"));
                page_edit_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            page_imgbtn_showpwd.setImageDrawable(drawable);
            // The cursor is moved back to the end of the text after the input type changes.
            page_edit_login_pwd.setSelection(page_edit_login_pwd.getText().toString().length());
        }

        if (id == page_tv_forget_pwd.getId()) {

            // This uses the SDK's current activity for the fragment manager, not mContext.
            ForgetPwdDiagFragmen.getInstance().show(HSSDK.getActivity().getFragmentManager(), "ForgetPwdDiagFragmen");
        }

        // One-tap login requires the agreement box to be ticked. The true argument makes oneLogin
        // show a toast when the carrier login is not available.
        if (id == page_tv_one_login_acc.getId()) {
            if (!page_check_box.isChecked()) {
                CommonUtils.showToast("请勾选同意协议");
                return;
            }
            oneLogin(true);
        }

        if (id == page_tv_submit_login.getId()) {
            if (!page_check_box.isChecked()) {
                CommonUtils.showToast("请勾选同意协议");
                return;
            }

            // Debounce check shared with the support link and oneLogin through lastClickTime. With
            // lastClickTime at 10000 ms, a click at 10500 gives 500, which is not above 800, so it
            // is ignored. A click at 10900 gives 900, so it proceeds and lastClickTime becomes
            // 10900.
            long nowTime = Calendar.getInstance().getTimeInMillis();
            //点击时唤醒时间
            //判断上次唤醒到目前点击时间，如果大于800ms，才执行任务
            if ((nowTime - lastClickTime) > LIMIT_TIME) {
                lastClickTime = nowTime;
            } else {
                LogA.d("当前账号登录点击过快");
                return;
            }

            // Field text is read at click time. accountLogin checks for empty values itself.
            accountLogin(page_edit_phone_login.getText().toString(), page_edit_login_pwd.getText().toString());
        }

        // Both third-party logins also require the agreement box to be ticked first.
        if (id == page_iv_qq.getId()) {
            if (!page_check_box.isChecked()) {
                CommonUtils.showToast("请勾选同意协议");
                return;
            }
            toQQ();
        }

        if (id == page_iv_wx.getId()) {
            if (!page_check_box.isChecked()) {
                CommonUtils.showToast("请勾选同意协议");
                return;
            }
            toWechat();
        }

        // One AgreementDialog is created on first use and reused. It is shown only when not
        // already visible, cannot be cancelled, and loads the agreement page with LogicWin's
        // protocol string added to the URL.
        if (id == page_tv_xieyi_login.getId()) {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog();
            }
            if (getContext() != null && !agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                agreementDialog.showAllowingStateLoss(mContext.getFragmentManager(), "", "https://www.sdk-portal.example/agreement.html" + LogicWin.getProtocolStr());
            }
        }

        // The support page uses the same 800 ms debounce, so a click soon after a login click is
        // also ignored.
        if (id == page_tv_findkf.getId()) {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            //点击时唤醒时间
            //判断上次唤醒到目前点击时间，如果大于800ms，才执行任务
            if ((nowTime - lastClickTime) > LIMIT_TIME) {
                lastClickTime = nowTime;
            } else {
                LogA.d("当前找客服点击过快");
                return;
            }
            HSWebActivity.start(HSSDK.getApplicationContext(), "客服", "https://www.sdk-portal.example/mobile/?ct=Login&ac=service");
        }

        if (id == page_iv_more_login.getId()) {
            if (isMoreLogin) {
                isMoreLogin = false;
                showMoreLogin();
            } else {
                isMoreLogin = true;
                noShowMoreLogin();
            }
        }
    }

    /**
     * The host activity must forward its activity results here. Without this, the QQ login result
     * never reaches iUiListener and onComplete never runs.
     */
    public void result(int requestCode, int resultCode, Intent data) {
        LogUtils.d("qq  result");
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    /**
     * Creates and registers the WeChat API on each call. If WeChat is not installed, a centred
     * toast is shown. Otherwise an auth request with scope snsapi_userinfo and the fixed state
     * string is sent.
     */
    private void toWechat() {
        api = WXAPIFactory.createWXAPI(HSSDK.getApplicationContext(), Constant.APP_ID, false);
        api.registerApp(Constant.APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login_game";
            api.sendReq(req);
        }
    }

    /**
     * Any valid QQ session is logged out first, so each login goes through a new authorisation
     * that ends in iUiListener.
     */
    private void toQQ() {
        if (mTencent.isSessionValid()) {
            mTencent.logout(mContext);
        }
        mTencent.login(mContext, "all", iUiListener);
    }

    /**
     * Sends the third-party profile JSON to the server with the SDK ids, the device maker and
     * model, and the registration code. Code "3" is saved and reported as WeChat, and any other
     * code as QQ. onSuccess stores the user and closes the dialog. getSdkLoginInfo stores the
     * login info, requests the announcements and notifies the game's login callback.
     */
    public void thirdPartPlatformLogin(String str, final String regType) {
        try {
            HttpUtil.url("https://www.sdk-portal.example/mobile/appGame/thirdLogin")
                    .add("account", str)
                    .add("mid", HSSDK.getMid())
                    .add("member", HSSDK.getMid())
                    .add("isPass", 1)
                    .add("wechat_appid", Constant.APP_ID)
                    .add("appId", HSSDK.getAppid())
                    .add("device", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel())
                    .add("regType", regType)
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String resultUrl) {
                            HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                            // The user is saved before uploadData, because touTiaoRegType reads
                            // the uid back through HSUserInfo.getCurrentUser.
                            hsUserInfo.save("3".equals(regType) ? "weixin" : "qq");
                            uploadData(hsUserInfo,"3".equals(regType)?"weChat":"QQ",regType);
                            HSSDK.getServerList();
                            // A non-empty time starts the bind-phone check. The last argument is 1
                            // here, while the password login passes 0.
                            if (!hsUserInfo.getTime().isEmpty()) {
                                LoginDialogFra.checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(), Integer.parseInt(hsUserInfo.getTime()), 1);
                            }
                            // The third parameter passed to SPUtils here is the same in every
                            // login path of this class.
                            SPUtils.getInstance().put("isAnonymity", false, true);
                            LoginDiagFragmentWin.getInstance().noShow("thirdPartPlatformLogin");
                        }

                        @Override
                        public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                            super.getSdkLoginInfo(hsLoginInfo);
                            hsLoginInfo.save();
                            HsClient.getGameAnnouncementList();
                            if (HSSDK.hsLoginCallBack != null){
                                HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts as true, so the first click on any "more" toggle shows the third-party row.
     */
    private boolean isMoreLogin = true;
    private AgreementDialog agreementDialog;

    /**
     * showMoreLogin and noShowMoreLogin are exact opposites: the row and the collapse control
     * switch between visible and gone, and the expand control does the reverse.
     */
    private void showMoreLogin() {
        page_ll_thread_login.setVisibility(VISIBLE);
        page_ll_more_login.setVisibility(GONE);
        page_rl_more_down.setVisibility(VISIBLE);
    }

    private void noShowMoreLogin() {
        page_ll_thread_login.setVisibility(GONE);
        page_ll_more_login.setVisibility(VISIBLE);
        page_rl_more_down.setVisibility(GONE);
    }


    /**
     * Clears both fields after a successful password login. The cache entries saved later use the
     * method's parameters, so clearing the fields first does not affect them.
     */
    private void initViewData() {
        page_edit_login_pwd.setText("");
        page_edit_phone_login.setText("");
    }

    /**
     * Rejects an empty account or password with a centred toast. Otherwise it posts them to the
     * password-login endpoint. On success it stores the user, marks the login type as 2, records
     * the credentials, reports a new registration when the server flags one, and may start the
     * bind-phone check.
     */
    private void accountLogin(String account, String pwd) {

        if (account.equals("") && account.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("账号不能为空");
            return;
        }
        if (pwd.equals("") && pwd.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("密码不能为空");
            return;
        }

        HttpUtil.url("https://www.sdk-portal.example/mobile/appGame/mobileLogin")
                .add("appId", HSSDK.getAppid())
                .add("name", account)
                .add("account", account)
                .add("password", pwd)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String resultUrl) {
                        initViewData();
                        HsClient.getGameAnnouncementList();
                        HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                        SPUtils.getInstance().put("isAnonymity",false,true);
                        // The password is kept on the user object and the user is saved with type
                        // "1". The loginType preference is set to 2 here, while oneLogin stores 1.
                        hsUserInfo.setLoginType(2);
                        hsUserInfo.setPassword(pwd);
                        hsUserInfo.save("1");
                        HSSDK.getServerList();
                        SPUtils.getInstance().put("loginType", 2, true);
                        // Cache entry built from the account and password that were submitted,
                        // plus the uid returned by the server.
                        CachPassword password = new CachPassword();
                        password.setPassword(pwd);
                        password.setPhone(account);
                        // 保存当前登录的用户Id
                        password.setUid(hsUserInfo.getUid());
                        // A reg value of "1" marks this login as a new registration. Only the
                        // isJRTT and isKS channels are reported in this path; uploadData is not
                        // used here.
                        if ("1".equals(hsUserInfo.getReg())) {//判断是否注册
                            LogA.d("LoginAccountBag 账号密码登录 reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                            SPUtils.getInstance().put("isregistone", false);
                            SPUtils.getInstance().getBoolean("isGDT");
                            if (SPUtils.getInstance().getBoolean("isJRTT", false)) {

                                HSLog.i("toutiao sdk RegistPage reg start... mobile");
                                GameReportHelper.onEventRegister("mobile", true);
                                HSLog.i("toutiao sdk RegistPage reg end... mobile");

                                // The activate call takes the uid from HSUserInfo.getCurrentUser,
                                // which relies on hsUserInfo.save having run a few lines above.
                                HttpUtil.url("https://www.sdk-portal.example/mobile/toutiao/activate")
                                        .add("uid", HSUserInfo.getCurrentUser().getUid())
                                        .add("mid", HSSDK.getMid())
                                        .add("gid", HSSDK.getAppid())
                                        .add("type", "reg")
                                        .add("reg_type", "mobile")
                                        .post(new HttpCallBack() {
                                            @Override
                                            public void onSuccess(String data, String resultUrl) {
                                                LogUtils.d("TeaLog:reg_type success");
                                            }
                                        });
                            }

                            if (SPUtils.getInstance().getBoolean("isKS", false)) {
                                HSLog.i("kuaishou sdk RegistPage reg start... mobileReg");
                                TurboAgent.onRegister();
                                HSLog.i("kuaishou sdk RegistPage reg end... mobileReg");
                            }
                        }
                        // The account goes into the saved-account list only when remember-password
                        // is ticked. The last-login entry below is always written, and init
                        // restores it only while the remember flag is set.
                        if (page_check_box_pwd.isChecked()) {
                            UserLoginDao.getInstance(HSSDK.getActivity()).
                                    saveCachpassword(password);
                        }
                        UserLoginDao.getInstance(HSSDK.getApplicationContext()).saveCachLastpwd(password);

                        // A non-empty time starts the bind-phone check. The time is parsed as an
                        // int before being passed.
                        if (!hsUserInfo.getTime().isEmpty()) {
                            LogA.d("当前的时间不为空,进行绑定手机检测"+hsUserInfo.getTime());
                            LoginDialogFra.checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(), Integer.parseInt(hsUserInfo.getTime()), 0);
                        } else {
                            LogA.d("当前登录的时间为空");
                        }
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                        super.getSdkLoginInfo(hsLoginInfo);
                        hsLoginInfo.save();
                        // In this path the dialog is closed when the SDK login info arrives. The
                        // third-party and one-tap paths close it in onSuccess instead.
                        LoginDiagFragmentWin.getInstance().noShow("accountLogin");
                        if (HSSDK.hsLoginCallBack != null){
                            HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                        }
                    }

                    @Override
                    public void onFailed(String code, String message, String data) {
                        super.onFailed(code, message, data);
                    }
                });
    }

    /**
     * Reports a registration only when the user's reg is "1", once for each channel flag set in
     * SPUtils. isGDT only clears isregistone. isGism sends a register event, first sending a
     * launch event if isACT is not yet set. isJRTT goes through touTiaoRegType, and isKS calls
     * TurboAgent.onRegister.
     */
    private static void uploadData(HSUserInfo hsUserInfo,String type,String regType) {
        LogA.d("uploadData reg"+hsUserInfo.getReg());
        boolean isGdt = SPUtils.getInstance().getBoolean("isGDT");
        if (isGdt) {
            if (hsUserInfo.getReg().equals("1")) {//判断是否注册
                LogA.d("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                SPUtils.getInstance().put("isregistone",false);
            }
        }
        if (SPUtils.getInstance().getBoolean("isGism", false)) {
            if (hsUserInfo.getReg().equals("1")) {
                // Once isACT is set, the register event is sent right away. On the first
                // registration the launch event goes first and isACT is stored.
                if (SPUtils.getInstance().getBoolean("isACT", false)) {
                    LogA.d("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                    SPUtils.getInstance().put("isregistone",false);
                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                            .isRegisterSuccess(true)
                            .registerType(type)
                            .build()
                    );
                } else {
                    GismSDK.onLaunchApp();// 记录本次launchApp上报
                    SPUtils.getInstance().put("isACT", true);
                    // The register event is posted 1000 ms after the launch event, so the launch
                    // report comes first.
                    HandleUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                    .isRegisterSuccess(true)
                                    .registerType(type)
                                    .build()
                            );
                        }
                    },1000);
                }
            }
        }
        if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
            if (hsUserInfo.getReg().equals("1")) {
                LogA.d("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                SPUtils.getInstance().put("isregistone",false);
                touTiaoRegType(regType);
            }
        }

        if (SPUtils.getInstance().getBoolean("isKS", false)) {
            if (hsUserInfo.getReg().equals("1")) {
                //                    快手的注册
                LogA.d("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                SPUtils.getInstance().put("isregistone",false);
                HSLog.i("kuaishou sdk LoginAccounBag reg start...");
                TurboAgent.onRegister();
                HSLog.i("kuaishou sdk LoginAccounBag reg end...");
            }
        }
    }

    /**
     * 0 匿名注册
     * 1 一键登录
     * 2 手机注册
     * 3 微信注册
     * 4 QQ注册
     *
     * @param regType
     */
    public static void touTiaoRegType(String regType) {
        // Runs only when Constant.JRTTAPPIDREG is exactly "true". The code is mapped to an event
        // name; for example "3" sends "wechat". An unknown code sends no event but still reaches
        // the activate request with the raw code.
        if (Constant.JRTTAPPIDREG.equals("true")) {
            Log.e("TeaLog", "今日 open jrtt reg");
            switch (regType) {
                case "0":
                    HSLog.i("toutiao sdk reg start... anyReg");
                    GameReportHelper.onEventRegister("anyReg", true);
                    HSLog.i("toutiao sdk reg end... anyReg");
                    break;
                case "1":
                    HSLog.i("toutiao sdk reg start... oneLoginReg");
                    GameReportHelper.onEventRegister("oneLoginReg", true);
                    HSLog.i("toutiao sdk reg end... oneLoginReg");
                    break;
                case "2":
                    HSLog.i("toutiao sdk reg start... phoneReg");
                    GameReportHelper.onEventRegister("phoneReg", true);
                    HSLog.i("toutiao sdk reg end... phoneReg");
                    break;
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
                default:
                    break;
            }

            // This uses the current user's uid, so callers must save the user before calling. Both
            // callers in this class do so.
            HttpUtil.url("https://www.sdk-portal.example/mobile/toutiao/activate")
                    .add("uid", HSUserInfo.getCurrentUser().getUid())
                    .add("mid", HSSDK.getMid())
                    .add("gid", HSSDK.getAppid())
                    .add("type", "reg")
                    .add("reg_type", regType)
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String resultUrl) {
                            LogUtils.d("TeaLog:reg_type success");
                        }
                    });
        } else {
            Log.e("TeaLog", "今日 close jrtt reg");
        }

    }

    /**
     * Ignores clicks within 800 ms of the last accepted click, then dismisses the loading dialog
     * and opens the carrier's authorisation page. Code 6000 means a token was returned, and it is
     * exchanged with the server for a login. Code 6002 does nothing. Any other code shows a toast,
     * but only when flag is true.
     */
    public void oneLogin(boolean flag) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        //点击时唤醒时间
        //判断上次唤醒到目前点击时间，如果大于800ms，才执行任务
        if ((nowTime - lastClickTime) > LIMIT_TIME) {
            lastClickTime = nowTime;
        } else {
            LogA.d("当前一键登录点击过快");
            return;
        }
        //关闭loading
        LoadingDialog.dismissLoading();
        // The "HSSDK" preferences file receives isLogined=true after a successful one-tap login.
        SharedPreferences loginedCount = HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
        // The same config is given for both orientations. getDialogPortraitConfig already sizes
        // the dialog for whichever orientation the display has when this is called.
        JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(), getDialogPortraitConfig());
        JVerificationInterface.loginAuth(HSSDK.getApplicationContext(),true, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                LogUtils.eTag("JVerification ssssssssss",code,operator);
                // Here content is the login token that the server's oneClickLogin endpoint takes
                // as loginToken.
                if (code == 6000) {
                    HttpUtil.url("https://www.sdk-portal.example/mobile/appGame/oneClickLogin")
                            .add("loginToken", content)
                            .add("exID", DeviceUtils.getUniqueDeviceId(String.valueOf(System.currentTimeMillis())))   //用户的唯一标识
                            .add("mid", HSSDK.getMid())
                            .add("appId",HSSDK.getAppid())
                            .add("unionid",DeviceUtils.getUniqueDeviceId())
                            .post(new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String resultUrl) {
                                    HSUserInfo hsUserInfo = new Gson().fromJson(data,HSUserInfo.class);
                                    // The user is saved with type "2" and reported with
                                    // registration code "1", the one-tap code in touTiaoRegType's
                                    // comment.
                                    hsUserInfo.save("2");
                                    uploadData(hsUserInfo,"oneLogin","1");
                                    HSSDK.getServerList();
                                    SPUtils.getInstance().put("loginType",1,true);
                                    loginedCount.edit().putBoolean("isLogined", true).apply();
                                    // When the server returns a password with the account, SaveFra
                                    // is shown with the display name and that password.
                                    if (hsUserInfo.getPassword() != null && !hsUserInfo.getPassword().isEmpty()){
                                        SaveFra.show(HSSDK.getActivity().getFragmentManager(),hsUserInfo.getShowName(),hsUserInfo.getPassword());
                                    }
                                    SPUtils.getInstance().put("isAnonymity",false,true);
                                    LogUtils.d("一键登录成功");
                                    LoginDiagFragmentWin.getInstance().noShow("oneLogin");
                                }

                                @Override
                                public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                                    super.getSdkLoginInfo(hsLoginInfo);
                                    hsLoginInfo.save();
                                    if (HSSDK.hsLoginCallBack != null){
                                        HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                                    }
                                }

                                @Override
                                public void onFailed(String code, String message, String data) {
                                    super.onFailed(code, message, data);
                                }
                            });
                } else if (code == 6002) {
                    // 如果用户放弃授权，则应该关闭授权页面，进入APP其他功能
                } else {
                    if (flag) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("您暂不支持一键登录");
                    }
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });
    }

    /**
     * Reads the application label through PackageManager. If the lookup throws, it falls back to
     * the fixed name "GameCenter".
     */
    public static String getAppName(Context context){
        try {
            String appName =  "";
            appName += context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).
                    loadLabel(context.getPackageManager());

            Log.d("稳定、可靠获取App名称",appName);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "GameCenter";
    }
    /**
     * Builds the JVerification dialog layout from the current display size. When the width in px
     * is greater than the height, the height in dp minus 40 is used as the dialog width. Otherwise
     * the width in dp minus 60 is used. For example, if px2dp gives 360, the dialog is 300 dp wide
     * in portrait and 320 dp wide in landscape, with a fixed height of 300.
     */
    private static JVerifyUIConfig getDialogPortraitConfig() {
        /*
         * 设置授权页弹窗
         */
        Display defaultDisplay = HSSDK.getActivity().getWindowManager().getDefaultDisplay();

        // The app name shown as the dialog title comes from AppUtils, not from getAppName in this
        // class.
        String appName = AppUtils.getAppName();

        Point point = new Point();
        // getSize fills point with the size available to the app, so point.x and point.y show
        // which orientation is current.
        defaultDisplay.getSize(point);
        JVerifyUIConfig.Builder dialogWindowPortrait;
        if (point.x > point.y) {
            int w = HSUtil.px2dp(point.y);
            dialogWindowPortrait = new JVerifyUIConfig.Builder()
                    .setDialogTheme(w-40, 300, -10, 0, false);
            /**
             * x> y 横屏
             */
        } else {
            int w = HSUtil.px2dp(point.x);
            dialogWindowPortrait = new JVerifyUIConfig.Builder()
                    .setDialogTheme(w-60, 300, 0, 0, false);
            /**
             * x< y 竖屏
             */
        }

        // The vertical offsets put the logo at 25, the phone number at 104, the slogan at 135 and
        // the login button at 161. Changing one may make it overlap the next. setNumberColor is
        // called twice, and the later value is the one kept.
        dialogWindowPortrait
                .setLogoHidden(false)
                .setLogoWidth(50)
                .setLogoHeight(50)
                .setLogoOffsetX(60)
                .setLogoOffsetY(25)
                .setNumFieldOffsetY(104)
                .setNumberColor(Color.BLACK)
                .setSloganOffsetY(135)
                .setSloganTextColor(0XFF8E8E8E)
                .setSloganTextSize(10)
                .setLogBtnOffsetY(161)

                .setPrivacyOffsetY(15)
                .setCheckedImgPath("cb_chosen")
                .setUncheckedImgPath("cb_unchosen")

                .setNumberColor(0XFF1B1E2F)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setPrivacyState(true)
                .setLogBtnText("一键登录")
                .setLogBtnHeight(40)
                .setLogBtnWidth(220)
                .setAppPrivacyColor(0XFF8E8E8E, 0XFF4C93FF)
                .setPrivacyCheckboxHidden(true)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyTextSize(10);

        // Title container 200 dp wide, at the top and centred. Its -50 top margin is passed to
        // setMargins as raw pixels, not converted from dp.
        LinearLayout linearLayout = new LinearLayout(HSSDK.getActivity());
        RelativeLayout.LayoutParams lLp = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lLp.setMargins(0, -50, 0, 0);
        lLp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        lLp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        lLp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(lLp);

        TextView mTvTitle = new TextView(HSSDK.getActivity());
        mTvTitle.setText(appName);
        mTvTitle.setTextSize(19);
        mTvTitle.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams mTvTitleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(60));
        // The title gets an 80 dp left and 50 dp top margin inside the container.
        mTvTitleParams.setMargins(ConvertUtils.dp2px(80), ConvertUtils.dp2px(50), 0, 0);
        linearLayout.addView(mTvTitle, mTvTitleParams);

        // The false flag is passed for the title view, while the "other login" view below passes
        // true along with a click callback.
        dialogWindowPortrait.addCustomView(linearLayout,false,null);

        // Text view at the bottom centre, 72 dp above the bottom edge. Tapping it leaves the
        // carrier page for the normal panel.
        TextView otherLoginWay = new TextView(HSSDK.getActivity());
        otherLoginWay.setText("其它登录方式");
        otherLoginWay.setTextColor(Color.BLACK);
        otherLoginWay.setTextSize(10);

        RelativeLayout.LayoutParams otherLoginWayParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginWayParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        otherLoginWayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        otherLoginWayParams.setMargins(0,0,0, ConvertUtils.dp2px(72));
        otherLoginWay.setLayoutParams(otherLoginWayParams);


        dialogWindowPortrait.addCustomView(otherLoginWay, true, new JVerifyUIClickCallback() {

            @Override
            public void onClicked(Context context, View view) {
                // The authorisation page is closed explicitly. If no saved accounts exist after
                // that, the dialog's button status is reset to 0.
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String content) {
                        List<CachPassword> cachpasswordList = UserLoginDao.getInstance(HSSDK.getActivity()).getCachpasswordList();
                        if (cachpasswordList==null||cachpasswordList.size()==0){
                            LoginDiagFragmentWin.getInstance().setBtnStatus(0);
                        }
                        LogUtils.d("[dismissLoginAuthActivity] code = " + code + " desc = " + content);
                    }
                });
            }
        });

        return dialogWindowPortrait.build();

    }

    /**
     * Each call toggles the saved-account popup. When opening, the list is reloaded and nothing is
     * shown if it is empty. The popup is built once with the anchor width given here, and later
     * openings only refresh the adapter. Picking an item closes the popup and fills both fields.
     */
    private void userselect(View view, int width) {

        if (pw_select_user != null && pw_select_user.isShowing()) {

            pw_select_user.dismiss();
        } else {

            userInfoList = UserLoginDao.getInstance(HSSDK.getActivity()).getCachpasswordList();
            if (null == userInfoList || userInfoList.isEmpty())
                return;

            if (pw_adapter == null) {
                pw_adapter = new RecordUserAdapter();
            }
            if (pw_select_user == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "R.layout.page_pop_record_account"), null);
                ListView lv = (ListView) contentView.findViewById(MResource.getIdByName(getContext(), "R.id.huo_sdk_lv_pw"));
                lv.setCacheColorHint(0);
                lv.setAdapter(pw_adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        pw_select_user.dismiss();
                        // position indexes the same userInfoList the adapter shows, so the item
                        // picked matches the row tapped.
                        CachPassword userInfo = userInfoList.get(position);
                        page_edit_phone_login.setText(userInfo.getPhone());
                        page_edit_login_pwd.setText(userInfo.getPassword());
                    }
                });
                // A focusable popup with a transparent background can be closed by touching
                // outside it.
                pw_select_user = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pw_select_user.setContentView(contentView);
            } else {
                pw_adapter.notifyDataSetChanged();
            }
            pw_select_user.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Reads userInfoList directly. getCount therefore follows any removal as soon as
     * notifyDataSetChanged runs.
     */
    private class RecordUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reused row views keep their layout, but the delete listener is set again on every
            // bind so that it uses the current position.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "R.layout.page_pop_record_account_list_item"), null);
            }
            TextView mTvName = (TextView) view.findViewById(MResource.getIdByName(getContext(), "R.id.huo_sdk_tv_username"));
            ImageView mIvDel = (ImageView) view.findViewById(MResource.getIdByName(getContext(), "R.id.huo_sdk_iv_delete"));
            mIvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the account being deleted is the one in the phone field, both fields are
                    // cleared. The entry is then removed from UserLoginDao by uid and from the
                    // list, the popup closes once the list is empty, and the adapter refreshes.
                    String phone = page_edit_phone_login.getText().toString().trim();  //获取账号
                    if (phone.equals(userInfoList.get(position).getPhone())) {
                        page_edit_phone_login.setText("");
                        page_edit_login_pwd.setText("");
                    }
                    UserLoginDao.getInstance(HSSDK.getActivity()).removeMapCachpassword(userInfoList.get(position).getUid());
                    userInfoList.remove(position);
                    if (pw_adapter != null) {
                        if (userInfoList.isEmpty())
                            pw_select_user.dismiss();
                        notifyDataSetChanged();

                    }
                }
            });
            mTvName.setText(userInfoList.get(position).getPhone());

            return view;
        }
    }

}
