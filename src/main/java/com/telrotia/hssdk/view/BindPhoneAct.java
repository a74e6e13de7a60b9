/*
 * Screen for binding a phone number to the account: the user types an 11-character number, asks
 * for a verification code, then submits the number and code together. onCreate wires the back,
 * get-code and bind clicks. sendCode posts the number and, on success, starts a TimeCount whose
 * ticks replace the get-code label with a seconds countdown. That changed label also blocks repeat
 * requests until onFinish restores it. With the isBindPhone extra set, the screen only shows the
 * passed number, read-only, and onDestroy cancels any running countdown.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.KeyboardUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BindPhoneAct extends Activity {

    private EditText phone;
    private TextView getCode;
    private EditText code;
    private Button bind;
    /**
     * Created only after a successful code request and null before that, which is why onDestroy
     * checks it.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bind_phone"));
        phone = findViewById(ResourceUtil.getId(getApplicationContext(), "phone"));
        getCode = findViewById(ResourceUtil.getId(getApplicationContext(), "getCode"));
        code = findViewById(ResourceUtil.getId(getApplicationContext(), "code"));
        bind = findViewById(ResourceUtil.getId(getApplicationContext(), "bind"));

        //弹出软键盘
        KeyboardUtils.showSoftInput(this);

        // Display-only mode: the already bound number is shown locked, and the code row and both
        // buttons are hidden, so neither request can be started from this screen.
        if (getIntent().getBooleanExtra("isBindPhone", false)) {
            phone.setText(getIntent().getStringExtra("phone"));
            phone.setEnabled(false);

            getCode.setVisibility(View.GONE);//获取验证码按钮
            bind.setVisibility(View.GONE);//绑定按钮
            code.setVisibility(View.GONE);//验证码输入框
            findViewById(ResourceUtil.getId(getApplicationContext(), "ll_code")).setVisibility(View.GONE);//验证码输入框
        }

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

        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick no longer writes to this activity's views once it is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }


    /**
     * Checks in order that the number is non-empty, that it is exactly 11 characters (characters,
     * not digits, are counted) and that a code was typed. The first failure shows a toast and
     * stops; only then are phone and code posted. On success it reports RESULT_OK (-1) to the
     * caller and closes.
     */
    private void bind() {
        String phon = phone.getText().toString();
        if (phon.isEmpty()) {
            CommonUtils.showToast("请输入手机号码");
            return;
        }
        if (phon.length() != 11) {
            CommonUtils.showToast("请输入正确的手机号码");
            return;
        }
        if (code.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入验证码");
            return;
        }
        HttpUtil.url("https://www.sdkhost.example/?ct=azmember&ac=bindPhone").add("phone", phon).add("code", code.getText().toString()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String code, String msg) {
                CommonUtils.showToast("绑定成功");
                setResult(-1);
                finish();
            }
        });
    }

    private void sendCode() {

        // The label equals the idle text only while no countdown runs, since onTick replaces it
        // with the remaining seconds, so clicks during the 60 s wait do nothing.
        if (getCode.getText().toString().equals("获取验证码") && getCode.getText().toString().equals("获取验证码")) {
            if (phone.getText().toString().isEmpty()) {
                CommonUtils.showToast("请输入手机号码");
                return;
            }
            if (phone.getText().toString().length() != 11) {
                CommonUtils.showToast("请输入正确的手机号码");
                return;
            }
            HttpUtil.url("https://www.sdkhost.example/?ct=azmember&ac=bindPhoneSendCode").add("phone", phone.getText().toString()).post(new HttpCallBack() {
                @Override
                public void onSuccess(String code, String msg) {
                    // Counts down 60 000 ms, ticking every 1000 ms, and starts only after the
                    // server accepted the send, so a failed send leaves the button usable at once.
                    timeCount = new TimeCount(60 * 1000, 1000);
                    timeCount.start();
                    CommonUtils.showToast(msg);
                }
            });
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restoring the idle label is what lets sendCode send again.
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");

        }

        //毫秒转为秒
        private String transferLongToDate(Long time) {
            // Builds a Date from the remaining milliseconds and keeps only its seconds field, e.g.
            // 45300 ms gives "45".
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(time);
            return sdf.format(date);
        }
    }
}
