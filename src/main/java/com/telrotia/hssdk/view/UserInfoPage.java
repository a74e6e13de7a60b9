/*
 * Builds the signed-in user's account panel. It inflates a layout looked up by resource name,
 * shows the current user's account name and UID, and routes row clicks through one listener. It
 * then asks the server for binding status. The success callback updates the phone, ID-card, Alipay
 * and WeChat rows, writes flags to SPUtils, and copies the WeChat fields into Constant. onClick
 * reads those stored values, so its behaviour depends on the last response that arrived.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.DimensionUtil;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.login.UIModelUtils;

/**
 * A LinearLayout that only wraps the inflated page, acting as the click listener for every wired
 * row.
 */
public class UserInfoPage extends LinearLayout implements View.OnClickListener {

    private TextView account_name;
    private TextView logout_account;
    private View red_point_phone;
    private View red_point_wx;
    private TextView bind_phone_btn;
    private TextView bind_wx_btn;
    private LinearLayout bind_phone_container;
    private LinearLayout pwd_manager_container;
    private LinearLayout pay_pwd_manager_container;
    private LinearLayout bind_wx_container;
    private TextView wx_acc;
    private TextView wx_acc_btn;
    private LinearLayout line1_account;
    private LinearLayout linw2_uid;
    private View red_point_bind_id;
    private View red_point_alipay;
    private LinearLayout check_id;
    private TextView bind_id_btn;
    private TextView bind_alipay_btn;

    public UserInfoPage(Context context) {
        super(context);
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; the root gets the default params that addView assigns.
        View userInfoPage = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "user_info_page"), null);
        // init runs before addView, but it only searches the inflated tree, so it does not need
        // the page attached.
        init(userInfoPage);
        addView(userInfoPage);
    }

    private void init(View view) {
        HSUserInfo currentUser = HSUserInfo.getCurrentUser();

        account_name = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "account_name"));
        // When the show name is empty, the layout's default text stays. A null show name would
        // throw here.
        if (!currentUser.getShowName().isEmpty()) {
            account_name.setText("账号:" + currentUser.getShowName());
        }

        linw2_uid = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "linw2_uid"));
        line1_account = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "line1_account"));
        logout_account = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "logout_account"));
        wx_acc = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "wx_acc"));
        wx_acc_btn = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "wx_acc_btn"));
        red_point_wx = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "red_point_wx"));
        bind_phone_container = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "bind_phone_container"));
        bind_phone_btn = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "bind_phone_btn"));
        bind_wx_container = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "bind_wx_container"));
        bind_wx_btn = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "bind_wx_btn"));
        red_point_phone = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "red_point_phone"));
        pwd_manager_container = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "pwd_manager_container"));
        pay_pwd_manager_container = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "pay_pwd_manager_container"));
        check_id = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "check_id"));
        red_point_bind_id = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "red_point_bind_id"));
        bind_id_btn = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "bind_id_btn"));
        bind_alipay_btn = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "bind_alipay_btn"));
        red_point_alipay = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "red_point_alipay"));

        // The UID is read from a fresh getCurrentUser call rather than the currentUser local,
        // though both come from the same accessor.
        TextView uid = view.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "role_uid"));
        uid.setText("UID :" + HSUserInfo.getCurrentUser().getUid());

        // Only these seven views get the listener; bind_alipay_btn and the red points are
        // display-only.
        logout_account.setOnClickListener(this);
        bind_phone_container.setOnClickListener(this);
        pwd_manager_container.setOnClickListener(this);
        pay_pwd_manager_container.setOnClickListener(this);
        bind_wx_container.setOnClickListener(this);
        check_id.setOnClickListener(this);
        wx_acc_btn.setOnClickListener(this);

        uid.setVisibility(VISIBLE);

        // For any set orientation, the six rows are forced to 40dp, converted to pixels for the
        // screen density. With ORIENTATION_UNDEFINED, the heights from the layout XML are kept.
        if (HSSDK.orientation != Configuration.ORIENTATION_UNDEFINED) {
            ViewGroup.LayoutParams layoutParams = bind_phone_container.getLayoutParams();
            layoutParams.height = DimensionUtil.dip2px(getContext(), 40);
            bind_phone_container.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = pwd_manager_container.getLayoutParams();
            layoutParams2.height = DimensionUtil.dip2px(getContext(), 40);
            pwd_manager_container.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = bind_wx_container.getLayoutParams();
            layoutParams3.height = DimensionUtil.dip2px(getContext(), 40);
            bind_wx_container.setLayoutParams(layoutParams3);

            ViewGroup.LayoutParams layoutParams4 = check_id.getLayoutParams();
            layoutParams4.height = DimensionUtil.dip2px(getContext(), 40);
            check_id.setLayoutParams(layoutParams4);

            ViewGroup.LayoutParams layoutParams5 = line1_account.getLayoutParams();
            layoutParams5.height = DimensionUtil.dip2px(getContext(), 40);
            line1_account.setLayoutParams(layoutParams5);

            ViewGroup.LayoutParams layoutParams6 = linw2_uid.getLayoutParams();
            layoutParams6.height = DimensionUtil.dip2px(getContext(), 40);
            linw2_uid.setLayoutParams(layoutParams6);
        }

        // Called last so that every field the callback touches is already assigned.
        initData();
    }

    public void initData() {
        // Only onSuccess is handled here. If the request gives no success, labels keep their
        // layout text and no SPUtils flag is written by this call.
        LogicWin.requestChangeBtnStatus(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                // Each status field counts as bound only when it equals exactly 1. Any other
                // value, such as 0 or 2, takes the else branch and stores false.
                UserData userData = new Gson().fromJson(data, UserData.class);
                // For phone, ID card and Alipay, the row is restyled only when bound. The unbound
                // case writes the flag but leaves the row as the layout drew it.
                if (userData.getBindPhone() == 1) {
                    changeBindPhoneStatus();
                    SPUtils.getInstance().put("checkBindPhone", true,true);
                } else {
                    SPUtils.getInstance().put("checkBindPhone", false,true);
                }

                // The getFcm field drives the ID-card row and the bindIdCard flag.
                // changeBindIdCardStatus also writes that flag itself, so it is stored twice on
                // this path.
                if (userData.getFcm() == 1) {
                    changeBindIdCardStatus();
                    SPUtils.getInstance().put("bindIdCard", true,true);
                } else {
                    SPUtils.getInstance().put("bindIdCard", false,true);
                }

                if (userData.getBindAlipay() == 1) {
                    changeBindAliPayeStatus();
                    SPUtils.getInstance().put("bindAlipay", true, true);
                } else {
                    SPUtils.getInstance().put("bindAlipay", false, true);
                }

                // WeChat is the only status passed through in both cases, so the row can switch
                // between bound and unbound looks on repeat calls.
                changeBindWxStatus(userData.getBindWechatMp());
                // Cached in Constant so that a later click on the WeChat row can open the guide
                // dialog with this name and key without another request.
                Constant.BINDWECHATMP = userData.getBindWechatMp();
                Constant.BINDWECHATMPNAME = userData.getBindWechatMpName();
                Constant.BINDWECHATMPKEY = userData.getBindWechatMpKey();
            }
        });
    }

    /**
     * Names longer than six characters keep their first five plus "...". For example, "abcdefgh"
     * becomes "abcde...", while a six-character name like "abcdef" is returned as is.
     */
    private String nameSub(String accountName) {
        if (accountName.length() > 6) {
            accountName = accountName.substring(0, 5) + "...";
        }
        return accountName;
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs compared against each field's id, so a click runs whichever
        // branch matches its view id.
        int id = view.getId();
        if (id == logout_account.getId()) {
            LogicWin.logout();
        }
        // The binding dialog opens only while the stored flag is false. Before any successful
        // response, the default false applies, so the dialog opens.
        if (id == bind_phone_container.getId() && SPUtils.getInstance().getBoolean("checkBindPhone", false) == false) {
            UIModelUtils.showBangdingCode(true, 1);
        }
        if (id == pwd_manager_container.getId()) {
            LogicWin.showPwdManagerPage();
        }
        // The pay-password row opens the Alipay binding page.
        if (id == pay_pwd_manager_container.getId()) {
            LogicWin.showBindAliPayPage();
        }
        if (id == check_id.getId()) {
            LogicWin.showBindIdCarePage();
        }
        if (id == wx_acc_btn.getId()) {

        }
        if (id == bind_wx_container.getId()) {
            // The guide dialog opens only for exactly 0. A value like 2 is drawn as unbound by
            // changeBindWxStatus, yet clicking the row does nothing.
            if (Constant.BINDWECHATMP == 0) {
                WechatGuideDialog.showDialog(Constant.BINDWECHATMPNAME, Constant.BINDWECHATMPKEY);
            }
        }

    }


    /**
     * Called from the success callback when the phone is bound. It hides the red point and turns
     * the label green.
     */
    public void changeBindPhoneStatus() {
        red_point_phone.setVisibility(GONE);
        bind_phone_btn.setText("已绑定");
        bind_phone_btn.setTextColor(Color.GREEN);
    }

    /**
     * Same pattern as the phone row, applied to the Alipay red point and label.
     */
    public void changeBindAliPayeStatus() {
        red_point_alipay.setVisibility(GONE);
        bind_alipay_btn.setText("已绑定");
        bind_alipay_btn.setTextColor(Color.GREEN);
    }

    // bindwechatmp: 1 means bound, anything else means not bound
    public void changeBindWxStatus(int bindwechatmp) {
        // Unlike the other change methods, this one also restores the red point and orange label
        // when not bound.
        if (bindwechatmp == 1) {
            red_point_wx.setVisibility(GONE);
            bind_wx_btn.setText("已绑定");
            bind_wx_btn.setTextColor(Color.GREEN);
        } else {
            red_point_wx.setVisibility(VISIBLE);
            bind_wx_btn.setText("未绑定微信");
            bind_wx_btn.setTextColor(Color.parseColor("#FE6B01"));
        }
    }


    /**
     * Writes the bindIdCard flag before updating the views, so the flag is true whenever this is
     * called, even from outside initData.
     */
    public void changeBindIdCardStatus() {
        SPUtils.getInstance().put("bindIdCard", true, true);
        red_point_bind_id.setVisibility(GONE);
        bind_id_btn.setText("已认证");
        bind_id_btn.setTextColor(Color.GREEN);
    }
}
