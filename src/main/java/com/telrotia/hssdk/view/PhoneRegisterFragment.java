/*
 * A dialog fragment that handles both phone-number registration and phone-number password login in
 * one layout; the to_login label picks which of the two the main button runs. Registration first
 * needs an image captcha from ImgCodeDiaFra and then an SMS code sent to the number; the captcha
 * is kept in a field until registration. When a login or registration request succeeds, the
 * response is parsed into HSUserInfo and saved, the server list is fetched, this dialog and any
 * open LoginDialogFra are dismissed, and the SDK login callback receives the login info. A
 * 60-second countdown locks the resend button after each SMS code is sent.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.ResourceUtil;
import com.kwai.monitor.log.TurboAgent;

import java.lang.reflect.Method;
import java.util.Objects;

public class PhoneRegisterFragment extends MyDiagFragment {

    EditText password;
    EditText username;
    Button senYanzhen;
    EditText yanzhengma;
    LinearLayout ll_check;

    TextView oneLogin;

    TextView toLogin;
    TextView tv_name;
    TextView browserProtocol;
    /**
     * Set only in the image-captcha callback in getCode; register() refuses to run while it is
     * null and sends its key and code with the registration.
     */
    Captcha captchas;

    Button register;
    LinearLayout ll_code;


    /**
     * Counts down 60 seconds in 1-second ticks once an SMS code is sent. clearTimer sets it to
     * null on destroy, so any later use must check for null.
     */
    private MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close the dialog; only the cancel, oneLogin and
        // success paths dismiss it.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is attached, so this has to run here,
        // before the view is returned.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // The layout and every view id are looked up by resource name at runtime through
        // ResourceUtil rather than through generated R constants.
        View contentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),
                "register_dialog_fragment"), container, false);
        findViewById(contentView);
        return contentView;
    }


    private void findViewById(View contentView) {

        password = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "password"));
        username = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "username"));
        senYanzhen = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "sen_yanzhen"));
        yanzhengma = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "yanzhengma"));
        browserProtocol = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "browser_protocol"));
        oneLogin = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "oneLogin"));
        toLogin = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "to_login"));
        ll_code = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_code"));
        ll_check = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_check"));
        register = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "register"));
        tv_name = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_name"));

        yanzhengma.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));
        yanzhengma.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        username.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        username.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));
        password.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        password.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));


        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to_login label always names the other mode. While it reads "手机登录", the
                // dialog is in registration mode, so a click hides the code row and switches to
                // login; otherwise it shows the code row and switches back to registration.
                if ("手机登录".equals(toLogin.getText().toString())) {
                    ll_code.setVisibility(View.GONE);
                    toLogin.setText("手机注册");
                    register.setText("登录");
                    tv_name.setText("手机登录");
                } else {
                    ll_code.setVisibility(View.VISIBLE);
                    toLogin.setText("手机登录");
                    register.setText("立即注册");
                    tv_name.setText("手机注册");
                }


            }
        });


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the opposite mode, so "手机登录" here means the registration form is
                // showing and register() is the right call.
                if ("手机登录".equals(toLogin.getText().toString())) {
                    register();
                } else {
                    login();
                }


            }
        });
        oneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before control passes to LoginDialogFra's static
                // oneLogin, so the two dialogs never both stay open.
                LoginDialogFra.oneLogin(true);
            }
        });
        contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new login dialog is shown only when no visible instance exists, which keeps a
                // second copy from stacking on top of the first.
                if (LoginDialogFra.loginDialogFra == null || !LoginDialogFra.loginDialogFra.isVisible()) {
                    LoginDialogFra loginDialogFra = new LoginDialogFra();
                    loginDialogFra.show(getActivity().getFragmentManager(), "");
                }
                dismiss();
            }
        });


        senYanzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = username.getText().toString();
                // This only checks for emptiness. The 11-character length rule is enforced later
                // in register(), so a short number can still request a code.
                if (!mobile.equals("")) {
                    getCode(mobile);
                } else {
                    CommonUtils.showToast("手机号不能为空");
                }
            }
        });


    }

    private void disableShowInput(EditText editText) {
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, true);
        } catch (Exception e) {
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtils.setEditTextInhibitInputSpace(password);
        CommonUtils.setEditTextInhibitInputSpeChat(password);
        // setFlags replaces the whole flag set and clears anti-aliasing, which is why the next
        // line turns anti-aliasing back on.
        browserProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        browserProtocol.getPaint().setAntiAlias(true);


        if (getArguments() != null) {
            getArguments().getBoolean("fromOneLogin", false);
        }


    }


    private void login() {
        hideKey();
        String phoneNum = username.getText().toString();
        String passStr = password.getText().toString();

        // The phone number is checked before the password, so only the first missing field is
        // reported in each attempt.
        if (phoneNum.isEmpty()) {
            CommonUtils.showToast("请填写手机号码");
            return;
        }

        if (passStr.isEmpty()) {
            CommonUtils.showToast("请填写密码");
            return;
        }

        // The mid value is sent under both the mid and member keys.
        HttpUtil.url("https://www.sdkhost.example/mobile/appGame/mobileLogin").add("appId", HSSDK.getAppid()).add("account",
                phoneNum).add("password", passStr).add("mid",
                HSSDK.getMid()).add("member", HSSDK.getMid()).post(new HttpCallBack() {

            @Override
            public void onSuccess(String result, String msg) {
                HSUserInfo userInfo = new Gson().fromJson(result, HSUserInfo.class);
                // The login path saves with an empty string, while register() saves the same kind
                // of object with "other".
                userInfo.save("");
                HSSDK.getServerList();
                SPUtils.getInstance().getBoolean("isGDT");

                dismiss();

                // Registration is usually reached from the login dialog, so that dialog is closed
                // too; otherwise it would show again underneath once this one is gone.
                if (LoginDialogFra.loginDialogFra != null) {
                    LoginDialogFra.loginDialogFra.dismiss();
                }
                SPUtils.getInstance().put("isAnonymity", false, true);


            }


            @Override
            public void getSdkLoginInfo(HSLoginInfo loginInfo) {

                // The superclass handling runs first. The info is then saved, and only after that
                // is the host's callback notified, provided one is registered.
                super.getSdkLoginInfo(loginInfo);

                loginInfo.save();
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(loginInfo);
                }

            }


        });

    }

    public void hideKey() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the token of the view that currently has focus in this
        // dialog.
        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);

    }

    private void register() {
        hideKey();
        String phone = username.getText().toString();
        String passStr = password.getText().toString();
        String mobliestr = yanzhengma.getText().toString();

        if (phone.isEmpty()) {
            CommonUtils.showToast("请填写手机号码");
            return;
        }

        // A non-null captcha means the user has finished the image-captcha step at least once. The
        // same captcha stays in use for later attempts until getCode replaces it.
        if (captchas == null) {
            CommonUtils.showToast("请获取验证码");
            return;
        }
        if (passStr.isEmpty()) {
            CommonUtils.showToast("请填写密码");
            return;
        }
        if (mobliestr.isEmpty()) {
            CommonUtils.showToast("请填写验证码");
            return;
        }
        // The length is checked last and only counts characters. For example, "1380013800" has 10
        // characters and is rejected, while any 11-character entry passes this check.
        if (phone.length() != 11) {
            CommonUtils.showToast("手机号码格式错误");
            return;
        }

        HttpUtil.url("https://www.sdkhost.example/mobile/appGame/mobileReg").add("account",
                phone).add("password", passStr).add("appId", HSSDK.getAppid()).add("mid", HSSDK.getMid()).add("member",
                HSSDK.getMid()).add("regType", "2").add("vcode", mobliestr).add("img_key",
                captchas.getImgkey()).add("img_code", captchas.getCode()).add("img_code_type",
                "androidMini").add("mobile_type",
                "androidMini").add("format", "0").post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                HSUserInfo userInfo = new Gson().fromJson(result, HSUserInfo.class);
                userInfo.save("other");
                SPUtils.getInstance().getBoolean("isGDT");

                // The register event is sent only when the isACT flag is stored as true and the
                // server marks the account with reg "1". Each tracking flag below is tested on its
                // own, so several may fire for one registration.
                if (SPUtils.getInstance().getBoolean("isACT", false)) {
                    if (userInfo.getReg().equals("1")) {
                        GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("mobileReg").build());
                    }
                }

                if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
                    LoginDialogFra.touTiaoRegType("2");
                }

                if (SPUtils.getInstance().getBoolean("isKS", false)) {
                    HSLog.i("kuaishou sdk PhoneRegistFragment reg start... mobileReg");
                    TurboAgent.onRegister();
                    HSLog.i("kuaishou sdk PhoneRegistFragment reg end... mobileReg");
                }

                HSSDK.getServerList();


                dismiss();
                if (LoginDialogFra.loginDialogFra != null) {
                    LoginDialogFra.loginDialogFra.dismiss();
                }

                SPUtils.getInstance().put("isAnonymity", false, true);


            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo loginInfo) {

                super.getSdkLoginInfo(loginInfo);

                loginInfo.save();
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(loginInfo);
                }

            }


        });

    }

    private void getCode(String mobile) {
        // Each request opens a fresh non-cancelable captcha dialog. The SMS request is made only
        // after that dialog reports success through the callback.
        ImgCodeDiaFra imgCodeDiaFra = new ImgCodeDiaFra();
        imgCodeDiaFra.setCancelable(false);
        imgCodeDiaFra.setStyle(STYLE_NO_TITLE, 0);

        imgCodeDiaFra.setImgCodeCallBack(new ImgCodeDiaFra.ImgCodeCallBack() {
            @Override
            public void sendSuccess(Captcha captcha) {

                // The captcha is stored before the SMS request is made, so register() can use it
                // even if sending the SMS fails.
                captchas = captcha;

                HttpUtil.url("https://www.sdkhost.example/mobile/?ct=sendCode&ac=sendMobileCode").add("img_code_key",
                        captcha.getImgkey()).add("img_code", captcha.getCode()).add("img_code_type", "androidMini").add(
                        "mobile", mobile).add("type", "androidMini").add("format", "0").post(new HttpCallBack() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        // The timer may already be cleared if the fragment was destroyed while the
                        // request was in flight. start() on a running timer begins the 60 seconds
                        // again.
                        if (myCountDownTimer != null) {
                            myCountDownTimer.start();
                        }
                        CommonUtils.showToast(msg);


                    }
                });
            }
        });
        imgCodeDiaFra.show(getActivity().getFragmentManager(), "codeImg");


    }


    private class MyCountDownTimer extends CountDownTimer {


        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown by integer division; for example, 45300 ms left shows "45秒".
            // The button stays disabled throughout the countdown.
            senYanzhen.setText(millisUntilFinished / 1000 + "秒");
            senYanzhen.setEnabled(false);
        }

        @Override
        public void onFinish() {
            //修改界面显示
            if (isAdded()) {
                senYanzhen.setText("重新获取");
                senYanzhen.setEnabled(true);
            }
        }
    }

    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            // Setting it to null makes the null check in the SMS callback skip start() after
            // destruction.
            myCountDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as the user switching apps, closes the dialog, so entered fields and the
        // captcha are lost.
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


}
