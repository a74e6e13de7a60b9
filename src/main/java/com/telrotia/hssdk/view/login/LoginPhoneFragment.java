/*
 * Shows a dialog where the user enters a phone number and requests a login verification code. The
 * user must first tick the agreement box, and the number must be non-empty and exactly 11
 * characters long. A preliminary POST is sent first. Only its success encrypts the number with
 * AESUtil and sends it to the code endpoint. When the code request succeeds, or fails with
 * err_type "time_limit", the dialog hands the plain number to UIModelUtils.showVerficationLogin
 * and dismisses itself. onCreateView builds and wires the views through initView, and
 * onActivityCreated logs the page event.
 */
package com.telrotia.hssdk.view.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.AESUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.JPushUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.AgreementDialog;
import com.telrotia.hssdk.view.BaseDialogFragment;
import com.telrotia.hssdk.view.HSWebActivity;
import com.telrotia.hssdk.view.custom.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 手机号一键登录
 */
public class LoginPhoneFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Both getCode callbacks read this field again, so the next screen gets the number as typed,
     * not the encrypted value sent to the server.
     */
    private EditText et_phone_number;
    private TextView tv_other_way_login, tv_get_verification_code,tv_zaixian_kefu,page_tv_xieyi_regist,page_tv_yinsi_regist,tv_login_olinekf;
    private ImageView page_check_box, iv_image, iv_back_login;
    private LinearLayout ll_check_ture;
    private FrameLayout fl_back_login;
    /**
     * Starts false for every new fragment instance and only onClick flips it. It gates
     * getVerificationCode, and each toggle is also written to UserLoginDao.
     */
    private boolean isCheck;
    private View view;
    /**
     * One instance is created lazily and shared by the agreement link and the privacy link.
     */
    private AgreementDialog agreementDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the dim on the host activity's window, not the dialog's. setCancelable(false)
        // below means only the buttons in onClick can close the dialog.
        getActivity().getWindow().setDimAmount(0f);
        setCancelable(false);
    }

    /**
     * View ids are looked up by name through ResourceUtil. A name missing from the layout gives a
     * null view, and the next call on it throws, which is caught in onCreateView.
     */
    private void initView(View view) {
        et_phone_number = view.findViewById(ResourceUtil.getId(getActivity(), "et_phone_number"));
        tv_other_way_login = view.findViewById(ResourceUtil.getId(getActivity(), "tv_other_way_login"));
        tv_get_verification_code = view.findViewById(ResourceUtil.getId(getActivity(), "tv_get_verification_code"));
        ll_check_ture = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_check_ture"));
        page_check_box = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_check_box"));
        page_tv_xieyi_regist = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_tv_xieyi_regist"));
        tv_zaixian_kefu = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_login_olinekf"));
        iv_image = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_image"));
        iv_back_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_back_login"));
        page_tv_yinsi_regist = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_tv_yinsi_regist"));
        fl_back_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "fl_back_login"));
        //关闭按钮的显示隐藏
        iv_back_login.setVisibility(View.VISIBLE);
        // Three cases decide the close button. If isLoginSuc is set, it shows a back icon. If the
        // login window is not closable, it is hidden. Otherwise it shows a close icon.
        if(JPushUtils.isLoginSuc){
            fl_back_login.setVisibility(View.VISIBLE);
            iv_back_login.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "ic_login_back_bk"));
        }else if(!HSSDK.isIsLoginWindowClose()) {
            fl_back_login.setVisibility(View.GONE);
        }else {
            fl_back_login.setVisibility(View.VISIBLE);
            iv_back_login.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "ic_black_close"));
        }
        tv_zaixian_kefu.setVisibility(View.VISIBLE);
        // Uses the same id as tv_zaixian_kefu, so both fields point at one view and the underline
        // applies to the customer-service link.
        tv_login_olinekf=view.findViewById(ResourceUtil.getId(getActivity(), "tv_login_olinekf"));
        tv_login_olinekf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_other_way_login.setOnClickListener(this);
        tv_get_verification_code.setOnClickListener(this);
        ll_check_ture.setOnClickListener(this);
        fl_back_login.setOnClickListener(this);
        page_tv_xieyi_regist.setOnClickListener(this);
        page_check_box.setOnClickListener(this);
        tv_zaixian_kefu.setOnClickListener(this);
        page_tv_yinsi_regist.setOnClickListener(this);
        setHeadImage(iv_image);
    }
    void initData(){
        LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_PAGE, "2");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so it happens
        // here and not in initView.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // If inflation or initView throws, the stack trace is printed and whatever is in the view
        // field is returned, which is null on a first failure.
        try {
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "login_phone_fragment"), container, false);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the account-login screen is shown with an empty argument.
        if (view == tv_other_way_login) {//其他登录方式
            dismiss();
            LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_ACTION, "4");
            UIModelUtils.showAccountLogin("");
        }
        else if(view==ll_check_ture || view == page_check_box){
            // Both branches reset the box to 14dp square after swapping the drawable, so the two
            // images render at the same size.
            if(!isCheck){
                isCheck=true;
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil .getDrawableId(getActivity(), "ic_black_choose")));
                UserLoginDao.getInstance(getActivity()).setArgeeXieyi(true);
                ViewGroup.LayoutParams linearParams = page_check_box.getLayoutParams();
                linearParams.height = ConvertUtils.dp2px(14);
                linearParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(linearParams);
            }else{
                isCheck=false;
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil .getDrawableId(getActivity(), "ic_black_not_choose")));
                UserLoginDao.getInstance(getActivity()).setArgeeXieyi(false);
                ViewGroup.LayoutParams linearParams = page_check_box.getLayoutParams();
                linearParams.height = ConvertUtils.dp2px(14);
                linearParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(linearParams);
            }
        }else if(view==page_tv_xieyi_regist){
            if(agreementDialog ==null) {
                agreementDialog = new AgreementDialog();
            }
            // The isVisible check keeps a second tap from stacking another show.
            // showAllowingStateLoss lets it show even after the host has saved its state.
            if(getActivity() != null && !agreementDialog.isVisible()){
                agreementDialog.setCancelable(false);
                agreementDialog.showAllowingStateLoss(getChildFragmentManager() , "","https://www.gamesdk.example/agreement.html"+ LogicWin.getProtocolStr());
            }
        }else if(view==page_tv_yinsi_regist){
            if(agreementDialog == null) {
                agreementDialog = new AgreementDialog();
            }
            if(getActivity() != null && !agreementDialog.isVisible()){
                agreementDialog.setCancelable(false);
                agreementDialog.showAllowingStateLoss(getChildFragmentManager() , "","https://www.gamesdk.example/privacyAgreement.html"+ LogicWin.getProtocolStr());
            }
        }else if (view == tv_get_verification_code) {
            // The request only goes ahead when CommonUtils.isFastClick returns true.
            if (!CommonUtils.isFastClick()) {
                return;
            }
            getVerificationCode();
        }else if(view ==tv_zaixian_kefu){//在线客服
            HSWebActivity.start(getActivity(),"客服","https://www.gamesdk.example/mobile/?ct=Login&ac=service");
        }else if (view == fl_back_login) {
            dismiss();
            if(JPushUtils.isLoginSuc) {
                JPushUtils.initAuthDialog(getActivity());
            }
        }
    }
    /**
     * Checks run in this order: agreement, then empty input, then length. For example,
     * "1380013800" (10 characters) with the box ticked gets the format-error toast. Only length is
     * checked, so any 11 characters pass.
     */
    private void getVerificationCode() {
        String phone = et_phone_number.getText().toString();
        if (!isCheck) {
            ToastUtils.showShort("请勾选同意协议");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            // Gravity 17 is Gravity.CENTER, so these toasts appear centred.
            ToastUtils.setGravity(17, 0, 0);
            ToastUtils.showShort("手机号码不能为空");
            return;
        }
        if (phone.length()!=11) {
            ToastUtils.setGravity(17, 0, 0);
            ToastUtils.showShort("手机号码格式错误");
            return;
        }
        getCodea(phone);
    }
    /**
     * The response content of this first request is never read. Success alone triggers encryption
     * and the code request. onFailed is empty, so no toast or loading dialog appears on that path.
     */
    private void getCodea(String phone) {
        LogUtils.d("get_code onClick");
        HttpUtil.url("https://www.gamesdk.example/mobile/activation/getLoginBtn")
                .post(new HttpCallBack() {
                    public void onSuccess( String data,  String message) {
                        // The key is the formatted Constant.SERVER_DATE with a fixed digit string
                        // appended. It changes whenever that date value changes.
                        String key= CommonUtils.changeDate(Constant.SERVER_DATE)+ "18300000";
                        String phone2= phone;
                        Log.d("aesP","=="+phone2);
                        String phone3= AESUtil.encrypt(key,phone2);
                        getCode(phone3);
                    }

                    public void onFailed( String code,   String message,  String data) {
                    }
                });
    }
    /**
     * The phone argument here is the ciphertext from getCodea. The loading dialog opens before the
     * request, and each callback closes it.
     */
    private void getCode( String phone) {
        LoadingDialog.showLoading();
        LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_ACTION, "2");
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=sendCode&ac=sendSdkLoginCode")//获取验证码
                .add("mobile",phone)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        Log.e("aesP2", data+ "=="+ msg);
                        ToastUtils.setGravity(17, 0, 0);
                        ToastUtils.showShort(msg);
                        LoadingDialog.dismissLoading();
                        // Passes true for the second argument. The time_limit path in onFailed
                        // passes false.
                        UIModelUtils.showVerficationLogin(et_phone_number.getText().toString(), true);
                        dismiss();
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        Log.e("aesP2", data+ "=="+ msg);
                        ToastUtils.setGravity(17, 0, 0);
                        ToastUtils.showShort(msg);
                        LoadingDialog.dismissLoading();
                        String err_type = "";
                        // If data is not JSON or has no err_type, the exception is swallowed and
                        // err_type stays "". The dialog then stays open after the toast.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            err_type = jsonObject.get("err_type").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A time_limit error still moves to the verification screen, just with
                        // false, and closes this dialog.
                        if (err_type.equals("time_limit")) {
                            HashMap map=new HashMap();
                            map.put("phone", et_phone_number.getText().toString());
                            map.put("time", false);
                            UIModelUtils.showVerficationLogin(et_phone_number.getText().toString(), false);
                            dismiss();
                        }
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
