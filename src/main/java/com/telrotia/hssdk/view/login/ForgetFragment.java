/*
 * A dialog for resetting a password by SMS: the user enters a phone number, asks for a code, then
 * submits the code and a new password. onCreateView binds the views through initView. initData
 * runs later, in onActivityCreated: it fills in the phone number from PHONE_DATA when that value
 * looks like a mobile number, and uses SHOW_TITLE_BAR to choose between the back and close
 * buttons. One onClick handles every button. A sent code starts a 60-second MyCountDownTimer on
 * the get-code button. A successful reset clears the fields and closes the dialog, and it returns
 * to account login when the title bar was not shown.
 */
package com.telrotia.hssdk.view.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.RegexUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.BaseDialogFragment;
import com.telrotia.hssdk.view.HSWebActivity;

public class ForgetFragment extends BaseDialogFragment implements View.OnClickListener {
    View view;
    public static String PHONE_DATA = "phone_data";
    public static String SHOW_TITLE_BAR = "SHOW_TITLE_BAR";
    private String mobile;
    private boolean showTitleBar;

    private EditText page_edit_forget_phone;
    private EditText page_edit_forget_code;
    private EditText page_edit_forget_new_pwd;
    private TextView page_tv_forget_getcode;
    private TextView page_tv_next;
    private TextView page_tv_forget_oline;
    private FrameLayout fy_title_bar;
    private ImageView iv_close;
    private ImageView iv_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window dim amount to zero, not the dialog's.
        this.getActivity().getWindow().setDimAmount(0f);
    }

    private void initView(View view) {
         page_edit_forget_phone = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "page_edit_forget_phone"));
         page_edit_forget_code = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "page_edit_forget_code"));
         page_tv_forget_getcode = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "page_tv_forget_getcode"));
         page_edit_forget_new_pwd = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "page_edit_forget_new_pwd"));
        page_tv_next = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "page_tv_next"));
        page_tv_forget_oline = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "page_tv_forget_oline"));
        iv_back =  view.findViewById(ResourceUtil.getId(getActivity(), "iv_back"));
        iv_back.setOnClickListener(this);
        page_tv_forget_oline.setOnClickListener(this);
        page_tv_forget_getcode.setOnClickListener(this);
        page_tv_next.setOnClickListener(this);
        fy_title_bar = view.findViewById(ResourceUtil.getId(getActivity(), "fy_title_bar"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "iv_close"));
        iv_close.setOnClickListener(this);

    }

    void initData() {
        // With no PHONE_DATA the value is "", which fails the regex below, so the field stays
        // empty.
        mobile = getArguments().getString(PHONE_DATA, "");
        showTitleBar = getArguments().getBoolean(SHOW_TITLE_BAR, false);

        if (RegexUtils.isMobileSimple(mobile)) {
            page_edit_forget_phone.setText(mobile);
        }

        /*点空白不消失*/
        setCancelable(false);
        // Exactly one of back and close is shown. The title-bar mode only allows closing, and the
        // other mode only allows going back to login.
        if (showTitleBar) {
            iv_back.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);

        } else {
            iv_back.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        try {
            // The layout id is looked up with the application context, while inflation uses the
            // activity.
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "forget_fragment"), container, false);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after onCreateView has bound the views. If inflation failed, the views are
        // null here and nothing catches the resulting exception.
        initData();
    }

    @Override
    public void onClick(View view) {
        // The branches are separate ifs, not else-if, so each one is tested on every click.
        int id = view.getId();
        // Back is matched by object reference, not by id. It closes this dialog and then opens
        // account login with an empty argument.
        if (view == iv_back) {
            dismiss();
            UIModelUtils.showAccountLogin("");

        }

        if (id == iv_close.getId()) {
            dismiss();
        }
        if (id == page_tv_forget_oline.getId()) {
            // Opens the in-app web page with a fixed title, and this dialog stays open.
            HSWebActivity.start(getActivity(), "客服", "https://api.game-sdk.example/mobile/?ct=Login&ac=service");

        }
        if (id == page_tv_forget_getcode.getId()) {
            sendCode();

        }
        if (id == page_tv_next.getId()) {
            confirm();

        }
    }

    /**
     * Checks run in order (phone present, phone length 11, code, new password) and stop at the
     * first failure with a toast. The one password field is sent as both new_pass and again_pass.
     */
    private void confirm() {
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
        if (page_edit_forget_new_pwd.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入新密码");
            return;
        }
        if (page_edit_forget_new_pwd.getText().toString().isEmpty()) {
            CommonUtils.showToast("请确认新密码");
            return;
        }
        HttpUtil.url("https://api.game-sdk.example/?ct=azservice&ac=mobileEditPasswd")
                .add("mobile", page_edit_forget_phone.getText().toString())
                .add("code", page_edit_forget_code.getText().toString())
                .add("new_pass", page_edit_forget_new_pwd.getText().toString())
                .add("again_pass", page_edit_forget_new_pwd.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommonUtils.showToast(msg);
                        // The fields are cleared before dismissal, so a reused instance starts
                        // blank.
                        initViewData();
                        dismiss();
                        // Without the title bar, this dialog was reached from the login flow, so
                        // the account login screen is shown again.
                        if (!showTitleBar) {
                            UIModelUtils.showAccountLogin("");
                        }
                    }
                });
    }

    private void initViewData() {
        page_edit_forget_phone.setText("");
        page_edit_forget_code.setText("");
        page_edit_forget_new_pwd.setText("");
    }

    private void sendCode() {

        String edit_phone = page_edit_forget_phone.getText().toString();

        // This only catches an empty field; the length-11 check below rejects every other wrong
        // length.
        if (edit_phone.equals("") && edit_phone.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号码不能为空");
            return;
        }
        if (edit_phone.length() != 11) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号码格式错误");
            return;
        }
        HttpUtil.url("https://api.game-sdk.example/?ct=azservice&ac=mobileEditPasswdSendCode")
                .add("mobile",  page_edit_forget_phone.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The countdown starts only once the server accepts the request.
                        timeCount = new MyCountDownTimer(60000, 1000);
                        timeCount.start();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A timer exists only if a code was sent. Cancelling it stops callbacks that would touch
        // the button after destruction.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    private MyCountDownTimer timeCount;

    /**
     * Drives the get-code button. It disables the button on every tick and re-enables it at the
     * end.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 30500 ms left shows 30 followed by the
            // seconds suffix.
            page_tv_forget_getcode.setText(millisUntilFinished / 1000 + "秒");
            page_tv_forget_getcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Skips the reset when the fragment is no longer attached to an activity.
            if (isAdded()) {
                // There is no label gate in this class, so the button works again as soon as it is
                // enabled here.
                page_tv_forget_getcode.setText("重新获取");
                page_tv_forget_getcode.setEnabled(true);
            }
        }
    }
    @Override
    public int getHeight() {
        // The dialog height wraps its content; the width comes from the base class.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
