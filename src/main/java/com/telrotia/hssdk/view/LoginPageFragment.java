/*
 * Runs the SDK's login dialog, a DialogFragment that cannot be cancelled and that offers account
 * login, phone-code login, WeChat and QQ login, and one-tap login on the device's own number
 * through JVerificationInterface. It also links to registration, password reset, the agreement and
 * support. Opening it starts a network chain: initData gets stored or server-generated quick-login
 * credentials, initLoginList fetches which tabs are enabled, and only then does init bind the
 * views and start a silent one-tap attempt. The tab radio buttons drive setLayoutChange, which
 * shows one input panel and retags the submit button so onClick routes to the matching login
 * method. Each login path that succeeds parses an HSUserInfo, saves it, calls HSSDK.getServerList,
 * clears isAnonymity, hands the HSLoginInfo to HSSDK.hsLoginCallBack and closes the dialog. A
 * static ProgressDialog shown through showLoading and cancelLoading covers the requests.
 */
package com.telrotia.hssdk.view;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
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
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.telrotia.hssdk.util.AESUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.kwai.monitor.log.TurboAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, checked-change listener and OnTencentResult receiver.
 * onClick tells views apart by id, checked changes all rebuild the layout, and activity results go
 * to the QQ listener.
 */
public class LoginPageFragment extends MyDiagFragment implements View.OnClickListener, RadioButton.OnCheckedChangeListener, OnTencentResult {

    /**
     * show() sets this to the first instance shown while it is null. The success hooks of
     * accountReg, accountLogin and goLogin dismiss through it and then set it back to null, so the
     * next show() registers the new dialog.
     */
    public static LoginPageFragment loginPageFragment;
    private View view;
    private LinearLayout quick_container;
    private LinearLayout acc_container;
    private LinearLayout phone_container;
    private RadioButton quick_login;
    private RadioButton acc_login;
    private RadioButton phone_login;
    private RadioButton third_login;
    private Button oneKey_login;
    private LinearLayout oneKey_login_container;
    private Button forget_pwd;
    private Button goto_reg;
    private Button btn_submit;
    private RegistPageFragment registerFragment;
    /**
     * Static, and assigned in onCreate, so it holds the activity of the most recently created
     * fragment.
     */
    private static Context mContext;
    /**
     * Static so that showLoading and cancelLoading can be static methods. It is created in
     * onCreateView on HSSDK.getActivity(), and both helpers need that assignment to have happened
     * first.
     */
    private static ProgressDialog progressDialog;
    /**
     * Created on the first successful code request and restarted on later ones. clearTimer cancels
     * it and sets it to null in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;

    private EditText account_quick;
    private EditText password_quick;
    private EditText account_acc;
    private EditText password_acc;
    private EditText account_phone;
    private EditText password_phone;
    /**
     * Loaded from HSUserInfo.getCurrentUser() in initData; the shown code only logs it.
     */
    private HSUserInfo currentUser;
    /**
     * Quick-login credentials. initData fills them from the AUTOACC preferences or from the
     * getRegInfo response, and after that the TextWatcher on password_quick keeps autoPwd in step
     * with what is typed.
     */
    private String autoAcc = "";
    private String autoPwd = "";
    /**
     * accAcc/accPwd and phoneAcc/phonePwd mirror their EditTexts through TextWatchers. When
     * setLayoutChange shows a tab again, it writes that text back into the fields.
     */
    private String accAcc = "";
    private String accPwd = "";
    private String phoneAcc = "";
    private String phonePwd = "";
    /**
     * Recreated on every WeChat button press in toWechat.
     */
    private IWXAPI api;
    private LinearLayout btn_qq;
    private LinearLayout btn_wx;
    private LinearLayout container_wx_qq;
    private LinearLayout container_forget_reg;
    private LinearLayout container_login;
    /**
     * Created in onCreate from Constant.QQ_APP_ID. toQQ starts the QQ login with it, and result()
     * routes the returned data to iUiListener.
     */
    private Tencent mTencent;
    private Button get_code;
    private ImageButton is_show_pwd;
    private ImageButton is_show_pwd_acc;
    private TextView btn_xieyi;
    private TextView btn_xieyi_1;
    private RelativeLayout container_auto_login;
    private Button btn_submit_1;
    private EditText quick_login_acc_1;
    private LinearLayout btn_kefu;
    private LinearLayout btn_kefu_1;
    /**
     * Built on the first agreement click and reused on later ones.
     */
    private AgreementDialog agreementDialog;

    public LoginPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getActivity());
        mContext = getActivity();
        // The dialog cannot be closed by the back key or by an outside touch. It closes through
        // explicit dismiss() calls, such as the ones in the login success callbacks.
        setCancelable(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // 设置dialog背景透明
        Dialog dialog = getDialog();
        // A transparent window background means only the inflated layout's own shapes are visible.
        // getDialog() is expected to be non-null here.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 无标题
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A window feature must be requested before the dialog window gets its content, so the
            // no-title request happens here, before inflation.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout id is looked up by name through ResourceUtil rather than through an R
        // constant. attachToRoot is false because the dialog attaches the view itself.
        view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "login_page"), container, false);

        // initData only starts the request chain. The views are bound later in init, once
        // initLoginList has an answer.
        initData();
        // The loading dialog is built on the SDK host activity, not on this fragment, and is kept
        // in a static field. The showLoading call at the end of init depends on this assignment.
        progressDialog = new ProgressDialog(HSSDK.getActivity());
        progressDialog.setMessage("加载中.....");
        progressDialog.setCancelable(false);

        // Initialises the one-tap verification SDK; the result code and message are only logged.
        JVerificationInterface.init(getActivity(), new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                Log.d("sssssssssssss", "code = " + i + " msg = " + s);
            }
        });
        // Runs the one-tap pre-login with a 5000 ms timeout. oneLogin performs the real attempt
        // later, and the outcome here is only logged.
        JVerificationInterface.preLogin(getActivity(), 5000, new PreLoginListener() {
            @Override
            public void onResult(int i, String s) {
                LogUtils.eTag("ssssssssss", i, s);
            }
        });
        return view;
    }

    /**
     * Chooses where the quick-login credentials come from. If no auto_acc is stored, initAutoAcc
     * asks the server for a new pair. Otherwise the stored pair is used, and a non-empty bindPhone
     * replaces the account name as the shown account. Both branches end in initLoginList.
     */
    private void initData() {
        //获取当前登录用户
        currentUser = HSUserInfo.getCurrentUser();
        LogUtils.d(currentUser);
        SPUtils sharedPreferences = SPUtils.getInstance("AUTOACC", 0);
        String auto_acc = sharedPreferences.getString("auto_acc");
        if (auto_acc.isEmpty()) {
            initAutoAcc();
        } else {
            if (sharedPreferences.getString("bindPhone", "").isEmpty()) {
                autoAcc = auto_acc;
            } else {
                autoAcc = sharedPreferences.getString("bindPhone", "");
            }
            // The password always comes from auto_pwd; bindPhone changes only the account that is
            // shown.
            autoPwd = sharedPreferences.getString("auto_pwd");
            initLoginList();
        }
    }

    /**
     * Refreshes three flags on the saved current user: mobile bind status, ID card bind status and
     * message count. The rest of the user is left alone, and a failed request is ignored.
     */
    private void redPoint() {
        HttpUtil.url("https://www.sdk-host.example/mobile/?ct=Login&ac=getValid").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                LogUtils.d("data = " + data + ",message = " + message);
                HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                // The user is read again at response time, so the flags are merged into whatever
                // was saved last. The login paths call redPoint only after they have saved their
                // user.
                HSUserInfo currentUser1 = HSUserInfo.getCurrentUser();
                currentUser1.setMobile_bind_status(userInfo.getMobile_bind_status());
                currentUser1.setIdcard_bind_status(userInfo.getIdcard_bind_status());
                currentUser1.setMessage_count(userInfo.getMessage_count());
                currentUser1.save("");
            }

            @Override
            public void onFailed(String code, String message, String data) {
            }
        });
    }

    /**
     * Asks the server for a generated account name and password. A JSON error leaves autoAcc and
     * autoPwd as they were. Whichever callback fires, the chain continues to initLoginList, so the
     * page is still built when this request fails.
     */
    private void initAutoAcc() {
        HttpUtil.url("https://www.sdk-host.example/mobile/AppUser/getRegInfo").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                LogUtils.d("message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    autoAcc = jsonObject.getString("name");
                    autoPwd = jsonObject.getString("passWord");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initLoginList();
            }

            @Override
            public void onFailed(String code, String message, String data) {
                LogUtils.d("code = " + code + "data = " + data + ",message = " + message);
                initLoginList();
            }
        });
    }

    /**
     * Fetches which login tabs are enabled. The response's list field holds a JSON array of
     * LoginListData. The TypeToken lets Gson keep the generic element type when it parses that
     * array. On failure init gets an empty list, which keeps the tab defaults.
     */
    private void initLoginList() {
        HttpUtil.url("https://www.sdk-host.example/mobile/?ct=Login&ac=initLoginList").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                String list = "";
                // An empty body returns early, so init does not run and the page's views stay
                // unbound.
                if ("".equals(data)) return;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    list = jsonObject.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Type listType = new TypeToken<List<LoginListData>>() {
                }.getType();
                List<LoginListData> dataList = gson.fromJson(list, listType);
                init(view, dataList);
            }

            @Override
            public void onFailed(String code, String message, String data) {
                LogUtils.d("code = " + code + "data = " + data + ",message = " + message);
                init(view, new ArrayList<LoginListData>());
            }
        });

    }


    /**
     * Binds every view by its resource name, wires the listeners, applies the server's tab
     * switches, and makes the phone tab the default. It then lays out the panels, shows the
     * loading dialog and starts a silent one-tap attempt. This must run before setLayoutChange or
     * onClick touch any of these fields.
     */
    private void init(View view, List<LoginListData> list) {
        //账号登陆
        quick_container = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "quick_container"));
        account_quick = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "quick_login_acc"));
        password_quick = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "quick_login_pwd"));

        // Each TextWatcher copies its field into the matching backing string after every edit,
        // including edits made by setText.
        password_quick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                autoPwd = s.toString();
            }
        });
        //账号登录
        acc_container = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "acc_container"));
        account_acc = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "acc_login_acc"));
        password_acc = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "acc_login_pwd"));
        account_acc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accAcc = s.toString();
            }
        });
        password_acc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accPwd = s.toString();
            }
        });

        //手机登录
        phone_container = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone_container"));
        account_phone = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "login_acc"));
        password_phone = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "login_pwd"));

        account_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneAcc = s.toString();
            }
        });
        password_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phonePwd = s.toString();
            }
        });

        //底部注册/忘记密码
        container_forget_reg = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "container_forget_reg"));
        //tab
        quick_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_quick_login"));
        // A non-empty list is read at indexes 0 to 3 as the quick, account, phone and third-party
        // tabs, so it is expected to hold four entries in that order. Status 1 means enabled.
        // Example: statuses [1, 0, 1, 1] hide only the account tab.
        if (list.size() > 0 && list.get(0).getStatus() != 1) {
            quick_login.setVisibility(View.GONE);
        }
        acc_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_acc_login"));
        if (list.size() > 0 && list.get(1).getStatus() != 1) {
            acc_login.setVisibility(View.GONE);
        }
        phone_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_phone_login"));
        if (list.size() > 0 && list.get(2).getStatus() != 1) {
            phone_login.setVisibility(View.GONE);
        }
        // The third-party tab works the other way round from the rest. It starts hidden and is
        // shown only when entry 3 has status 1, while the other tabs stay visible unless disabled.
        // An empty list therefore leaves it hidden.
        third_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_third_login"));
        third_login.setVisibility(View.GONE);
        if (list.size() > 0 && list.get(3).getStatus() == 1) {
            third_login.setVisibility(View.VISIBLE);
        }
        //忘记密码
        forget_pwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "forget_pwd"));
        //注册
        goto_reg = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "goto_reg"));
        //登陆
        btn_submit = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_submit"));
        //一键登陆
        oneKey_login_container = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "oneKey_login_container"));
        // The phone tab is the default, and the "phone" tag makes submit call phoneLogin. This
        // happens before the checked-change listeners are attached below, so the setLayoutChange
        // call at the end applies the layout.
        phone_login.setChecked(true);
        btn_submit.setTag("phone");

        //协议
        btn_xieyi = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_xieyi"));
        //客服
        btn_kefu = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_kefu"));
        btn_kefu_1 = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_kefu_1"));
        //登录页面
        container_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "container_login"));
        //第三方登录
        //微信
        btn_wx = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_wx"));
        //QQ
        btn_qq = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_qq"));
        //第三方登录container
        container_wx_qq = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "container_wx_qq"));
        //获取验证码
        get_code = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "get_code"));
        //是否显示密码
        is_show_pwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "is_show_pwd"));
        is_show_pwd_acc = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "is_show_pwd_acc"));
        //一键登录
        oneKey_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "oneKey_login"));
        quick_login_acc_1 = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "quick_login_acc_1"));
        //自动登录
        container_auto_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "container_auto_login"));
        //自动登录协议
        btn_xieyi_1 = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_xieyi_1"));
        //自动登录提交
        btn_submit_1 = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_submit_1"));
        //禁止输入空格
        CommonUtils.setEditTextInhibitInputSpace(password_quick);
        CommonUtils.setEditTextInhibitInputSpace(password_phone);
        //禁止输入特殊字符
        CommonUtils.setEditTextInhibitInputSpeChat(password_quick);
        CommonUtils.setEditTextInhibitInputSpeChat(password_phone);
        btn_xieyi_1.setOnClickListener(this);
        btn_submit_1.setOnClickListener(this);
        // A selected toggle means the password is visible. The two toggles start in opposite
        // states, and neither start state changes the input type until it is clicked. So the first
        // click on is_show_pwd_acc switches password_acc to hidden input.
        is_show_pwd.setSelected(false);
        is_show_pwd_acc.setSelected(true);
        is_show_pwd.setOnClickListener(this);
        is_show_pwd_acc.setOnClickListener(this);
        account_phone.setOnClickListener(this);
        password_phone.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        goto_reg.setOnClickListener(this);
        get_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_xieyi.setOnClickListener(this);
        btn_kefu.setOnClickListener(this);
        btn_kefu_1.setOnClickListener(this);
        btn_wx.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        oneKey_login.setOnClickListener(this);


        // quick_login gets no listener, and setLayoutChange has no branch for it.
        acc_login.setOnCheckedChangeListener(this);
        phone_login.setOnCheckedChangeListener(this);
        third_login.setOnCheckedChangeListener(this);
        // When only the account and phone tabs are left, they get the circle_only_left_bottom and
        // circle_only_left_top drawables. They also get 8dp horizontal and 30dp vertical padding,
        // converted through HSUtil.dp2px.
        if (third_login.getVisibility() == View.GONE) {
            int circle_only_left_bottom = ResourceUtil.getDrawableId(getActivity().getApplicationContext(), "circle_only_left_bottom");
            Drawable drawable = getResources().getDrawable(circle_only_left_bottom);
            acc_login.setBackground(drawable);
            int circle_only_left_top = ResourceUtil.getDrawableId(getActivity().getApplicationContext(), "circle_only_left_top");
            Drawable drawable1 = getResources().getDrawable(circle_only_left_top);
            phone_login.setBackground(drawable1);
            acc_login.setPadding(HSUtil.dp2px(getActivity(), 8f), HSUtil.dp2px(getActivity(), 30f), HSUtil.dp2px(getActivity(), 8f), HSUtil.dp2px(getActivity(), 30f));
            phone_login.setPadding(HSUtil.dp2px(getActivity(), 8f), HSUtil.dp2px(getActivity(), 30f), HSUtil.dp2px(getActivity(), 8f), HSUtil.dp2px(getActivity(), 30f));
        }
        // Last step of the chain. setLayoutChange shows the phone panel, and showLoading covers
        // the screen. oneLogin(false) cancels the loading again and opens the one-tap page without
        // a toast if that fails.
        setLayoutChange();
        showLoading();
        oneLogin(false);
    }

    /**
     * Rebuilds panel visibility, tab colours and the submit tag from every tab's checked state.
     * Each call gives the same result for the same states, so running it once for the tab being
     * unchecked and once for the tab being checked does no harm. The third-party block runs last
     * and hides container_login; the other branches only ever make it visible.
     */
    private void setLayoutChange() {
        SPUtils.getInstance("AUTOACC", 0);
        if (acc_login.isChecked()) {
            container_login.setVisibility(View.VISIBLE);
            acc_container.setVisibility(View.VISIBLE);
            // Puts back the text typed before the last tab switch and retags submit as "acc".
            // Checked tabs are coloured #FFA11A, and unchecked ones go white.
            account_acc.setText(accAcc);
            password_acc.setText(accPwd);
            btn_submit.setTag("acc");
            acc_login.setTextColor(Color.parseColor("#FFA11A"));
            container_forget_reg.setVisibility(View.VISIBLE);
            oneKey_login_container.setVisibility(View.GONE);
        } else {
            // The forget/register links show only on the account tab. Every other tab shows the
            // one-tap container instead.
            container_forget_reg.setVisibility(View.GONE);
            oneKey_login_container.setVisibility(View.VISIBLE);
            acc_container.setVisibility(View.GONE);
            acc_login.setTextColor(Color.WHITE);
        }
        if (phone_login.isChecked()) {
            container_login.setVisibility(View.VISIBLE);
            phone_container.setVisibility(View.VISIBLE);
            account_phone.setText(phoneAcc);
            btn_submit.setTag("phone");
            password_phone.setText(phonePwd);
            phone_login.setTextColor(Color.parseColor("#FFA11A"));
            // The one-tap button itself is visible only on the phone tab, even though its
            // container shows on every tab other than the account tab.
            oneKey_login.setVisibility(View.VISIBLE);
        } else {
            oneKey_login.setVisibility(View.GONE);
            phone_container.setVisibility(View.GONE);
            phone_login.setTextColor(Color.WHITE);
        }
        // The colour and panel for the third-party tab are handled only while that tab is visible.
        // A hidden tab leaves container_wx_qq as the layout set it.
        if (third_login.getVisibility() == View.VISIBLE) {
            if (third_login.isChecked()) {
                third_login.setTextColor(Color.parseColor("#FFA11A"));
                container_login.setVisibility(View.GONE);
                container_wx_qq.setVisibility(View.VISIBLE);
            } else {
                third_login.setTextColor(Color.WHITE);
                container_wx_qq.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses separate if blocks that compare against the bound views' ids, so every view wired in
     * init must be non-null before a click arrives.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btn_wx.getId()) {
            toWechat();
        }
        if (id == btn_qq.getId()) {
            toQQ();
        }
        // Flipping the selected state picks both the icon and the input type. Changing the input
        // type can move the cursor, so it is put back at the end of the text.
        if (id == is_show_pwd.getId()) {
            is_show_pwd.setSelected(!is_show_pwd.isSelected());
            Drawable drawable;
            if (is_show_pwd.isSelected()) {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "show_pwd"));
                password_quick.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "hide_pwd"));
                password_quick.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            is_show_pwd.setImageDrawable(drawable);
            password_quick.setSelection(password_quick.getText().toString().length());
        }
        if (id == is_show_pwd_acc.getId()) {
            is_show_pwd_acc.setSelected(!is_show_pwd_acc.isSelected());
            Drawable drawable;
            if (is_show_pwd_acc.isSelected()) {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "show_pwd"));
                password_acc.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "hide_pwd"));
                password_acc.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            is_show_pwd_acc.setImageDrawable(drawable);
            password_acc.setSelection(password_acc.getText().toString().length());
        }

        // The tag set in init and setLayoutChange picks the action. "acc" logs in with the account
        // fields, "phone" validates and runs the code login, and "auto" checks the quick name and
        // then registers.
        if (id == btn_submit.getId()) {
            if (btn_submit.getTag().toString().equals("auto")) {
                checkUserName();
            }

            if (btn_submit.getTag().toString().equals("acc")) {
                accountLogin(account_acc.getText().toString(), password_acc.getText().toString());
            }

            if (btn_submit.getTag().toString().equals("phone")) {
                phoneLogin();
            }
        }

        if (id == get_code.getId()) {
            LogUtils.d("get_code onClick");
            String phone = account_phone.getText().toString();
            // The && pair is true only for an empty string. Any other value goes on to the length
            // check, which accepts exactly 11 characters of any kind.
            if (phone.equals("") && phone.length() <= 0) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("手机号码不能为空");
                return;
            }
            if (phone.length() != 11) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("手机号码格式错误");
                return;
            }
            showLoading();
            // getLoginBtn acts as a gate before the code is sent. Only when it succeeds is the
            // number passed to AESUtil.encrypt, together with
            // CommonUtils.changeDate(Constant.SERVER_DATE) followed by a fixed suffix, and the
            // result given to getCode. A failed request only hides the loading dialog.
            HttpUtil.url("https://www.sdk-host.example/mobile/activation/getLoginBtn").post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    cancelLoading();
                    String d = CommonUtils.changeDate(Constant.SERVER_DATE) + "18300000";
                    String aes = AESUtil.encrypt(d, phone);
                    // getCode receives the encrypted string, not the raw number. getCode also
                    // cancels the loading dialog in both of its callbacks.
                    getCode(aes);
                }

                @Override
                public void onFailed(String code, String message, String data) {
                    cancelLoading();
                }
            });

        }
        if (id == btn_xieyi.getId() || id == btn_xieyi_1.getId()) {
            // The dialog is reused and shown only while it is not already visible, allowing state
            // loss. LogicWin.getProtocolStr() is appended to the agreement URL.
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog();
            }
            if (getActivity() != null && !agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                agreementDialog.showAllowingStateLoss(getFragmentManager(), "", "https://www.sdk-host.example/agreement.html" + LogicWin.getProtocolStr());
            }
        }
        if (id == btn_kefu.getId() || id == btn_kefu_1.getId()) {
            // Both support buttons open the same service page in HSWebActivity.
            HSWebActivity.start(getActivity(), "客服", "https://www.sdk-host.example/mobile/?ct=Login&ac=service");
        }

        if (id == goto_reg.getId()) {
            // registerFragment is reused. It is shown on the host activity's FragmentManager only
            // if it is not already added, visible or being removed, so repeated clicks do not
            // stack copies.
            if (registerFragment == null) {
                registerFragment = new RegistPageFragment();
            }
            if (!registerFragment.isAdded() && !registerFragment.isVisible() && !registerFragment.isRemoving()) {
                registerFragment.show(HSSDK.getActivity().getFragmentManager(), "Reg");
            }
        }
        if (id == oneKey_login.getId()) {
            oneLogin(true);
        }
        if (id == forget_pwd.getId()) {
            // A new SetPwdPage is built on each click and shown on the host activity's
            // FragmentManager.
            SetPwdPage setPwdPage = new SetPwdPage();
            if (!setPwdPage.isAdded() && !setPwdPage.isVisible() && !setPwdPage.isRemoving()) {
                setPwdPage.show(HSSDK.getActivity().getFragmentManager(), "setPwdPage");
            }
        }
        // The auto-login panel's submit logs in with the pair that accountReg stored under
        // AUTOACC, not with what is typed on this page.
        if (id == btn_submit_1.getId()) {
            SPUtils sp = SPUtils.getInstance("AUTOACC", 0);
            accountLogin(sp.getString("auto_acc"), sp.getString("auto_pwd"));
        }
    }

    /**
     * Sends the typed quick-login name to checkUsername. Only onSuccess is overridden here, and
     * registration continues from it with the current quick fields.
     */
    private void checkUserName() {
        HttpUtil.url("https://www.sdk-host.example/mobile/AppUser/checkUsername").add("name", account_quick.getText().toString()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                accountReg(account_quick.getText().toString(), password_quick.getText().toString());
            }
        });
    }

    /**
     * Registers a name/password account and, on success, keeps it as the current login. The
     * credentials go into the AUTOACC preferences and, when both are non-empty, to SaveFra. The
     * flow then continues into the bind-phone check and the callback to the game.
     */
    private void accountReg(String account, String password) {
        // The && pair is true only for an empty string. Empty values stop with a toast before any
        // request is made.
        if (account.equals("") && account.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("账号不能为空");
            return;
        }
        if (password.equals("") && password.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("密码不能为空");
            return;
        }

        HttpUtil.url("https://www.sdk-host.example/mobile/AppUser/regByName").add("appId", HSSDK.getAppid()).add("name", account).add("password", password).add("mid", HSSDK.getMid()).post(new HttpCallBack() {


            @Override
            public void onSuccess(String data, String message) {
                // Clears the phone and account tab fields. The quick fields are read below, and
                // initViewData does not touch them.
                initViewData();

                HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                // The saved user gets loginType 1, while the loginType preference is set to 2. The
                // save argument "1" is the same one accountLogin uses.
                userInfo.setLoginType(1);
                SPUtils.getInstance().put("loginType", 2, true);
                userInfo.setPassword(password_quick.getText().toString());
                userInfo.save("1");
                // Storing the pair means the next opening of this page finds auto_acc in initData.
                // The auto-login submit also reuses it.
                SPUtils sp = SPUtils.getInstance("AUTOACC", 0);
                sp.put("auto_acc", account_quick.getText().toString());
                sp.put("auto_pwd", password_quick.getText().toString(), true);
                HSSDK.getServerList();
                LogUtils.d(!account_quick.getText().toString().isEmpty() + ", " + !password_quick.getText().toString().isEmpty());
                if (!account_quick.getText().toString().isEmpty() && !password_quick.getText().toString().isEmpty()) {
                    SaveFra.saveAccInfo(userInfo.getUserName(), userInfo.getPassword());
                }
                redPoint();
                SPUtils.getInstance().put("isAnonymity", false, true);
                // A non-empty time field calls LoginDialogFra.checkBindPhones with the time parsed
                // as an int and a final argument of 0; third-party login passes 1. A time that is
                // not numeric makes Integer.parseInt throw NumberFormatException.
                if (!userInfo.getTime().isEmpty()) {
                    LoginDialogFra.checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(), Integer.parseInt(userInfo.getTime()), 0);
                }
            }

            // HttpCallBack passes the SDK login info to this hook. After the base call it is
            // saved, the stored page instance is dismissed and cleared, and HSSDK.hsLoginCallBack
            // is notified when the game has registered one.
            @Override
            public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                super.getSdkLoginInfo(hsLoginInfo);
                hsLoginInfo.save();
                if (loginPageFragment != null) {
                    loginPageFragment.dismiss();
                    loginPageFragment = null;
                }
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                }
            }
        });
    }


    /**
     * Checks that both values are non-empty, then posts the same value as both name and account to
     * mobileLogin. The callers are the account tab's fields and the stored AUTOACC pair.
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

        HttpUtil.url("https://www.sdk-host.example/mobile/appGame/mobileLogin").add("appId", HSSDK.getAppid()).add("name", account).add("account", account).add("password", pwd).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                initViewData();
                HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                SPUtils.getInstance().put("isAnonymity", false, true);
                // loginType 2 with save type "1" marks an account login. Phone login uses 3 and
                // "2".
                hsUserInfo.setLoginType(2);
                hsUserInfo.setPassword(pwd);
                hsUserInfo.save("1");
                HSSDK.getServerList();
                SPUtils.getInstance().put("loginType", 2, true);
                // redPoint runs after the save, so its merge lands on the user that was just
                // stored.
                redPoint();
                if (!hsUserInfo.getTime().isEmpty()) {
                    LoginDialogFra.checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(), Integer.parseInt(hsUserInfo.getTime()), 0);
                }
            }


            @Override
            public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                super.getSdkLoginInfo(hsLoginInfo);
                hsLoginInfo.save();
                if (loginPageFragment != null) {
                    loginPageFragment.dismiss();
                    loginPageFragment = null;
                }
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                }
            }
        });
    }

    /**
     * Validates the trimmed inputs in order: empty phone, phone that is not 11 characters, then
     * empty code. Each failure has its own toast and stops before any request.
     */
    private void phoneLogin() {
        String phone = account_phone.getText().toString().trim();
        String code = password_phone.getText().toString().trim();
        if (phone.equals("") && phone.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号不能为空");
            return;
        } else if (phone.length() != 11) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号不正确");
            return;
        }
        if (code.equals("") && code.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        login();
    }

    /**
     * Hides the keyboard and encrypts the phone the same way the code request does. It then passes
     * the same getLoginBtn gate before goLogin sends the code.
     */
    private void login() {

        hideKey();
        String phone = account_phone.getText().toString();
        String code = password_phone.getText().toString();
        String d = CommonUtils.changeDate(Constant.SERVER_DATE) + "18300000";
        String aesStr = AESUtil.encrypt(d, phone);
        Log.d("aesP", aesStr);
        showLoading();
        HttpUtil.url("https://www.sdk-host.example/mobile/activation/getLoginBtn").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                goLogin(aesStr, code);
                cancelLoading();
            }

            @Override
            public void onFailed(String code, String message, String data) {
                cancelLoading();
            }
        });
    }

    /**
     * Sends the encrypted phone as mobile, the code as vcode, isPass 1 and the mid. On success the
     * user is saved with type "2", loginType 3 and the loginType preference 1, and a new account
     * is reported to the enabled trackers.
     */
    private void goLogin(String phone, String code) {
        showLoading();
        HttpUtil.url("https://www.sdk-host.example/mobile/appGame/sdkMobileLogin").add("appId", HSSDK.getAppid()).add("mobile", phone).add("vcode", code).add("isPass", 1).add("mid", HSSDK.getMid()).post(new HttpCallBack() {

            @Override
            public void onSuccess(String data, String message) {
                cancelLoading();
                initViewData();
                HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                hsUserInfo.setLoginType(3);
                hsUserInfo.setPassword(password_phone.getText().toString());
                hsUserInfo.save("2");
                HSSDK.getServerList();
                redPoint();
                SPUtils.getInstance().put("loginType", 1, true);

                // reg "1" marks an account the server has just created. Only then are the
                // credentials offered to SaveFra and the registration reported to GameReportHelper
                // and TurboAgent, each only when its preference flag is true.
                if ("1".equals(hsUserInfo.getReg())) {
                    if (hsUserInfo.getPassword() != null && !hsUserInfo.getPassword().isEmpty()) {
                        SaveFra.saveAccInfo(phone, hsUserInfo.getPassword());
                    }
                    SPUtils.getInstance().getBoolean("isGDT");
                    boolean isJRTT = SPUtils.getInstance().getBoolean("isJRTT", false);
                    if (isJRTT) {
                        HSLog.i("toutiao sdk reg start... mobile");
                        GameReportHelper.onEventRegister("mobile", true);
                        HSLog.i("toutiao sdk reg end... mobile");
                        // Also tells the server about the reported registration, with the current
                        // user's uid and reg_type "mobile".
                        HttpUtil.url("https://www.sdk-host.example/mobile/toutiao/activate").add("uid", HSUserInfo.getCurrentUser().getUid()).add("mid", HSSDK.getMid()).add("gid", HSSDK.getAppid()).add("type", "reg").add("reg_type", "mobile").post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String message) {
                                LogUtils.d("TeaLog:reg_type success");
                            }
                        });
                    }
                    boolean isKS = SPUtils.getInstance().getBoolean("isKS", false);
                    if (isKS) {
                        HSLog.i("kuaishou sdk LoginPageFragment reg start... mobile");
                        TurboAgent.onRegister();
                        HSLog.i("kuaishou sdk LoginPageFragment reg end... mobile");
                    }
                }

                // LoginDialogFra's static instance is dismissed too when one exists.
                if (LoginDialogFra.loginDialogFra != null) {
                    LoginDialogFra.loginDialogFra.dismiss();
                }
                // Every successful login in this class sets isAnonymity to false.
                SPUtils.getInstance().put("isAnonymity", false, true);
            }

            @Override
            public void onFailed(String code, String message, String data) {
                // The server's message is shown as a centred toast.
                cancelLoading();
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort(message);
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                super.getSdkLoginInfo(hsLoginInfo);
                cancelLoading();
                hsLoginInfo.save();
                if (loginPageFragment != null) {
                    loginPageFragment.dismiss();
                    loginPageFragment = null;
                }
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                }
            }
        });
    }

    /**
     * Opens the one-tap auth page with the config from getDialogPortraitConfig, passed for both
     * arguments. It first cancels the loading dialog that init showed. When the SDK returns a
     * login token, oneClickLogin on the server turns it into a saved user. isToast decides whether
     * an unsupported-device toast appears.
     */
    public void oneLogin(boolean isToast) {
        cancelLoading();
        SharedPreferences sharedPreferences = HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
        JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(), getDialogPortraitConfig());
        JVerificationInterface.loginAuth(HSSDK.getApplicationContext(), true, new VerifyListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                LogUtils.eTag("JVerification ssssssssss", i, s, s1);
                // Only result code 6000 goes on to the server, with s sent as loginToken. Code
                // 6002 does nothing, and any other code shows a toast only when isToast is true.
                // init's automatic call passes false; the button click passes true.
                if (i == 6000) {
                    // exID and unionid both come from DeviceUtils.getUniqueDeviceId, the first
                    // with the current time in milliseconds as its argument.
                    HttpUtil.url("https://www.sdk-host.example/mobile/appGame/oneClickLogin").add("loginToken", s)
                            .add("exID", DeviceUtils.getUniqueDeviceId(String.valueOf(System.currentTimeMillis())))
                            .add("mid", HSSDK.getMid())
                            .add("appId", HSSDK.getAppid())
                            .add("unionid", DeviceUtils.getUniqueDeviceId())
                            .post(new HttpCallBack() {


                                @Override
                                public void onSuccess(String data, String message) {
                                    HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                                    // uploadData gets "1" as regType, which maps to oneLoginReg in
                                    // touTiaoRegType.
                                    userInfo.save("2");
                                    uploadData(userInfo, "oneLogin", "1");
                                    HSSDK.getServerList();
                                    SPUtils.getInstance().put("loginType", 1, true);
                                    // isLogined is written to the HSSDK preferences file, which is
                                    // separate from the store that SPUtils.getInstance() uses.
                                    sharedPreferences.edit().putBoolean("isLogined", true).apply();
                                    // SaveFra is shown with the display name and password only
                                    // when the server returned a non-empty password.
                                    if (userInfo.getPassword() != null && !userInfo.getPassword().isEmpty()) {
                                        SaveFra.show(HSSDK.getActivity().getFragmentManager(), userInfo.getShowName(), userInfo.getPassword());
                                    }
                                    SPUtils.getInstance().put("isAnonymity", false, true);
                                    LogUtils.d("一键登录成功");
                                    if (loginPageFragment != null) {
                                        LogUtils.d("一键登录成功隐藏界面");
                                        loginPageFragment.dismiss();
                                    }
                                }

                                @Override
                                public void onFailed(String code, String message, String data) {
                                    super.onFailed(code, message, data);
                                }

                                // This hook saves the login info and notifies the game; dismissing
                                // the page is done in onSuccess.
                                @Override
                                public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                                    super.getSdkLoginInfo(hsLoginInfo);
                                    hsLoginInfo.save();
                                    if (HSSDK.hsLoginCallBack != null) {
                                        HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                                    }
                                }
                            });

                } else if (i != 6002) {
                    if (isToast) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("您暂不支持一键登录");
                    }
                }

            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int i, String s) {
            }
        });
    }

    private void disableShowInput(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, true);
        } catch (Exception e) {
        }
    }

    /**
     * Fires for each tab whose checked state changes, and recomputes the whole layout from all of
     * them.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setLayoutChange();
    }

    /**
     * Signs in with a WeChat or QQ identity. account is the identity string the caller builds; the
     * QQ path passes QQUserInfo as JSON. regType "3" is stored and reported as WeChat, and any
     * other value as QQ. mid is sent both as mid and as member, together with the device maker and
     * model.
     */
    public void thirdPartPlatformLogin(String account, String regType) {
        HttpUtil.url("https://www.sdk-host.example/mobile/appGame/thirdLogin")
                .add("account", account)
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid())
                .add("isPass", 1)
                .add("wechat_appid", Constant.APP_ID)
                .add("appId", HSSDK.getAppid())
                .add("device", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel())
                .add("regType", regType)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        if (LoginPageFragment.this != null) {
                            LoginPageFragment.this.dismiss();
                        }
                        HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                        // Example: regType "4" saves with "qq" and reports the type "QQ" to
                        // uploadData.
                        hsUserInfo.save("3".equals(regType) ? "weixin" : "qq");
                        uploadData(hsUserInfo, "3".equals(regType) ? "weChat" : "QQ", regType);
                        HSSDK.getServerList();
                        // Same bind-phone check as the account paths, but with 1 as the final
                        // argument.
                        if (!hsUserInfo.getTime().isEmpty()) {
                            LoginDialogFra.checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(), Integer.parseInt(hsUserInfo.getTime()), 1);
                        }
                        SPUtils.getInstance().put("isAnonymity", false, true);
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                        // The dialog is dismissed before the login info is saved and passed on to
                        // HSSDK.hsLoginCallBack.
                        if (LoginPageFragment.this != null) {
                            LoginPageFragment.this.dismiss();
                        }
                        super.getSdkLoginInfo(hsLoginInfo);
                        hsLoginInfo.save();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                        }
                    }
                });

    }

    /**
     * Reports a new registration to the enabled ad trackers; it does nothing unless the user's reg
     * is "1". Each tracker is gated by its own boolean in the default SPUtils store: isGism,
     * isJRTT and isKS. getReg() is expected to be non-null.
     */
    private static void uploadData(HSUserInfo hsUserInfo, String type, String regType) {
        boolean isGDT = SPUtils.getInstance().getBoolean("isGDT");
        if (isGDT) {
            hsUserInfo.getReg().equals("1");
        }
        // For Gism, isACT records that the launch event has already been sent. After that,
        // registrations are reported straight away.
        if (SPUtils.getInstance().getBoolean("isGism", false) && hsUserInfo.getReg().equals("1")) {
            if (SPUtils.getInstance().getBoolean("isACT", false)) {
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType(type)
                        .build());
            } else {
                // First report: a launch event is sent and isACT is set. The registration event
                // follows 1000 ms later on the HandleUtil handler, so it comes after the launch
                // event.
                GismSDK.onLaunchApp();
                SPUtils.getInstance().put("isACT", true);
                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                .isRegisterSuccess(true)
                                .registerType(type)
                                .build());
                    }
                }, 1000);

            }
        }

        // The JRTT report goes through touTiaoRegType, which applies its own switch from
        // Constant.JRTTAPPIDREG.
        boolean isJRTT = SPUtils.getInstance().getBoolean("isJRTT", false);
        if (isJRTT && hsUserInfo.getReg().equals("1")) {
            touTiaoRegType(regType);
        }
        boolean isKS = SPUtils.getInstance().getBoolean("isKS", false);
        // For Kuaishou, TurboAgent.onRegister is sent without a login type.
        if (isKS && hsUserInfo.getReg().equals("1")) {
            HSLog.i("kuaishou sdk LoginPageFragment reg start...");
            TurboAgent.onRegister();
            HSLog.i("kuaishou sdk LoginPageFragment reg end...");
        }
    }

    /**
     * @param regType 0：everyRegistration includes under listed
     *                1：oneLogin
     *                2：phone
     *                3：wechat
     *                4：qq
     */
    public static void touTiaoRegType(String regType) {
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
            }
            // uid is read from the saved current user, so the caller must save the user first; the
            // shown callers do this before calling uploadData.
            HttpUtil.url("https://www.sdk-host.example/mobile/toutiao/activate").add("uid", HSUserInfo.getCurrentUser().getUid()).add("mid", HSSDK.getMid()).add("gid", HSSDK.getAppid()).add("type", "reg").add("reg_type", regType).post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    LogUtils.d("TeaLog:reg_type success");
                }
            });
        } else {
            Log.e("TeaLog", "今日 close jrtt reg");
        }
    }

    /**
     * Registers Constant.APP_ID with the WeChat SDK and sends an auth request with scope
     * snsapi_userinfo and state wechat_login_game. If the client is not installed, only a toast is
     * shown and no request is sent.
     */
    private void toWechat() {
        api = WXAPIFactory.createWXAPI(getActivity(), Constant.APP_ID, false);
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
     * Chains the QQ login. It parses the auth result into a QQEntry, fetches the profile from
     * graph.qq.com, then fetches the unionid, and finally calls thirdPartPlatformLogin with
     * regType "4". Errors are only logged and cancel is ignored.
     */
    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            QQEntry qqEntry = new Gson().fromJson(o.toString(), QQEntry.class);
            // The profile request needs the access token, the QQ app id and the openid. The openid
            // is copied onto QQUserInfo afterwards because it is used in the JSON sent as account.
            String s = "https://graph.qq.com/user/get_user_info?access_token=" + qqEntry.getAccess_token() + "&oauth_consumer_key=" + Constant.QQ_APP_ID + "&openid=" + qqEntry.getOpenid();
            LogUtils.d("qq callback + " + qqEntry.getOpenid());
            HttpUtil.url(s).get(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    QQUserInfo userInfo = new Gson().fromJson(data, QQUserInfo.class);
                    userInfo.setOpenid(qqEntry.getOpenid());
                    LogUtils.d("qq callback onSuccess + " + qqEntry.getOpenid());
                    String s = "https://graph.qq.com/oauth2.0/me?access_token=" + qqEntry.getAccess_token() + "&unionid=1";
                    HttpUtil.url(s).get(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String message) {
                            // The oauth2.0/me reply is wrapped as callback( ... ); so the wrapper
                            // is stripped before Gson parses it. For example, callback( {...} );
                            // becomes {...} with spaces around it, which Gson accepts.
                            data = data.replace("callback(", "").replace(");", "");
                            UnionId unionId = new Gson().fromJson(data, UnionId.class);
                            userInfo.setUnionid(unionId.getUnionid());
                            thirdPartPlatformLogin(new Gson().toJson(userInfo), "4");
                        }
                    });

                }
            });

        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.d("ooo" + uiError);

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * If a session is already valid, it is logged out first, so login starts again from a fresh
     * session with scope "all".
     */
    private void toQQ() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(getActivity(), "all", iUiListener);
        } else {
            mTencent.logout(getActivity());
            mTencent.login(getActivity(), "all", iUiListener);
        }

    }


    /**
     * Receives activity results through OnTencentResult and passes them to
     * Tencent.onActivityResultData, which delivers the QQ login outcome to iUiListener.
     */
    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        LogUtils.d("qq  result");
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Uses the window token of the dialog's focused view, so some view in the dialog must have
     * focus when this is called.
     */
    public void hideKey() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * phone is the encrypted value built in the get_code click. Either way the server message is
     * shown as a toast and loading is cancelled. On success the countdown starts, and the same
     * timer object is restarted on later requests.
     */
    private void getCode(String phone) {
        HttpUtil.url("https://www.sdk-host.example/mobile/?ct=sendCode&ac=sendSdkLoginCode").add("mobile", phone).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                Log.e("aesP2", data + "==" + message);
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort(message);
                if (myCountDownTimer == null) {
                    // 1 * 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
                    myCountDownTimer = new MyCountDownTimer(1 * 60 * 1000, 1000);
                }
                myCountDownTimer.start();
                cancelLoading();
            }

            @Override
            public void onFailed(String code, String message, String data) {
                Log.e("aesP2", data + "==" + message);
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort(message);
                cancelLoading();
            }
        });
    }

    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    /**
     * Inner (non-static) class so that it can update get_code and call the fragment's isAdded.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with 42000 ms left the button shows "42秒"; integer division drops the
            // remainder. The button stays disabled for every tick.
            get_code.setText(millisUntilFinished / 1000 + "秒");
            get_code.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // isAdded keeps a late finish from touching the button once the fragment has left its
            // activity.
            if (isAdded()) {
                get_code.setText("重新获取");
                get_code.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops ticking after the fragment is destroyed.
        clearTimer();
        Log.e("onDestroy", "onDismiss");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onDismiss");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("onDismiss", "onDismiss");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView", "onDismiss");
    }

    /**
     * 显示loading
     */
    public static void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    public static void cancelLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Only the first instance shown while the static field is null is recorded. A second instance
     * shown before the first is cleared is not recorded.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (loginPageFragment == null) {
            loginPageFragment = this;
        }
        super.show(manager, tag);
    }

    /**
     * Empties the phone and account inputs after a successful login. Their TextWatchers then reset
     * phoneAcc, phonePwd, accAcc and accPwd to empty as well.
     */
    private void initViewData() {
        account_phone.setText("");
        password_phone.setText("");
        account_acc.setText("");
        password_acc.setText("");
    }

    /**
     * Builds the dialog-style layout for the one-tap auth page, sized from the current display.
     * The width comes from the shorter side: the height in landscape (x > y), or the width less 60
     * in portrait, each converted by HSUtil.px2dp. Example: if px2dp(point.x) gives 360 in
     * portrait, the dialog is 300 by 300 with zero offsets.
     */
    private static JVerifyUIConfig getDialogPortraitConfig() {
        Display display = HSSDK.getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        JVerifyUIConfig.Builder builder;
        int dialogWidth;
        int dialogHeight;
        int dialogOffsetX;
        int dialogOffsetY;
        if (point.x > point.y) {
            dialogWidth = HSUtil.px2dp(point.y);
            dialogHeight = 300;
            dialogOffsetX = 0;
            dialogOffsetY = 0;
            builder = new JVerifyUIConfig.Builder().setDialogTheme(dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY, false);
        } else {
            dialogWidth = HSUtil.px2dp(point.x);
            dialogHeight = 300;
            dialogOffsetX = 0;
            dialogOffsetY = 0;
            builder = new JVerifyUIConfig.Builder().setDialogTheme(dialogWidth - 60, dialogHeight, dialogOffsetX, dialogOffsetY, false);


        }

        //logo
        builder.setLogoHidden(true);

        //号码
        builder.setNumFieldOffsetY(104);
        builder.setNumberColor(0xFF000000);

        //Slogan
        builder.setSloganOffsetY(135);
        builder.setSloganTextColor(0xFF8E8E8E);
        builder.setSloganTextSize(10);
        //登录按钮
        builder.setLogBtnOffsetY(161);

        //隐私条款
        builder.setPrivacyOffsetY(15);
        builder.setCheckedImgPath("cb_chosen");
        builder.setUncheckedImgPath("cb_unchosen");
        // Replaces the number colour set above; the later call wins.
        builder.setNumberColor(0xFF1B1E2F);
        builder.setLogBtnImgPath("umcsdk_login_btn_bg");
        // Privacy consent starts as agreed, and its checkbox is hidden, so the user has nothing to
        // tick.
        builder.setPrivacyState(true);
        builder.setLogBtnText("本机号码一键登录");
        builder.setLogBtnHeight(40);
        // 260 - 40 gives a button 220 wide and 40 high.
        builder.setLogBtnWidth(260 - 40);
        builder.setAppPrivacyColor(0xFF8E8E8E, 0xFF4C93FF);
        builder.setPrivacyCheckboxHidden(true);
        builder.setPrivacyTextCenterGravity(true);
        builder.setPrivacyTextSize(10);

        // A 58x58 dp logo_plat image sits in a container pinned to the top centre with a 20 dp top
        // margin. It is added as a view that cannot be clicked.
        LinearLayout linearLayoutLogo = new LinearLayout(HSSDK.getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertUtils.dp2px(20), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        linearLayoutLogo.setLayoutParams(layoutParams);
        ImageView logo = new ImageView(HSSDK.getActivity());
        Drawable drawable = HSSDK.getActivity().getDrawable(ResourceUtil.getDrawableId(HSSDK.getActivity().getApplicationContext(), "logo_plat"));
        logo.setImageDrawable(drawable);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(58), ConvertUtils.dp2px(58));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(8, ConvertUtils.dp2px(14), 0, 0);
        linearLayoutLogo.addView(logo, layoutParams2);
        builder.addCustomView(linearLayoutLogo, false, null);

        //标题
        TextView title = new TextView(HSSDK.getActivity());
        title.setText("选择其他登录方式");
        title.setTextColor(Color.parseColor("#FFA11A"));
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        textViewParams.setMargins(0, 0, 0, ConvertUtils.dp2px(72));
        title.setLayoutParams(textViewParams);
        // A clickable title 72 dp above the bottom. Clicking it closes the auth page and leaves
        // this login dialog open for the other methods.
        builder.addCustomView(title, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(int i, String s) {
                        LogUtils.d("[dismissLoginAuthActivity] code = " + i + " desc = " + s);
                    }
                });
            }
        });

        return builder.build();
    }


}
