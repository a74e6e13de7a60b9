/*
 * Non-cancelable tip dialog that offers to bind a WeChat account. showDialog creates a fresh
 * instance and shows it on the fragment manager of the activity held by HSSDK. The bind text view
 * opens WechatGuideDialog with the bind name and key constants and then closes this tip. The close
 * icon only closes it.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class BindWechatTipDialog extends MyDiagFragment {

    private TextView tvJumpt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须点击按钮才能关闭
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so the title bar is
        // removed only when a dialog window exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "bind_wechat_tip_dialog"), container, false);
        init(view);
        return view;
    }

    public static void showDialog() {
        // A new instance is created on every call, so repeated calls show one tip each.
        final BindWechatTipDialog dialog = new BindWechatTipDialog();
        dialog.show(HSSDK.getActivity().getFragmentManager(), "WechatGuideDialog");
    }

    private void init(View view) {
        ImageView close_btn = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        tvJumpt = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_bind"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvJumpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is opened before this tip dismisses itself.
                WechatGuideDialog.showDialog(Constant.BINDWECHATMPNAME, Constant.BINDWECHATMPKEY);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
