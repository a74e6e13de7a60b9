/*
 * Non-cancelable dialog for binding a phone number, where both the code request and the bind
 * submission choose between two server flows from the stored isAnonymity flag. For an ordinary
 * account the code is requested with the number alone. For an anonymous one, an ImgCodeDiaFra
 * picture check runs first and its Captcha result is sent along with the number. Binding then
 * posts either phone and code, or mobile, vcode and a value built from the current user's display
 * name. A successful code request starts a BindPhoneTimeCount that relabels the code button, and
 * that label also gates further requests.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class BindPhoneDia extends MyDiagFragment {

    private EditText et_phone;
    private EditText et_code;
    private Button bt_getCode;

    private BindPhoneTimeCount bindPhoneTimeCount;
    /**
     * Read in onCreateView, so setType has to be called before the dialog is shown; 1 shows the
     * skip view and any other value hides it.
     */
    private int type = 1;//1显示跳过按钮
    /**
     * Last picture-check result, kept so the code request can read its key and typed text.
     */
    Captcha captchas;

    /**
     * @param type 1显示跳过按钮
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops writing to bt_getCode after the fragment is destroyed.
        if (bindPhoneTimeCount != null) {
            bindPhoneTimeCount.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside taps do not close the dialog; it closes from the skip view or after
        // a successful bind.
        this.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar; a window feature has to be requested before content is set, so
        // this runs first.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dia_bind_phone"), container, false);

        et_phone = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone"));
        et_code = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "code"));
        bt_getCode = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "getCode"));
        TextView tvnext = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "next"));


        tvnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (type == 1) {
            tvnext.setVisibility(View.VISIBLE);
        } else {
            tvnext.setVisibility(View.GONE);
        }

        bt_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });

        // Input text and hint colors are looked up by name at runtime, the same way as the layout
        // and view ids.
        et_phone.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        et_phone.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));
        et_code.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        et_code.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));
        return view;
    }


    /**
     * Acts only while the button shows the idle label, i.e. no countdown is running. After
     * checking that the number is present and 11 characters long, it branches on isAnonymity,
     * which reads as false when unset.
     */
    private void getCode() {
        if (bt_getCode.getText().toString().equals("获取验证码")) {
            if (et_phone.getText().toString().isEmpty()) {
                CommonUtils.showToast("请输入手机号码");
                return;
            }
            if (et_phone.getText().toString().length() != 11) {
                CommonUtils.showToast("请输入正确的手机号码");
                return;
            }
            if (!SPUtils.getInstance().getBoolean("isAnonymity", false)) {
                HttpUtil.url("https://www.sdkhost.example/?ct=azmember&ac=bindPhoneSendCode").add("phone", et_phone.getText().toString()).post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String msg) {
                        bindPhoneTimeCount = new BindPhoneTimeCount(60 * 1000, 1000);
                        bindPhoneTimeCount.start();
                        CommonUtils.showToast(msg);
                    }
                });
            } else {
                // Anonymous accounts must pass a picture check first. The code request is sent
                // only from the check's sendSuccess callback, with the captcha key, the typed
                // captcha text and the number.
                ImgCodeDiaFra imgCodeDiaFragment = new ImgCodeDiaFra();
                imgCodeDiaFragment.setCancelable(false);
                imgCodeDiaFragment.setStyle(STYLE_NO_TITLE, 0);
                imgCodeDiaFragment.setImgCodeCallBack(new ImgCodeDiaFra.ImgCodeCallBack() {
                    @Override
                    public void sendSuccess(Captcha captcha) {
                        captchas = captcha;
                        HttpUtil.url("https://www.sdkhost.example/mobile/?ct=sendCode&ac=bindPhoneSendCode")
                                .add("img_code_key", captchas.getImgkey())
                                .add("img_code", captchas.getCode())
                                .add("img_code_type", "androidMini")
                                .add("mobile", et_phone.getText().toString())
                                .add("type", "bindPhoneAccount")
                                .add("format", "0")
                                .post(new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String code, String msg) {
                                        // Same 60 s countdown as the direct path, started only
                                        // once the server accepted the send.
                                        bindPhoneTimeCount = new BindPhoneTimeCount(60 * 1000, 1000);
                                        bindPhoneTimeCount.start();
                                        CommonUtils.showToast(msg);
                                    }
                                });
                    }
                });
                imgCodeDiaFragment.show(getFragmentManager(), "codeImg");
            }
        }
    }


    /**
     * Validates number and code the same way as getCode, then posts to one of two endpoints chosen
     * by isAnonymity. dismiss is called only from onSuccess in either branch.
     */
    private void bindPhone() {

        if (et_phone.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入手机号码");
            return;
        }
        if (et_phone.getText().toString().length() != 11) {
            CommonUtils.showToast("请输入正确的手机号码");
            return;
        }
        if (et_code.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入验证码");
            return;
        }
        if (SPUtils.getInstance().getBoolean("isAnonymity", false)) {
            // For an anonymous account the password field is the current user's display name with
            // every asterisk removed, e.g. "ab**12" becomes "ab12"; the number goes as mobile and
            // the code as vcode.
            HttpUtil.url("https://www.sdkhost.example/mobile/any/bindPhoneAccount")
                    .add("mobile", et_phone.getText().toString())
                    .add("pwd", HSUserInfo.getCurrentUser().getShowName().replaceAll("\\*", ""))
                    .add("vcode", et_code.getText().toString())
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String code, String msg) {
                            CommonUtils.showToast("绑定成功");
                            dismiss();
                        }
                    });

        }else {
            HttpUtil.url("https://www.sdkhost.example/?ct=azmember&ac=bindPhone")
                    .add("phone", et_phone.getText().toString())
                    .add("code", et_code.getText().toString())
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String code, String msg) {
                            CommonUtils.showToast("绑定成功");
                            dismiss();
                        }
                    });
        }
    }

    /**
     * Adds the dialog through a transaction committed with commitAllowingStateLoss, so showing it
     * after the host activity saved its state does not throw, at the cost that the add can be lost
     * if that state is later restored.
     */
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction mFragTransaction = manager.beginTransaction();
        mFragTransaction.add(this, tag);
        mFragTransaction.commitAllowingStateLoss();
    }


    class BindPhoneTimeCount extends CountDownTimer {

        public BindPhoneTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the idle label, which lets getCode send again.
            bt_getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the seconds left followed by the resend suffix, e.g. 45300 ms shows as "45";
            // this changed label is what makes getCode ignore clicks.
            bt_getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
        }

        //毫秒转为秒
        private String transferLongToDate(Long time) {
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(time);
            return sdf.format(date);
        }
    }
}
