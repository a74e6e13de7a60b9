/*
 * Shows a message dialog whose HTML text comes from show, with a cancel button that dismisses it
 * and a confirm button that calls MyUtil.exitApplication. A static flag set in show and cleared in
 * onDismiss keeps a second dialog from opening while one is showing. With cancel set, the dialog
 * cannot be closed by back or outside touches and a view named cencel_p is hidden.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class RealMessageFragment extends DialogFragment {
    CenterTextView message;

    /**
     * Shared across all instances; true from a successful show call until that dialog's onDismiss
     * runs.
     */
    public static boolean isShowRealMessage;

    @Override
    public void onStart() {
        super.onStart();
        //去除系统的蒙层
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The cancel argument is inverted for setCancelable: true makes the dialog non-cancelable. A
     * call while the flag is set only logs and returns, so its text is dropped, not queued.
     */
    public static void show(FragmentManager fragmentManager, String text, boolean cancel) {
        if (isShowRealMessage) {
            LogA.e("RealMessageFragment实名认证提示调用过快");
            return;
        }
        LogA.e("RealMessageFragment实名认证提示正常调用");
        isShowRealMessage = true;
        RealMessageFragment fra = new RealMessageFragment();
        fra.setCancelable(!cancel);
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putBoolean("cancel", cancel);
        fra.setArguments(bundle);
        fra.show(fragmentManager, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Inflates with an inflater taken from the host activity rather than the one passed in.
        LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        View root = inflater2.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "message_dialog_fra"), container, false);
        message = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "message"));
        root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.exitApplication();
            }
        });
        // The text is parsed as HTML, so markup in it renders as formatting instead of showing
        // literally.
        message.setText(Html.fromHtml(getArguments().getString("text")));
        boolean cancel = getArguments().getBoolean("cancel", false);
        if (cancel) {
            // Hidden only in the non-cancelable case that show sets up; the default false leaves
            // it visible.
            root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cencel_p")).setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the guard so the next show call can open a dialog again; until this runs, every
        // show call is ignored.
        isShowRealMessage = false;
    }
}
