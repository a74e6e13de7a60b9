/*
 * Asks the user whether to download an update, showing the message passed in the "str" argument.
 * The stored Constant.isUpdate value picks the cancel button's role: when it is 1 the button exits
 * the application, otherwise it only closes the dialog. Confirming starts the VersionControl
 * service with the "url" argument, so both arguments must be set before the dialog is shown.
 */
package com.telrotia.hssdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.VersionControl;

public class UpdateDialog extends MyDiagFragment {

    TextView message;
    FreeText cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dia_update"), container, false);
        message = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "message"));
        cancelButton = (FreeText) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel"));
        // 1 marks the update as required, so the cancel button becomes an exit button ("退出"); any
        // other value, including an unset key, gives a plain cancel ("取消").
        if(SPUtils.getInstance().getInt(Constant.isUpdate)==1){
            cancelButton.setText("退出");
        }
        else{
            cancelButton.setText("取消");
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by comparing the button's label, so this literal must stay
                // identical to the one set above or the exit branch will never run.
                if(cancelButton.getText().equals("退出")){
                    MyUtil.exitApplication();
                }
                else{
                    dismiss();
                }
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download runs in the VersionControl service, so it continues after the
                // dialog is dismissed.
                getActivity().startService(new Intent(getActivity(), VersionControl.class).putExtra("url", getArguments().getString("url")));
                CommonUtils.showToast("开始后台下载");
                dismiss();
            }
        });
        // The message comes only from the "str" argument; without arguments this call and the
        // confirm handler cannot read their values.
        message.setText(getArguments().getString("str"));
        return view;
    }

}
