/*
 * Shows a short message in a cancelable dialog that covers the whole display and is anchored to
 * the top. The caller sets the text with setTip_content before showing it, and init copies that
 * text into the "tv_toast" view of the inflated "sdk235_toast" layout. A tap anywhere on the outer
 * frame, the back key, or an outside touch closes it. Dismissal clears LogicWin.isShowToastWin.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

public class ToastWin extends MyDiagFragment {


    private String tip_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable, unlike TipWin, so the back key also dismisses it.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "sdk235_toast"), container, false);
        init(view);

        return view;
    }

    public ToastWin setTip_content(String tip_content) {
        this.tip_content = tip_content;
        return this;
    }

    private void init(View view) {

        TextView tip_content_text = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_toast"));
        FrameLayout toast_layout = (FrameLayout) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "fram_tost"));

        // A null or empty message keeps the layout's default text.
        if (tip_content != null && tip_content.length() > 0) {
            tip_content_text.setText(tip_content);
        }
        // The listener sits on the frame that fills the dialog, so a tap anywhere on the message
        // closes it.
        toast_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here covers every kind of dismissal, so another toast can be shown.
        LogicWin.isShowToastWin=false;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because the dialog window exists and holds its content by
        // then; it gets the display's full pixel size, so on a 1080x1920 screen it is 1080 by
        // 1920, anchored to the top.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(params);
        // Repeats the cancelable setting made in onCreate.
        setCancelable(true);
    }
}
