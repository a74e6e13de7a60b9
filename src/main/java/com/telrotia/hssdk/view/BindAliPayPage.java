/*
 * Shows a non-cancellable dialog for viewing, binding or editing a payment account. The calls and
 * their HTTP callbacks go through LogicWin. showtype picks the mode: 0 is edit, which uses num and
 * needs an image captcha before a code is sent; any other value loads the current binding and, on
 * success, shows it read-only. The get-code button and TimeCount share state, because the button's
 * label gates edit-mode code requests and the countdown disables and re-enables the button.
 * Successful submits update SuspendedWin's status indicators, then dismiss, and onDismiss clears
 * LogicWin.isShowBindAliPayPage.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.PayEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BindAliPayPage extends MyDiagFragment {

    private EditText set_name, set_id, set_ali_acc, set_code;
    private TextView tip;
    private Button get_code, submit;
    private TimeCount timeCount;
    /**
     * Holds the last captcha returned by the image-code dialog; it is set in getCode just before
     * the edit-mode code request.
     */
    Captcha captchas;
    /**
     * Defaults to 1, the bind/view mode; 0 selects edit mode. It is read in onCreateView and in
     * the click handlers, so it must be set before the dialog is shown.
     */
    private int showtype = 1;

    /**
     * Returns this so it can be chained with setNum when building the dialog.
     */
    public BindAliPayPage setShowtype(int showtype) {
        this.showtype = showtype;
        return this;
    }

    private TextView title;
    /**
     * Passed unchanged to the edit-mode code and submit requests; it has no effect when showtype
     * is not 0.
     */
    private int num;

    public BindAliPayPage setNum(int num) {
        this.num = num;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are ignored, so the dialog closes only through close_btn
        // or a successful submit.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is attached, so it
        // happens here before the view is returned. requireNonNull fails fast if the dialog has no
        // window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this.getActivity()).inflate(ResourceUtil.getLayoutId(this.getActivity().getApplicationContext(), "bind_alipay_win"), container, false);
        // init must run before the mode branch, because both branches write to views that init
        // looks up.
        init(view);
        // Edit mode only relabels the title and submit button and hides the tip; it skips
        // initData, so the fields start empty for new input.
        if (showtype == 0) {
            title.setText("修改绑定支付宝");
            submit.setText("修改绑定");
            tip.setVisibility(View.GONE);
        } else {
            initData();
        }
        return view;
    }

    private void initData() {
        LogicWin.requestAlipayInfoUrl(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                PayEntry entry = new Gson().fromJson(data, PayEntry.class);
                // Values are shown with a label prefix inside the EditText itself, and the fields
                // are then disabled, so this display is read-only.
                set_id.setText("身份证：" + entry.getIdcard());
                set_name.setText("姓名：" + entry.getReal_name());
                set_ali_acc.setText("支付宝：" + entry.getAccount());
                title.setText("我的支付宝");
                set_name.setSelection(entry.getReal_name().length());
                set_id.setEnabled(false);
                set_name.setEnabled(false);
                set_ali_acc.setEnabled(false);
                // Hiding submit, the code field, the tip and the get-code button leaves nothing to
                // submit once a binding exists.
                submit.setVisibility(View.GONE);
                set_code.setVisibility(View.GONE);
                tip.setVisibility(View.GONE);
                get_code.setVisibility(View.GONE);
            }

            // On failure, nothing changes and the bind form stays editable.
            @Override
            public void onFailed(String code, String msg, String data) {
            }
        });
    }

    private void init(View view) {
        ImageView close_btn;
        close_btn = view.findViewById(ResourceUtil.getId(BindAliPayPage.this.getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindAliPayPage.this.dismiss();
            }
        });
        set_name = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "set_name"));
        title = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "title"));
        set_id = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "set_id"));
        set_ali_acc = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "set_ali_acc"));
        set_code = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "set_code"));
        get_code = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "get_code"));
        submit = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "submit"));
        tip = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "tip"));
        // Tapping the tip opens LogicWin's tip page with a fixed list of binding rules.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogicWin.showTipWinPage(2, "温馨提示", "1、一个支付宝仅可绑定一个账号\n" +
                        "2、姓名+证件输入错误将导致提现失败\n" +
                        "3、支付宝账号为注册时使用的邮箱或手机号\n" +
                        "4、请务必确认信息无误，以免重复修改\n" +
                        "5、取消提现将会转为平台币，请谨慎操作");
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit mode sends the code through getCode, which needs an image captcha first;
                // bind mode sends it directly with the trimmed name, account and ID.
                if (showtype == 0) {//修改
                    getCode(num);
                } else {
                    LogicWin.requestBindAlipayCodeUrl(
                            set_name.getText().toString().trim(),
                            set_ali_acc.getText().toString().trim(),
                            set_id.getText().toString().trim(),
                            new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtils.showShort(msg);
                                    // Any countdown still running is cancelled before a new one
                                    // starts, so two timers never write to the button at once. The
                                    // button stays disabled until onFinish.
                                    if (timeCount != null) timeCount.cancel();
                                    get_code.setEnabled(false);
                                    timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();
                                }
                            });
                }

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //代表提交绑定
                // Edit mode sends num and a fixed string as well as the code and fields. Bind mode
                // sends only the code and the fields.
                if (showtype == 0) {
                    LogicWin.requestXiuGaiBindAlipayUrl(num,
                            set_code.getText().toString().trim(),
                            set_name.getText().toString().trim(),
                            set_ali_acc.getText().toString().trim(),
                            set_id.getText().toString().trim(),
                            "手机号码",
                            new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    // Edit success refreshes only the ID-card status indicator,
                                    // while a first bind below refreshes both the ID-card and
                                    // account indicators.
                                    SuspendedWin.getSuspendedWin().changeBindIdCardStatus();
                                    ToastUtils.showShort(msg);
                                    // Refreshes the withdrawal record list when that page has been
                                    // opened.
                                    if (RecordWradPage.recordMoneyPage != null) RecordWradPage.recordMoneyPage.notifyRecordWradDataSetChanged();
                                    BindAliPayPage.this.dismiss();
                                }
                            });
                } else {
                    LogicWin.requestBindAlipayUrl(
                            set_code.getText().toString().trim(),
                            set_name.getText().toString().trim(),
                            set_ali_acc.getText().toString().trim(),
                            set_id.getText().toString().trim(),
                            new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    SuspendedWin.getSuspendedWin().changeBindIdCardStatus();
                                    SuspendedWin.getSuspendedWin().changeBindAliPayStatus();
                                    ToastUtils.showShort(msg);
                                    BindAliPayPage.this.dismiss();
                                }
                            });
                }
            }
        });
    }

    /**
     * Runs only while the button shows "发送验证码" or "重试"; during a countdown the label is the
     * seconds count, so taps do nothing. Unlike bind mode, the button is not disabled here, so
     * this label check is the only guard.
     */
    private void getCode(int num) {
        if (get_code.getText().toString().equals("发送验证码") ||
                get_code.getText().toString().equals("重试")) {
            if (set_ali_acc.getText().toString().isEmpty()) {
                CommonUtils.showToast("请输入手机号码");
                return;
            }
            // The code request is sent only from the captcha dialog's sendSuccess callback, using
            // the captcha's code and image key, so closing that dialog sends nothing.
            ImgCodeDiaFra imgCodeDiaFra = new ImgCodeDiaFra();
            imgCodeDiaFra.setCancelable(false);
            imgCodeDiaFra.setStyle(ImgCodeDiaFra.STYLE_NO_TITLE, 0);
            imgCodeDiaFra.setImgCodeCallBack(new ImgCodeDiaFra.ImgCodeCallBack() {
                @Override
                public void sendSuccess(Captcha captchas) {
                    BindAliPayPage.this.captchas = captchas;
                    LogicWin.requestXiuGaiBindAlipayCodeUrl(set_name.getText().toString().trim(),
                            set_ali_acc.getText().toString().trim(),
                            set_id.getText().toString().trim(),
                            captchas.getCode(),
                            "androidMini",
                            captchas.getImgkey(),
                            num,
                            new HttpCallBack() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtils.showShort(msg);
                                    timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();
                                }
                            });
                }
            });
            imgCodeDiaFra.show(getFragmentManager(), "codeImg");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including close_btn and successful submits, so the shared flag
        // is reset however the page closes.
        LogicWin.isShowBindAliPayPage = false;
    }

    /**
     * Its callbacks write to get_code, the same view that getCode's label check reads.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //倒计时结束回调函数
        @Override
        public void onFinish() {
            // Setting "重试" both re-enables bind mode and passes getCode's label check, so either
            // mode can request again.
            get_code.setText("重试");
            get_code.setEnabled(true);
        }

        //计数过程
        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows the seconds left with an "s" suffix; 45000 ms remaining gives "45s".
            get_code.setText(transferLongToDate(millisUntilFinished) + "s");
        }

        //转换时间格式
        private String transferLongToDate(Long millSec) {
            // The "ss" pattern keeps only the seconds field, which is enough because both
            // countdowns start at 60000 ms or less.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.CHINA);
            Date date = new Date(millSec);
            return sdf.format(date);
        }

    }
}
