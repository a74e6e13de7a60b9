/*
 * A dialog that binds a mobile number to the current user: the user enters an 11-digit number,
 * asks for an SMS code, then submits the number and the code. onCreateView calls initView to wire
 * the close, back, get-code and bind controls, then initData to read the SHOW_TITLE_BAR and
 * SHOW_CLOSE arguments. Those fields decide which buttons show and where a successful bind leads.
 * Once a code is sent, a 60-second BindPhoneTimeCount relabels and disables the get-code button.
 * getCode only acts while the button shows its initial label, so repeat requests wait until the
 * countdown ends.
 */
package com.telrotia.hssdk.view.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.QuickAccountBean;
import com.telrotia.hssdk.event.MainEvent;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.AESUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HttpWayUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.BaseDialogFragment;
import com.telrotia.hssdk.view.SuspendedWin;
import com.telrotia.hssdk.view.custom.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BangdingFragment extends BaseDialogFragment {
    /**
     * Argument key. When true, the back button is hidden and a successful bind closes the dialog
     * instead of moving on in the login flow.
     */
    public static String SHOW_TITLE_BAR = "SHOW_TITLE_BAR";
    /**
     * Argument key holding an int. Only the value 1 makes the close button visible; a missing key
     * reads as 0.
     */
    public static String SHOW_CLOSE = "show_close";
    private EditText et_phone;
    private EditText et_code;
    private TextView bt_getCode;
    private FrameLayout fy_title_bar;
    private ImageView iv_close;
    private ImageView iv_back;
    private boolean showTitleBar;
    private int isShowClose;
    View view;
    private int type = 1;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the dim amount of the host activity's window, not the dialog's window.
        this.getActivity().getWindow().setDimAmount(0f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code has been sent. Cancelling it stops onTick and
        // onFinish from touching the button after the fragment is gone.
        if (bindPhoneTimeCount != null) {
            bindPhoneTimeCount.cancel();
        }
    }



    @Override
    public int getWidth() {
        return super.getWidth();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature must run before the dialog's content is set, so it is done here,
            // ahead of inflating the layout.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Failures in inflation or setup are only printed. The method may then return null or a
        // partly wired view.
        try {
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "bangding_fragment"), container, false);
            initView(view);
            // initData must follow initView because it changes the visibility of iv_back and
            // iv_close. It also needs non-null arguments.
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView(View view) {
        et_phone = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "phone"));
        et_code = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "code"));
        bt_getCode = view.findViewById(ResourceUtil.getId(getActivity(), "getCode"));
        fy_title_bar = view.findViewById(ResourceUtil.getId(getActivity(), "fy_title_bar"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "iv_close"));
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "iv_back"));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bt_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not dismiss. It asks the shared LoginMainFragment to switch to its
                // OTHER_WAY_ACCOUNT_LOGIN screen, and it is visible only when showTitleBar is
                // false.
                LoginMainFragment.getInstance().showFragmentEvent(new MainEvent(Constant.OTHER_WAY_ACCOUNT_LOGIN));
            }
        });
        et_phone.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "input_text")));
        et_phone.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "input_grey")));
        et_code.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "input_text")));
        et_code.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "input_grey")));

    }

    private void getCode() {
        // The button label acts as the gate. During a countdown it shows seconds, so taps do
        // nothing until onFinish restores this exact text.
        if (bt_getCode.getText().toString().equals("获取验证码")) {
            if (et_phone.getText().toString().isEmpty()) {
                CommonUtils.showToast("请输入手机号码");
                return;
            }
            // Only the length is checked, so any 11 characters pass this step.
            if (et_phone.getText().toString().length() != 11) {
                CommonUtils.showToast("请输入正确的手机号码");
                return;
            }
            // AES key: server date followed by a fixed suffix
            String aesP = CommonUtils.changeDate(Constant.SERVER_DATE) + "18300000";
            // Only the encrypted number is sent as "mobile" for the code request.
            String enphone = AESUtil.encrypt(aesP, et_phone.getText().toString());

            // Both callbacks dismiss the loading dialog, so it closes whether the request succeeds
            // or fails.
            LoadingDialog.showLoading();
            HttpUtil.url("https://api.game-sdk.example/mobile/AppGame/noLoginSendCode")
                    .add("mobile", enphone)
                    .add("type", "bind_mobile")
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            Log.e("aesP2", data+"=="+msg);
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort(msg);
                            LoadingDialog.dismissLoading();
                            // The countdown starts only after the server accepts the request. It
                            // runs 60000 ms with a tick every 1000 ms.
                            bindPhoneTimeCount = new BindPhoneTimeCount(60000, 1000);
                            bindPhoneTimeCount.start();

                        }

                        @Override
                        public void onFailed(String status, String msg, String data) {
                            Log.e("aesP2", data+"=="+msg);

                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort(msg);
                            LoadingDialog.dismissLoading();
                        }
                    });
        }

    }

    /**
     * Runs the same phone checks as getCode and also requires a non-empty code. It does not check
     * that a code was requested first. The request carries the current user's uid, the plain
     * number, the code and the Android ID.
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
        HttpUtil.url("https://api.game-sdk.example/mobile/AppGame/noLoginBindMobile")
                .add("uid", HSUserInfo.getCurrentUser().getUid())
                .add("mobile", et_phone.getText().toString())
                .add("code", et_code.getText().toString())
                .add("androidid", DeviceUtils.getAndroidID())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommonUtils.showToast("绑定成功");
                        //刷新游客id，游客已变成绑定手机号用户
                        HttpWayUtils.createAccount(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                QuickAccountBean bindAccountBean = new Gson().fromJson(data, QuickAccountBean.class);
                                bindAccountBean.saveLocal();
                                CachPassword cachPassword = new CachPassword();
                                cachPassword.setPassword(bindAccountBean.getPassword());
                                cachPassword.setPhone(bindAccountBean.getUsername());
                                cachPassword.setUid(bindAccountBean.getUid() + "");
                                UserLoginDao.getInstance(getActivity()).saveCachpassword(cachPassword);

                            }
                        });
                        // Records under "checkBindPhone" that this user has bound a phone.
                        SPUtils.getInstance().put("checkBindPhone", true, true);
                        QuickAccountBean.getInstance().savePhone(et_phone.getText().toString());
                        // With the title bar, the floating window (if one exists) updates its bind
                        // status and the dialog closes. Otherwise the login flow moves on to its
                        // FORGET_PSW screen.
                        if (showTitleBar) {
                            try {
                                if (SuspendedWin.getSuspendedWin() != null) {
                                    SuspendedWin.getSuspendedWin().changeBindPhoneStatus();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismiss();
                        } else {
                            LoginMainFragment.getInstance().showFragmentEvent(new MainEvent(Constant.FORGET_PSW));

                        }
                    }
                });
    }

    void initData() {
        // Missing arguments cause a NullPointerException here, which onCreateView's catch absorbs.
        showTitleBar = getArguments().getBoolean(SHOW_TITLE_BAR, false);
        isShowClose = getArguments().getInt(SHOW_CLOSE, 0);
        /*点空白不消失*/
        setCancelable(false);
        if (showTitleBar) {
            iv_back.setVisibility(View.GONE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
        }

        if (isShowClose == 1) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);

        }
    }

    @Override
    public int getHeight() {
        // The dialog height wraps its content; the width is left to the base class.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * This countdown owns the get-code button's label and enabled state while it runs.
     */
    class BindPhoneTimeCount extends CountDownTimer {
        public BindPhoneTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bt_getCode.setText("获取验证码");
            bt_getCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time. For example, 59400 ms left shows 59
            // followed by the seconds suffix.
            bt_getCode.setText(millisUntilFinished / 1000 + "秒");
            bt_getCode.setEnabled(false);
        }

        /**
         * Formats only the seconds-of-minute field, so 65000 ms gives "05".
         */
        private String transferLongToDate(Long millSec) {
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(millSec);
            return sdf.format(date);
        }

    }
    private BindPhoneTimeCount bindPhoneTimeCount;

    Captcha captchas;


}
