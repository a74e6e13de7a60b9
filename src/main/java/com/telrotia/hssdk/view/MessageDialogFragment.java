/*
 * Shows a dialog with HTML-formatted text and confirm and cancel buttons. The static show and
 * showNoCancel methods build a new instance, pass the text (and for showNoCancel a "cancel" flag)
 * in its arguments, attach the callback and show it. onCreateView inflates the layout, stretches
 * the window to match its parent and wires the buttons. Cancel dismisses the dialog, while confirm
 * only calls the callback, which has to dismiss the dialog itself.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrotia.hssdk.util.ResourceUtil;

public class MessageDialogFragment extends MyDiagFragment {
    public interface MessageDialogCallBack {
        void onConfirm(MessageDialogFragment dialog);
    }
    TextView message;
    /**
     * Held only in a field, not in the arguments, so an instance the system re-creates has no
     * callback; the null check on confirm covers that case.
     */
    private MessageDialogCallBack callBack;
    public static void show(FragmentManager fm, MessageDialogCallBack callBack,String text) {
        MessageDialogFragment permiTipDialog = new MessageDialogFragment();
        permiTipDialog.setCallBack(callBack);
        Bundle bundle = new Bundle();
        bundle.putString("text",text);
        permiTipDialog.setArguments(bundle);
        permiTipDialog.show(fm, "");
    }

    public static void showNoCancel(FragmentManager fm, MessageDialogCallBack callBack,String text) {
        MessageDialogFragment permiTipDialog = new MessageDialogFragment();
        permiTipDialog.setCallBack(callBack);
        Bundle bundle = new Bundle();
        bundle.putString("text",text);
        bundle.putBoolean("cancel", true );
        permiTipDialog.setArguments(bundle);
        // Back press and outside taps cannot close this variant, and its cancel area is hidden
        // through the "cancel" argument, leaving confirm as the only way out.
        permiTipDialog.setCancelable(false);
        permiTipDialog.show(fm, "");
    }

    public void setCallBack(MessageDialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * With a black background the window goes full screen with no decor padding; otherwise the
     * view is made transparent. In both cases the window is stretched to match its parent in width
     * and height.
     */
    private void setMatchBg(boolean isBgBlack, View view) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (isBgBlack) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            view.setBackgroundColor(Color.BLACK);
        } else {
            view.setBackgroundDrawable(new ColorDrawable(0));
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Neither factory method sets "isBgBlack", so it stays false unless the arguments are
        // filled some other way.
        boolean isBgBlack = getArguments().getBoolean("isBgBlack", false);
        if(getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "message_dialog_fra"), container,false);
        setMatchBg(isBgBlack, view);
        message = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "message"));
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    // Passes this dialog to the callback and does not dismiss it here.
                    callBack.onConfirm(MessageDialogFragment.this);
                }
            }
        });
        // The text is parsed as HTML, so tags in it format the message instead of showing as text.
        message.setText(Html.fromHtml(getArguments().getString("text")));
        // A true "cancel" flag means hide the cancel area, not allow cancelling.
        if (getArguments().getBoolean("cancel",false)){
            view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cencel_p")).setVisibility(View.GONE);
        }
        return view;
    }

}
