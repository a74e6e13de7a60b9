/*
 * Runs the second step of phone-number login: a dialog that shows the masked number, takes a
 * six-digit SMS code and can request a new code behind a 60-second resend countdown. The arguments
 * supply the phone number and whether the countdown starts on open. initData reads them in
 * onActivityCreated, after onCreateView has bound the views in initView. Typing a sixth character
 * calls login(), which posts a pre-check request and then, on success, sends the AES-encrypted
 * number and the code to the mobile-login endpoint in goLogin. A successful login saves the user,
 * caches the phone and password locally, reports analytics and registration events, and closes the
 * login UI.
 */
package com.telrotia.hssdk.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.AESUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.GDTReport;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.TouTiaoReport;
import com.telrotia.hssdk.util.TrackingUtils;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.BaseDialogFragment;
import com.telrotia.hssdk.view.HSWebActivity;
import com.telrotia.hssdk.view.SaveFra;
import com.telrotia.hssdk.view.custom.LoadingDialog;
import com.kwai.monitor.log.TurboAgent;

import java.util.Objects;

/**
 * The fragment is its own click listener, so one onClick handles all four views registered in
 * initView by comparing the clicked view against each field.
 */
public class VerificationCodeFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for a boolean. When it is true, initData starts the resend countdown at once;
     * if it is absent, it defaults to false.
     */
    public static String IS_TIME_STAR = "is_time_star";
    /**
     * Argument key for the phone number. A missing value becomes an empty string, which is shown
     * unmasked and sent as it is.
     */
    public static String PHONE_DATA = "phone_data";
    private EditText et_code;
    private View view;
    /**
     * startTime creates the timer on first use and reuses it after that. clearTimer cancels it and
     * sets the field back to null.
     */
    private MyCountDownTimer myCountDownTimer;
    private boolean isTimeStart;
    /**
     * Holds the plain phone number from the arguments. login() and getCodea encrypt it for each
     * request, and goLogin stores it unencrypted in the local password cache.
     */
    private String mobile;
    private TextView tv_phone;
    private TextView tv_password_login;
    private TextView tv_login_question;
    private TextView page_btn_getCode;
    private ImageView iv_back;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero dim amount on the host activity's window keeps the screen behind the dialog
        // undimmed.
        getActivity().getWindow().setDimAmount(0);
        // The dialog is not cancelable, so back presses and outside touches do not close it;
        // leaving goes through iv_back or the password-login link.
        setCancelable(false);
    }

    /**
     * Views are looked up by resource name through ResourceUtil, and every click listener points
     * back to this fragment's onClick.
     */
    private void initView(View v) {
        tv_phone = v.findViewById(ResourceUtil.getId(getActivity(), "tv_phone"));
        et_code = v.findViewById(ResourceUtil.getId(getActivity(), "et_code"));
        tv_password_login = v.findViewById(ResourceUtil.getId(getActivity(), "tv_password_login"));
        tv_login_question = v.findViewById(ResourceUtil.getId(getActivity(), "tv_login_question"));
        page_btn_getCode = v.findViewById(ResourceUtil.getId(getActivity(), "page_btn_getCode"));
        iv_back = v.findViewById(ResourceUtil.getId(getActivity(), "iv_back"));
        tv_password_login.setOnClickListener(this);
        tv_login_question.setOnClickListener(this);
        page_btn_getCode.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    void initData() {
        iv_back.setVisibility(View.VISIBLE);
        // getArguments() must not be null here, so the fragment has to be created with an argument
        // Bundle.
        mobile = getArguments().getString(PHONE_DATA, "");
        String mobile_hide = mobile;
        // Only an 11-character number is masked, keeping the first three and last four characters:
        // 13812345678 becomes 138****5678. Any other length is shown unchanged.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            mobile_hide = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        isTimeStart = getArguments().getBoolean(IS_TIME_STAR,false);
        // The label always puts +86 in front of the masked number.
        tv_phone.setText(String.format("验证码已发送至+86 %s",mobile_hide));
        if (isTimeStart)startTime();
        // The watcher is attached only after setup, so entering the code is what drives the login
        // from here on.
        et_code.addTextChangedListener(mTextWatcher);
        // Logs the login-page event with value "3", the same value goLogin uses for its
        // login-action event.
        LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_PAGE, "3");

    }

    //s验证码倒计时
    void startTime() {
        // The timer is built with 60000 ms in total and ticks every 1000 ms.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        }
        myCountDownTimer.start();
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence currentText;
        private int editStart;
        private int editEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // afterTextChanged reads this captured text rather than its own Editable argument.
            currentText = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_code.getSelectionStart();
            editEnd = et_code.getSelectionEnd();
            // A length of 6 or more calls login(). Because getCode asks for code_length 6, this
            // submits as soon as a full code has been entered.
            if (currentText.length() > 5){
              login();
            }
            // A seventh character is removed by deleting the character before the cursor. Typing
            // at the end of 123456 gives start = end = 7, delete(6, 7) leaves 123456, and the
            // cursor goes back to 6.
            if (currentText.length() > 6) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                et_code.setText(s);
                et_code.setSelection(tempSelection);
            }
        }
    };

    private void login() {
        // The soft keyboard is hidden before the loading dialog appears.
        hideKey();
        // The code is read now and passed into the callback, so goLogin gets the value as it was
        // when login() ran.
        String vcode = et_code.getText().toString();

        // The encryption input is the formatted Constant.SERVER_DATE followed by a fixed
        // eight-digit suffix, passed with the mobile to AESUtil.encrypt; getCodea builds the same
        // string.
        String s = CommonUtils.changeDate(Constant.SERVER_DATE);
        String aesP = s;
        aesP += "18300000";
        String aesStr = AESUtil.encrypt(aesP, mobile);
        Log.d("aesP", aesStr);

        LoadingDialog.showLoading();
        // This pre-check post carries no parameters. goLogin runs only if it succeeds; a failure
        // just closes the loading dialog without a message.
        HttpUtil.url("https://www.gamesdk.example/mobile/activation/getLoginBtn").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                goLogin(aesStr,vcode);
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onFailed(String code, String msg, String data) {
                LoadingDialog.dismissLoading();
            }
        });
    }

    public void hideKey() {
        //隐藏虚拟键盘
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_code.getWindowToken(), 0);
    }

    /**
     * Sends appId, the encrypted mobile, the typed code, isPass 1 and mid. The callback can finish
     * through onSuccess with raw user data or through getSdkLoginInfo with a login object, and
     * both paths close the login UI.
     */
    private void goLogin(String aesStr, String vcode) {
        LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_ACTION, "3");
        LoadingDialog.showLoading();
        HttpUtil.url("https://www.gamesdk.example/mobile/appGame/sdkMobileLogin")
                .add("appId",HSSDK.getAppid())
                .add("mobile", aesStr)
                .add("vcode", vcode)
                .add("isPass", 1)
                .add("mid", HSSDK.getMid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        LoadingDialog.dismissLoading();
                            // The parsed user is tagged with login type 3 and saved with "2"
                            // before the follow-up requests below are posted.
                            HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                            userInfo.setLoginType(3);
                            userInfo.save("2");
                        // Clearing the field fires the watcher with empty text, which is under the
                        // six-character threshold, so login() is not called again.
                        et_code.setText("");
                        HSSDK.getServerList();

                        redPoint();
                        // The "loginType" preference is set to 1, while the user object above
                        // holds 3.
                        SPUtils.getInstance().put("loginType", 1, true);
                        LogA.d("SDK_MOBILE_LOGIN reg"+userInfo.getReg());
                        // Only a new user has the phone and the returned password saved through
                        // SaveFra.
                        if (userInfo.getIs_new_user() == 1) {
                           SaveFra.saveAccInfo(mobile,userInfo.getPassword());
                        }

                        // The analytics user id is set only when the isJRTT preference is true;
                        // the GDTReport id below is set in every case.
                        if (SPUtils.getInstance().getBoolean("isJRTT",false)){
                            LogA.d("toutiao 设置UID-->:"+userInfo.getUid());
                            AppLog.setUserUniqueID(userInfo.getUid());
                        }
                        GDTReport.setUserUniqueId(userInfo.getUid());
                        // Phone, password and uid are written through UserLoginDao twice: once to
                        // the saved-password store and once as the last-used entry.
                        CachPassword cachpassword = new CachPassword();
                        cachpassword.setPassword(userInfo.getPassword());
                        cachpassword.setPhone(mobile);
                        cachpassword.setUid(userInfo.getUid());
                        UserLoginDao.getInstance(HSSDK.getActivity()).saveCachpassword(cachpassword);
                        UserLoginDao.getInstance(getActivity()).saveCachLastpwd(cachpassword);

                        // A reg value of "1" marks a first registration. The isregistone
                        // preference is cleared and register events go to each reporting helper,
                        // plus TurboAgent when the isKS flag is set.
                        if ("1".equals(userInfo.getReg())) {
                            LogA.d("RegistPage SDK_MOBILE_LOGIN reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                            SPUtils.getInstance().put("isregistone",false);
                            GDTReport.onEventRegister("verficationLogin");
                            TouTiaoReport.onEventRegister("verficationLogin");
                            TrackingUtils.setRegisterWithAccountID(userInfo.getUid());
                            //快手上报
                            if(SPUtils.getInstance().getBoolean("isKS",false)){
                                HSLog.i("kuaishou sdk RegistPage reg start... mobileReg");
                                TurboAgent.onRegister();
                                HSLog.i("kuaishou sdk RegistPage reg end... mobileReg");
                            }
                        }
                        // The login UI is closed and the anonymity flag cleared only after all
                        // storage and reporting above.
                        UIModelUtils.closeLoginUI();
                        SPUtils.getInstance().put("isAnonymity",false,true);
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        // On failure the server message is shown centered and the entered code
                        // stays in the field.
                        LoadingDialog.dismissLoading();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {
                        // This alternate success path saves the login info and notifies
                        // hsLoginCallBack if one is set. It skips the user caching and event
                        // reporting done in onSuccess.
                        super.getSdkLoginInfo(hsLoginInfo);
                        LoadingDialog.dismissLoading();
                        hsLoginInfo.save();
                        UIModelUtils.closeLoginUI();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(hsLoginInfo);
                        }
                    }
                });
    }



    /**
     * The resend flow runs the same pre-check request first, and only on success encrypts the
     * number and calls getCode. Here the encryption happens after the request, unlike in login().
     */
    private void getCodea(String phone) {
        LogUtils.d("get_code onClick");
        LoadingDialog.showLoading();
        HttpUtil.url("https://www.gamesdk.example/mobile/activation/getLoginBtn").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                LoadingDialog.dismissLoading();
                String s = CommonUtils.changeDate(Constant.SERVER_DATE);

                String aesP2 = s;
                aesP2 += "18300000";
                String encMobile = AESUtil.encrypt(aesP2, phone);
                Log.d("aesP", encMobile);
                getCode(encMobile);
            }

            @Override
            public void onFailed(String code, String msg, String data) {
                LoadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Requests a 6-digit SMS code for the encrypted number. Success toasts the server message and
     * starts the countdown; failure only toasts.
     */
    private void getCode(String encMobile) {
        LoadingDialog.showLoading();
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=sendCode&ac=sendSdkLoginCode")
                .add("mobile", encMobile)
                .add("code_length", 6)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        Log.e("aesP2", data + "==" + msg);
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(msg);
                        LoadingDialog.dismissLoading();
                        startTime();
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        Log.e("aesP2", data + "==" + msg);
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(msg);
                        LoadingDialog.dismissLoading();
                    }
                });
    }

    /**
     * Fetches the mobile-bind, ID-card-bind and message-count fields from Constant.LOGINGETVALID,
     * copies them onto the current user and saves it; a failed request changes nothing.
     */
    private void redPoint() {
        HttpUtil.url(Constant.LOGINGETVALID).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                LogUtils.d("data = " + data + ",message = " + msg);
                HSUserInfo info = new Gson().fromJson(data, HSUserInfo.class);
                HSUserInfo user = HSUserInfo.getCurrentUser();
                user.setMobile_bind_status(info.getMobile_bind_status());
                user.setIdcard_bind_status(info.getIdcard_bind_status());
                user.setMessage_count(info.getMessage_count());
                user.save("");
            }

            @Override
            public void onFailed(String code, String msg, String data) {
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The no-title feature has to be requested before content is added, so it is set before
        // inflation, and only when a dialog window exists.
        if (getDialog()!=null&&getDialog().getWindow()!=null){
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // If inflation or binding throws, the stack trace is printed and the view field is
        // returned as it stands.
        try{
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "verification_code_fragment"), container, false);
            initView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData runs here, once onCreateView has bound the views and the activity is attached.
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        // The back button and the password-login link each dismiss this dialog before opening
        // their screen; the password screen receives the unmasked number.
        if(v == iv_back){
            dismiss();
            UIModelUtils.showPhoneLogin();
        }else if (v== tv_password_login){
            dismiss();
            UIModelUtils.showPasswordLogin(mobile);
        }else if (v== tv_login_question){
            // The help page opens only when CommonUtils.isFastClick() returns true; the code
            // request below uses the same check.
            if (!CommonUtils.isFastClick())return;
            String url ="https://www.gamesdk.example/mobile/?ct=Login&ac=service";
            // The page title reads "customer service".
            HSWebActivity.start(getActivity(), "客服", url);

        }else if (v== page_btn_getCode){
            if (!CommonUtils.isFastClick())return;
            getCodea(mobile);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick updates page_btn_getCode after the fragment is
        // destroyed.
        clearTimer();
    }
    /**
     * Can be called more than once, since the null check turns later calls into no-ops; nulling
     * the field makes the next startTime build a new timer.
     */
    public void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }
    /**
     * Each tick shows the whole seconds left and keeps the button disabled, so 42600 ms left shows
     * "42s". onFinish sets the resend label, which reads "resend", and enables the button again.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            page_btn_getCode.setText(millisUntilFinished / 1000 + "s");
            page_btn_getCode.setEnabled(false);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            page_btn_getCode.setText("重新发送");
            page_btn_getCode.setEnabled(true);
        }
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
