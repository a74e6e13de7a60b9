package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotia.hssdk.util.ResourceUtil;

/**
 * The SDK's plain prompt: a title, a message and one or two buttons (layout hs_tip_dialog). A
 * subclass sets the texts before it is shown and says what the buttons do.
 */
public abstract class HsTipDialog extends BaseDialogFragment {

    /**
     * Subclasses set these before show. They are read only when the view is built.
     */
    protected String title = "";
    protected CharSequence message = "";
    protected String confirmText = "确定";
    /**
     * A null cancelText hides the second button.
     */
    protected String cancelText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Dropping the title bar must happen before the dialog's content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "hs_tip_dialog"), container, false);
        ((TextView) view.findViewById(ResourceUtil.getId(getActivity(), "title"))).setText(title);
        ((TextView) view.findViewById(ResourceUtil.getId(getActivity(), "content"))).setText(message);
        TextView confirm = view.findViewById(ResourceUtil.getId(getActivity(), "confirm"));
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        TextView cancel = view.findViewById(ResourceUtil.getId(getActivity(), "cancel"));
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick();
                }
            });
        }
        return view;
    }

    /** The main button; it closes the prompt unless a subclass does more. */
    protected void onConfirm() {
        // dismissAllowingStateLoss does not throw on a tap after the activity's state is saved.
        dismissAllowingStateLoss();
    }

    protected void onCancelClick() {
        dismissAllowingStateLoss();
    }
}
