/*
 * Shows a password-login dialog for a phone number passed in through the fragment arguments.
 * onCreateView inflates the layout by resource name, and initView binds the widgets and sends
 * their taps to onClick. onActivityCreated then runs initData, which masks the number and sets up
 * the help text. onClick either returns to the verification-code login, opens the help web page,
 * submits the number and typed password to HsAccountUtils.accountLogin, or toggles password
 * visibility.
 */
package com.telrotia.hssdk.view.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HsAccountUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.TextViewUtils;
import com.telrotia.hssdk.view.BaseDialogFragment;
import com.telrotia.hssdk.view.HSWebActivity;

import java.util.Objects;

public class PasswordFragment extends BaseDialogFragment implements View.OnClickListener {

    private  ImageView iv_back;
    private TextView tv_phone;
    private TextView page_tv_one_login_acc;
    private TextView tv_login_question;
    private EditText et_psw;
    private ImageButton page_imgbtn_showpwd;
    private View view ;
    /**
     * Phone number read in initData; onClick hands it back to the verification screen or to the
     * login call.
     */
    private String mobile;
    public static String PHONE_DATA = "phone_data";

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero dim amount leaves the host activity undarkened; setCancelable(false) stops back
        // presses and outside taps from dismissing, so the back icon is the way out.
        getActivity().getWindow().setDimAmount(0);
        setCancelable(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ids are resolved by name through ResourceUtil, then this fragment becomes the listener for
     * the four tappable views.
     */
    private void initView(View view) {
        tv_phone = view.findViewById(ResourceUtil.getId(getActivity(), "tv_phone"));
        page_tv_one_login_acc = view.findViewById(ResourceUtil.getId(getActivity(), "page_tv_one_login_acc"));
        tv_login_question = view.findViewById(ResourceUtil.getId(getActivity(), "tv_login_question"));
        et_psw = view.findViewById(ResourceUtil.getId(getActivity(), "et_psw"));
        page_imgbtn_showpwd = view.findViewById(ResourceUtil.getId(getActivity(), "page_imgbtn_showpwd"));
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "iv_back"));
        iv_back.setOnClickListener(this);
        tv_login_question.setOnClickListener(this);
        page_tv_one_login_acc.setOnClickListener(this);
        page_imgbtn_showpwd.setOnClickListener(this);
    }
    void initData(){
        iv_back.setVisibility(View.VISIBLE);
        // getArguments() must be non-null here; a missing key yields an empty string.
        mobile = getArguments().getString(PHONE_DATA, "");
        String tmp = mobile;
        // Only 11-character numbers are masked, e.g. 12345678901 shows as 123****8901; other
        // lengths are shown unchanged.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            tmp = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        tv_phone.setText(String.format("通过密码登录+86 %s", tmp));

        // Colours part of the help sentence with bg_grey and makes it open the same help page as
        // the tv_login_question branch of onClick.
        TextViewUtils.setSpan(tv_login_question, "登录问题请点击在线客服求助", true, ResourceUtil.getColorId(HSSDK.getApplicationContext(),"bg_grey"), 7, 11, 11, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    HSWebActivity.start(getActivity(), "客服", "https://www.gamesdk.example/mobile/?ct=Login&ac=service");
                }            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog content is set, so it happens
        // before inflation.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            view = LayoutInflater.from(getActivity()).inflate(
                    ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "password_fragment"),
                    container, false);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * initData runs after onCreateView has bound the widgets it writes to.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Back dismisses this dialog and reopens the verification-code login with the same number
        // and false as the second argument.
        if (v == iv_back){
            if(mobile == null)mobile="";
            dismiss();
            UIModelUtils.showVerficationLogin(mobile, false);
        }else if (v == tv_login_question){
            if (CommonUtils.isFastClick()) {
                HSWebActivity.start(getActivity(), "客服", "https://www.gamesdk.example/mobile/?ct=Login&ac=service");
            }
        }else if (v == page_tv_one_login_acc){
            // Login proceeds only when isFastClick returns true; the password is passed exactly as
            // typed.
            if (!CommonUtils.isFastClick()){
                return;
            }
            HsAccountUtils.accountLogin(getActivity(), mobile, et_psw.getText().toString(),null);
        }else if (v == page_imgbtn_showpwd){
            // The button's selected state records visibility: selected shows the open-eye icon and
            // a visible-password input type, unselected the closed-eye icon and masked input.
            page_imgbtn_showpwd.setSelected(!page_imgbtn_showpwd.isSelected());
            Drawable mDrawable;
            if (page_imgbtn_showpwd.isSelected()) {
                mDrawable = getResources().getDrawable( ResourceUtil.getDrawableId(getActivity(), "ic_login_eys"));
                et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mDrawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_eys_close"));
                et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            page_imgbtn_showpwd.setImageDrawable(mDrawable);
            // Changing the input type can move the cursor, so it is placed after the last
            // character again.
            et_psw.setSelection(et_psw.getText().toString().length());
        }
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
