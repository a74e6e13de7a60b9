/*
 * A base dialog fragment that registers each instance with the shared DialogFragmentManager
 * between onCreate and onDestroy, and makes the dialog window transparent, fullscreen and
 * immersive. onActivityCreated records the screen size in pixels before onResume sizes the window
 * from getWidth and getHeight. Those return 0 here, which selects the default share of the screen;
 * subclasses can override them to return fixed pixel sizes. The default shares depend on
 * HSSDK.orientation: 0 gives 45% width by 85% height, and any other value gives 90% width by 45%
 * height.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telrotia.hssdk.blankj.KeyboardUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.util.DialogFragmentManager;
import com.telrotia.hssdk.util.HSLog;

import java.util.Objects;

/**
 * Dialog基类，主要控制Dialog的宽高
 */

public class BaseDialogFragment extends DialogFragment {
    DialogFragmentManager dialogFragmentManager;

    public BaseDialogFragment() {
        dialogFragmentManager = DialogFragmentManager.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        HSLog.d("弹窗展示：" + tag);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the manager only holds fragments that sit
        // between these two callbacks.
        dialogFragmentManager.addDialogFragment(this);
    }

    public void onDestroy() {
        super.onDestroy();
        dialogFragmentManager.removeDialogFragment(this);
    }

    public void onStart() {
        super.onStart();
        // Returns early when there is no dialog or window to style.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // 设置 dialog背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 平分线透明
        stransluteDiliver();
        // 全面屏
        this.hideTileAndToFullScreen();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogAndroidP(getDialog());
        DisplayMetrics dm = new DisplayMetrics();// 测量屏幕
        // Stored for setScreenSize. onActivityCreated runs before onResume, so the sizes are known
        // by the time setScreenSize uses them.
        Objects.requireNonNull(getDialog().getWindow()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void stransluteDiliver() {
        // Looks up the framework title divider by name. If no view matches, the null check below
        // skips it.
        @SuppressLint("DiscouragedApi") int dividerID = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        final View divider = getDialog().findViewById(dividerID);
        if (divider != null) {
            LogUtils.d("divider");
            // 将平分线透明
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fractions of the screen used when getWidth or getHeight return 0. They are also reused by
     * setHeadImage.
     */
    private static double default_width_land_radio = 0.45;

    private static double default_height_land_radio = 0.85;

    private static double default_width_port_radio = 0.9;

    private static double default_height_port_radio = 0.45;


    /**
     * 0 means use the default ratio. A subclass returns a pixel width to override it.
     */
    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size is reapplied and the soft keyboard is hidden each time
        // the dialog returns.
        setScreenSize(getWidth(), getHeight());
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * 全面屏设置
     */
    private void hideTileAndToFullScreen() {
        Window window = getDialog().getWindow();
        // FLAG_FULLSCREEN hides the status bar while this window is in front.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置背景透明色
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private int screenWidth;

    private int screenHeight;

    /**
     * 调整窗口大小,默认按照横竖屏进行大小设置
     */
    private void setScreenSize(int width, int height) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (HSSDK.orientation == 0) {
            // Raises screenWidth to at least screenHeight and leaves screenHeight unchanged. The
            // field keeps the new value for later resumes. With 2340x1080 and both sizes 0, the
            // window becomes (int)(2340*0.45)=1053 by (int)(1080*0.85)=918.
            if (screenWidth < screenHeight) {
                screenWidth = screenHeight;
            }
            if (width == 0) {
                lp.width = (int) (screenWidth * default_width_land_radio);
            } else {
                lp.width = width;
            }
            if (height == 0) {
                lp.height = (int) (screenHeight * default_height_land_radio);
            } else {
                lp.height = height;
            }
        } else {
            // Raises screenHeight to at least screenWidth and leaves screenWidth unchanged. With
            // 1080x2340 and both sizes 0, the window becomes 972 by (int)(2340*0.45)=1053.
            if (screenWidth > screenHeight) {
                screenHeight = screenWidth;
            }
            if (width == 0) {
                lp.width = (int) (screenWidth * default_width_port_radio);
            } else {
                lp.width = width;
            }
            if (height == 0) {
                lp.height = (int) (screenHeight * default_height_port_radio);
            } else {
                lp.height = height;
            }
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置全面屏
     */
    public static void setDialogAndroidP(Dialog dialog) {
        if (dialog != null) {
            // Lays content out behind the status and navigation bars and hides both. IMMERSIVE
            // keeps them hidden until the user swipes from an edge.
            int i = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

            dialog.getWindow().getDecorView().setSystemUiVisibility(i);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Sets the image height to a third of the default dialog height and returns it in pixels. With
     * a screen height of 1080 and orientation 0: 1080*0.85=918, and 918/3 = 306. Any other
     * orientation with 2340 gives 2340*0.45/3 = 351.
     */
    public static int setHeadImage(ImageView iv) {

        int screenHeight = HSUtil.getScreenHeight();

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        if (HSSDK.orientation == 0) {
            layoutParams.height = (int) (screenHeight * default_height_land_radio / 3);
        } else {
            layoutParams.height = (int) (screenHeight * default_height_port_radio / 3);
        }
        iv.setLayoutParams(layoutParams);
        return layoutParams.height;
    }

}
