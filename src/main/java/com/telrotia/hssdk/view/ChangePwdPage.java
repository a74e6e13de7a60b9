/*
 * Password-change dialog that the user cannot cancel with back or an outside tap; it inflates the
 * change_pwd_page layout and keeps the three password fields. The close button and the
 * forget-password link each dismiss the dialog, and any dismissal clears
 * LogicWin.isShowPwdManagerPage.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

public class ChangePwdPage extends MyDiagFragment {

    private EditText old_pwd;
    private EditText new_pwd;
    private EditText new_pwd_check;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, only the close button or the forget-password link closes the
        // dialog.
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog gets content, so it comes before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "change_pwd_page"), container, false);
        init(inflate);
        return inflate;
    }

    private void init(View view) {
        old_pwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"old_pwd"));
        new_pwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"new_pwd"));
        new_pwd_check = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"new_pwd_check"));
        TextView forget_pwd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"forget_pwd"));
        Button change_submit = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"change_submit"));
        ImageView close_btn = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        change_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here covers every way the dialog can close.
        LogicWin.isShowPwdManagerPage=false;

    }
}
