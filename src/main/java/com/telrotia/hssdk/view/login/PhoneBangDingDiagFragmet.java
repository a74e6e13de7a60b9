/*
 * Shows a dialog where the user enters a phone number, requests a verification code for it and
 * types the code. getInstance hands out one shared instance until cleanFragment clears it.
 * onCreate stores the host activity, which initView uses to resolve widget ids. sendCode validates
 * the number and posts it to the server. On success it starts MyCountDownTimer, which locks the
 * get-code button for sixty seconds.
 */
package com.telrotia.hssdk.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.MyDiagFragment;

import java.util.Objects;

public class PhoneBangDingDiagFragmet extends MyDiagFragment implements View.OnClickListener {

    private Activity mContext;
    private ImageView page_iv_bangding_back;
    private EditText page_edit_bangding_phone;
    private EditText page_edit_bangding_code;
    private Button page_btn_bangding_getcode;
    private TextView page_tv_next;
    /**
     * Lazily created shared instance; it persists until cleanFragment sets it to null.
     */
    private static PhoneBangDingDiagFragmet phoneBangDingDiagFragmet;


    public static PhoneBangDingDiagFragmet getInstance() {
        if (phoneBangDingDiagFragmet == null) {
            phoneBangDingDiagFragmet = new PhoneBangDingDiagFragmet();
        }
        return phoneBangDingDiagFragmet;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before onCreateView runs, so initView can use it for id lookups.
        mContext = getActivity();
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(
                ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_forget_pwd"),
                container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        page_iv_bangding_back = view.findViewById(ResourceUtil.getId(mContext, "page_iv_bangding_back"));
        page_edit_bangding_phone = view.findViewById(ResourceUtil.getId(mContext, "page_edit_bangding_phone"));
        page_edit_bangding_code = view.findViewById(ResourceUtil.getId(mContext, "page_edit_bangding_code"));
        page_btn_bangding_getcode = view.findViewById(ResourceUtil.getId(mContext, "page_btn_bangding_getcode"));
        page_tv_next = view.findViewById(ResourceUtil.getId(mContext, "page_tv_next"));
        page_iv_bangding_back.setOnClickListener(this);
        page_btn_bangding_getcode.setOnClickListener(this);
        page_tv_next.setOnClickListener(this);
    }

    private void initViewData() {
        page_edit_bangding_phone.setText("");
        page_edit_bangding_code.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == page_iv_bangding_back.getId()) {
            // Both fields are cleared before dismissing, so the reused shared instance opens empty
            // next time.
            initViewData();
            dismiss();
        }
        // The branches are separate if statements rather than else-if, so every id check runs on
        // each tap.
        if (id == page_btn_bangding_getcode.getId()) {
            sendCode();
        }
        if (id == page_tv_next.getId()) {
        }
    }

    private void sendCode() {
        String phone = page_edit_bangding_phone.getText().toString();
        // An empty number is rejected first, then any length other than 11 characters, each with a
        // centred short toast.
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
        // Sends the typed number as the mobile parameter; only onSuccess is handled, starting a
        // 60000 ms timer with 1000 ms ticks and showing the server's message.
        HttpUtil.url("https://www.gamesdk.example/?ct=azservice&ac=mobileEditPasswdSendCode")
                .add("mobile", page_edit_bangding_phone.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String mess) {
                        timeCount = new MyCountDownTimer(60000, 1000);
                        timeCount.start();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(mess);
                    }
                });
    }


    /**
     * Checks run in order: empty number, number not 11 characters, empty code; the first failure
     * shows its toast and returns.
     */
    private void confirm() {
        if (page_edit_bangding_phone.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入手机号");
            return;
        }
        if (page_edit_bangding_phone.getText().toString().length() != 11) {
            CommonUtils.showToast("请输入正确的手机号");
            return;
        }
        if (page_edit_bangding_code.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入验证码");
            return;
        }


    }

    /**
     * Most recently started countdown; each successful code request assigns a new timer.
     */
    private MyCountDownTimer timeCount;

    /**
     * Inner class so its callbacks can reach the fragment's get-code button.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Whole seconds left come from integer division, e.g. 45300 ms remaining shows 45; the
            // button stays disabled on every tick.
            page_btn_bangding_getcode.setText(l / 1000 + "秒");
            page_btn_bangding_getcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Text reset and re-enabling happen only while the fragment is still added, so a timer
            // ending after removal does not touch detached views.
            if (isAdded()) {
                //设置按钮可点击
                page_btn_bangding_getcode.setText("重新获取");
                page_btn_bangding_getcode.setEnabled(true);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops the shared instance so the next getInstance call builds a new fragment.
     */
    public static void cleanFragment() {
        phoneBangDingDiagFragmet = null;
    }

}
