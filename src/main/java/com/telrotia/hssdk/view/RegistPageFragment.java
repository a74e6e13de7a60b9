/*
 * Registration dialog with account and password fields that block spaces and special characters,
 * and with buttons for the agreement, password visibility, returning to login, customer service
 * and submitting. A submit with both fields filled posts the account to the regByName endpoint.
 * Its HttpCallBack parses and saves the user info, fetches the server list and clears the fields.
 * When the callback's getSdkLoginInfo is invoked, it saves the login info, closes this dialog and
 * the open login dialogs, and reports success to HSSDK.hsLoginCallBack.
 */
package com.telrotia.hssdk.view;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

/**
 * 注册页面
 */
public class RegistPageFragment extends MyDiagFragment implements View.OnClickListener {

    /**
     * A new instance is built with the SDK activity each time onCreateView runs, replacing the
     * previous one.
     */
    private static ProgressDialog progressDialog;
    private View view;
    private EditText reg_acc;
    private EditText reg_pwd;
    private Button reg_btn_submit, reg_to_login_btn;
    private TextView btn_xieyi;
    private ImageButton is_show_pwd;/*密码显示隐藏按钮*/
    private LinearLayout reg_kefu;
    /**
     * Created on the first agreement click and reused on later clicks.
     */
    private AgreementDialog agreementDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog closes only through reg_to_login_btn or a successful login.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature has to be requested before DialogFragment attaches the inflated
        // content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "regist_page"), container, false);
        init(view);

        // Uses the activity held by HSSDK rather than the fragment's own activity.
        progressDialog = new ProgressDialog(HSSDK.getActivity());
        progressDialog.setMessage("加载中.....");
        progressDialog.setCancelable(false);
        return view;
    }


    /**
     * 初始化控件
     *
     * @param view
     */
    private void init(View view) {
        reg_acc = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "reg_acc"));
        reg_pwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "reg_pwd"));
        btn_xieyi = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_xieyi"));
        is_show_pwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "is_show_pwd"));

        reg_btn_submit = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "reg_btn_submit"));
        reg_to_login_btn = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "reg_to_login_btn"));

        reg_kefu = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "reg_kefu"));
        /*编辑框禁止输入空格*/
        CommonUtils.setEditTextInhibitInputSpace(reg_pwd);
        CommonUtils.setEditTextInhibitInputSpace(reg_acc);

        //禁止输入特殊字符
        CommonUtils.setEditTextInhibitInputSpeChat(reg_pwd);
        CommonUtils.setEditTextInhibitInputSpeChat(reg_acc);

        // All five controls share onClick, which tells them apart by view id.
        btn_xieyi.setOnClickListener(this);
        is_show_pwd.setOnClickListener(this);
        reg_btn_submit.setOnClickListener(this);
        reg_to_login_btn.setOnClickListener(this);
        reg_kefu.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Each id is checked with its own if rather than else-if; a click matches one branch as
        // long as the ids differ.
        if (v.getId() == btn_xieyi.getId()) {
            if (agreementDialog == null)
                agreementDialog = new AgreementDialog();
            // The isVisible check stops the agreement from being shown twice, and the null check
            // skips the click when the fragment is detached.
            if (getActivity() != null && !agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                // The agreement URL ends with LogicWin.getProtocolStr(), and showAllowingStateLoss
                // lets it open even after state has been saved.
                agreementDialog.showAllowingStateLoss(getFragmentManager(), "", "https://www.sdk-vendor.example/agreement.html" + LogicWin.getProtocolStr());
            }
        }
        if (v.getId() == reg_to_login_btn.getId()) {
            dismiss();
        }
        if (v.getId() == is_show_pwd.getId()) {
            Drawable drawable;
            // The selected state is the visibility flag: selected means plain text is shown, so
            // every click flips it.
            is_show_pwd.setSelected(!is_show_pwd.isSelected());
            if (is_show_pwd.isSelected()) {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "show_pwd"));
                // Changing the input type moves the cursor, so it is put back at the end of the
                // text afterwards.
                reg_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "hide_pwd"));
                reg_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            is_show_pwd.setImageDrawable(drawable);
            reg_pwd.setSelection(reg_pwd.getText().toString().length());

        }
        if (v.getId() == reg_kefu.getId()) {
            // Opens customer service in the SDK's web activity.
            HSWebActivity.start(getActivity(), "客服", "https://www.sdk-vendor.example/mobile/?ct=Login&ac=service");
        }
        if (v.getId() == reg_btn_submit.getId()) {
            //注册
            String reg_acc_value = reg_acc.getText().toString();
            String reg_pwd_value = reg_pwd.getText().toString();
            // The text is sent untrimmed; the input filters set in init already block spaces.
            accountReg(reg_acc_value, reg_pwd_value);
        }


    }

    /**
     * 游戏账号注册
     *
     * @param reg_acc_value
     * @param reg_pwd_value
     */
    private void accountReg(final String reg_acc_value, String reg_pwd_value) {
        // Both conditions hold only for the empty string, so only an empty account is rejected.
        if (reg_acc_value.equals("") && reg_acc_value.length() <= 0) {
            // Toast gravity is global to ToastUtils, so it is set to centre before each message.
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("账号不能为空");
            return;
        }
        // The same empty-only check is applied to the password.
        if (reg_pwd_value.equals("") && reg_pwd_value.length() <= 0) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("密码不能为空");
            return;
        }
        // Form fields sent: app id, account name, password and mid, all sent as a POST.
        HttpUtil.url("https://www.sdk-vendor.example/mobile/AppUser/regByName")
                .add("appId", HSSDK.getAppid())
                .add("name", reg_acc_value)
                .add("password", reg_pwd_value)
                .add("mid", HSSDK.getMid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The response data is parsed into HSUserInfo before it is saved.
                        HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                        // Marks the stored session with isAnonymity = true.
                        SPUtils.getInstance().put("isAnonymity", true, true);
                        userInfo.save("");
                        HSSDK.getServerList();
                        // Clearing the fields leaves nothing of the new account on screen once
                        // registration succeeds.
                        resetView();
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo info) {
                        // The login info is saved first, then this dialog and any login dialogs
                        // reachable through their static references are dismissed, and the game's
                        // callback is told last.
                        super.getSdkLoginInfo(info);
                        info.save();
                        dismiss();
                        if (LoginPageFragment.loginPageFragment != null) {
                            LoginPageFragment.loginPageFragment.dismiss();
                        }
                        if (LoginDialogFra.loginDialogFra != null) {
                            LoginDialogFra.loginDialogFra.dismiss();
                        }
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(info);
                        }
                    }
                });
    }


    /**
     * Empties both input fields.
     */
    private void resetView() {
        reg_acc.setText("");
        reg_pwd.setText("");
    }

}
