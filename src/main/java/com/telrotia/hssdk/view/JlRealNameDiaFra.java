/*
 * Shows a full-screen dialog that collects a real name and an 18-digit ID card number, checks them
 * locally and posts them to a binding endpoint. Callers open it through shows(), which sets a
 * static busy flag and a global real-name-dialog flag before committing the fragment. Any later
 * call is refused until onDismiss clears both flags and the static instance. The cancel and submit
 * callbacks are attached before the fragment is committed. The submit callback runs only after the
 * server reports success.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.RegexUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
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

public class JlRealNameDiaFra extends MyDiagFragment {
    /**
     * Set by shows() and cleared only in onDismiss, so a second shows() call while it is true
     * returns without creating another dialog.
     */
    public static boolean isShowRealNameDiaFra;
    /**
     * Holds the live dialog from onCreate until onDismiss, so getInstance() returns null before
     * creation and after dismissal.
     */
    private static JlRealNameDiaFra realNameDiaFra;
    private TextView content, cancel;
    private ImageView conform;
    private TextView subTip;
    private EditText name, cardnum;
    private CheckBox check_box;
    private VoidCallBack submitCallBack, cancelCallBack;

    private View iv_top;
    private View ll_middle;
    private View iv_bottom;
    private TextView real_title_tv;
    private TextView switch_real_name;
    private FrameLayout fl_back_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog object is built.
        setStyle(STYLE_NORMAL, ResourceUtil.getStyleId(getActivity(), "Dialog.FullScreen2"));
        realNameDiaFra = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A ColorDrawable with value 0 is fully transparent; onResume later replaces it with the
        // half_translucent colour resource.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing all three static values here is what lets shows() open the dialog again.
        realNameDiaFra = null;
        isShowRealNameDiaFra = false;
        OtherConstants.IS_CURRENT_REAL_DIALOG = false;
    }

    public static JlRealNameDiaFra getInstance() {
        return realNameDiaFra;
    }

    public void setSubmitCallBack(VoidCallBack submitCallBack) {
        this.submitCallBack = submitCallBack;
    }

    public void setCancelCallBack(VoidCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    /**
     * The text, flag and extra info travel in the arguments bundle, while the callbacks are set
     * directly on the new instance before it is committed.
     */
    public static void shows(FragmentManager fm, String content, VoidCallBack cancelCallBack, VoidCallBack submitCallBack, boolean cancel, String redInfo) {
        if (isShowRealNameDiaFra) {
            LogA.e("RealNameDiaFra实名认证点击过快");
            return;
        } else {
            LogA.e("RealNameDiaFra正常实名认证");
        }
        // The flag is set at once rather than when the fragment attaches, so a second tap that
        // arrives before the transaction runs is still rejected.
        isShowRealNameDiaFra = true;
        OtherConstants.IS_CURRENT_REAL_DIALOG = true;
        JlRealNameDiaFra realNameDiaFra = new JlRealNameDiaFra();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putBoolean("cancel", cancel);
        bundle.putString("redInfo", redInfo);
        realNameDiaFra.setArguments(bundle);
        realNameDiaFra.setCancelCallBack(cancelCallBack);
        realNameDiaFra.setSubmitCallBack(submitCallBack);
        // With cancelling off, back presses and outside touches do nothing; only the cancel,
        // switch, back-login buttons or a successful submit close the dialog.
        realNameDiaFra.setCancelable(false);
        realNameDiaFra.showAllowingStateLoss(fm, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog installs its content, which
        // happens after onCreateView returns.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(

                ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_ji_real_name"), container, false);

        // Each view ID is looked up by resource name at runtime instead of through a generated
        // constant.
        content = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "content"));
        subTip = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "subTip"));
        cancel = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel"));
        conform = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform"));
        name = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "name"));
        cardnum = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cardnum"));
        check_box = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "check_box"));

        iv_top = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_top"));
        ll_middle = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_middle"));
        iv_bottom = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_bottom"));

        real_title_tv = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "real_title_tv"));
        switch_real_name = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "switch_real_name"));
        fl_back_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "fl_back_login"));

        name.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        name.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));
        cardnum.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_text")));
        cardnum.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity().getApplicationContext(), "input_grey")));


        // The three sections scale with screen width; for a width of 1080 the heights are 681, 345
        // and 428, because each product is truncated by the int cast.
        int screenWidth = ScreenUtils.getScreenWidth();

        setViewLayoutParams(iv_top, screenWidth, (int) (screenWidth * 0.631));
        setViewLayoutParams(ll_middle, screenWidth, (int) (screenWidth * 0.32));
        setViewLayoutParams(iv_bottom, screenWidth, (int) (screenWidth * 0.397));

        return view;
    }

    /**
     * Relies on the view already having layout params from the inflated layout, and skips
     * setLayoutParams when the size already matches to avoid an extra layout request.
     */
    private void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height == height && params.width == width) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogicWin.eventAppLog(EventConstants.EVENT_REAL_NAME_DIALOG_CURRENT, "");
        // The back-login area is shown or hidden from a global flag read each time the view is
        // created.
        if (OtherConstants.IS_BACK_BUTTON) {
            fl_back_login.setVisibility(View.VISIBLE);
        } else {
            fl_back_login.setVisibility(View.GONE);
        }
        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored whenever CommonUtils.isFastClick() returns false, so
                // submit() only runs when that gate passes.
                if (!CommonUtils.isFastClick()) {
                    return;
                }
                submit();
            }
        });
        // Falls back to an empty string when no content argument was supplied.
        content.setText(getArguments().getString("content", ""));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel callback runs before dismiss, so it sees the dialog still showing.
                if (cancelCallBack != null) {
                    cancelCallBack.excute();
                }
                dismiss();
            }
        });
        subTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice dialog opens on top of this one without closing it.
                RealNameShouldKnownDia dia = new RealNameShouldKnownDia();
                dia.show(getActivity().getFragmentManager(), "");
            }
        });

        switch_real_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and logs out without running either callback.
                dismiss();
                HSSDK.logout();
            }
        });

        fl_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the switch button, but also logs a quit event first.
                LogicWin.eventAppLog(EventConstants.EVENT_REAL_NAME_DIALOG_QUIT, "");
                dismiss();
                HSSDK.logout();
            }
        });
    }

    /**
     * The checks run in a fixed order: empty name, empty card number, 18-digit card format, then
     * the agreement checkbox. The first one that fails shows a toast and returns, so no request is
     * sent until all four pass.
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
        // The name and number are read from the fields again at request time and posted with fixed
        // isApp=1 and type=0 values.
        HttpUtil.url("https://www.sdk-vendor.example/mobile/index/bindIdCard")
                .add("isApp", "1")
                .add("type", "0")
                .add("realname", name.getText().toString())
                .add("idNumber", cardnum.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String info) {
                        // Dismissing first clears the static flags before the submit callback and
                        // the ID-config refresh run; the server's info message is then shown as a
                        // toast.
                        dismiss();
                        if (submitCallBack != null) {
                            submitCallBack.excute();
                        }
                        RealNameUtil.getIdCardConfigByApp(true);
                        CommonUtils.showToast(info);
                    }
                });
    }

    @Override
    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // Adds the fragment in a plain transaction and commits even if the activity has already
        // saved its state, in which case the addition is not part of that saved state.
        FragmentTransaction fgTrans = fm.beginTransaction();
        fgTrans.add(this, tag);
        fgTrans.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a fragment that has no dialog, where getWindow() could not be reached.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // Stretches the window to the full screen size from HSUtil, pins it to the top and dims
        // the area behind the content.
        window.setBackgroundDrawableResource(ResourceUtil.getColorId(HSSDK.getActivity(), "half_translucent"));
        window.setLayout(HSUtil.getScreenWidth(), HSUtil.getScreenHeight());
        window.setGravity(Gravity.TOP);
    }
}
