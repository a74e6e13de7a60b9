/*
 * Non-cancelable dialog with a phone field whose submit button passes the trimmed number to
 * LogicWin.requestCheckPhoneNum. A static field tracks the shown instance. show records it when
 * none is set, and onDismiss clears it along with LogicWin.isShowBindPhonePage, so other code can
 * reach the open page through getBindPhonePage.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class BindPhonePage extends MyDiagFragment {

    private Button get_code_submit;
    private EditText phone_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须点击按钮才能关闭
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal has to come before the content is set up.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "bind_phone_win"), container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        get_code_submit = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "get_code_submit"));
        // The close icon dismisses the dialog; back and outside taps cannot, because onCreate
        // called setCancelable(false).
        ImageView close_btn = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        phone_num = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone_num"));
        get_code_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("get_code_submit onClick ");
                // Leading and trailing spaces are trimmed before the number is passed on; no
                // length check is done here.
                LogicWin.requestCheckPhoneNum(phone_num.getText().toString().trim(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String msg) {
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        super.onFailed(code, msg, data);
                    }
                });
            }
        });
    }

    /**
     * Static reference to the page currently shown, or null; set in show and cleared in onDismiss.
     */
    private static BindPhonePage bindPhonePage;

    public static BindPhonePage getBindPhonePage() {
        return bindPhonePage;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Only the first shown instance is recorded: a second show while one is registered keeps
        // the earlier reference until that page's onDismiss clears it.
        if (bindPhonePage == null) {
            bindPhonePage = this;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the flag and the static reference together, so both report that no page is open.
        LogicWin.isShowBindPhonePage = false;
        bindPhonePage = null;
    }
}
