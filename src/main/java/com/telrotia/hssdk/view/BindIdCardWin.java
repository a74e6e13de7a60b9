/*
 * Shows a non-cancellable dialog for binding a real name and ID number. On creation it asks
 * LogicWin for the current ID binding. A stored ID longer than two characters is shown read-only;
 * otherwise, or if parsing fails, the submit button and tip are shown. Submitting sends the
 * trimmed name and ID; on success it updates SuspendedWin's ID-card status and dismisses.
 * onDismiss clears LogicWin.isShowBindIdCarePage.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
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
import com.telrotia.hssdk.entity.UserNameData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class BindIdCardWin extends MyDiagFragment {


    private ImageView close_btn;
    private EditText set_name, set_id;
    private TextView tip;
    private Button submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are ignored; only close_btn or a successful submit closes
        // the dialog.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature is requested before the inflated view is returned as the dialog's
        // content, which is when this request has to happen.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this.getActivity())
                .inflate(ResourceUtil.getLayoutId(this.getActivity().getApplicationContext(),
                        "bind_id_card_win"), container, false);
        init(view);
        initData();
        return view;
    }

    private void initData() {
        LogicWin.requestBindIdCardInfoUrl(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                try {
                    UserNameData info = new Gson().fromJson(data, UserNameData.class);
                    // An ID of two characters or fewer counts as not bound: "" or "**" shows the
                    // submit form, while any longer value is shown locked.
                    if (info.getIdcard().isEmpty() || info.getIdcard().length() <= 2) {
                        submit.setVisibility(View.VISIBLE);
                        tip.setVisibility(View.VISIBLE);
                    } else {
                        set_id.setText("身份证：" + info.getIdcard());
                        set_name.setText("姓名：" + info.getReal_name());
                        set_id.setEnabled(false);
                        set_name.setEnabled(false);
                        submit.setVisibility(View.GONE);
                        tip.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    submit.setVisibility(View.VISIBLE);
                    tip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Restricts the ID field to digits plus X or x. TYPE_CLASS_PHONE brings up a numeric-style
     * keyboard.
     */
    KeyListener listener = new NumberKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'X', 'x'};
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }
    };

    private void init(View view) {
        close_btn = view.findViewById(ResourceUtil.getId(BindIdCardWin.this.getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindIdCardWin.this.dismiss();
            }
        });
        // The close button is made visible explicitly, so the user can always dismiss this
        // non-cancellable dialog.
        close_btn.setVisibility(View.VISIBLE);
        set_name = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "set_name"));
        set_id = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "set_id"));
        set_id.setKeyListener(listener);
        submit = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "submit"));
        tip = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(), "tip"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and ID are sent trimmed; no local empty-field check is made before the
                // request.
                LogicWin.requestBindIdCareUrl(
                        set_name.getText().toString().trim(),
                        set_id.getText().toString().trim(),
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                SuspendedWin.getSuspendedWin().changeBindIdCardStatus();
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort(msg);
                                BindIdCardWin.this.dismiss();
                            }
                        });
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the shared LogicWin flag on every dismissal, whether the dialog closes through
        // close_btn or after a successful bind.
        LogicWin.isShowBindIdCarePage = false;
    }
}
