/*
 * Shows a dialog fragment for resetting a password by phone. The user enters an 11-character
 * number and requests a code, then submits the number, code and new password. A successful code
 * request starts a 60-second MyCountDownTimer that disables the code button and shows the seconds
 * left, until onFinish re-enables it. confirm checks the fields in order, posts the reset and
 * dismisses the dialog on success, and onDismiss clears LogicWin.isShowPwdManagerPage. A static
 * progress dialog and a static instance reference are reachable through static members.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class SetPwdPage extends MyDiagFragment {

    /**
     * Set by show only while it is null, so the first instance shown is kept; later instances do
     * not replace it, and onDismiss leaves it set.
     */
    public static SetPwdPage setPwdTipPage;
    private EditText set_acc,set_pwd,set_code;
    private Button set_btn_submit,get_code;
    /**
     * Replaced with a fresh 60-second timer after each successful code request.
     */
    private MyCountDownTimer timeCount;
    private MyCountDownTimer myCountDownTimer;

    /**
     * Static, and recreated in every onCreateView with HSSDK's activity; showLoading and
     * cancelLoading read it directly, so they need onCreateView to have run at least once or they
     * throw NullPointerException.
     */
    private static ProgressDialog progressDialog;
    private ImageView close_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back and outside touches are ignored; in this code the dialog is
        // dismissed by the close button or by a successful submit.
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉标题
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        progressDialog = new ProgressDialog(HSSDK.getActivity());
        progressDialog.setMessage("加载中.....");
        progressDialog.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "set_pwd_page"), container, false);
        set_acc = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "set_acc"));
        set_code=view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "set_code"));
        set_pwd=view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "set_pwd"));
        get_code = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "get_code"));
        set_btn_submit = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "set_btn_submit"));
        close_btn = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));

        set_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });




        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile=set_acc.getText().toString();
                // Checks for an empty field first, then for exactly 11 characters; only the length
                // is checked, so a string of any 11 characters is sent.
                if(mobile.equals("")&&mobile.length()<=0){
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("手机号码不能为空");
                }else if (mobile.length()!=11){
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("手机号码格式错误");
                }else {
                    HttpUtil.url("https://www.gamesdk.example/?ct=azservice&ac=mobileEditPasswdSendCode")
                            .add("mobile", set_acc.getText().toString())

                            .post(new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    // The timer runs 60,000 ms with 1,000 ms ticks and is started
                                    // only after the server reports that the code was sent.
                                    timeCount = new MyCountDownTimer(60 * 1000, 1000);
                                    timeCount.start();
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtils.showShort(msg);
                                }
                            });
                }

            }
        });
        return view;
    }


    private void getCode(String mobile) {

        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=sendCode&ac=sendSdkLoginCode")
                .add("mobile", mobile)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        Log.e("aesP2", data+"=="+msg);
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);

                        ToastUtils.showShort(msg);
                        if (myCountDownTimer == null)
                            myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                        cancelLoading();
                    }

                    @Override
                    public void onFailed(String type, String ex, String msg) {

                        Log.e("aesP2", msg+"=="+ex);
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(ex);
                        cancelLoading();
                    }
                });
    }
    /**
     * Shows the shared dialog only if it is not already showing, so repeated calls do not stack.
     */
    public static void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void cancelLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Records the first instance in setPwdTipPage, then shows the dialog as usual.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (setPwdTipPage == null) {
            setPwdTipPage = this;
        }
        super.show(manager, tag);
    }

    /**
     * Checks phone, length, code and password in that order; the first failure shows a centered
     * toast and returns without a request. The password only has to be non-empty.
     */
    private void confirm() {

        if (set_acc.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (set_acc.getText().toString().length()!=11){

            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        if (set_code.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入验证码");
            return;
        }

        if (set_pwd.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入新密码");
            return;
        }

        HttpUtil.url("https://www.gamesdk.example/?ct=azservice&ac=mobileEditPasswd")
                .add("mobile", set_acc.getText().toString())

                .add("code", set_code.getText().toString())
                .add("new_pass", set_pwd.getText().toString())
                .add("check_again","1")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(msg);

                        // The dialog is dismissed only in the success callback, so the entered
                        // values stay on screen when the request does not succeed.
                        dismiss();

                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs however the dialog goes away, so the LogicWin flag is cleared after both the close
        // button and a successful submit.
        LogicWin.isShowPwdManagerPage =false;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            get_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
            get_code.setEnabled(false);
        }
        private String transferLongToDate(Long millis) {
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(millis);
            return sdf.format(date);
        }
    }
    /**
     * Drives the code button: it is disabled on each tick with the remaining seconds, and
     * re-enabled with a retry label when the countdown finishes.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer( long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时过程
        @Override
        public void onTick(long l) {
            // Integer division floors the remaining milliseconds, so 45,500 ms shows 45 and the
            // last tick before finishing can show 0.
            get_code.setText(l / 1000 + "秒");
            get_code.setEnabled(false);

        }

        // 计时完毕的方法
        @Override
        public void onFinish() {
            // 页面已移除时不再更新
            if (!isAdded()) {
                return;
            }
            get_code.setText("重新获取");
            // Re-enables the button that each tick disabled, allowing another code request.
            get_code.setEnabled(true);

        }
    }
}
