/*
 * Result dialog for a gift code. It reads its arguments: "text" is the code, "remark" a note, and
 * "jifen" picks the title. The copy button puts the code on the clipboard and shows a toast; the
 * cancel button dismisses. Arguments must be set before the dialog is shown, since every handler
 * reads getArguments().
 */
package com.telrotia.hssdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

public class CopyDialog extends MyDiagFragment {
    TextView lb_remark;
    TextView mark;
    private TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature has to come before any content is set.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        //把原先的默认背景去掉
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflating with a null parent means the root's XML layout params are not applied.
        View inflate = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_copy"), null);
        tv_title = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_title"));
        mark = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "mark"));
        lb_remark = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "lb_remark"));
        // The application context is captured for the clipboard lookup that runs later, inside the
        // click handler.
        Context tempContext = getActivity().getApplicationContext();
        inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "copy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager cmb = (ClipboardManager) tempContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the "text" argument under the label "text".
                ClipData clipData = ClipData.newPlainText("text", getArguments().getString("text"));
                cmb.setPrimaryClip(clipData);

                CommonUtils.showToast("复制成功");

            }
        });

        inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });




        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "jifen" flag counts as false, so the title reads as a successful claim; true
        // shows the exchange-success title.
        boolean isJiFen = getArguments().getBoolean("jifen", false);
        if (isJiFen) {
            tv_title.setText("兑换成功");
        }else{
            tv_title.setText("领取成功");
        }
        // The code is shown after a gift-code label, and the remark argument fills the line below
        // it.
        mark.setText("礼包码："+getArguments().getString("text"));
        lb_remark.setText(getArguments().getString("remark"));
    }
}
