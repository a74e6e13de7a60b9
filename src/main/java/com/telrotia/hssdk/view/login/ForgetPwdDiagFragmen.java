/*
 * Runs a two-step password reset dialog. Step one takes a phone number and an SMS code, and step
 * two takes a new password and its confirmation. The text of page_tv_next ("下一步" or "确认") is the
 * only record of which step is showing, and onClick branches on it. sendCode posts the phone
 * number and, on success, starts a 60-second countdown on the code button. confirm posts all four
 * fields and, on success, clears them and dismisses. One static instance is handed out by
 * getInstance and dropped by cleanFragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.MyDiagFragment;

import java.util.Objects;

public class ForgetPwdDiagFragmen extends MyDiagFragment implements View.OnClickListener {


    /**
     * Cached instance returned by getInstance; it stays set until cleanFragment nulls it.
     */
    private static ForgetPwdDiagFragmen forgetPwdDiagFragmen;
    /**
     * Assigned in onCreate and used for every resource ID lookup in initView, which runs later
     * from onCreateView.
     */
    private Activity mContext;

    //  返回 ， 手机号，忘记密码外层父布局
    private ImageView page_iv_forget_back;
    private EditText page_edit_forget_phone;
    private LinearLayout page_ll_forget_phone;
    private LinearLayout page_ll_forget;
    // 验证码
    private EditText page_edit_forget_code;
    private Button page_btn_forget_getcode;
    // 新密码
    private LinearLayout page_ll_newpwd;
    private EditText page_edit_newpwd;
    // 确认密码
    private LinearLayout page_ll_aginpwd;
    private EditText page_edit_aginpwd;
    // 确认按钮
    private TextView page_tv_next;

    // 倒计时
    private MyCountDownTimer timeCount;

    /**
     * Creates the fragment lazily, so repeated calls return the same object until cleanFragment
     * runs.
     */
    public static ForgetPwdDiagFragmen getInstance() {
        if (forgetPwdDiagFragmen == null) {
            forgetPwdDiagFragmen = new ForgetPwdDiagFragmen();
        }
        return forgetPwdDiagFragmen;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Back presses and outside touches do not close the dialog, so only the back image or a
        // successful submit dismisses it.
        setCancelable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature must run before the dialog's content is set, and onCreateView runs before
        // that happens, so the title bar is removed here.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            Objects.requireNonNull(window).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout is looked up by name at runtime through ResourceUtil instead of through a
        // compiled resource constant.
        View v = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_forget_pwd"), container, false);
        initView(v);
        return v;
    }

    private void initView(View view) {

        page_iv_forget_back = view.findViewById(ResourceUtil.getId(mContext, "page_iv_forget_back"));
        page_edit_forget_phone = view.findViewById(ResourceUtil.getId(mContext, "page_edit_forget_phone"));
        page_ll_forget_phone = view.findViewById(ResourceUtil.getId(mContext, "page_ll_forget_phone"));
        page_ll_forget = view.findViewById(ResourceUtil.getId(mContext, "page_ll_forget"));
        page_edit_forget_code = view.findViewById(ResourceUtil.getId(mContext, "page_edit_forget_code"));
        page_btn_forget_getcode = view.findViewById(ResourceUtil.getId(mContext, "page_btn_forget_getcode"));
        page_ll_newpwd = view.findViewById(ResourceUtil.getId(mContext, "page_ll_newpwd"));
        page_edit_newpwd = view.findViewById(ResourceUtil.getId(mContext, "page_edit_newpwd"));
        page_ll_aginpwd = view.findViewById(ResourceUtil.getId(mContext, "page_ll_aginpwd"));
        page_edit_aginpwd = view.findViewById(ResourceUtil.getId(mContext, "page_edit_aginpwd"));
        page_tv_next = view.findViewById(ResourceUtil.getId(mContext, "page_tv_next"));

        // These three controls are the only ones routed to onClick.
        page_iv_forget_back.setOnClickListener(this);
        page_btn_forget_getcode.setOnClickListener(this);
        page_tv_next.setOnClickListener(this);

    }

    private void showPhoneLine() {
        page_ll_forget_phone.setVisibility(View.VISIBLE);
        page_ll_forget.setVisibility(View.VISIBLE);
        page_ll_newpwd.setVisibility(View.GONE);
        page_ll_aginpwd.setVisibility(View.GONE);
        // The label doubles as the step marker that onClick compares against.
        page_tv_next.setText("下一步");
    }

    private void showPwdLine() {
        page_ll_forget_phone.setVisibility(View.GONE);
        page_ll_forget.setVisibility(View.GONE);
        page_ll_newpwd.setVisibility(View.VISIBLE);
        page_ll_aginpwd.setVisibility(View.VISIBLE);
        // Switching to "确认" makes the next tap of page_tv_next call confirm.
        page_tv_next.setText("确认");
    }

    /**
     * Empties all four inputs and runs before each dismiss.
     */
    private void initViewData() {
        page_edit_forget_phone.setText("");
        page_edit_forget_code.setText("");
        page_edit_newpwd.setText("");
        page_edit_aginpwd.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On step two, back returns to step one and keeps the phone and code already typed. On
        // step one, back clears the inputs and closes the dialog.
        if (id == page_iv_forget_back.getId()) {
            if (page_tv_next.getText().equals("确认")) {
                showPhoneLine();
            } else if (page_tv_next.getText().equals("下一步")) {
                initViewData();
                dismiss();
            }

        }

        if (id == page_btn_forget_getcode.getId()) {
            sendCode();
        }

        // The "确认" check comes before the "下一步" block, so when showPwdLine relabels the button to
        // "确认", confirm does not also run on the same click.
        if (id == page_tv_next.getId()) {
            //点击“下一步”，自动验证手机号，验证码输入框是否为空，正确后直接跳转。
            //点击“确认”自动验证手机号，验证码，以及密码等所有输入框是否为空，没问题则提交页面。
            if (page_tv_next.getText().equals("确认")) {
                confirm();
            }
            if (page_tv_next.getText().equals("下一步")) {
                if (page_edit_forget_phone.getText().toString().isEmpty()) {
                    CommonUtils.showToast("请输入手机号");
                    return;
                }
                // Only the length is checked: exactly 11 characters, with no digit test, so a
                // 10-character entry is rejected.
                if (page_edit_forget_phone.getText().toString().length() != 11) {
                    CommonUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (page_edit_forget_code.getText().toString().isEmpty()) {
                    CommonUtils.showToast("请输入验证码");
                    return;
                }
                showPwdLine();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String uMobile = page_edit_forget_phone.getText().toString();
        // Both conditions only test for non-empty text. Empty input falls to the "cannot be empty"
        // branch.
        if (!uMobile.equals("") && uMobile.length() > 0) {
            if (uMobile.length() == 11) {
                HttpUtil.url("https://www.vendor.example/?ct=azservice&ac=mobileEditPasswdSendCode")
                        .add("mobile", page_edit_forget_phone.getText().toString())
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String status, String msg) {
                                // Starts a 60000 ms countdown with 1000 ms ticks, only after the
                                // server reports success.
                                timeCount = new MyCountDownTimer(60000, 1000);
                                timeCount.start();
                                // The gravity is set before each toast so the message appears
                                // centered.
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort(msg);
                            }

                        });
            } else {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("手机号码格式错误");
            }
        } else {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号码不能为空");
        }
    }

    // 验证码倒计时
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45500 ms left shows "45秒". The button stays disabled
            // on every tick.
            page_btn_forget_getcode.setText(millisUntilFinished / 1000 + "秒");
            page_btn_forget_getcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // The countdown can outlive the dialog, so the button is reset to "重新获取" and
            // re-enabled only while the fragment is still attached.
            if (isAdded()) {
                page_btn_forget_getcode.setText("重新获取");
                page_btn_forget_getcode.setEnabled(true);
            }

        }
    }


    /**
     * 确定更改密码
     */
    private void confirm() {
        // Phone and code are checked again because step two hides those fields but they keep their
        // values from step one.
        if (page_edit_forget_phone.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入手机号");
            return;
        }
        if (page_edit_forget_phone.getText().toString().length() != 11) {
            CommonUtils.showToast("请输入正确的手机号");
            return;
        }
        if (page_edit_forget_code.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入验证码");
            return;
        }
        if (page_edit_newpwd.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入新密码");
            return;
        }
        // The two passwords are sent separately as new_pass and again_pass. This method only
        // checks that each is non-empty.
        if (page_edit_aginpwd.getText().toString().isEmpty()) {
            CommonUtils.showToast("请确认新密码");
            return;
        }
        HttpUtil.url("https://www.vendor.example/?ct=azservice&ac=mobileEditPasswd")
                .add("mobile", page_edit_forget_phone.getText().toString())
                .add("code", page_edit_forget_code.getText().toString())
                .add("new_pass", page_edit_newpwd.getText().toString())
                .add("again_pass", page_edit_aginpwd.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String status, String msg) {
                        // Shows the server's message, then clears the inputs so a reopened dialog
                        // starts empty.
                        CommonUtils.showToast(msg);
                        initViewData();
                        dismiss();
                    }
                });
    }


    /**
     * Drops the cached instance so the next getInstance builds a fresh fragment.
     */
    public static void cleanFragment() {
        forgetPwdDiagFragmen = null;
    }
}
