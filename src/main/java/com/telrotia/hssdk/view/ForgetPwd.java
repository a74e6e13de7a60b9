/*
 * A password-reset screen driven by a phone number and an SMS-style verification code. The user
 * requests a code, which starts a 60-second countdown on the button label, then submits the code
 * with the new password entered twice. The label text also works as the request lock: sendCode
 * acts only while it shows the idle prompt. A successful reset returns RESULT_OK to the caller and
 * closes; onDestroy cancels any running countdown.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ForgetPwd extends Activity {
    /**
     * Input fields bound in onCreate by resource name through ResourceUtil.
     */
    EditText phone, code, newPwd, pwdConfirm;
    TextView getCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_set_pwd"));
        phone = findViewById(ResourceUtil.getId(getApplicationContext(), "phone"));
        getCode = findViewById(ResourceUtil.getId(getApplicationContext(), "getCode"));
        code = findViewById(ResourceUtil.getId(getApplicationContext(), "code"));
        newPwd = findViewById(ResourceUtil.getId(getApplicationContext(), "new_pwd"));
        pwdConfirm = findViewById(ResourceUtil.getId(getApplicationContext(), "pwd_confirm"));
        findViewById(ResourceUtil.getId(getApplicationContext(), "confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    /**
     * Cancelling the timer stops its tick callbacks from writing to the label after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Each tick shows the remaining seconds. When the countdown finishes, it restores the idle
     * prompt, which lets sendCode send again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
        }

        /**
         * Formats only the seconds-of-minute field, so output stays within 00–59. Example: 59000
         * ms shows "59"; 60000 ms would show "00".
         */
        private String transferLongToDate(Long millis) {
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(millis);
            return sdf.format(date);
        }
    }

    /**
     * Null until the first successful code request.
     */
    private TimeCount timeCount;

    private void sendCode() {
        // While a request or the countdown is under way, the label text differs, so repeated taps
        // send no request.
        if (getCode.getText().toString().equals("获取验证码")) {
            if (phone.getText().toString().isEmpty()) {
                CommonUtils.showToast("请输入您的手机号");
                return;
            } else if (phone.getText().toString().length() != 11) {
                CommonUtils.showToast("请输入正确的手机号");
                return;
            }
            // Changing the label at once blocks further taps until the request finishes.
            getCode.setText("发送中");
            HttpUtil.url("https://www.sdk-service.example/?ct=azservice&ac=mobileEditPasswdSendCode")
                    .add("mobile", phone.getText().toString())
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            // Started only on success. On failure the label goes straight back to
                            // the prompt so the user can retry.
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                            CommonUtils.showToast(msg);
                        }

                        @Override
                        public void onFailed(String code, String msg, String data) {
                            super.onFailed(code, msg, data);
                            getCode.setText("获取验证码");
                        }
                    });
        }
    }

    /**
     * Checks run in order, and the first empty or wrong field shows a toast and stops. The two
     * password fields are not compared here; both are sent.
     */
    private void confirm() {
        if (phone.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入手机号");
            return;
        } else if (phone.getText().toString().length() != 11) {
            CommonUtils.showToast("请输入正确的手机号");
            return;
        } else if (code.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入验证码");
            return;
        } else if (newPwd.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入新密码");
            return;
        } else if (pwdConfirm.getText().toString().isEmpty()) {
            CommonUtils.showToast("请确认新密码");
            return;
        }
        HttpUtil.url("https://www.sdk-service.example/?ct=azservice&ac=mobileEditPasswd")
                .add("mobile", phone.getText().toString())
                .add("code", code.getText().toString())
                .add("new_pass", newPwd.getText().toString())
                .add("again_pass", pwdConfirm.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommonUtils.showToast(msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
