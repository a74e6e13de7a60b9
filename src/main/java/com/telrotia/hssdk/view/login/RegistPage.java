/*
 * Builds the phone-number registration and login panel: it inflates a layout looked up by name,
 * sends every tap to one click handler, and keeps an agreement checkbox in step with a stored
 * flag. Requesting a code runs getCodea, then a preliminary request, then encryption of the number
 * with a key built from the server date, then getCode, which starts a 60-second countdown on the
 * code button. Submitting runs phoneLogin, then login, then goLogin. goLogin posts the encrypted
 * number and code, stores the returned user, fires registration reports when the server marks a
 * new registration, and closes the login dialog.
 */
package com.telrotia.hssdk.view.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.AESUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.GDTReport;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.TouTiaoReport;
import com.telrotia.hssdk.util.TrackingUtils;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.AgreementDialog;
import com.telrotia.hssdk.view.SaveFra;
import com.telrotia.hssdk.view.custom.LoadingDialog;
import com.kwai.monitor.log.TurboAgent;

public class RegistPage extends LinearLayout implements View.OnClickListener {

    /**
     * Kept as an Activity because the agreement dialog needs its fragment manager.
     */
    private Activity mContext;
    private TextView page_tv_xieyi_regist;
    private TextView page_tv_submit_regist;
    private Button page_btn_getCode;
    private EditText page_edit_phone_regist, page_edit_code;
    private CheckBox page_check_box;
    private Captcha captchas;
    private LinearLayout ll_chek_regin;
    /**
     * Created on the first tap of the agreement text and reused for later taps.
     */
    private AgreementDialog agreementDialog;

    /**
     * The layout is inflated with a null parent and then added, so this LinearLayout is the real
     * container for the inflated tree.
     */
    public RegistPage(Activity context) {
        super(context);
        mContext = context;
        View view = inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "page_regist_info"), null);
        init(view);
        addView(view);
    }

    /**
     * View ids are resolved by name through ResourceUtil at runtime. The checkbox is reset to
     * unchecked and then set from the stored agreement flag, so its first look always matches
     * storage.
     */
    private void init(View view) {
        page_tv_xieyi_regist = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_xieyi_regist"));
        page_tv_submit_regist = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_submit_regist"));
        page_btn_getCode = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_btn_getCode"));
        page_edit_code = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_edit_code"));
        page_edit_phone_regist = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_edit_phone_regist"));
        page_check_box = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_check_box"));
        ll_chek_regin = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "ll_chek_regin"));
        page_check_box.setChecked(false);

        page_tv_submit_regist.setOnClickListener(this);
        page_check_box.setOnClickListener(this);
        page_btn_getCode.setOnClickListener(this);
        page_tv_xieyi_regist.setOnClickListener(this);
        ll_chek_regin.setOnClickListener(this);

        // Both branches use the same visual pair as notfionUi and onClick: checked uses
        // "gouxuan_xieyi" at 14dp square, and unchecked uses "circle_gray_stroke_1" at 10dp
        // square.
        if (UserLoginDao.getInstance(getContext()).isArgeexy()) {
            page_check_box.setChecked(true);
            page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
            ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(14);
            layoutParams.width = ConvertUtils.dp2px(14);
            page_check_box.setLayoutParams(layoutParams);
        } else {
            page_check_box.setChecked(false);
            page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(10);
            layoutParams.width = ConvertUtils.dp2px(10);
            page_check_box.setLayoutParams(layoutParams);
        }
    }

    /**
     * Callable from outside to re-read the stored agreement flag and redraw the checkbox. It only
     * reads the flag and never writes it.
     */
    public void notfionUi() {
        if (UserLoginDao.getInstance(getContext()).isArgeexy()) {
            page_check_box.setChecked(true);
            page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
            ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(14);
            layoutParams.width = ConvertUtils.dp2px(14);
            page_check_box.setLayoutParams(layoutParams);
        } else {
            page_check_box.setChecked(false);
            page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(10);
            layoutParams.width = ConvertUtils.dp2px(10);
            page_check_box.setLayoutParams(layoutParams);

        }
    }


    /**
     * The branches are independent ifs with no else, so each tapped view runs only the branch
     * whose id matches it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A CheckBox flips its own checked state before its click listener runs. So isChecked()
        // here already reads the new state, and this branch only restyles the box and stores the
        // flag.
        if (id == page_check_box.getId()) {
            if (page_check_box.isChecked()) {
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(true);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(layoutParams);
            } else {
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(false);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(10);
                layoutParams.width = ConvertUtils.dp2px(10);
                page_check_box.setLayoutParams(layoutParams);
            }
        }
        // A tap on the surrounding row does not toggle the box by itself, so this branch flips the
        // checked state, then restyles and stores it.
        if (ll_chek_regin.getId() == id) {
            if (!page_check_box.isChecked()) {
                page_check_box.setChecked(true);
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gouxuan_xieyi")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(true);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(layoutParams);
            } else {
                page_check_box.setChecked(false);
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "circle_gray_stroke_1")));
                UserLoginDao.getInstance(getContext()).setArgeeXieyi(false);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(10);
                layoutParams.width = ConvertUtils.dp2px(10);
                page_check_box.setLayoutParams(layoutParams);
            }
        }
        if (id == page_tv_submit_regist.getId()) {
            phoneLogin();
        }
        // A code is requested only with a non-empty number and the agreement checked. The length
        // check happens later in getCodea.
        if (id == page_btn_getCode.getId()) {
            String phone = page_edit_phone_regist.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                if (page_check_box.isChecked()) {
                    getCodea(phone);
                } else {
                    CommonUtils.showToast("请勾选同意协议");
                }
            } else {
                CommonUtils.showToast("手机号不能为空");
            }
        }
        // The dialog is opened only while it is not already showing, and it cannot be cancelled.
        // Its address is a fixed page followed by LogicWin.getProtocolStr().
        if (id == page_tv_xieyi_regist.getId()) {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog();
            }
            if (getContext() != null) {
                if (!agreementDialog.isVisible()) {
                    agreementDialog.setCancelable(false);
                    agreementDialog.showAllowingStateLoss(mContext.getFragmentManager(), "", "https://www.gamesdk.example/agreement.html" + LogicWin.getProtocolStr());
                }

            }
        }
    }

    /**
     * Hides the soft keyboard for the window this view is attached to.
     */
    public void hideKey() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Checks run in order: empty number, then length exactly 11, then empty code. The first
     * failure shows a centred toast and stops. For example, a 10-character number stops at the
     * second check and login() is never called.
     */
    private void phoneLogin() {
        String phone_content = page_edit_phone_regist.getText().toString().trim();
        String code_content = page_edit_code.getText().toString().trim();
        if (phone_content.equals("") && phone_content.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        if (phone_content.length() != 11) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号不正确");
            return;
        }
        if (code_content.equals("") && code_content.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("验证码不能为空");
            return;
        }

        login();
    }

    /**
     * 注册
     */
    private void login() {
        // The keyboard is closed first so that it does not cover the loading dialog.
        hideKey();
        String phone = page_edit_phone_regist.getText().toString();
        String code = page_edit_code.getText().toString();
        // The key text is the formatted server date followed by a fixed suffix. getCodea builds it
        // the same way, so both requests encrypt the number with the same key on the same server
        // date.
        String dateStr = CommonUtils.changeDate(Constant.SERVER_DATE) + "18300000";
        String aesMobile = AESUtil.encrypt(dateStr, phone);
        Log.d("aesP", aesMobile);
        LoadingDialog.showLoading();
        // A preliminary POST with no parameters must succeed before goLogin runs. On failure, only
        // the loading dialog is dismissed and no message is shown.
        HttpUtil.url("https://www.gamesdk.example/mobile/activation/getLoginBtn")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        goLogin(aesMobile, code);
                        LoadingDialog.dismissLoading();
                    }

                    @Override
                    public void onFailed(String code, String message, String extra) {
                        LoadingDialog.dismissLoading();
                    }
                });
    }

    /**
     * Clears both inputs after a successful login.
     */
    private void initViewData() {
        page_edit_phone_regist.setText("");
        page_edit_code.setText("");
    }

    /**
     * Refreshes three status fields on the current user: mobile binding, ID-card binding and
     * message count. It copies them from the response into that object and saves it. A failure is
     * ignored.
     */
    private void redPoint() {
        HttpUtil.url(Constant.LOGINGETVALID)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LogUtils.d("data = " + data + ",message = " + message);
                        HSUserInfo mData = new Gson().fromJson(data, HSUserInfo.class);
                        HSUserInfo user = HSUserInfo.getCurrentUser();
                        user.setMobile_bind_status(mData.getMobile_bind_status());
                        user.setIdcard_bind_status(mData.getIdcard_bind_status());
                        user.setMessage_count(mData.getMessage_count());
                        user.save("");

                    }

                    @Override
                    public void onFailed(String code, String message, String extra) {
                    }
                });
    }

    /**
     * The phone parameter is the encrypted number from login(), and the code is sent as typed.
     * isPass is always sent as 1.
     */
    private void goLogin(String phone, String vcode) {
        LoadingDialog.showLoading();
        HttpUtil.url("https://www.gamesdk.example/mobile/appGame/sdkMobileLogin")
                .add("appId", HSSDK.getAppid())
                .add("mobile", phone).add("vcode", vcode).add("isPass", 1)
                .add("mid", HSSDK.getMid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoadingDialog.dismissLoading();
                        // The typed number is read before initViewData clears the fields, because
                        // the new-registration branch below needs it for saveAccInfo.
                        String account = page_edit_phone_regist.getText().toString();
                        initViewData();//清空输入
                        HSUserInfo mData = new Gson().fromJson(data, HSUserInfo.class);
                        // The user is marked with login type 3 before saving, so the stored record
                        // carries that type.
                        mData.setLoginType(3);
                        mData.save("2");

                        HSSDK.getServerList();
                        redPoint();
                        // Written with the commit flag set, as is the anonymity flag below.
                        SPUtils.getInstance().put("loginType", 1, true);
                        String reg = mData.getReg();
                        LogA.d("SDK_MOBILE_LOGIN reg" + reg);
                        // Only a reg value of "1" counts as a new registration. In that case the
                        // account is saved with the returned password when there is one,
                        // "isregistone" is cleared, and the register events and account tracking
                        // are reported. The extra register event is sent only when the "isKS"
                        // preference is true.
                        if ("1".equals(reg)) {
                            if (mData.getPassword() != null && !mData.getPassword().isEmpty()) {
                                SaveFra.saveAccInfo(account, mData.getPassword());
                            }
                            LogA.d("RegistPage SDK_MOBILE_LOGIN reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                            SPUtils.getInstance().put("isregistone", false);
                            //追踪渠道包注册
                            GDTReport.onEventRegister("mobile");
                            //头条
                            TouTiaoReport.onEventRegister("mobile");
                            TrackingUtils.setRegisterWithAccountID(mData.getUid());
                            //快手sdk注册事件
                            boolean iks = SPUtils.getInstance().getBoolean("isKS", false);
                            if (iks) {
                                HSLog.i("kuaishou sdk RegistPage reg start... mobileReg");
                                TurboAgent.onRegister();
                                HSLog.i("kuaishou sdk RegistPage reg end... mobileReg");
                            }
                        }
                        // Runs for every successful login, new or returning: it closes the login
                        // dialog and clears the anonymity flag.
                        LoginDiagFragmentWin.getInstance().dismiss();
                        SPUtils.getInstance().put("isAnonymity", false, true);
                    }

                    // Shows the server's message in a centred toast.
                    @Override
                    public void onFailed(String code, String message, String extra) {
                        LoadingDialog.dismissLoading();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(message);
                    }

                    // A second success path that carries a login-info object. The object is saved,
                    // the dialog is closed, and the game's login callback is notified if one is
                    // set.
                    @Override
                    public void getSdkLoginInfo(HSLoginInfo login_info) {
                        super.getSdkLoginInfo(login_info);
                        LoadingDialog.dismissLoading();
                        login_info.save();
                        LoginDiagFragmentWin.getInstance().dismiss();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(login_info);
                        }
                    }
                });
    }

    /**
     * The phone argument here is already encrypted by getCodea. On success, the server message is
     * shown and the countdown starts. The timer is created once and reused, and calling start()
     * again restarts it from 60 seconds.
     */
    private void getCode(String phone) {
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=sendCode&ac=sendSdkLoginCode")
                .add("mobile", phone)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        Log.e("aesP2", data + "==" + message);
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(message);
                        if (myCountDownTimer == null) {
                            myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                        }
                        myCountDownTimer.start();
                        LoadingDialog.dismissLoading();

                    }

                    @Override
                    public void onFailed(String code, String message, String extra) {
                        Log.e("aesP2", extra + "==" + message);
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(message);
                        LoadingDialog.dismissLoading();
                    }
                });
    }

    /**
     * Null until the first successful code send, and again after clearTimer.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * Applies the same empty and 11-character checks as phoneLogin before any network call.
     */
    private void getCodea(String phone) {
        LogUtils.d("get_code onClick");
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
        LoadingDialog.showLoading();
        // The preliminary request must succeed first. Only then is the number encrypted with the
        // date-based key and sent to getCode. A failure dismisses the loading dialog without a
        // message.
        HttpUtil.url("https://www.gamesdk.example/mobile/activation/getLoginBtn")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoadingDialog.dismissLoading();
                        String dateStr = CommonUtils.changeDate(Constant.SERVER_DATE) + "18300000";
                        String aesPwd = AESUtil.encrypt(dateStr, phone);

                        getCode(aesPwd);
                    }

                    @Override
                    public void onFailed(String code, String message, String extra) {
                        LoadingDialog.dismissLoading();
                    }
                });
    }


    /**
     * Built with a 60000 ms total and a 1000 ms interval. Each tick shows the whole seconds left,
     * for example 59800 / 1000 = 59, shown as "59秒", and keeps the button disabled. onFinish
     * re-enables it with the retry text.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            page_btn_getCode.setText((millisUntilFinished / 1000) + "秒");
            page_btn_getCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            page_btn_getCode.setText("重新获取");
            page_btn_getCode.setEnabled(true);
        }
    }

    /**
     * Stops the countdown and drops the timer, so the next successful send creates a new one.
     * CountDownTimer.cancel() does not call onFinish, so the button keeps the text and enabled
     * state from the last tick.
     */
    public void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

}
