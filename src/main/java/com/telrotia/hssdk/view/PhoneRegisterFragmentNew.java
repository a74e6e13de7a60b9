/*
 * Runs a non-cancelable dialog where the user signs in either with account and password or with a
 * phone number and SMS code, and the type field picks which panel and which login path is active.
 * For a phone number, the send-code button checks the number, posts a pre-request, then encrypts
 * the number with an AES key built from the server date and requests a code, which starts a
 * 60-second countdown on the button. Phone login needs the agreement box checked, repeats the
 * pre-request, then posts the encrypted number and the code. A successful login parses the JSON
 * into HSUserInfo, saves it, fetches the server list, closes the login dialogs and clears the
 * anonymity flag, and the login-info callback passes HSLoginInfo to the host's callback. A static
 * progress dialog made in onCreateView backs showLoading and cancelLoading.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.AESUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.GDTReport;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.TouTiaoReport;
import com.telrotia.hssdk.util.TrackingUtils;
import com.kwai.monitor.log.TurboAgent;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * 类描述：手机号注册的Fragment
 */
public class PhoneRegisterFragmentNew extends MyDiagFragment {
    TextView senYzm;
    Captcha captchas;
    Button login;

    EditText phoneNum;//手机号
    EditText codeYzm;//验证码
    CheckBox checkBox;
    TextView browserProtocol;
    /**
     * Made on the first successful code request and reused for later ones; clearTimer cancels it
     * and sets it to null, so the next request makes a new one.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * Set by show() to this instance and cleared after a phone login, so the next show() sets it
     * again; the login and guest paths dismiss the dialog through it.
     */
    public PhoneRegisterFragmentNew phoneRegisterFragment;

    EditText account;
    EditText password;
    LinearLayout accountBut;
    LinearLayout phoneBut;
    View accountLine;
    View phoneLine;
    ImageView closeWindow;
    LinearLayout accountLayout;
    LinearLayout phoneLayout;
    Button ykLogin;
    TextView forgetPwd;


    AgreementDialog agreementDialog;
    /**
     * Static, so it holds the dialog from the last onCreateView; showLoading and cancelLoading
     * read it without a null check, so they may only be called after a view has been created.
     */
    public static ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can't be closed with back or an outside tap; the close button is the way out.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 0 means the account-and-password panel and 1 means the phone panel; the login button reads
     * it to pick accountLogin or phoneLogin.
     */
    int type = 1;

    @Override
    public void dismiss() {
        // Sets the mode back to phone, so a dialog shown again logs in by phone unless the account
        // tab is tapped again.
        type=1;
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window dialogWindow = getDialog().getWindow();
        Objects.requireNonNull(dialogWindow);
        // The title feature must be requested before the window gets content, which is why this
        // comes before the layout is inflated.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(getActivity()).inflate(
                ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "register_dialog_fragment_new"), container, false);//自定义布局
        findViewById(view);
        // Tied to the SDK's activity, not this fragment, so it can still be shown while the
        // fragment's own view changes.
        progressDialog = new ProgressDialog(HSSDK.getActivity());
        progressDialog.setMessage("加载中.....");
        progressDialog.setCancelable(false);
        return view;
    }

    private void findViewById(View view) {
        // Views are looked up by name through ResourceUtil, not through a generated R class, so
        // each name must exist in the host's resources.
        account = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "account"));
        password = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "password"));
        phoneNum = (EditText) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone_num"));
        codeYzm = (EditText) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "input_code"));
        senYzm = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "getCode"));
        accountBut = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "account_but"));
        phoneBut = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone_but"));

        accountLine = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "account_line"));
        phoneLine = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone_line"));

        accountLayout = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "account_layout"));
        phoneLayout = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone_layout"));
        forgetPwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "forget_pwd"));

        closeWindow = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_window"));

        ykLogin = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "yk_login"));

        login = (Button) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "login"));
        checkBox = (CheckBox) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "check_box"));
        browserProtocol = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "browser_protocol"));

        password.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        password.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));

        closeWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog first, then shows the main login dialog again unless it is
                // already added, visible or being removed, which avoids adding the same fragment
                // twice.
                dismiss();
                if (!LoginDialogFra.loginDialogFra.isAdded()
                        && !LoginDialogFra.loginDialogFra.isVisible()
                        && !LoginDialogFra.loginDialogFra.isRemoving()) {
                    LogUtils.e("LOGIN_BTN----2");
                    LoginDialogFra.loginDialogFra.show(HSSDK.getActivity().getFragmentManager(), "login");
                }

            }
        });



        // Account tab: shows the account fields and the forgot-password link and hides the phone
        // fields, so the login button takes the account path.
        accountBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                accountLine.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                forgetPwd.setVisibility(View.VISIBLE);

                phoneLayout.setVisibility(View.GONE);
                phoneLine.setVisibility(View.INVISIBLE);
            }
        });

        // Phone tab: the reverse of the account tab, and the default mode.
        phoneBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                accountLine.setVisibility(View.INVISIBLE);
                forgetPwd.setVisibility(View.INVISIBLE);
                accountLayout.setVisibility(View.GONE);
                phoneLine.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
            }
        });

        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 0 is passed to the forgot-password activity; no result handler
                // reads it here.
                startActivityForResult(new Intent(HSSDK.getActivity(), ForgetPwd.class), 0);
            }
        });

        ykLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a guest login through the main login dialog, then closes this dialog if
                // show() has stored it.
                LoginDialogFra.oneLogin(true);
                if (phoneRegisterFragment != null) {
                    phoneRegisterFragment.dismiss();
                }
            }
        });

        browserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One agreement dialog is made once and reused, and it is only shown while not
                // already visible.
                if (agreementDialog == null) {
                    agreementDialog = new AgreementDialog();
                }
                if (getActivity() != null && !agreementDialog.isVisible()) {
                    agreementDialog.setCancelable(false);
                    // The agreement page address gets a suffix from LogicWin;
                    // showAllowingStateLoss allows showing it even after the activity has saved
                    // its state.
                    agreementDialog.showAllowingStateLoss(getFragmentManager(), ""
                            , "https://www.gamesdk.example/agreement.html" + LogicWin.getProtocolStr());
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    accountLogin();
                } else {
                    phoneLogin();
                }
            }
        });

        senYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNum.getText().toString();
                // Both checks pass only for an empty string, so this amounts to an empty check;
                // untrimmed text is used here.
                if (phone.equals("") && phone.length() <= 0) {
                    CommonUtils.showToast("手机号码不能为空");
                    return;
                }
                // Only the length is checked: any 11 characters pass, for example "13800000000",
                // while 10 or 12 get the format message.
                if (!(phone.length() == 11)) {
                    CommonUtils.showToast("手机号码格式错误");
                    return;
                }
                showLoading();
                // The code is only requested after this pre-request succeeds; on failure the
                // loading dialog closes and no code is sent.
                HttpUtil.url("https://www.gamesdk.example/mobile/activation/getLoginBtn")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String shortPwd, String msg) {
                                cancelLoading();
                                // The key is the formatted server date followed by a fixed suffix,
                                // so the server must use the same date to decrypt; login() builds
                                // the key the same way.
                                String time = CommonUtils.changeDate(Constant.SERVER_DATE);
                                String aesP = time.concat("KEY_PART");
                                Log.d("aesP", "==" + phone);
                                String p = AESUtil.encrypt(aesP, phone);
                                getCode(p);
                            }

                            @Override
                            public void onFailed(String errno, String errmsg, String detail) {
                                cancelLoading();
                            }
                        });

            }
        });
    }

    /**
     * Sends the trimmed account and password in plain form with the app id; no agreement check and
     * no loading dialog are used on this path.
     */
    private void accountLogin() {
        String nameUser = account.getText().toString().trim();
        String nameUserPwd = password.getText().toString().trim();
        if (nameUser.equals("") && nameUser.length() <= 0) {
            CommonUtils.showToast("账号不能为空");
            return;
        }
        if (nameUserPwd.equals("") && nameUserPwd.length() <= 0) {
            CommonUtils.showToast("密码不能为空");
            return;
        }

        HttpUtil.url("https://www.gamesdk.example/mobile/appGame/mobileLogin")
                .add("appId", HSSDK.getAppid())
                .add("account", nameUser)
                .add("password", nameUserPwd)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(final String registJson, String msg) {
                        // The inputs are cleared before the JSON is parsed, so the fields are
                        // emptied even if parsing then fails.
                        initViewData();
                        final HSUserInfo userInfo = new Gson().fromJson(registJson, HSUserInfo.class);
                        userInfo.save("");
                        HSSDK.getServerList();
                        dismiss();
                        if (null != LoginDialogFra.loginDialogFra) {
                            LoginDialogFra.loginDialogFra.dismiss();
                        }
                        // The third argument is passed to SPUtils along with the false anonymity
                        // flag, and goLogin stores the flag the same way.
                        SPUtils.getInstance().put("isAnonymity", false, true);
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo info) {
                        super.getSdkLoginInfo(info);
                        info.save();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(info);
                        }
                    }


                });
    }

    /**
     * Checks trimmed phone and code for empty values, then needs the agreement box before login()
     * is called.
     */
    private void phoneLogin() {
        String phone = phoneNum.getText().toString().trim();
        String code = codeYzm.getText().toString().trim();
        if (phone.equals("") && phone.length() <= 0) {
            CommonUtils.showToast("手机号不能为空");
            return;
        }
        if (code.equals("") && code.length() <= 0) {
            CommonUtils.showToast("验证码不能为空");
            return;
        }
        // Without the agreement box checked nothing is sent, and a toast asks the user to check
        // it.
        if (checkBox.isChecked()) {
            login();
        } else {
            CommonUtils.showToast("请先勾选用户协议");//判断是否勾选了协议
        }
    }

    private void disableShowInput(EditText editText) {
        Class<?> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);

            method.setAccessible(true);
            method.invoke(editText, true);

        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The password field blocks spaces and special characters as they are typed.
        CommonUtils.setEditTextInhibitInputSpace(password);
        CommonUtils.setEditTextInhibitInputSpeChat(password);
        browserProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        browserProtocol.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 请求服务后用手机号和验证码登录
     */
    private void login() {
        // The untrimmed text is used here, though phoneLogin checked trimmed values, so
        // surrounding spaces go into the encrypted number.
        final String phone = phoneNum.getText().toString();
        final String code = codeYzm.getText().toString();

        final String time = CommonUtils.changeDate(Constant.SERVER_DATE);
        final String aesP = time.concat("KEY_PART");
        // The number is encrypted before the pre-request, so the key uses the server date as it is
        // at the moment of the tap.
        final String aesStr = AESUtil.encrypt(aesP, phone);
        Log.d("aesP", "==" + phone + "==" + aesStr);

        showLoading();
        HttpUtil.url("https://www.gamesdk.example/mobile/activation/getLoginBtn")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String pwd, String msg) {
                        // The pre-request's response is not read; its success only lets goLogin
                        // run with the encrypted number and the code.
                        goLogin(aesStr, code);
                        cancelLoading();
                    }

                    @Override
                    public void onFailed(String errno, String errmsg, String detail) {
                        cancelLoading();
                    }
                });


    }

    /**
     * phone is the AES-encrypted number from login(), sent as mobile with the app id, code and
     * mid.
     */
    private void goLogin(final String phone, final String code) {
        // showLoading skips showing again if the dialog from login() is still up, so there is one
        // dialog at a time.
        showLoading();
        HttpUtil.url("https://www.gamesdk.example/mobile/appGame/sdkMobileLogin")
                .add("appId", HSSDK.getAppid())
                .add("mobile", phone)
                .add("vcode", code)
                .add("mid", HSSDK.getMid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(final String registJson, String msg) {
                        cancelLoading();
                        initViewData();
                        final HSUserInfo userInfo = new Gson().fromJson(registJson, HSUserInfo.class);
                        userInfo.save("");
                        HSSDK.getServerList();
                        // A reg value of "1" marks a new account, so only then are the register
                        // events sent and the saved password shown.
                        if ("1".equals(userInfo.getReg())) {
                            // 注册成功
                            if (userInfo.getPassword() != null && !userInfo.getPassword().isEmpty()) {
                                // Only a non-empty password returned by the server is shown for
                                // the user to save.
                                SaveFra.show(HSSDK.getActivity().getFragmentManager(), userInfo.getShowName(), userInfo.getPassword());
                            }
                            GDTReport.onEventRegister("mobile");
                            TouTiaoReport.onEventRegister("mobile");
                            TrackingUtils.setRegisterWithAccountID(userInfo.getUid());

                            // This tracking call only runs when the isKS flag has been stored as
                            // true; it defaults to false.
                            if (SPUtils.getInstance().getBoolean("isKS", false)) {
                                HSLog.i("kuaishou sdk PhoneRegistFragmentNew reg start... mobileReg");
                                TurboAgent.onRegister();
                                HSLog.i("kuaishou sdk PhoneRegistFragmentNew reg end... mobileReg");
                            }
                        }
                        // Closes the main login dialog and then this dialog, and clears
                        // phoneRegisterFragment so the next show() sets it again.
                        if (null != LoginDialogFra.loginDialogFra) {
                            LoginDialogFra.loginDialogFra.dismiss();
                        }
                        codeYzm.setText("");
                        phoneNum.setText("");
                        if (phoneRegisterFragment != null) {
                            phoneRegisterFragment.dismiss();
                            phoneRegisterFragment = null;
                        }
                        SPUtils.getInstance().put("isAnonymity", false, true);
                    }

                    @Override
                    public void onFailed(String errno, String errmsg, String detail) {
                        cancelLoading();
                        CommonUtils.showToast(errmsg);
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo info) {
                        super.getSdkLoginInfo(info);
                        cancelLoading();
                        info.save();
                        codeYzm.setText("");
                        phoneNum.setText("");
                        if (phoneRegisterFragment != null) {
                            phoneRegisterFragment.dismiss();
                            phoneRegisterFragment = null;
                        }
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(info);
                        }
                    }
                });
    }

    public void hideKey() {
        // Uses the view that has focus in the dialog, so it needs a focused field when it is
        // called.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // Posts only the encrypted number; on success it shows the server's message and starts the
        // countdown that locks the button.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=sendCode&ac=sendSdkLoginCode")
                .add("mobile", phone)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String message, String msg) {
                        Log.e("aesP2", message + "==" + msg);
                        CommonUtils.showToast(msg);
                        // The timer is reused, and start() on it restarts the 60 seconds from the
                        // beginning.
                        if (myCountDownTimer == null) {
                            myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        }
                        myCountDownTimer.start();
                        cancelLoading();
                    }

                    @Override
                    public void onFailed(String errno, String errmsg, String detail) {
                        Log.e("aesP2", detail + "==" + errmsg);
                        CommonUtils.showToast(errmsg);
                        cancelLoading();
                    }
                });

    }

    /**
     * Counts down 60000 ms in steps of 1000 ms; each tick shows whole seconds left, so 45300 ms
     * shows 45 and the button stays disabled.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            senYzm.setText((millisUntilFinished / 1000) + "秒");
            senYzm.setEnabled(false);
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            if (isAdded()) {
                // isAdded guards against a timer that ends after the fragment has left its
                // activity; only then are the button text and state reset.
                senYzm.setText("重新获取");
                senYzm.setEnabled(true);
            }
        }
    }

    /**
     * Stops ticks from reaching senYzm after the fragment is gone.
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cleared in onDestroy, not onDismiss, so a countdown keeps running while the
        // dialog is dismissed but the fragment still exists.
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

    public static void showLoading() {
        // The check stops a second show() call; the dialog is a single static instance shared by
        // every path in this fragment.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void cancelLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Stores this instance only when none is held, so a stored instance stays until a phone
        // login clears it.
        if (phoneRegisterFragment == null) {
            phoneRegisterFragment = this;
        }
        super.show(manager, tag);
    }

    /**
     * Empties all four inputs after a successful login.
     */
    private void initViewData() {
        account.setText("");
        password.setText("");
        codeYzm.setText("");
        phoneNum.setText("");
    }

}
