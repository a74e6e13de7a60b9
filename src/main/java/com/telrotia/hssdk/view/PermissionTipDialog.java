/*
 * Shows a top-anchored dialog on a transparent background whose text is a remark passed to start.
 * start stores the remark in the fragment arguments, onCreateView styles the window and inflates
 * the layout, and onViewCreated widens the content to the screen width and fills in the text.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class PermissionTipDialog extends DialogFragment {
    private View view;
    TextView lb_remark;
    private View ll_content;

    /**
     * The remark goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static PermissionTipDialog start(String remark) {
        PermissionTipDialog dialogFragment = new PermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("remark", remark);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // A fully transparent background lets only the inflated content show, and gravity TOP pins
        // the window to the top of the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().getAttributes().gravity = Gravity.TOP;
        // Inflating with a null parent drops the root's XML layout parameters.
        view = LayoutInflater.from(getActivity()).inflate(
                ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_permission_tip")
                , null);
        ll_content = view.findViewById(ResourceUtil.getId(getActivity(), "ll_content"));
        lb_remark = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "lb_remark"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs ll_content's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        // The top margin is 8dp converted to pixels, while the bottom margin of 10 is in raw
        // pixels.
        params.setMargins(0, ConvertUtils.dp2px(8), 0, 10);
        ll_content.setLayoutParams(params);
        // Reads the remark that start put into the arguments.
        lb_remark.setText(getArguments().getString("remark"));
    }
}
