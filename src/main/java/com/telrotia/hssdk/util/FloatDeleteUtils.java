/*
 * Manages a full-width strip added straight to the window manager near the bottom edge of the
 * screen, which serves as a drop zone for a floating ball. init inflates the strip and attaches it
 * hidden. setFloatVisible shows or hides it, the two showClose methods switch its icon and text
 * between an active and a normal look, and removeView detaches it. The showClose methods use views
 * that init finds, so init has to succeed first. isScrollHideArea is a separate static test of
 * whether a screen point lies inside the drop zone rectangle.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSSDK;

public class FloatDeleteUtils {

    /**
     * Read once when the object is built, so the instance stays bound to the activity HSSDK
     * returned at construction time.
     */
    Activity activity = HSSDK.getActivity();


    private WindowManager mWindowManager;

    /**
     * Stays null if init returned early, which turns setFloatVisible into a no-op.
     */
    private ViewGroup mView;
    private ImageView huo_sdk_iv_hide;
    private TextView huo_sdk_hide_text;
    private View huo_sdk_hide_area;

    public void init() {
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        try {
            // Returning here leaves mView null, so later visibility calls do nothing.
            if (activity.isFinishing()) return;
            mView = (ViewGroup) LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "float_bottom_hid"), null);
            if (mView == null) return;
            // A non-null token means the view is already attached to a window, and adding it again
            // would fail, so init stops here.
            if (mView.getWindowToken() != null) {
                Log.d("EXTEEE", "当前获取token不为空");
                return;
            } else {
                Log.d("EXTEEE", "当前获取token为空");
            }
            huo_sdk_hide_area = mView.findViewById(ResourceUtil.getId(activity,"huo_sdk_hide_area"));
            huo_sdk_iv_hide = (ImageView) mView.findViewById(ResourceUtil.getId(activity,"huo_sdk_iv_hide"));
            huo_sdk_hide_text =   mView.findViewById(ResourceUtil.getId(activity,"huo_sdk_hide_text"));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = 14;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = 0;
            // Top-left gravity with y set to the screen height from DimensionUtil pushes the strip
            // toward the bottom of the screen.
            params.y = DimensionUtil.getHeight(activity);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Attached hidden; setFloatVisible reveals it when needed.
            mView.setVisibility(View.GONE);
            mWindowManager.addView(mView, params);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Every state other than View.VISIBLE, including INVISIBLE, maps to GONE, so the hidden strip
     * takes no layout space.
     */
    public void setFloatVisible(int state) {
        if (mView == null) return;
        if (state == View.VISIBLE) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Active look, shown while the dragged item is over the area.
     */
    public void showCloseText(){
        huo_sdk_iv_hide.setImageResource(ResourceUtil.getDrawableId(activity,"game_sdk_float_hide_acitve"));
        huo_sdk_hide_text.setText("立即关闭悬浮球");
        huo_sdk_hide_text.setTextColor(Color.parseColor("#FF7F00"));
    }

    /**
     * Normal look, which prompts the user to drag into the area.
     */
    public void showCloseTextArea(){
        huo_sdk_iv_hide.setImageResource(ResourceUtil.getDrawableId(activity,"game_sdk_float_hide_normal"));
        huo_sdk_hide_text.setText("拖入该区域，关闭悬浮球");
        huo_sdk_hide_text.setTextColor(Color.WHITE);
    }


    public void removeView() {
        try{
            if (mWindowManager != null && mView != null) {
                // Removes the view only while it is attached, so repeated calls, or calls for a
                // strip that was never added, do nothing.
                if(mView.getWindowToken() != null){
                    mWindowManager.removeView(mView);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Tests the point against a fixed rectangle centred horizontally near the bottom of the
     * screen, whatever the strip's real position is. Example on a 1080x2340 screen where 90dp is
     * 270px: x runs from 540-270-20=250 to 540+270+20=830, and y runs from 2340-270-120=1950 to
     * 2340-150=2190. Both ends are included.
     */
    public static boolean isScrollHideArea(int x, int y){
        Log.e("hongliang","scrollX="+x+" scrollY="+y);
        int width = DimensionUtil.getWidth(HSSDK.getActivity());
        int height =  DimensionUtil.getHeight(HSSDK.getActivity());
        int xstart = width/2 - DimensionUtil.dip2px(HSSDK.getActivity(),90)-20;
        int xend = width/2 + DimensionUtil.dip2px(HSSDK.getActivity(),90)+20;
        int yStart = height - DimensionUtil.dip2px(HSSDK.getActivity(),90)-120;
        int yEnd = height - 150;
        Log.e("hongliang","90dp="+DimensionUtil.dip2px(HSSDK.getActivity(),90));
        Log.e("hongliang","width="+width+" height="+height);
        Log.e("hongliang","xstart="+xstart+" xend="+xend);
        Log.e("hongliang","yStart="+yStart+" yEnd="+yEnd);
        Log.e("hongliang","scrollX="+x+" scrollY="+y);
        if(x >= xstart && x <= xend && y >=yStart && y <= yEnd){
            return true;
        }
        return false;
    }

}
