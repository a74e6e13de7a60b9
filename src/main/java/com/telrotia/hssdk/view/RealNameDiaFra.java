/*
 * Shows a non-cancelable real-name verification dialog that collects a name and an ID number,
 * checks them locally, and posts them to a bind endpoint. The static shows method is the entry
 * point. It refuses a second dialog while isShowRealNameDiaFra is set, raises
 * OtherConstants.IS_CURRENT_REAL_DIALOG, packs the message text and options into arguments, and
 * adds the fragment allowing state loss. onCreate publishes the instance for getInstance, and
 * onDismiss clears it along with both flags, so every close path resets the guard. Buttons lead to
 * submit, the cancel callback, a notice dialog, or dismissal followed by HSSDK.logout. onResume
 * sizes the window from the screen size and HSSDK.orientation.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.RegexUtils;
import com.telrotia.hssdk.blankj.StringUtils;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.RealNameUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.VoidCallBack;

import java.util.Objects;

//实名认证弹框
public class RealNameDiaFra extends MyDiagFragment {

    /**
     * Set to true in shows before the fragment is added and cleared only in onDismiss. While it is
     * true, later shows calls just log and return, so a dialog that is never dismissed blocks
     * every later one.
     */
    public static boolean isShowRealNameDiaFra = false;

    /**
     * Both callbacks live only in memory, not in the arguments Bundle, so the click handlers
     * null-check them before calling excute.
     */
    private VoidCallBack submitCallBack;
    private VoidCallBack cancelCallBack;

    /**
     * Back control that is shown only when OtherConstants.IS_BACK_BUTTON is true at view creation;
     * tapping it logs a quit event and logs the user out.
     */
    private FrameLayout fl_back_login;

    private TextView content;
    private TextView subTip;
    private TextView real_title_tv;
    private TextView cancel;
    private TextView conform;
    private EditText name;
    private EditText cardnum;
    private TextView switch_real_name;
    private CheckBox check_box;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance through the static field read by getInstance; onDismiss sets it
        // back to null.
        realNameDiaFra = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the default dialog window background with a transparent one, so only the
        // inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resetting all three here covers every way out: cancel, switch account, back, and
        // successful submit all end in dismiss.
        realNameDiaFra = null;
        isShowRealNameDiaFra = false;
        OtherConstants.IS_CURRENT_REAL_DIALOG = false;
    }


    /**
     * Null before any onCreate and after onDismiss, so getInstance can return null when no dialog
     * is up.
     */
    private static RealNameDiaFra realNameDiaFra;


    public static RealNameDiaFra getInstance() {
        return realNameDiaFra;
    }

    public void setSubmitCallBack(VoidCallBack submitCallBack) {
        this.submitCallBack = submitCallBack;
    }

    public void setCancelCallBack(VoidCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    /**
     * setCancelable(false) below means the back key and outside taps do nothing, so only the
     * dialog's own buttons can close it.
     */
    public static void shows(FragmentManager manager, String content, final VoidCallBack cancelCallBack, final VoidCallBack submitCallBack, boolean cancel_already, String redInfo) {
        if (isShowRealNameDiaFra) {
            LogA.e("RealNameDiaFra实名认证点击过快");
        } else {
            LogA.e("RealNameDiaFra正常实名认证");
            isShowRealNameDiaFra = true;
            OtherConstants.IS_CURRENT_REAL_DIALOG = true;

            // This local shadows the static field, which is filled later in onCreate.
            RealNameDiaFra realNameDiaFra = new RealNameDiaFra();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putBoolean("cancel", cancel_already);
            bundle.putString("redInfo", redInfo);
            realNameDiaFra.setArguments(bundle);
            realNameDiaFra.setCancelCallBack(cancelCallBack);
            realNameDiaFra.setSubmitCallBack(submitCallBack);
            realNameDiaFra.setCancelable(false);
            realNameDiaFra.showAllowingStateLoss(manager, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature has to be called before the window gets its content, which is why it
        // comes ahead of the inflate.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // Layouts, ids and colors are looked up by name through ResourceUtil instead of generated
        // resource constants.
        View v = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_new_real_name"), container, false);

        content = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "content"));
        subTip = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "subTip"));
        cancel = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel"));
        conform = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform"));
        name = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "name"));
        cardnum = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cardnum"));
        check_box = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "check_box"));
        real_title_tv = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "real_title_tv"));
        switch_real_name = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "switch_real_name"));
        fl_back_login = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "fl_back_login"));

        name.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        name.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));
        cardnum.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        cardnum.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 实名认证弹框显示事件
        LogicWin.eventAppLog(EventConstants.EVENT_REAL_NAME_DIALOG_CURRENT, "");

        // Read once when the view is created, so a later change to the flag does not update an
        // open dialog.
        if (OtherConstants.IS_BACK_BUTTON) {
            fl_back_login.setVisibility(View.VISIBLE);
        } else {
            fl_back_login.setVisibility(View.GONE);
        }

        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit runs only when CommonUtils.isFastClick returns true; otherwise the tap is
                // ignored.
                if (!CommonUtils.isFastClick()) return;
                submit();
            }
        });

        // A missing "content" key yields an empty message.
        content.setText(getArguments().getString("content", ""));
        real_title_tv.setVisibility(View.GONE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel callback runs before dismiss; the flags are reset afterwards in
                // onDismiss.
                if (cancelCallBack != null) {
                    cancelCallBack.excute();
                }
                dismiss();
            }
        });

        subTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notice dialog on top; this dialog stays open underneath.
                new RealNameShouldKnownDia().show(getActivity().getFragmentManager(), "");
            }
        });

        switch_real_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without calling either callback, then logs the user out.
                dismiss();

                HSSDK.logout();

            }
        });

        fl_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击了返回实名认证弹框
                LogicWin.eventAppLog(EventConstants.EVENT_REAL_NAME_DIALOG_QUIT, "");

                dismiss();

                HSSDK.logout();

            }
        });

    }

    /**
     * Checks run in a fixed order: name, ID present, ID format, agreement box. The first failure
     * shows a toast and returns, so no request is sent. For example, an empty name with a valid ID
     * only shows "请输入姓名". The QUEST event is logged before any check, so every accepted tap
     * counts, valid or not.
     */
    private void submit() {

            LogicWin.eventAppLog(EventConstants.EVENT_REAL_NAME_DIALOG_QUEST, "");

            if (StringUtils.isEmpty(name.getText().toString())) {
                CommonUtils.showToast("请输入姓名");
                return;
            }

            if (StringUtils.isEmpty(cardnum.getText().toString())) {
                CommonUtils.showToast("请输入身份证号");
                return;
            }

            if (!RegexUtils.isIDCard18(cardnum.getText().toString())) {
                CommonUtils.showToast("请输入正确的身份证号");
                return;
            }

            if (!check_box.isChecked()) {
                CommonUtils.showToast("您未同意《实名认证须知》");
                return;
            }

            // Sends isApp=1, type=0 and the two trimmed-free raw field values; only onSuccess is
            // overridden here, so this dialog is dismissed only when the request succeeds.
            HttpUtil.url("https://www.sdk.example/mobile/index/bindIdCard")
                    .add("isApp", "1")
                    .add("type", "0")
                    .add("realname", name.getText().toString())
                    .add("idNumber", cardnum.getText().toString())
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String code, String msg) {
                            // Order on success: close, notify the caller, refresh ID-card config
                            // with true, then toast the server message.
                            dismiss();
                            if (submitCallBack != null) {
                                submitCallBack.excute();
                            }
                            RealNameUtil.getIdCardConfigByApp(true);
                            CommonUtils.showToast(msg);
                        }
                    });

    }


    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the add go through after the host has saved its state,
        // where commit would throw; the added fragment may then be lost on restore.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing to size when the fragment has no dialog.
        if (getDialog() == null) {
            return;
        }
        // 根据屏幕方向设置弹框大小
        int width = HSUtil.getScreenWidth();
        int height = HSUtil.getScreenHeight();
        // Orientation 0 forces width to be the longer side. Example: a 1080x2340 screen becomes
        // 2340x1080, giving 2340/7*3 = 1002 by 1080/8*5 = 675. Division happens before
        // multiplication, so each size is truncated first.
        if (HSSDK.orientation == 0) {
            if (width < height) {
                int temp = width;
                width = height;
                height = temp;
            }
            getDialog().getWindow().setLayout(width / 7 * 3, height / 8 * 5);
        } else {
            // Any other orientation forces width to be the shorter side. The same screen gives
            // 1080/6*5 = 900 by 2340/8*3 = 876.
            if (width > height) {
                int temp = width;
                width = height;
                height = temp;
            }
            getDialog().getWindow().setLayout(width / 6 * 5, height / 8 * 3);
        }
    }
}
