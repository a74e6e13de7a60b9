/*
 * Drives a full-screen form for binding or editing a payment account, where the intent extra
 * "wallet_to_cash_record_id" picks the mode. onCreate wires the views, then getAliPayData loads
 * any existing binding. With no extra, a successful load locks the form as read-only; with the
 * extra, the form stays editable and its requests carry the record id. sendCode requests a
 * verification code and starts a TimeCount countdown on the code button. bind() submits the code
 * and fields and closes with an OK result. TimeCount's label text also serves as the flag that
 * allows or blocks new code requests.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.PayEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BindAliPayAct extends Activity {

    /**
     * Field views looked up by name in findById; they must exist before getAliPayData runs,
     * because its callback writes into them.
     */
    EditText name, code, cardnum, payname;
    FreeText bind;
    TextView tip,getCode,title;
    LinearLayout llGetcode;
    /**
     * Created anew on each successful code request and cancelled in onDestroy; it stays null until
     * the first code is sent.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name at runtime through ResourceUtil rather than
        // through generated R constants.
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bind_alipay"));
        findById();
        getAliPayData();
    }

    private void findById() {
        title = findViewById(ResourceUtil.getId(getApplicationContext(), "title"));
        name = findViewById(ResourceUtil.getId(getApplicationContext(), "name"));
        cardnum = findViewById(ResourceUtil.getId(getApplicationContext(), "cardnum"));
        getCode = findViewById(ResourceUtil.getId(getApplicationContext(), "getCode"));
        llGetcode = findViewById(ResourceUtil.getId(getApplicationContext(), "ll_getcode"));
        tip = findViewById(ResourceUtil.getId(getApplicationContext(), "tip"));
        bind = findViewById(ResourceUtil.getId(getApplicationContext(), "bind"));
        code = findViewById(ResourceUtil.getId(getApplicationContext(), "code"));
        payname = findViewById(ResourceUtil.getId(getApplicationContext(), "payname"));
        // The back control only finishes the activity, so no result is set and the caller receives
        // the default cancelled result.
        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendCode();
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void getAliPayData() {
        // Sends "look" as "1" when a withdrawal record id is present and "0" otherwise, so the
        // server can tell an edit lookup from a plain view.
        HttpUtil.url("https://api.paysdk.example/?ct=azmember&ac=getUserBindAlipayInfo")
                .add("account",payname.getText().toString())
                .add("look",(getIntent().getStringExtra("wallet_to_cash_record_id")==null?"0":"1"))
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        PayEntry entry = new Gson().fromJson(data, PayEntry.class);
                        cardnum.setText(entry.getIdcard());
                        name.setText(entry.getReal_name());
                        payname.setText(entry.getAccount());
                        title.setText("我的支付宝");
                        name.setSelection(entry.getReal_name().length());
                        // With no record id, the screen is view-only: the fields are disabled and
                        // the bind button, tip and code row are hidden. With an id, everything
                        // stays editable so the edit flow can resubmit.
                        if (getIntent().getStringExtra("wallet_to_cash_record_id")==null){
                            cardnum.setEnabled(false);
                            name.setEnabled(false);
                            payname.setEnabled(false);
                            bind.setVisibility(View.GONE);
                            tip.setVisibility(View.GONE);
                            llGetcode.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        // A failed lookup is treated as having no binding yet, so the title
                        // switches to the bind wording and the form stays open for input.
                        title.setText("绑定支付宝");
                    }
                });
    }


    private void sendCode() {
        // Acts only while the button shows its idle label; during a countdown the label reads
        // "NN秒后重发", so repeated taps are ignored until onFinish restores the label.
        if (!getCode.getText().toString().equals("获取验证码")) return;
        // Checks run in order account, name, ID number, and the first empty field shows its toast
        // and stops. No request is made until all three are filled.
        if (payname.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入您的支付宝号");
            return;
        }
        if (name.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入姓名");
            return;
        }
        if (cardnum.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入身份证号");
            return;
        }
        HttpUtil url = HttpUtil.url("https://api.paysdk.example/?ct=azmember&ac=bindAlipaySendCode")
                .add("name", name.getText().toString())
                .add("idcard", cardnum.getText().toString())
                .add("account", payname.getText().toString());
        // The "type" parameter is "1" for the edit flow, which also sends the record id, and "0"
        // for a first-time bind.
        if (getIntent().getStringExtra("wallet_to_cash_record_id") != null) {
            url.add("wallet_to_cash_record_id", getIntent().getStringExtra("wallet_to_cash_record_id"))
                    .add("type","1");
        }else {
            url.add("type","0");
        }
        url.post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // A 59000 ms countdown with 1000 ms ticks. Its first tick arrives at about
                        // 59000 ms left, which shows as "59"; a value of 58999 would show "58".
                        timeCount = new TimeCount(59000, 1000);
                        timeCount.start();
                        CommonUtils.showToast(msg);
                    }
                });
    }

    private void bind() {
        // Validates name, code, account and ID in that order, stopping with a toast at the first
        // empty one.
        if (name.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入姓名");
            return;
        }
        if (code.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入验证码");
            return;
        }
        if (payname.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入支付宝账号");
            return;
        }
        if (cardnum.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入身份证号");
            return;
        }
        HttpUtil hu;
        // With a record id, the request goes to the edit endpoint and includes the id; without
        // one, the same fields go to the plain bind endpoint.
        if (getIntent().getStringExtra("wallet_to_cash_record_id")!=null) {
            hu = HttpUtil.url("https://api.paysdk.example/?ct=azmember&ac=editBindAlipay")
                    .add("wallet_to_cash_record_id", getIntent().getStringExtra("wallet_to_cash_record_id"))
                    .add("name", name.getText().toString())
                    .add("account", payname.getText().toString())
                    .add("idcard", cardnum.getText().toString())
                    .add("code", code.getText().toString());
        } else {
            hu = HttpUtil.url("https://api.paysdk.example/?ct=azmember&ac=bindAlipay")
                    .add("name", name.getText().toString())
                    .add("account", payname.getText().toString())
                    .add("idcard", cardnum.getText().toString())
                    .add("code", code.getText().toString());
        }
        hu.post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommonUtils.showToast("绑定成功");
                        // -1 equals Activity.RESULT_OK, so the caller can tell a successful bind
                        // from a back-press, which leaves the default cancelled result.
                        setResult(-1);
                        finish();
                    }
                });
    }

    /**
     * Inner class so its callbacks can update the activity's getCode button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //倒计时结束回调函数
        @Override
        public void onFinish() {
            getCode.setText("获取验证码");
        }

        //计数过程
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
        }

        //转换时间格式
        private String transferLongToDate(Long millSec) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(millSec);
            return sdf.format(date);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish callbacks from writing to the destroyed
        // activity's views.
        if (timeCount!=null)
        timeCount.cancel();
    }
}
