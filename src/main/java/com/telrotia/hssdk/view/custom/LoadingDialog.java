/*
 * Shows a wrap-content loading dialog whose hint text is set before display and which ignores the
 * back key. showLoading creates one through MyFragmentUtils and schedules dismissLoading 5000 ms
 * later. dismissLoading closes it by class. showAllowingStateLoss marks the fragment as shown
 * through reflection on DialogFragment fields, then adds it with a state-loss-tolerant commit.
 * onCreateView applies the touch-outside flag and hint text, so both setters must be called before
 * the dialog view is created.
 */
package com.telrotia.hssdk.view.custom;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.MyFragmentUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.BaseDialogFragment;

import java.lang.reflect.Field;

/**
 * 显示一个正在加载的动画页面
 */
public class LoadingDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    //触摸外层页面是否消失
    private boolean onTouchOutside = false; // 是否可以触摸消失
    /**
     * This default is replaced only by a non-empty setHintMsg value.
     */
    private String hintMsg = "正在加载";
    @Override
    public int getHeight() {
        // Both size getters return WRAP_CONTENT, so the window takes the size of the inflated
        // layout.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The flag is read only in onCreateView, so a call made after the view exists has no effect.
     * The method returns this for chaining.
     */
    public LoadingDialog setOnTouchOutside(boolean onTouchOutside) {
            this.onTouchOutside = onTouchOutside;
            return this;
    }

    /**
     * 设置中间加载页面的文字描述，默认为: 正在加载
     */
    public LoadingDialog setHintMsg(String hintMsg) {
        // 当渠道进行传递的描述文字为空字符串时，则使用默认的描述文字
        if (!hintMsg.isEmpty()) {
            // The argument must be non-null, since isEmpty is called on it first.
            this.hintMsg = hintMsg;
        }
        return this;
    }

    //防止状态为已经保存，消失的问题。 例如Activity.onSaveInstanceState 函数调用后
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // If either field lookup or write fails, the stack trace is printed and the method still
        // goes on to add the fragment.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // With a transparent window background, only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The default of false keeps the dialog open when the user touches outside it.
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ios_dialog_loading"), container, false);
        //将用于显示加载的描述文字通过主动调用接口让用户设置
        TextView tvDialogHint = (TextView) view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "tv_ios_loading_dialog_hint"));
        tvDialogHint.setText(hintMsg);
        // Registers onKey so the back key is handled by this class.
        dialog.setOnKeyListener(this);
        return view;
    }

    /**
     * 显示一个加载动画，5 秒后自动关闭
     */
    public static void  showLoading() {
        LoadingDialog loading = new LoadingDialog();
        loading.setOnTouchOutside(false);
        // This replaces the default "正在加载" with "加载中...".
        loading.setHintMsg("加载中...");
        MyFragmentUtils.startFragment(loading, null);

        // The delayed close is never cancelled, so it runs 5 seconds later even if the dialog was
        // already closed.
        HandleUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 5000);
    }

    /**
     * 如果有正在显示状态的加载对话框，则将它关闭
     */
    public static void dismissLoading() {
        MyFragmentUtils.closeFragment(LoadingDialog.class);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for back consumes it, so back never dismisses the dialog; every other key
        // returns false and is handled normally.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                return true;
            }
            default:
                return false;
        }
    }
}
